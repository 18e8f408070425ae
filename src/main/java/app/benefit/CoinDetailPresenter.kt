/*
 * Presenter that loads the user's info, a paged log of coin rewards and triggers an exchange,
 * passing each result to the attached view through RxJava subscribers. The only shared state is
 * the page counter: a refresh resets it to 1, and it advances only after a response with code 200.
 * Any other code shows a toast with that code or message. A successful exchange reloads the user
 * info so the view reflects the change.
 */
package app.benefit

import android.util.Log
import app.api.ApiClient
import app.base.mvp.BasePresenter
import app.view.contract.CoinDetailContract
import app.book.util.ToastUtil
import app.ui.view.CoinDetailView
import com.ixverix.book.model.AwardCoinDetailBean
import com.ixverix.book.model.BaseResponseBean
import com.ixverix.book.model.UserInfoBean
import rx.Subscriber

class CoinDetailPresenter : BasePresenter<CoinDetailView>(), CoinDetailContract {

    /**
     * Next page to request. It starts at 1 and is reset by a refresh. It rises only on success, so
     * a failed load asks for the same page again.
     */
    private var page = 1

    override fun loadUserInfo() {
        ApiClient().getUserInfo(object : Subscriber<UserInfoBean>() {
            override fun onNext(bean: UserInfoBean?) {
                // Code 200 counts as success. Any other code leaves the view unchanged and only
                // shows a toast.
                if (bean!!.code== 200) {
                    view.showUserInfo(bean)
                } else {
                    ToastUtil.showToast("获取信息出现问题!")
                }
            }

            override fun onError(e: Throwable?) {
                Log.e("RRRRRR","error ${e!!.toString()}")

            }

            override fun onCompleted() {

            }


        })
    }

    override fun loadCoinDetails(isRefresh: Boolean) {
        // A refresh replaces the list with page 1. A load-more appends the page that follows.
        // Example: refresh requests page 1 and page becomes 2, so the next load-more requests page
        // 2 and leaves page at 3.
        if(isRefresh){
            page = 1
        }
        val subscriber = object : Subscriber<AwardCoinDetailBean>() {
            override fun onNext(bean: AwardCoinDetailBean?) {
                if (bean!!.code == 200) {
                    if (isRefresh) {
                        view.setCoinDetails(bean.result.data)
                    } else {
                        view.addCoinDetails(bean.result.data)
                    }
                    // The rate is shown again on every successful page, whether it was a refresh
                    // or a load-more.
                    view.showRate(bean.result.rate)
                    page++
                } else {
                    ToastUtil.showToast("获取失败! " + bean.code)
                }

            }

            override fun onError(e: Throwable?) {
                e!!.printStackTrace()
                Log.e("RRRRRR", "onError ==   $Unit")
                ToastUtil.showToast( "网络连接失败!")
            }

            override fun onCompleted() {

            }

        }
        // page is read here, when the request is made. It is incremented later, inside onNext.
        ApiClient().getRewardLog(page, subscriber)
    }

    override fun exchangeMoney() {
        ApiClient().exchangeMoney(object : Subscriber<BaseResponseBean>() {
            override fun onError(e: Throwable?) {
                e!!.printStackTrace()
                Log.e("RRRRRR", "onError ==   $Unit")
                ToastUtil.showToast("网络连接失败!")
            }

            override fun onCompleted() {
            }

            override fun onNext(bean: BaseResponseBean?) {
                if (bean!!.code == 200) {
                    ToastUtil.showToast("操作成功!")
                    // Refetches the user info so the view shows its state after the exchange.
                    loadUserInfo()
                } else {
                    ToastUtil.showToast("操作失败!" + bean.message)
                }
            }

        })
    }


    override fun detachPresenter() {
    }


}
