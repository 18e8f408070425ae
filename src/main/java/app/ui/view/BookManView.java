/*
 * Adds hideLoading to the recommend-list contract for a channel page.
 */
package app.ui.view;

/**
 * A channel page of the store; its gender (1 male, 2 female) goes with every screen it opens.
 */
public interface BookManView extends RecommendListView {

    void hideLoading();
}
