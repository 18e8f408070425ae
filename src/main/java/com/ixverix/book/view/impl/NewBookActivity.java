/*
 * Lists new books for the gender passed in the launch intent, getting pages from the presenter
 * through pull-down refresh and pull-up load-more. The presenter can read that gender back through
 * getGender. showNewBooks and showMoreNewBooks take the returned pages, and each ends its own
 * refresh-layout animation. Tapping a book opens BookDetailActivity with that book.
 */
package com.ixverix.book.view.impl;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ixverix.book.R;
import com.ixverix.book.basemvp.MBaseActivity;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.model.NewBookEntity;

import app.view.contract.NewBookView;
import app.benefit.NewBookPresenterImpl;
import app.book.util.DeviceInfo;
import app.book.core.view.NewBookScreen;
import app.book.adapter.NewBookAdapter;

import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class NewBookActivity extends MBaseActivity<NewBookView> implements NewBookScreen, View.OnClickListener {


    private RecyclerView bookList;
    private SmartRefreshLayout refreshLayout;
    private int gender = 1;
    private View backButton;
    private NewBookAdapter bookAdapter;


    @Override
    public void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.book_refreshLayout);
        // Load-more runs only when the user pulls up, not automatically when the list reaches its
        // end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setRefreshFooter( new ClassicsFooter(getContext()));
        refreshLayout.setRefreshHeader( new ClassicsHeader(getContext()));
        bookList = (RecyclerView) findViewById(R.id.rv_newbook);
        backButton = findViewById(R.id.iv_back);
        bookList.setLayoutManager(new LinearLayoutManager(getContext()));
        bookAdapter = new NewBookAdapter(getContext());
        ImmersionBar.with(this).statusBarDarkFont(!DeviceInfo.isNightMode()).init();
        ((SimpleItemAnimator) bookList.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void startLoading() {
        presenter.loadNewBookList();
    }

    @Override
    public void initData() {
        // Defaults to 1 when the intent carries no gender extra; getGender exposes the result.
        gender = getIntent().getIntExtra("gender", 1);
    }

    @Override
    public int getGender() {
        return gender;
    }

    @Override
    public void showNewBooks(NewBookEntity newBookEntity) {
        // Replaces the adapter contents, whereas showMoreNewBooks appends to them.
        bookAdapter.setBooks(newBookEntity.getResult().getData());
        // Ends the pull-down refresh state that the refresh listener started.
        refreshLayout.finishRefresh();
    }

    @Override
    public void showMoreNewBooks(NewBookEntity newBookEntity) {
        bookAdapter.addBooks(newBookEntity.getResult().getData());
        // Ends the pull-up loading state that the load-more listener started.
        refreshLayout.finishLoadMore();
    }

    @Override
    public NewBookView createPresenter() {
        return new NewBookPresenterImpl();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_newbook_layout);
    }

    @Override
    public void bindListeners() {
        backButton.setOnClickListener(this);
        bookList.setAdapter(bookAdapter);
        bookAdapter.setOnItemClickListener(new NewBookAdapter.OnBookClickListener() {
            @Override
            public void onBookClick(CollBookBean book) {
                Intent intent = new Intent(getContext(), BookDetailActivity.class);
                // This screen sends "from" as 1, while RankActivity sends 2 to the same detail
                // screen.
                intent.putExtra("from", 1);
                intent.putExtra("data", book);
                getContext().startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Paging is reset before reloading, so the refreshed list starts again from the
                // first page.
                presenter.setPageIndex(1);
                presenter.loadNewBookList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                presenter.loadMoreNewBooks();
            }
        });
    }
}
