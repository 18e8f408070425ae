/*
 * Shows rank categories in one list and the ranked books of the selected category in a paged list.
 * startLoading builds the category adapter over bookTypes and asks the presenter for the
 * categories. onTypesReceived fills that list, makes the first category current and requests its
 * page 1. Book pages come back through onBooksReceived into showBooks, where page decides between
 * replacing and appending and is advanced for the next request. currentType and page are the state
 * shared by the category tap, load-more and refresh handlers.
 */
package com.ixverix.book.view.impl;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixverix.book.R;
import com.ixverix.book.basemvp.MBaseActivity;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.model.RankGroupInfo;
import com.ixverix.book.model.RankListBookEntity;
import com.ixverix.book.widget.RefreshLayout;

import app.view.contract.RankView;
import app.benefit.RankPresenter;
import app.book.util.DeviceInfo;
import app.ui.view.RankScreen;
import app.book.adapter.BookTypeAdapter;
import app.book.adapter.RankAdapter;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class RankActivity extends MBaseActivity<RankView> implements RankScreen {

    private View backButton;
    private RecyclerView typeList;
    private RecyclerView bookList;
    private SmartRefreshLayout bookRefreshLayout;
    private RefreshLayout refreshLayout;
    private ProgressBar loadingBar;
    private LinearLayoutManager layoutManager;

    // 类型的适配器
    private BookTypeAdapter typeAdapter;

    // 书籍列表的适配器
    private RankAdapter bookAdapter;

    private int gender = 1;

    // 用于type请求完成后, 刚开始进入请求书籍
    private RankGroupInfo.BookType currentType;

    /**
     * This list belongs to the activity and is passed to BookTypeAdapter, so adding to it and
     * notifying the adapter updates the category rows.
     */
    private final List<RankGroupInfo.BookType> bookTypes = new ArrayList<>();

    // 已加载的书籍
    private final List<CollBookBean> books = new ArrayList<>();

    /**
     * The next page number to request. While it is 1, the next response replaces the shown books
     * instead of adding to them.
     */
    private int page = 1;


    @Override
    public void initView() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refresh_layout);
        typeList = (RecyclerView) findViewById(R.id.rv_type_list);
        bookList = (RecyclerView) findViewById(R.id.rv_book_list);
        bookRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_book_list);
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
        backButton = findViewById(R.id.iv_back);
        bookAdapter = new RankAdapter(this);
        bookList.setLayoutManager( new LinearLayoutManager(this));
        bookList.setAdapter(bookAdapter);

        ImmersionBar.with(this).statusBarDarkFont(!DeviceInfo.isNightMode()).init();
    }

    @Override
    public void startLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        initTypeList();
        presenter.loadRankGroups();
    }

    @Override
    public void onBooksReceived(RankListBookEntity rankListBookEntity) {
        showBooks(rankListBookEntity.getResult().getData());
    }

    @Override
    public void initData() {
        gender = getIntent().getIntExtra("gender", 1);
    }

    @Override
    public int getGender() {
        return gender;
    }

    private void onTypeSelected(int position, View view) {
        // 如果点击的是同一个类型,则不重新请求;
        if (currentType.equals(bookTypes.get(position))) {
            return;
        }
        page = 1;
        currentType = bookTypes.get(position);
        // Clears any no-more-data state left by the previous category, so pulling up loads pages
        // again for the new one.
        bookRefreshLayout.resetNoMoreData();
        presenter.loadRankBooks( page, currentType.getId());
    }

    private void showBooks(List<CollBookBean> collBookBeans) {
        // For example, page 1 with 20 books replaces the list, scrolls to the top and moves page
        // to 2. A later page 2 with 20 books appends and moves page to 3.
        if (page == 1) {
            bookAdapter.setBooks(collBookBeans);
            books.clear();
            books.addAll(collBookBeans);
            bookList.scrollToPosition(0);
        } else {
            books.addAll(collBookBeans);
            bookAdapter.addBooks(collBookBeans);
        }
        // Both finish calls run because this one method serves refresh, load-more and category
        // switches, and any one of them may be pending.
        bookRefreshLayout.finishRefresh();
        bookRefreshLayout.finishLoadMore();
        if (collBookBeans.size() != 0) {
            page += 1;
        }
    }


    @Override
    public void onTypesReceived(RankGroupInfo rankGroupInfo) {
        refreshLayout.showFinish();
        // 更新类型列表
        bookTypes.addAll(rankGroupInfo.getResult());
        // 首先就是请求书籍
        currentType = bookTypes.get(0);
        // Resetting page here makes the first category's response replace the book list.
        page = 1;
        typeAdapter.notifyDataSetChanged();
        bookRefreshLayout.setEnableLoadMore(true);
        bookRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        loadingBar.setVisibility(View.GONE);
        presenter.loadRankBooks(page, currentType.getId());
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_book_rank);
    }

    @Override
    public RankView createPresenter() {
        return new RankPresenter();
    }

    @Override
    public void bindListeners() {
        // 启动书籍的上拉加载
        bookRefreshLayout.setEnableLoadMore(true);
        bookRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        // Load-more runs only on an explicit pull, so reaching the end of the list does not
        // request the next page by itself.
        bookRefreshLayout.setEnableAutoLoadMore(false);

        // 上拉加载, 加载下一页数据
        bookRefreshLayout.setOnLoadMoreListener( layout -> loadNextPage(layout));

        // 下拉刷新, 刷新书籍列表
        bookRefreshLayout.setOnRefreshListener(layout -> refreshBooks(layout));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bookAdapter.setOnItemClickListener(new RankAdapter.OnRankItemClickListener() {
            @Override
            public void onItemClick(CollBookBean book) {
                Intent intent = new Intent(getContext(), BookDetailActivity.class);
                // This screen sends "from" as 2, while NewBookActivity sends 1 to the same detail
                // screen.
                intent.putExtra("from", 2);
                intent.putExtra("data", book);
                getContext().startActivity(intent);
            }
        });
    }

    /**
     * 初始化TypeList
     */
    private void initTypeList() {
        loadingBar.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        typeList.setLayoutManager(layoutManager);
        // The adapter is built while bookTypes is still empty. Rows appear once onTypesReceived
        // fills the list and calls notifyDataSetChanged.
        typeAdapter = new BookTypeAdapter(this, bookTypes);
        typeList.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener((pos, view) -> onTypeSelected(pos, view));
    }

    // 加载更多数据
    private void loadNextPage( com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        // Sends the current page. showBooks advances it only after a non-empty response. Before
        // the types have come there is no type to load.
        if (currentType == null) {
            layout.finishLoadMore();
            return;
        }
        presenter.loadRankBooks(page, currentType.getId());
    }

    // 刷新数据列表
    private void refreshBooks( com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
        // A pull-down refresh restarts at page 1, so the response replaces the list. Before the
        // types have come there is no type to load.
        if (currentType == null) {
            layout.finishRefresh();
            return;
        }
        page = 1;
        presenter.loadRankBooks(page, currentType.getId());
    }

}
