/*
 * Contract that the search screen implements. It lets a presenter read the search input, show
 * history, show results or book lists, and switch loading, refreshing and empty states.
 */
package app.ui.view

import android.widget.EditText
import app.base.BaseView
import com.ixverix.book.model.CollBookBean
import com.ixverix.book.model.SearchBookEntity
import com.ixverix.book.model.SearchHistoryBean

interface SearchView : BaseView {

    val editTextContent: EditText?

    fun showLoadAllState(isAll: Boolean?)

    fun removeItemAt(index: Int)

    fun showSearchHistory(searchHistoryBean: SearchHistoryBean?)

    fun clearSearchInput()

    fun setRefreshing(isAll: Boolean?)

    fun showSearchBooks(books: List<CollBookBean?>?)

    fun showBookList(books: List<CollBookBean?>?)

    fun showLoadingState(isAll: Boolean?)

    fun showSearchResult(data: SearchBookEntity?, key: String?)

    fun showErrorCode(code: Int)

    /**
     * The result is a nullable Boolean, so callers must handle null as well as true or false.
     */
    fun isBookCollected(book: CollBookBean?): Boolean?

    fun showEmptyState()

}
