/*
 * View contract for the reading-history screen; it adds nothing to BaseView.
 */
package app.ui.view

import app.base.BaseView

interface ReadHistoryView : BaseView
