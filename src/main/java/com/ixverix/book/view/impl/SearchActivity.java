/*
 * A search screen: the user types a keyword, the presenter runs the search, and results come back
 * through the view callbacks. showSearchBooks fills the first page, showBookList adds later pages,
 * and showSearchResult records the keyword in history. readIntentExtras creates both adapters and
 * loads the saved history, and initView then attaches those adapters, so readIntentExtras must run
 * first; initListener wires every listener. History keywords are kept in memory, capped at ten,
 * and written back under the preference key "search". A layout listener measures the soft keyboard
 * and lifts the history panel above it, revealing the panel when the keyboard opens.
 */
package com.ixverix.book.view.impl;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.gyf.immersionbar.ImmersionBar;
import com.ixverix.book.R;
import com.ixverix.book.basemvp.MBaseActivity;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.model.SearchBookEntity;
import com.ixverix.book.model.SearchHistoryBean;
import com.ixverix.book.widget.CustomDialog;
import com.ixverix.book.widget.flowlayout.TagFlowLayout;

import app.benefit.SearchPresenter;
import app.book.util.DeviceInfo;
import app.book.util.PreferenceHelper;
import app.book.core.util.ScreenUtils;
import app.ui.view.SearchView;
import app.book.adapter.SearchBookAdapter;
import app.book.adapter.SearchHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SearchActivity extends MBaseActivity<app.view.contract.SearchView> implements SearchView {
    // 搜索结果列表
    private RecyclerView searchBooksList;
    // 搜索输入区域
    private View contentView;
    // 退出按钮
    private TextView cancelView;
    // 输入内容
    private EditText searchInput;
    // 历史流式布局
    private TagFlowLayout historyFlowLayout;
    // 清除历史
    private ImageView cleanHistoryButton;
    // 显示搜索历史
    private View historyLayout;
    // 动画
    private Animation fadeAnimation;
    /**
     * The reveal is used only on API 21 and above; fadeAnimation plays the same role on older
     * versions.
     */
    private Animator revealAnimator;
    // 显示空图像
    private View emptyView;
    // 搜索历史适配器
    private SearchHistoryAdapter historyAdapter;
    //搜索的结果书籍
    private List<CollBookBean> resultBooks;
    //结果适配器
    private SearchBookAdapter resultAdapter;
    //搜索展示历史列表
    private ArrayList<String> historyKeywords;
    //搜索的关键词
    private String keyword;

    // 控制显示搜索历史
    private void addLayoutListeners() {
        // Estimates the keyboard height from the gap between the screen height and the bottom of
        // the visible window frame. For example, a screen height of 2000 with a visible bottom of
        // 1200 gives off = 800, so the panel gets an 800 px bottom margin and its tags stay above
        // the keyboard.
        historyLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        historyLayout.getWindowVisibleDisplayFrame(r);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) historyLayout.getLayoutParams();
                        int screenHeight = historyLayout.getContext().getResources().getDisplayMetrics().heightPixels;
                        // Clamps the visible bottom to the screen height, so that after this step
                        // off is never negative.
                        if (screenHeight < r.bottom) {
                            r.bottom = screenHeight;
                        }
                        int off = screenHeight - r.bottom;
                        int minKeyboardHeight = ScreenUtils.getMinKeyboardHeight();
                        // A gap of zero, or one exactly equal to the minimum keyboard height,
                        // counts as no keyboard, so the margin is reset. The reset is skipped when
                        // the margin is already zero, because setLayoutParams triggers another
                        // layout pass and would call this listener again.
                        if (off == 0 || Math.abs(off) == minKeyboardHeight) {
                            if (params.bottomMargin != 0) {
                                params.setMargins(0, 0, 0, 0);
                                historyLayout.setLayoutParams(params);
                            }
                        } else {
                            if (params.bottomMargin != off) {
                                // Leaves the margin unchanged when it differs from the new gap by
                                // exactly the minimum keyboard height.
                                if (Math.abs(params.bottomMargin - Math.abs(off)) != minKeyboardHeight) {
                                    params.setMargins(0, 0, 0, Math.abs(off));
                                    historyLayout.setLayoutParams(params);
                                }
                                //添加的对象不可见的时候
                                if (historyLayout.getVisibility() != View.VISIBLE) {
                                    setSearchVisible(true);
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });

        // A one-shot listener: on the window's first layout pass it schedules showKeyboard after
        // 100 ms and then removes itself, so the keyboard opens once on entry rather than on every
        // layout.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showKeyboard();
                    }
                }, 100);
                // removeOnGlobalLayoutListener exists only from API 16; older devices use the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * The label is "取消" in either branch. What changes is the presenter's loading flag, which is
     * true while the history panel is visible and false otherwise.
     */
    private void updateCancelButton() {
        if (historyLayout.getVisibility() == View.VISIBLE) {
            cancelView.setText("取消");
            presenter.setLoading(true);
        } else {
            cancelView.setText("取消");
            presenter.setLoading(false);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    /**
     * Focus is requested first because the input method shows the keyboard for the focused view.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        searchInput.requestFocus();
        imm.showSoftInput(searchInput, 0);
    }

    /**
     * On API 21 and above, showing plays a circular reveal and hiding is immediate. Below 21,
     * showing fades in over 700 ms and hiding fades out over 300 ms. In both cases visibility, the
     * cursor and the cancel button change in the animation callbacks, and a completed show also
     * makes the results list visible.
     */
    private void setSearchVisible(Boolean visible) {
        if (Build.VERSION.SDK_INT >= 21) {
            // 版本21及以上的搜索界面的显示
            if (visible) {
                //当动画可见时，锁定中心点，形成从圆点向四周延伸的效果
                revealAnimator = ViewAnimationUtils.createCircularReveal(historyLayout, 0, 0,
                        0, (float) Math.hypot(historyLayout.getWidth(), historyLayout.getHeight()));
                // The reveal starts at the panel's top-left corner (0, 0) with its end radius set
                // to the panel diagonal. For a 1080 × 1500 panel that radius is about 1848, so the
                // circle reaches the far corner.
                revealAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                revealAnimator.setDuration(100);
                revealAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The panel becomes visible only when the animation starts, so it appears
                        // through the growing clip.
                        historyLayout.setVisibility(View.VISIBLE);
                        searchInput.setCursorVisible(true);
                        updateCancelButton();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (searchBooksList.getVisibility() != View.VISIBLE) {
                            searchBooksList.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                revealAnimator.start();
            } else {
                // Hiding on this path plays no animation, and emptyView is left unchanged.
                historyLayout.setVisibility(View.GONE);
                searchInput.setCursorVisible(false);
                updateCancelButton();
            }
        } else {
            // 版本低于21的
            if (fadeAnimation != null) fadeAnimation.cancel();
            if (visible) {
                fadeAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
                fadeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                fadeAnimation.setDuration(700);
                fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
                    // 动画监听器
                    public void onAnimationStart(Animation animation) {
                        historyLayout.setVisibility(View.VISIBLE);
                        searchInput.setCursorVisible(true);
                        updateCancelButton();
                    }

                    public void onAnimationEnd(Animation animation) {
                        if (searchBooksList.getVisibility() != View.VISIBLE) {
                            searchBooksList.setVisibility(View.VISIBLE);
                        }
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }

                });
                historyLayout.startAnimation(fadeAnimation);
                // Only the fade-in path hides the empty view here; the reveal path relies on the
                // keyboard listener, which hides it.
                emptyView.setVisibility(View.GONE);
            } else {
                //当动画不可见时
                fadeAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
                fadeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
                fadeAnimation.setDuration(300);
                fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {
                    }

                    // On fade-out the panel stays visible until the animation ends.
                    public void onAnimationEnd(Animation animation) {
                        historyLayout.setVisibility(View.GONE);
                        searchInput.setCursorVisible(false);
                        updateCancelButton();
                    }

                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                historyLayout.startAnimation(fadeAnimation);
            }
        }
    }


    /**
     * Input made only of whitespace trims to empty and shakes the input area instead of searching.
     * Otherwise the keyword is saved, the keyboard is hidden, and 300 ms later the results are
     * cleared, paging is reset and the search runs. The delayed task reads the keyword field when
     * it runs, so a second search within 300 ms makes both tasks use the newer keyword.
     */
    private void performSearch() {
        if (searchInput.getText().toString().trim().length() > 0) {
            keyword = searchInput.getText().toString().trim();
            resultAdapter.setKeyword(keyword);
            presenter.setSearching(true);
            presenter.showHistory();
            hideKeyboard();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resultAdapter.clear();
                    presenter.resetPage();
                    presenter.search(keyword, false);
                }
            }, 300);
        } else {
            YoYo.with(Techniques.Shake).playOn(contentView);

        }
    }


    @Override
    public void initView() {

        searchBooksList = (RecyclerView) findViewById(R.id.rv_search_books);
        contentView = (View) findViewById(R.id.fl_search_content);
        cancelView = (TextView) findViewById(R.id.tv_tosearch);
        searchInput = (EditText) findViewById(R.id.edt_content);
        historyFlowLayout = (TagFlowLayout) findViewById(R.id.tfl_search_history);
        historyLayout = (View) findViewById(R.id.ll_search_history);
        cleanHistoryButton = (ImageView) findViewById(R.id.iv_search_history_clean);
        searchBooksList.setLayoutManager(new LinearLayoutManager(this)); // 布局管理器。
        // resultAdapter and historyAdapter are created in readIntentExtras, which therefore has to
        // run before this method.
        searchBooksList.setAdapter(resultAdapter); // 设置adapter
        historyFlowLayout.setAdapter(historyAdapter);
        emptyView = findViewById(R.id.emptyView);
        emptyView.setVisibility(View.GONE);


        // The status-bar icons are dark except in night mode.
        ImmersionBar.with(this)
                .statusBarView(findViewById(R.id.status_bar_view))
                .statusBarDarkFont(!DeviceInfo.isNightMode())
                .init();

    }

    @Override
    public app.view.contract.SearchView createPresenter() {
        return new SearchPresenter();

    }

    @Override
    public void readIntentExtras() {

        // No intent extras are read here. The method builds the result list handed to
        // SearchBookAdapter and the history adapter.
        resultBooks = new ArrayList<CollBookBean>();
        historyAdapter = new SearchHistoryAdapter();
        resultAdapter = new SearchBookAdapter(resultBooks);
        // History is loaded from the preference key "search", the same key that onDestroy and the
        // clear-history dialog write to.
        historyKeywords = PreferenceHelper.getInstance().getList("search");

    }

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_seach);
    }

    @Override
    public EditText getEditTextContent() {
        return null;
    }

    @Override
    public void showLoadAllState(Boolean isShow) {

    }

    @Override
    public void removeItemAt(int pos) {

    }

    /**
     * Moves the keyword to the front of the history and keeps at most ten entries. With ten
     * entries a to j, searching "k" removes nothing, drops "j" because the size is 10, then
     * inserts "k" first. Searching "c" removes it, leaving nine, so nothing is dropped before "c"
     * is reinserted at the front.
     */
    @Override
    public void showSearchResult(SearchBookEntity data, String keyword) {
        this.historyKeywords.remove(keyword);
        if (this.historyKeywords.size() >= 10) {
            this.historyKeywords.remove(this.historyKeywords.size() - 1);
        }
        this.historyKeywords.add(0, keyword);

        historyAdapter.replaceAll(historyKeywords);
        // INVISIBLE rather than GONE keeps the clean button's space in the layout when the history
        // is empty.
        if (historyAdapter.getTagCount() > 0) {
            cleanHistoryButton.setVisibility(View.VISIBLE);
        } else {
            cleanHistoryButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        //存储历史记录
        super.onDestroy();
        // History is saved only if it was loaded. The save happens after super.onDestroy, and it
        // writes the in-memory list in its most-recent-first order.
        if (historyKeywords != null) {
            PreferenceHelper.getInstance().putList("search", historyKeywords);
        }
    }

    /**
     * Hides the history panel and shows the empty view only when the result adapter holds no
     * books.
     */
    @Override
    public void clearSearchInput() {
        if (historyLayout != null) {
            historyLayout.setVisibility(View.GONE);
        }
        if (resultAdapter.getBookList().size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBookList(@NotNull List<? extends CollBookBean> bookList) {
        // A further page of results, added after those shown.
        resultAdapter.addBooks((List) bookList);
    }

    @Override
    public void showSearchBooks(@NotNull List<? extends CollBookBean> bookList) {
        // Unlike showBookList, this replaces the results, and it also hides the history panel and
        // the empty view. The raw List cast lets the wildcard list be passed to the adapter.
        resultAdapter.setBooks((List) bookList);
        historyLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }


    @Override
    public void showErrorCode(int state) {

    }

    public Boolean findHistoryEntry(SearchHistoryBean bean) {
        return null;
    }

    @Override
    public void showSearchHistory(SearchHistoryBean bean) {

    }

    @Override
    public Boolean isBookCollected(CollBookBean bean) {
        return null;
    }

    @Override
    public void setRefreshing(Boolean run) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoadingState(Boolean isShow) {

    }

    @Override
    public void showEmptyState() {

    }


    @Override
    public void initListener() {
        // The saved history fills the tag layout once, before any search adds to it.
        if (historyKeywords != null) {
            //初始化历史纪录中显示
            historyAdapter.replaceAll(historyKeywords);
        }
        cleanHistoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomDialog customDialog = new CustomDialog(SearchActivity.this, R.layout.operate_book_dialog);
                Display display = getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams lp = customDialog.getWindow().getAttributes();

                // The dialog width is 80% of the display width; for example, 1080 px gives 864.
                lp.width = (int) (display.getWidth() * 0.80);
                TextView title = customDialog.findViewById(R.id.title);
                title.setText("是否清除所有搜索历史?");
                //取消按钮点击事件
                customDialog.findViewById(R.id.negativeTextView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });
                customDialog.findViewById(R.id.positiveTextView).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing empties the tags, informs the presenter, empties the in-memory
                        // list and saves the empty list at once, so the history stays cleared even
                        // if onDestroy never runs.
                        historyAdapter.replaceAll(null);
                        presenter.clearHistory();

                        historyKeywords.clear();

                        PreferenceHelper.getInstance().putList("search", historyKeywords);

                        customDialog.dismiss();
                    }
                });
                customDialog.show();
            }

        });
        //设置文字改变监听
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end after each change. Changing the selection does not
                // edit the text, so this listener is not triggered again.
                searchInput.setSelection(searchInput.length());
                updateCancelButton();
                presenter.onSearchTextChanged();
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // Handles either the keyboard's search action or a hardware Enter key; event is
                // null for IME actions, hence the check. Returning true consumes the event.
                if (keyCode == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    performSearch();
                    return true;
                }
                return false;
            }
        });
        //关闭页面
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击历史记录进行搜索
        historyAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String str) {
                // setText runs the text watcher synchronously, updating the cancel button and
                // notifying the presenter, before performSearch reads the new text.
                searchInput.setText(str);
                performSearch();
            }
        });
        /**
         * 为键盘绑定事件
         */
        addLayoutListeners();
        resultAdapter.setItemClickListener(new SearchBookAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(android.view.View view, int pos, CollBookBean collBookBean) {
                // The book is passed as the "data" extra, which compiles only if CollBookBean is
                // Serializable or Parcelable; "from" is set to 0.
                Intent intent = new Intent(SearchActivity.this, BookDetailActivity.class);
                intent.putExtra("from", 0);
                intent.putExtra("data", collBookBean);
                startActivityWithAnim(intent, android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onItemLongClick(android.view.View view, int pos, CollBookBean collBookBean) {

            }
        });
    }


}
