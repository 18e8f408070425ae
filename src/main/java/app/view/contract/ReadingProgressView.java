package app.view.contract;

import app.base.MvpView;

/**
 * updateProgress takes a chapter and a page within it, both as ints.
 */
public interface ReadingProgressView extends MvpView {
    void updateProgress(int chapter, int page);
    void onReadingStart();
}
