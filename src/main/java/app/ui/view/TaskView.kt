/*
 * The benefits screen: task info, which may be null, and a check-in reward dialog.
 */
package app.ui.view

import app.base.BaseView
import com.ixverix.book.model.TaskInfo

interface TaskView : BaseView {

    fun showTaskInfo(result: TaskInfo.Result?)

    /** The reward of the day just checked in. */
    fun showRewardDialog(item: TaskInfo.Result.CheckinList)
}
