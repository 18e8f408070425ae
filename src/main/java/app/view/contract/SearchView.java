/*
 * Presenter contract for a search screen. It covers paging through getPage and resetPage, adding,
 * showing, hiding and clearing history, loading and searching flags, text-change handling, and
 * search, which takes a query and a loadMore flag.
 */
package app.view.contract;

import app.base.MvpPresenter;
import com.ixverix.book.model.SearchHistoryBean;

public interface SearchView extends MvpPresenter {
    int getPage();
    void hideHistory();
    void resetPage();
    void addHistory(SearchHistoryBean bean);
    void setLoading(Boolean visible);
    void setSearching(Boolean searching);
    Boolean isLoading();
    Boolean isSearching();
    void clearHistory();
    void search(String query, Boolean loadMore);
    void showHistory();
    void onSearchTextChanged();
}
