/*
 * BasePresenter subclass whose detachPresenter override does nothing.
 */
package app.ui.bookshelf.stub;

import app.base.mvp.BasePresenter;

/**
 * 内容：书架的提供者
 *
 */

public class BookshelfPresenterStub extends BasePresenter {
    @Override
    public void detachPresenter() {
        //空方法
    }
}
