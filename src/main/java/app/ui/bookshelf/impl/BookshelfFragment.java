/*
 * Shows the user's collected books in a three-column grid, hands feed ads to the adapter, and runs
 * an edit mode for selecting and deleting books. Books come from the local database filtered to
 * collected entries; the list is built in initViews and refilled in place on each resume, and an
 * empty result asks the presenter to seed recommendations. Ad loads are time-throttled. The
 * adapter's static normal-mode switch goes on when ads are disabled or fail with none loaded, and
 * off when one renders. A long press enters edit mode and exitEditMode undoes it.
 */
package app.ui.bookshelf.impl;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.fenvetor.book.R;
import com.ixverix.book.YMApplication;
import com.ixverix.book.main.MainActivity;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.readbook.ReadActivity;
import com.ixverix.book.view.impl.ReadHistoryActivity;
import com.ixverix.book.view.impl.SearchActivity;
import com.ixverix.book.widget.FixGridLayoutManager;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import app.base.mvp.BaseFragment;
import app.book.db.CollBookManager;
import app.book.util.AdSdkHelper;
import app.book.util.AppConfigManager;
import app.book.util.TimeUtil;
import app.shelf.adapter.BookShelfAdapter;
import app.ui.bookshelf.contract.BookshelfPresenter;
import app.ui.bookshelf.contract.BookshelfView;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容：书架 fragment
 *
 */

public class BookshelfFragment extends BaseFragment<BookshelfPresenter> implements BookshelfView, View.OnClickListener, BookShelfAdapter.SelectionListener {

    private View searchLayout;
    private View historyLayout;
    private RecyclerView recyclerView;
    private BookShelfAdapter adapter;
    /**
     * Refilled in place rather than replaced, so it stays the list object handed to the adapter in
     * initViews; getCollBooks returns it to the presenter.
     */
    private List<CollBookBean> books;
    /**
     * Empty until loadAds succeeds, at which point the adapter is handed the loaded list instead.
     */
    private List<TTFeedAd> adList;
    private TTAdNative adNative;
    private View bottomMenu;
    private View optLayout;
    private View selectAllView;
    private View cancelView;
    private TextView deleteView;
    private TextView historyView;

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads the database on every resume so books changed elsewhere appear on return.
        refreshBooks(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the RxBus.get().register(this) call in initBeforeView.
        RxBus.get().unregister(this);
    }

    /**
     * 刷新书籍
     */
    private void refreshBooks(boolean isTransparent) {
        // Does nothing until initViews has created the adapter. Example: five stored books with
        // three marked collected leave those three, in the order findCollBooksByLastRead returned
        // them.
        if (adapter != null) {
            List<CollBookBean> allBooks = CollBookManager.getInstance().findCollBooksByLastRead();
            books.clear();
            for (int i = 0; i < allBooks.size(); i++) {
                if (allBooks.get(i).isColleced()) {
                    books.add(allBooks.get(i));
                }
            }
            // An empty shelf skips the adapter refresh and asks the presenter to add recommended
            // books, which it does only if its preference flag says none were added yet.
            if (books.size() == 0) {
                presenter.refreshRecommend();
            } else {
                // Keeps the adapter notification on the main thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            // Ads are requested only while the global config switch is on, and loadAds then
            // applies its time throttle.
            if (AppConfigManager.getInstance().isGlobalEnabled()) {
                loadAds();
            }
        }
    }

    private void reloadBooks(boolean isTransparent) {
        if (adapter != null) {
            List<CollBookBean> allBooks = CollBookManager.getInstance().findCollBooksByLastRead();
            books.clear();
            for (int i = 0; i < allBooks.size(); i++) {
                if (allBooks.get(i).isColleced()) {
                    books.add(allBooks.get(i));
                }
            }
            if (books.size() == 0) {
                presenter.refreshRecommend();
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            if (AppConfigManager.getInstance().isGlobalEnabled()) {
                loadAds();
            }
        }
    }

    @Override
    public void initBeforeView() {
        // loadAds needs this ad client, and registering subscribes getAd to the bus until
        // onDestroy unregisters it.
        adNative = AdSdkHelper.getAdManager().createAdNative(YMApplication.getApplicationInstance());
        RxBus.get().register(this);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_bookshelves_layout,
                container, false);
    }

    @Override
    public void afterViewCreated() {
        reloadBooks(true);
    }

    @Override
    public void initViews() {


        adList = new ArrayList<>();

        List<CollBookBean> allBooks = CollBookManager.getInstance().findCollBooksByLastRead();

        books = new ArrayList<>();
        for (int i = 0; i < allBooks.size(); i++) {
            if (allBooks.get(i).isColleced()) {
                books.add(allBooks.get(i));
            }
        }
        // The adapter receives whatever recyclerView holds at this point, so initData's view
        // lookups must already have run for it to get the grid; passing this makes the fragment
        // its SelectionListener.
        adapter = new BookShelfAdapter(getActivity(), books, recyclerView, this);

        this.adapter.setAds(adList);
    }

    @Override
    public void bindEvents() {
        // Needs initData's views and initViews' adapter; a null one here throws a
        // NullPointerException.
        searchLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        historyView.setOnClickListener(this);
        adapter.setItemListener(new BookShelfAdapter.ItemActionListener() {


            @Override
            public void onFooterClick() {
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).checkStoreTab();
                }
            }

            @Override
            public void onItemClick(int position, CollBookBean book) {
                // Every shelf entry is collected, so the reader gets the collected flag as true
                // together with the book.
                Intent intent = new Intent(getActivity(),
                        ReadActivity.class);
                intent.putExtra("extra_coll_book", book);
                intent.putExtra("extra_is_collected", true);
                getActivity().startActivity(intent);
            }

            // A long press enters edit mode: home navigation hidden, bottom menu and option bar
            // shown, history entry hidden; exitEditMode reverses each step. The host must be
            // MainActivity for the cast.
            @Override
            public void onItemLongClick(int position, CollBookBean book, CollBookBean resultCollBookBean) {
                ((MainActivity) getActivity()).hideHomeNav();
                bottomMenu.setVisibility(View.VISIBLE);
                optLayout.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public BookshelfPresenter createPresenter() {
        return new BookshelfPresenterImpl();
    }

    @Override
    public void initData() {
        searchLayout = rootView.findViewById(R.id.rl_search);
        historyLayout = rootView.findViewById(R.id.rl_history);
        recyclerView = rootView.findViewById(R.id.rv_bookshelves);
        bottomMenu = rootView.findViewById(R.id.ll_bottom_menu);
        optLayout = rootView.findViewById(R.id.rl_opt);
        selectAllView = rootView.findViewById(R.id.tv_select_all);
        cancelView = rootView.findViewById(R.id.tv_select_cancel);
        deleteView = rootView.findViewById(R.id.tv_delete);
        historyView = rootView.findViewById(R.id.tv_history);

        // Three books per row; change animations are off so the full-range change notifications
        // after each ad render redraw items without animating.
        recyclerView.setLayoutManager(new FixGridLayoutManager(getActivity(), 3));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // Attached only if initViews already created the adapter; otherwise the grid gets none
        // here.
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }

        // With ads off globally, the adapter's static normal-mode switch is set up front.
        if (!AppConfigManager.getInstance().isGlobalEnabled() && adapter != null) {
            BookShelfAdapter.setNormalMode(true);
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.tv_select_cancel:
                exitEditMode();
                break;
            case R.id.tv_select_all:
                adapter.selectAll();
                break;
            case R.id.tv_history:
                startActivity(new Intent(getActivity(), ReadHistoryActivity.class));
                break;
            case R.id.tv_delete:
                adapter.deleteSelected();
                break;
        }
    }

    @Override
    public void showBooks(List<CollBookBean> collBookBeans) {
        // Presenter results go straight to the adapter; the books field is left as is, so
        // getCollBooks still returns the list the refresh methods built.
        adapter.setBooks(collBookBeans);
    }

    /**
     * Main-thread bus subscriber for the shelf page being shown: with ads off globally it switches
     * the adapter to normal mode, otherwise it tries a throttled ad load.
     */
    @Subscribe(tags = {@Tag("rxbus_on_bookshelf_page_show")}, thread = EventThread.MAIN_THREAD)
    public void getAd(CollBookBean collBookBean) {
        if (!AppConfigManager.getInstance().isGlobalEnabled()) {
            if (adapter != null) {
                BookShelfAdapter.setNormalMode(true);
            }
        } else {
            loadAds();
        }
    }

    @Override
    public List<CollBookBean> getCollBooks() {
        return books;
    }

    private void loadAds() {

        // 距上次加载间隔不足时不重复请求广告
        if (!TimeUtil.isOverSecondSinceCheck()) {
            return;
        }

        // Requests up to two feed ads with a 0 by 0 express size.
        AdSlot adSlot = new AdSlot.Builder().setCodeId("YOUR_FEED_AD_CODE_ID")
                .supportRenderControl()
                .setExpressViewAcceptedSize(0, 0)
                .setAdCount(2).build();
        adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // Falls back to normal mode only when the adapter holds no ads, so ads loaded
                // earlier stay in place after a later failure.
                if (adapter.getAds() == null || adapter.getAds().size() <= 0) {
                    BookShelfAdapter.setNormalMode(true);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                // An empty result returns before markCheckTime, so the throttle is not reset and
                // the next call can try again.
                if (list == null || list.isEmpty()) {
                    return;
                }

                TimeUtil.markCheckTime();

                // Replaces the adapter's ads, then gives each ad the activity and a render
                // listener before rendering it.
                adapter.setAds(list);
                for (TTFeedAd feedAd : list) {
                    feedAd.setActivityForDownloadApp(getActivity());
                    feedAd.setExpressRenderListener(new TTNativeAd.ExpressRenderListener() {
                        @Override
                        public void onRenderSuccess(View view, float width, float height, boolean isExpress) {
                            // Each successful render turns normal mode off and redraws every item,
                            // so two ads mean two redraws.
                            BookShelfAdapter.setNormalMode(false);
                            adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                        }
                    });
                    feedAd.render();

                }
            }
        });
    }

    @Override
    public void onSelectionChanged() {

        long count = adapter.getSelectedBookList().size();
        // Example: three selected books give the label 删除 (3); none restores the plain label.
        if (count <= 0) {
            deleteView.setText("删除");
            return;
        }
        deleteView.setText(new StringBuilder().append("删除 (").append(count).append(")"));
    }

    @Override
    public void onDeleteRequested() {
        exitEditMode();
    }

    public void exitEditMode() {
        // Each reference is null-checked, so this can run before the views or adapter exist; it
        // reverses the long-press changes and resets the delete label.
        if (adapter != null) {
            adapter.exitEditMode();
        }
        if (bottomMenu != null) {
            bottomMenu.setVisibility(View.GONE);
        }
        if (optLayout != null) {
            optLayout.setVisibility(View.GONE);
        }
        if (historyLayout != null) {
            historyLayout.setVisibility(View.VISIBLE);
        }
        if (deleteView != null) {
            deleteView.setText("删除");
        }
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showHomeNav();
        }
    }
}
