/*
 * Presenter contract to show or hide a reader menu and toggle night mode.
 */
package app.view.contract;

import app.base.MvpPresenter;

public interface ReaderMenuView extends MvpPresenter {
    void showMenu();
    void hideMenu();
    void toggleNightMode();
}
