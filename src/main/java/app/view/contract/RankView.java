/*
 * Presenter of the rankings screen: one call for the rank groups and one for a page of books.
 */
package app.view.contract;

import app.base.MvpPresenter;

/**
 * loadRankBooks takes the page to load and the rank type, both as ints.
 */
public interface RankView extends MvpPresenter {
    void loadRankBooks(int page, int type);
    void loadRankGroups();
}
