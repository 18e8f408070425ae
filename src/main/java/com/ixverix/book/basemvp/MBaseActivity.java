/*
 * Maps BaseActivity's hooks onto many empty named steps that a screen may override. It runs the
 * later steps after BaseActivity's onCreate and adds hideActionBar and bindToLife.
 */
package com.ixverix.book.basemvp;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixverix.book.basemvp.impl.BaseActivity;
import com.trello.rxlifecycle2.LifecycleTransformer;

import app.base.MvpPresenter;

/**
 * Base of the app's screens. The screens name their steps in several ways; each runs in this order:
 * extras, layout, views, presenter, data (BaseActivity's initData), listeners, views and data bound
 * after the data is there, then the first load.
 */
public abstract class MBaseActivity<T extends MvpPresenter> extends BaseActivity<T> {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Everything below runs once BaseActivity's steps are done, so these steps can use the
        // views, the presenter and the loaded data.
        super.onCreate(savedInstanceState);
        bindView();
        bindData();
        bindListeners();
        loadData();
        startLoading();
        startSplashAd();
        onReady();
    }

    /** BaseActivity's first step: extras, then the layout. */
    @Override
    public void initParams() {
        // Extras are read before the layout steps, so the layout steps can already use them.
        readIntentExtras();
        initLayout();
        setLayout();
        initContentView();
        initContent();
    }

    @Override
    public void initView() {
        initViews();
    }

    /** BaseActivity's step between presenter and data; these screens do nothing there. */
    @Override
    public void onPresenterAttached() {
    }

    public void readIntentExtras() {
    }

    public void initLayout() {
    }

    public void setLayout() {
    }

    public void initContentView() {
    }

    public void initContent() {
    }

    public void initViews() {
    }

    public void bindView() {
    }

    public void bindData() {
    }

    public void bindListeners() {
    }

    public void loadData() {
    }

    public void startLoading() {
    }

    public void startSplashAd() {
    }

    public void onReady() {
    }

    /**
     * Does nothing when the theme gives no support action bar.
     */
    public void hideActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /**
     * Ends a request when the screen leaves the lifecycle stage the request started in.
     */
    public <E> LifecycleTransformer<E> bindToLife() {
        // Only renames the rxlifecycle2 bindToLifecycle, so screens can satisfy view interfaces
        // that ask for bindToLife.
        return bindToLifecycle();
    }
}
