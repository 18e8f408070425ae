package app.ui.view

import app.base.BaseView

/**
 * The book detail screen as its presenter sees it: show the loaded book, or give up.
 */
interface BookDetailView : BaseView {

    /** The book (or its shelf state) changed: fill every view from it. */
    fun bindData()

    /** Cover, name, author and intro again. */
    fun refreshView()

    /** The book could not be loaded. */
    fun onLoadFailed()
}
