/*
 * Base class for MVP screens. onCreate registers the activity with ActivityStackManager and runs
 * the subclass hooks in a fixed order, creating and attaching the presenter between view setup and
 * data loading. onDestroy detaches the presenter and unregisters the activity. Subclasses must
 * supply initView, createPresenter and onPresenterAttached; the other hooks default to doing
 * nothing.
 */
package com.ixverix.book.basemvp.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import app.base.ActivityStackManager;
import app.base.BaseView;
import app.base.MvpPresenter;

public abstract class BaseActivity<T extends MvpPresenter> extends RxAppCompatActivity implements BaseView {

    public static final String EXTRA_START_WITH_SHARE_ELE = "start_with_share_ele";

    public T presenter;
    public Bundle savedInstanceState;
    /**
     * Read once in onCreate from the launch intent's EXTRA_START_WITH_SHARE_ELE extra, and false
     * when that extra is missing.
     */
    private Boolean startWithShareEle = false;

    private void detachPresenter() {
        if (presenter != null)
            presenter.detachPresenter();
    }

    private void attachPresenter() {
        if (presenter != null)
            presenter.attachPresenter(this);
    }

    public Boolean getStartWithShareEle() {
        return startWithShareEle;
    }

    public void startActivityWithAnim(Intent intent, int enterAnim, int exitAnim) {
        startActivity(intent);
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so the fullscreen flag is already off before any subclass
        // sets its layout.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        if (null != getIntent()) {
            startWithShareEle = getIntent().getBooleanExtra(EXTRA_START_WITH_SHARE_ELE, false);
        }

        ActivityStackManager.getInstance().addActivity(this);
        // initParams and initView run before createPresenter, so the presenter is still null
        // inside them. It is attached before onPresenterAttached, initData, initListener and
        // initRxBus, which can therefore use it. A null presenter is tolerated by both attach and
        // detach.
        initParams();
        initView();
        presenter = createPresenter();
        attachPresenter();
        onPresenterAttached();
        initData();
        initListener();
        initRxBus();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        detachPresenter();
        ActivityStackManager.getInstance().removeActivity(this);
    }

    public void initParams() {
    }

    public abstract void initView();

    public abstract T createPresenter();

    public abstract void onPresenterAttached();

    public void initData() {
    }

    public void initListener() {
    }

    public void initRxBus() {
    }

    @Override
    public Context getContext() {
        return this;
    }
}
