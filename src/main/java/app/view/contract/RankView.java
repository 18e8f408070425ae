package app.view.contract;

import app.base.MvpView;

/**
 * loadRankBooks takes the page to load and the rank type, both as ints.
 */
public interface RankView extends MvpView {
    void loadRankBooks(int page, int type);
    void loadRankGroups();
}
