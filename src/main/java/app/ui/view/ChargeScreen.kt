/*
 * What the presenter calls on the recharge screen: the product list once loaded, hiding the grid
 * on failure, and a balance refresh.
 */
package app.ui.view

import app.base.BaseView
import com.ixverix.book.model.ChargeInfoBean

interface ChargeScreen : BaseView {

    fun onChargeListLoaded(chargeList: MutableList<ChargeInfoBean.ChargeInfo>)

    /** The products could not be had: nothing can be bought. */
    fun hidePriceGrid()

    /** Shows the balance LoginManager holds. */
    fun refreshBalance()
}
