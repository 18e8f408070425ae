/*
 * Loads task info, reacts to the page showing, shows a reward ad for a task id, claims a task
 * reward and submits a check-in.
 */
package app.view.contract;

import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.model.TaskInfo;

import app.base.MvpPresenter;

/**
 * The benefits page's presenter: tasks, check-in and task rewards.
 */
public interface BenefitContract extends MvpPresenter {

    void loadTaskInfo();

    void onPageShow(CollBookBean useless);

    void showRewardAd(int id);

    void receiveReward(int taskid);

    void submitCheckin(TaskInfo.Result.CheckinList item);
}
