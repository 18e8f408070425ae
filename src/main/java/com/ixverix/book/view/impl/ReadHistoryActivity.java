/*
 * Lists books from the presenter's reading history and lets the user open one in ReadActivity or
 * add it to the shelf. initData takes the list from the presenter, and bindListeners passes that
 * same list object to the adapter. onResume refills that object in place and notifies the adapter.
 * startLoading shows the empty view when the list is null or empty at that moment.
 */
package com.ixverix.book.view.impl;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixverix.book.R;
import com.ixverix.book.basemvp.MBaseActivity;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.readbook.ReadActivity;

import app.book.db.CollBookManager;
import app.view.contract.CollBookListView;
import app.benefit.CollBookPresenterImpl;
import app.book.util.DeviceInfo;
import app.book.util.StringUtils;
import app.ui.view.ReadHistoryView;
import app.book.adapter.HistoryReadAdapter;

import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;

import java.util.List;

public class ReadHistoryActivity extends MBaseActivity<CollBookListView> implements ReadHistoryView {
    private RecyclerView recyclerView;
    private HistoryReadAdapter historyAdapter;
    private List<CollBookBean> historyBooks;
    private View emptyView;


    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_history);
        emptyView = findViewById(R.id.emptyView);
        // The empty view stays hidden until startLoading decides, from the loaded list, whether to
        // show it.
        emptyView.setVisibility(View.GONE);
        ImmersionBar.with(this).statusBarView(findViewById(R.id.status_bar_view)).statusBarDarkFont(!DeviceInfo.isNightMode()).init();
    }


    @Override
    public void startLoading() {
        if (historyBooks != null && historyBooks.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        historyBooks = presenter.getNotUpdatedBooks();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists only after bindListeners has run, and before that there is nothing to
        // refresh.
        if (historyAdapter != null) {
            historyBooks.clear();
            historyBooks.addAll(presenter.getNotUpdatedBooks());
            historyAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_history_read_layout);
    }

    @Override
    public CollBookListView createPresenter() {
        return new CollBookPresenterImpl();
    }

    @Override
    public void bindListeners() {
        // This relies on initData having already set historyBooks; the adapter gets that same list
        // object.
        historyAdapter = new HistoryReadAdapter( this, historyBooks);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new HistoryReadAdapter.OnHistoryItemClickListener() {
            @Override
            public void onAddShelfClick(int position) {
                CollBookBean b= historyBooks.get(position);
                // The last-read time is stamped before the async save, so the stored record
                // carries it.
                b.setLastRead(StringUtils.formatDate( System.currentTimeMillis(), "yyyy-MM-dd' 'HH:mm:ss"));
                CollBookManager.getInstance( ).saveCollBookAsync( b);
                // Marks the book collected and redraws the list, then posts the book on the
                // hwangjr RxBus under the "rxbus_add_book" tag.
                historyBooks.get(position).setColleced(true);
                historyAdapter.notifyDataSetChanged();
                RxBus.get().post("rxbus_add_book",b);
            }

            @Override
            public void onItemClick(int position, CollBookBean book) {
                Intent intent = new Intent(ReadHistoryActivity.this, ReadActivity.class);
                intent.putExtra("extra_coll_book", book);
                // The flag is read at tap time, so a book just added through onAddShelfClick is
                // sent as collected.
                intent.putExtra("extra_is_collected", book.isColleced());
                startActivity(intent);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
