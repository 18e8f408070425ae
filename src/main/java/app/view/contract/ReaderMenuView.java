package app.view.contract;

import app.base.MvpView;

/**
 * Menu actions for a reader screen; toggling night mode takes no argument.
 */
public interface ReaderMenuView extends MvpView {
    void showMenu();
    void hideMenu();
    void toggleNightMode();
}
