/*
 * Shows a book's chapter list, lets the reader jump to a range of chapters through a popup, and
 * opens the chosen chapter in ReadActivity, buying VIP chapters first. onCreate reads the
 * CollBookBean from the intent and wires up the list and header. loadChapters then fetches the
 * chapters from ApiClient, turns them into ChapterItems numbered from 1 and splits them into
 * groups for the range popup. Tapping a chapter opens it, buys it automatically, shows a buy
 * dialog, or sends a logged-out user to login. An RxBus chapter-unlock event reloads the list; the
 * bus registration lasts from onCreate to onDestroy.
 */
package com.ixverix.book.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Nullable;

import com.ixverix.book.BookStoreActivity;
import com.ixverix.book.R;
import com.ixverix.book.YMApplication;
import com.ixverix.book.login.LoginActivity;
import com.ixverix.book.login.LoginManager;
import com.ixverix.book.model.BookRecordBean;
import com.ixverix.book.model.ChapterContent;
import com.ixverix.book.model.ChapterListBean;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.readbook.ReadActivity;
import com.ixverix.book.widget.BookCatalogPopup;

import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import app.api.ApiClient;
import app.book.core.pay.purchase.ChapterBuyHelper;
import app.book.core.pay.purchase.PurchaseCallback;
import app.book.core.read.adapter.CatalogAdapter;
import app.book.core.read.bean.ChapterItem;
import app.book.db.CollBookManager;
import app.book.util.ActionThrottle;
import app.book.util.DeviceInfo;
import app.book.util.ToastUtil;
import app.book.core.widget.popup.ChapterGroupAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Subscriber;

public class BookCatalogActivity extends BookStoreActivity {
    private ListView categoryList;
    private CollBookBean collBook;
    /**
     * Chapter items from the last successful load, in server order, with index counting from 1.
     */
    private List<ChapterItem> chapters;
    private CatalogAdapter adapter;
    private TextView titleView;
    private TextView countView;
    private TextView  chaptersView;
    private View backButton;
    /**
     * Consecutive groups of chapters for the range popup; null until a load succeeds, and also
     * when the book has no chapters.
     */
    private  List<List<ChapterItem>> list;
    /**
     * Rebuilt on each header tap; the group callback dismisses the popup through this field.
     */
    private BookCatalogPopup popup;
    private void initAdapter(){
        adapter = new CatalogAdapter();
        categoryList.setAdapter(adapter);
        categoryList.setFastScrollEnabled(true);
    }

    /**
     * Numbers the items by list position starting at 1 and does not use the chapter id, so the
     * group header and setSelection(index - 1) depend on the server order. bookId becomes text,
     * and id and coin are narrowed from the response's boxed numbers.
     */
    private List<ChapterItem> toChapterItems(List<ChapterContent> chapters) {
        List<ChapterItem> items = new ArrayList<>(chapters.size());
        int index = 1;
        for (ChapterContent chapter : chapters) {
            ChapterItem item = new ChapterItem();
            item.bookId = "" + chapter.getBook_id();
            item.name = chapter.getName();
            item.id = chapter.getId().intValue();
            item.vip = chapter.getIs_vip();
            item.purchased = chapter.getPurchased();
            item.coin = chapter.getCoin().longValue();
            item.index = index++;
            items.add(item);
        }
        return items;
    }
    private void loadChapters() {
        Subscriber<ChapterListBean> subscriber = new Subscriber<ChapterListBean>() {
            @Override
            public void onNext(ChapterListBean chapterListBean) {
                // Only code 200 counts as success; any other code is shown in a toast and the
                // catalog closes.
                if (chapterListBean.getCode() == 200) {
                    chapters = toChapterItems(chapterListBean.getResult().getChapters());
                    adapter.setData(chapters);
                    countView.setText("共"+chapterListBean.getResult().getChapters().size()+"章");
                    // getGroupSize gives the size of each group. For example, 35 chapters give 4
                    // per group, which makes 9 groups. The header then shows the first group,
                    // "第1~4章". A book with no chapters has no groups and no header.
                    list = splitChapters(chapters,getGroupSize(chapters));
                    if (list != null) {
                        chaptersView.setText("第"+list.get(0).get(0).index+"~"+list.get(0).get(list.get(0).size()-1).index+"章");
                    }
                } else {
                    Toast.makeText(YMApplication.getApplicationInstance(),"获取失败"+chapterListBean.getCode(),Toast.LENGTH_SHORT).show();
                    finish();
                }

            }

            @Override
            public void onError(Throwable t) {
                Toast.makeText(YMApplication.getApplicationInstance(),"获取失败",Toast.LENGTH_SHORT).show();
                Log.e("RRRRRRR","addToBookShelfUtils onError===");
            }

            @Override
            public void onCompleted() {
            }
        };
        // The request is keyed by the book id as an int, and its results arrive through the
        // subscriber above.
        ApiClient.getInstance().getChapterList(subscriber,collBook.getId().intValue());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Matched by the unregister call in onDestroy, so the two stay balanced over the
        // activity's lifetime.
        RxBus.get().register(this);
        setContentView(R.layout.activity_bookcatalog_layout);
        //设置状态栏
        ImmersionBar.with(this)
                .statusBarDarkFont(!DeviceInfo.isNightMode())
                .init();

        backButton = findViewById(R.id.iv_back);
        categoryList = findViewById(R.id.read_iv_category);
        titleView = findViewById(R.id.tv_name);
        // onCreate uses the book from the 'extra_coll_book' extra right away, so the caller must
        // put a CollBookBean there.
        collBook = (CollBookBean)getIntent().getSerializableExtra("extra_coll_book");
        // The saved reading record, if there is one, is used below to mark the current chapter
        // once the adapter exists.
        BookRecordBean bookRecord = CollBookManager.getInstance().findRecordByBookId(collBook.getId()+"");
        countView = findViewById(R.id.tv_count);
        chaptersView = findViewById(R.id.tv_chapters);
        titleView.setText(collBook.getName());
        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ChapterItem chapterItem = adapter.getItem(position);
                // Free or non-VIP chapters open at once. A VIP chapter needs a logged-in user and
                // is bought either silently, when auto-buy is on, or through a dialog; it opens
                // only from the purchase callback.
                if (chapterItem.isFree() || !chapterItem.vip) {
                    openChapter(position);
                } else {
                    if (LoginManager.getInstance().checkLoginInfo()) {
                        if (LoginManager.getInstance().isAutoBuy()) {
                            ChapterBuyHelper.getInstance().autoBuy(BookCatalogActivity.this, chapterItem, new PurchaseCallback() {
                                @Override
                                public void onPurchased() {
                                    openChapter(position);
                                }
                            });
                        } else {
                            ChapterBuyHelper.getInstance().showBuyDialog(BookCatalogActivity.this, chapterItem, new PurchaseCallback() {
                                @Override
                                public void onPurchased() {
                                    openChapter(position);
                                }
                            });
                        }
                    } else {
                        ToastUtil.showToast("登录后解锁更多精彩!");
                        startActivity(new Intent(BookCatalogActivity.this, LoginActivity.class));
                    }
                }
            }
        });
        initAdapter();
        loadChapters();
        // 设置目录位置
        if (bookRecord != null) {
            // This must come after initAdapter, which creates the adapter. It runs before the
            // loaded chapter data reaches the list.
            adapter.setCurrentChapter(bookRecord.getChapter());
        }
        chaptersView.setOnClickListener(view -> {
            // Returns early when ActionThrottle reports a repeat tap within 500, so a quick double
            // tap does not open a second popup.
            if (ActionThrottle.isDoubleTap(500))return;

            // The dismiss listener undoes the half-alpha dimming and turns list scrolling back on.
            setWindowAlpha(0.5f);
            popup = new BookCatalogPopup(this, list, new ChapterGroupAdapter.OnGroupSelectListener() {
                @Override
                public void onGroupSelected(@NotNull List<ChapterItem> group) {
                    popup.dismiss();
                    // index counts from 1 and list positions count from 0, so a group starting at
                    // chapter 5 selects position 4; the header then shows that group's range.
                    categoryList.setSelection((int) group.get(0).index - 1);
                    chaptersView.setText("第"+group.get(0).index+"~"+group.get(group.size()-1).index+"章");
                }
            });
            adapter.setScrollEnabled(false);
            int[] location = new int[2];
            chaptersView.getLocationOnScreen(location);
            // Anchored at the top right, 40 px in from the right edge and 10 px below the bottom
            // of the header on screen.
            popup.showAtLocation(chaptersView, (Gravity.TOP | Gravity.RIGHT), 40, location[1]+chaptersView.getHeight()+10);
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(1.0f);
                    adapter.setScrollEnabled(true);
                }
            });
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Subscribe(tags = {@Tag("rxbus_on_chapter_unlocked")}, thread = EventThread.MAIN_THREAD)
    public void updateCatalog(ChapterItem chapterItem) {
        loadChapters();
    }

    /**
     * Marks and scrolls to the chosen row, then starts ReadActivity with the book, its collected
     * flag and the row position as 'jump', and finishes the catalog.
     */
    private void openChapter(int position) {
        categoryList.setSelection(position);
        adapter.setCurrentChapter(position);
        Intent intent = new Intent(BookCatalogActivity.this, ReadActivity.class);
        intent.putExtra("extra_coll_book", collBook);
        // Looks up the stored copy of the book so the collected flag comes from the database; a
        // book that is not stored counts as not collected.
        CollBookBean collBook = CollBookManager.getInstance().findCollBook(this.collBook.getId()+"");
        if (collBook != null) {
            intent.putExtra("extra_is_collected", collBook.isColleced());
        } else {
            intent.putExtra("extra_is_collected", false);
        }
        // 跳转页面
        intent.putExtra("jump", position);
        startActivity(intent);
        finish();
    }

    /**
     * Cuts the list into consecutive runs of n, the last run holding the remainder; count is
     * size/n rounded up. For 35 items and n=4 that gives 9 runs, the last one covering items 33 to
     * 35. The runs are subList views backed by bigList, not copies. Returns null for a null or
     * empty list, or for n below 1.
     */
    public  List<List<ChapterItem>>  splitChapters(List<ChapterItem> bigList, int n) {
        Log.e("RRRRRR","split="+n);
        if(bigList==null||bigList.size()==0||n<1)
            return null;
        List<List<ChapterItem>> smallLists=new ArrayList<List<ChapterItem>>();
        int size=bigList.size();
        int count=(size+n-1)/n;

        for(int i=0;i<count;i++)
        {
            List<ChapterItem> list=bigList.subList(i*n, (i+1)*n>size?size:(i+1)*n);
            smallLists.add(list);
        }
        return smallLists;
    }

    /**
     * Below 100 chapters it aims at about ten groups, with a size of size/10 rounded up: 57
     * chapters give 6 per group, so 10 groups with 3 in the last. From 100 chapters on, each group
     * holds 100, so 250 chapters make 3 groups. An empty list gives 0.
     */
    private int getGroupSize(List<ChapterItem> chapters) {
        if (chapters.size() < 100) {
            return (int)Math.ceil(chapters.size()/10.0);
        }
        return 100;
    }

    /**
     * Sets the alpha of the whole window; the popup code dims it to 0.5 and restores it to 1.0.
     */
    public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Scrolls the RecyclerView toward pos in three cases. Above or below the visible range, it
     * uses scrollToPosition. If the row is already on screen, it scrolls by the top of that row's
     * child view, found at child index pos - firstItem; with first visible 10 and pos 13, that is
     * child 3.
     */
    public void scrollToItem(LinearLayoutManager manager, RecyclerView recyclerView, int pos) {
        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem  = manager.findLastVisibleItemPosition();
        //然后区分情况
        if (pos <= firstItem){
            //当要置顶的项在当前显示的第一个项的前面时
            recyclerView.scrollToPosition(pos);
        }else if ( pos <= lastItem ){
            //当要置顶的项已经在屏幕上显示时
            int top = recyclerView.getChildAt(pos - firstItem).getTop();
            // getTop is the child's offset from the list's top edge, so scrolling by it moves that
            // row to the top.
            recyclerView.scrollBy(0, top);
        }else{
            //当要置顶的项在当前显示的最后一项的后面时
            recyclerView.scrollToPosition(pos);
        }
    }
}
