/*
 * Runs a fixed start-up sequence for an activity with one presenter. It sets the layout and binds
 * views, lets the subclass read its data and sets up an optional toolbar. It then builds views and
 * listeners, creates and attaches the presenter, and loads. On destroy, the presenter is detached
 * and every subscription handed to addDisposable is disposed.
 */
package com.ixverix.book.readbook.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.ixverix.book.R;

import app.book.core.reader.contract.BaseContract;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the reader screen: one presenter, and a fixed order of hooks run from onCreate once the
 * layout is set and its views are bound.
 */
public abstract class BaseMVPActivity<P extends BaseContract.Presenter> extends AppCompatActivity
        implements BaseContract.View {

    protected P mPresenter;
    private CompositeDisposable disposables;

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    protected void initData(Bundle savedInstanceState) {
    }

    protected void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    protected void initViews() {
    }

    protected void bindListeners() {
    }

    protected void loadBook() {
    }

    protected void addDisposable(Disposable disposable) {
        // Created on first use, so an activity that never subscribes allocates none; onDestroy
        // checks for null for the same reason.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The views are bound before any hook, so the hooks can use them.
        ButterKnife.bind(this);
        initData(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setupToolbar(toolbar);
        }
        initViews();
        bindListeners();
        // The presenter is created after the views and listeners exist, so anything it sends back
        // at once finds them ready; loadBook runs only after attachView.
        mPresenter = createPresenter();
        mPresenter.attachView(this);
        loadBook();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null if onCreate stopped before createPresenter ran.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (disposables != null) {
            disposables.dispose();
        }
    }
}
