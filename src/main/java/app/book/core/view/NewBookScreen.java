package app.book.core.view;

import app.ui.view.NewBookListView;

/**
 * The new-books screen, opened for one gender.
 */
public interface NewBookScreen extends NewBookListView {
}
