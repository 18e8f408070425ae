/*
 * The reward-log screen: user info, a detail list that setCoinDetails replaces and addCoinDetails
 * extends, and the exchange rate.
 */
package app.ui.view

import app.base.BaseView
import com.ixverix.book.model.AwardCoinDetailBean
import com.ixverix.book.model.UserInfoBean

interface CoinDetailView : BaseView {

    fun showUserInfo(bean: UserInfoBean)

    fun setCoinDetails(list: MutableList<AwardCoinDetailBean.Detail>)

    fun addCoinDetails(list: MutableList<AwardCoinDetailBean.Detail>)

    /** Gold coins that make one yuan. */
    fun showRate(rate: Int)
}
