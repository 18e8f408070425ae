package app.view.contract;

import app.base.MvpView;
import com.ixverix.book.model.SearchHistoryBean;

/**
 * Boolean parameters and returns are boxed, so passing or unboxing null throws where it is
 * unboxed.
 */
public interface SearchView extends MvpView {
    int getHistoryCount();
    void hideHistory();
    void hideKeyboard();
    void addHistory(SearchHistoryBean bean);
    void setLoading(Boolean visible);
    void setSearching(Boolean searching);
    Boolean isSearching();
    Boolean isHistoryEmpty();
    void clearHistory();
    void search(String query, Boolean clearKeyword);
    void showHistory();
    void onSearchTextChanged();
}
