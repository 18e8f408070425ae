package app.base.mvp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxFragment;

import app.base.BaseView;
import app.base.MvpPresenter;

/**
 * Fixes the creation order. Subclasses override only the hooks they need.
 */
public abstract class BaseFragment<T extends MvpPresenter> extends RxFragment implements BaseView {

    public View rootView;
    public T presenter;
    public Bundle savedState;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        savedState = savedInstanceState;
        initBeforeView();
        rootView = createView(inflater, container);
        // The presenter is created and attached before initViews and initData, so those hooks can
        // already use it.
        presenter = createPresenter();
        attachPresenter();
        initViews();
        initData();
        bindEvents();
        afterViewCreated();
        return rootView;
    }

    private void attachPresenter() {
        // createPresenter may return null, which leaves the fragment without a presenter.
        if (presenter != null) {
            presenter.attachPresenter(this);
        }
    }

    /**
     * Detaches the presenter that onCreateView attached, so its bus registrations go with the view.
     */
    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachPresenter();
        }
        super.onDestroyView();
    }

    /**
     * Ends a request when the fragment leaves the lifecycle stage the request started in.
     */
    public <E> LifecycleTransformer<E> bindToLife() {
        return bindToLifecycle();
    }

    public void initBeforeView() {
        // Do nothing.
    }

    public abstract T createPresenter();

    public abstract View createView(LayoutInflater inflater, ViewGroup parent);

    public void afterViewCreated() {
        // Do nothing.
    }

    public void initViews() {
        // Do nothing.
    }

    public void initData() {
        // Do nothing.
    }

    public void bindEvents() {
        // Do nothing.
    }
}
