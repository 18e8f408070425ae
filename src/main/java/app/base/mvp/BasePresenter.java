/*
 * Base presenter that keeps the view given to attachPresenter, cast unchecked to T, in a public
 * field for subclasses.
 */
package app.base.mvp;

import app.base.BaseView;
import app.base.MvpPresenter;

import org.jetbrains.annotations.Nullable;

public abstract class BasePresenter<T extends BaseView> implements MvpPresenter {

    public T view;

    @Override
    public void attachPresenter(@Nullable BaseView baseView) {
        this.view = (T) baseView;
    }

}
