package app.ui.bookstore;

import app.base.BaseView;

/**
 * 书城主界面
 */
public interface BookStoreView extends BaseView {
}
