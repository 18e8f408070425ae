/*
 * Runs a rewards task page: it fetches task info from the server and passes it to the view,
 * submits check-ins and task completions, and plays a rewarded video ad whose verified reward
 * claims the task. attachPresenter must run first, because it registers this presenter on RxBus
 * and creates the adNative that every ad request needs. Page-show and login events both reload the
 * task info. An ad flows through showRewardAd, loadRewardVideoAd, onRewardVideoAdLoad,
 * onRewardVideoCached, onRewardVerify, receiveReward and loadTaskInfo. The nested listeners share
 * the rewardVideoAd, loaded and hasShowDownloadActive fields with the presenter.
 */
package app.benefit

import android.app.Activity
import android.util.Log
import app.api.ApiClient
import app.base.BaseView
import app.base.mvp.BasePresenter
import app.book.util.AdSdkHelper
import app.book.util.ToastUtil
import app.view.contract.BenefitContract
import app.ui.view.TaskView
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAppDownloadListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.hwangjr.rxbus.thread.EventThread
import com.ixverix.book.model.BaseResponseBean
import com.ixverix.book.model.CollBookBean
import com.ixverix.book.model.LoginInfoEntity
import com.ixverix.book.model.TaskInfo
import rx.Subscriber

class BenefitPresenter : BasePresenter<TaskView>(), BenefitContract {

    /**
     * Set in onRewardVideoAdLoad and cleared right after the ad is shown in onRewardVideoCached,
     * so each loaded ad is shown at most once.
     */
    private var rewardVideoAd: TTRewardVideoAd? = null
    /**
     * Becomes false when an ad loads and true once its video is cached. Showing happens only after
     * it becomes true.
     */
    private var loaded = false
    /**
     * Turns true on the first download progress callback and back to false when the download goes
     * idle.
     */
    private var hasShowDownloadActive = false
    /**
     * Stays null until attachPresenter runs. loadRewardVideoAd dereferences it with !!, so calling
     * showRewardAd before attaching throws a NullPointerException.
     */
    private var adNative: TTAdNative? = null
    private val tag = "Benefit"

    override fun attachPresenter(iView: BaseView) {
        super.attachPresenter(iView)
        RxBus.get().register(this)
        adNative = AdSdkHelper.getAdManager().createAdNative(view.context)
        AdSdkHelper.getAdManager().requestPermissionIfNecessary(view.context)
    }


    /**
     * After unregistering, RxBus no longer delivers page-show or login events to this presenter.
     */
    override fun detachPresenter() {
        RxBus.get().unregister(this)
    }

    /**
     * Each request gets its own RewardVideoListener that holds taskid, so a verified reward claims
     * the task that asked for this ad.
     */
    private fun loadRewardVideoAd(taskid:Int, codeId: String) {
        //创建广告请求参数AdSlot
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setExpressViewAcceptedSize(500f, 500f)
            .build()

        //请求广告，对请求回调的广告作渲染处理
        adNative!!.loadRewardVideoAd(adSlot, RewardVideoListener(taskid))
    }

    /**
     * Only a code of 200 updates the view. Any other code shows a toast and leaves the last shown
     * info in place. A null body throws at info!!.
     */
    override fun loadTaskInfo() {
        ApiClient().getTaskInfo(object :Subscriber<TaskInfo>(){
            override fun onNext(info: TaskInfo?) {
                if(info!!.code == 200) view.showTaskInfo(info.result)
                else ToastUtil.showToast("获取任务信息出错...请退出后重试!")
            }

            override fun onError(e: Throwable?) {
                e!!.printStackTrace()
                e.printStackTrace()
                Log.e("RRRRRR"," getTaskIno error == $e")
                ToastUtil.showToast("网络连接失败!")
            }

            override fun onCompleted() {}
        })
    }

    @Subscribe(thread = EventThread.MAIN_THREAD,
        tags = [(Tag("rxbus_on_benefit_page_show"))])
    /**
     * The argument is ignored. The event only serves as a signal to reload the task info on the
     * main thread.
     */
    override fun onPageShow(useless: CollBookBean?){
        loadTaskInfo()
    }

    @Subscribe(thread = EventThread.MAIN_THREAD,
        tags = [(Tag("rxbus_login_success"))])
    /**
     * Reloads the tasks after a login so that the page shows the state of the account that just
     * logged in.
     */
    fun onLoginSuccess(loginInfoEntity: LoginInfoEntity?){
        loadTaskInfo()
    }

    override fun showRewardAd(id: Int) {
        val mCodeId = "YOUR_REWARD_VIDEO_CODE_ID"  //激励视频
        loadRewardVideoAd(id, mCodeId)
    }

    /**
     * A code of 200 is followed by loadTaskInfo, so the view sees the task as claimed. Any other
     * code shows the server's message in a toast.
     */
    override fun receiveReward(taskid:Int) {
        ApiClient().completeTask(taskid,object :Subscriber<BaseResponseBean>(){
            override fun onError(e: Throwable?) {
                e!!.printStackTrace()
                Log.e("RRRRRR","error == $e")
                e.printStackTrace()
                ToastUtil.showToast("网络连接失败!")
            }

            override fun onNext(t: BaseResponseBean?) {
                if(t!!.code == 200){
                    ToastUtil.showToast("领取成功!")
                    loadTaskInfo()
                }else{
                    ToastUtil.showToast("领取失败!"+t.message)
                }
            }

            override fun onCompleted() {}
        })
    }

    /**
     * The item is not sent to the server. It is used only for the reward dialog, which opens after
     * a 200 reply and before the task list reloads.
     */
    override fun submitCheckin(item:TaskInfo.Result.CheckinList) {
        ApiClient().checkIn(object: Subscriber<BaseResponseBean>(){
            override fun onError(e: Throwable?) {
                Log.e("RRRRRR","onError==$e")
                e!!.printStackTrace()
                ToastUtil.showToast("网络连接失败!")
            }
            override fun onNext(t: BaseResponseBean?) {
                if(t!!.code == 200){
                    view.showRewardDialog(item)
                    loadTaskInfo()
                }
                else ToastUtil.showToast(t.message)
            }

            override fun onCompleted() {}
        })
    }


    /**
     * An inner class, so its callbacks can reach the presenter's ad fields, its view and
     * receiveReward.
     */
    inner class RewardVideoListener(private val taskid: Int): TTAdNative.RewardVideoAdListener {
        override fun onError(code: Int, message: String) {
            Log.e(tag, "Callback --> onError: $code, $message")
        }

        /**
         * The ad is stored and its interaction and download listeners are attached before the
         * cache callback shows it. loaded is false here because the video is not yet cached.
         */
        override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
            Log.e(tag, "Callback --> onRewardVideoAdLoad")
            //视频加载完成播放接口回调用
            loaded = false
            rewardVideoAd = ad
            rewardVideoAd!!.setRewardAdInteractionListener(RewardInteractionListener())
            rewardVideoAd!!.setDownloadListener(DownloadListener())
        }

        /**
         * The ad is shown as soon as it is cached, in the custom scene named read_page. The
         * reference is then cleared, so a second cache callback finds null and shows nothing.
         */
        override fun onRewardVideoCached() {
            Log.e(tag, "Callback --> onRewardVideoCached")
            loaded = true
            if (rewardVideoAd != null && loaded) {
                rewardVideoAd!!.showRewardVideoAd(view.context as Activity?,
                    TTAdConstant.RitScenes.CUSTOMIZE_SCENES,
                    "read_page")
                rewardVideoAd = null
            }
        }

        /**
         * The callbacks for show, bar click, close, complete and video error only log. Skipping
         * does nothing. Only onRewardVerify changes any state.
         */
        inner class RewardInteractionListener : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                Log.d(tag, "Callback --> rewardVideoAd show")
            }

            override fun onAdVideoBarClick() {
                Log.d(tag, "Callback --> rewardVideoAd bar click")
            }
            override fun onSkippedVideo() {
            }
            override fun onAdClose() {
                Log.d(tag, "Callback --> rewardVideoAd close")
            }

            override fun onVideoComplete() {
                Log.d(tag, "Callback --> rewardVideoAd complete")
            }

            override fun onVideoError() {
                Log.e(tag, "Callback --> rewardVideoAd error")
            }

            /**
             * Only a true rewardVerify claims the task, using the taskid held by the outer
             * listener. The amount, name and error details are only logged. For example,
             * verify:false with errorCode 0 leads to no server call.
             */
            override fun onRewardVerify(rewardVerify: Boolean,
                                        rewardAmount: Int,
                                        rewardName: String,
                                        errorCode: Int,
                                        errorMsg: String) {
                val logString = ("verify:"
                        + rewardVerify
                        + " amount:"
                        + rewardAmount
                        + " name:"
                        + rewardName
                        + " errorCode:"
                        + errorCode
                        + " errorMsg:"
                        + errorMsg)
                Log.e(tag, "Callback --> $logString")
                //奖励回调后领取该任务的奖励
                if (rewardVerify) {
                    receiveReward(this@RewardVideoListener.taskid)
                }
            }
        }

        /**
         * Receives download progress for ads that download an app. Apart from toggling
         * hasShowDownloadActive, these callbacks only log the byte counts and names.
         */
        inner class DownloadListener : TTAppDownloadListener {
            override fun onIdle() {
                hasShowDownloadActive = false
            }

            override fun onDownloadActive(totalBytes: Long,
                                          currBytes: Long,
                                          fileName: String,
                                          appName: String) {
                Log.d("DML", (("onDownloadActive==totalBytes=" + totalBytes)
                        + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName))
                // The check makes only the first progress callback flip the flag. Later progress
                // callbacks only log until onIdle resets it.
                if (!hasShowDownloadActive) {
                    hasShowDownloadActive = true
                }
            }

            override fun onDownloadPaused(totalBytes: Long,
                                          currBytes: Long,
                                          fileName: String,
                                          appName: String) {
                Log.d("DML", (("onDownloadPaused===totalBytes=" + totalBytes)
                        + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName))
            }

            override fun onDownloadFailed(totalBytes: Long,
                                          currBytes: Long,
                                          fileName: String,
                                          appName: String) {
                Log.d("DML", (("onDownloadFailed==totalBytes=" + totalBytes)
                        + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName))
            }

            override fun onDownloadFinished(totalBytes: Long, fileName: String, appName: String) {
                Log.d("DML", (("onDownloadFinished==totalBytes=" + totalBytes)
                        + ",fileName=" + fileName + ",appName=" + appName))
            }

            override fun onInstalled(fileName: String, appName: String) {
                Log.d("DML", (("onInstalled==" + ",fileName=") + fileName + ",appName=" + appName))
            }
        }

    }

}
