/*
 * Adapter that binds each check-in day to the sign_rv_item layout. It picks the reward icon and
 * label from reward_type. It then styles the date label from status: an unclaimed day shows its
 * day count, a claimed day shows a grey "已领" button, and a claimable day shows a highlighted "领取"
 * button. Icons are loaded through Glide from local drawables rather than URLs.
 */
package app.book.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fenvetor.book.R
import com.ixverix.book.model.TaskInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.bumptech.glide.Glide

class CheckinAdapter(data: MutableList<TaskInfo.Result.CheckinList>) :
    BaseQuickAdapter<TaskInfo.Result.CheckinList, BaseViewHolder>(
        R.layout.sign_rv_item,data) {

    interface ClickCallback {
        fun onClick()
    }

    override fun convert(helper: BaseViewHolder, item: TaskInfo.Result.CheckinList) {
        when {
            // The string "gold_coin" shows the coin icon and the coin amount. "money" shows the
            // red-bag icon and the fixed text "现金". Any other value sets neither view.
            item.reward_type.equals("gold_coin") -> {
                Glide.with(helper.itemView.context).load(context.getDrawable(R.mipmap.sign_coin)).into(helper.getView<ImageView>(R.id.iv_price))
                helper.setText(R.id.tv_coin_num, item.gold_coin.toString() )
            }
            item.reward_type.equals("money") -> {
                Glide.with(helper.itemView.context).load(context.getDrawable(R.mipmap.sign_red_bag)).into(helper.getView<ImageView>(R.id.iv_price))
                helper.setText(R.id.tv_coin_num, "现金" )
            }
        }
        val textView = helper.getView<TextView>(R.id.tv_date)
        // Status 0 is a plain day label, 1 is already claimed (grey button), and 2 is ready to
        // claim (highlighted button). Any other status leaves the label as it was bound before.
        when (item.status) {
            0 -> {
                // day goes through toInt, so a day value of 3 shows as "3天".
                textView.text = "${item.day.toInt()}天"
                // Clearing the background matters because a reused row may still carry a button
                // shape from status 1 or 2.
                textView.background = null
                textView.setTextColor(context.resources.getColor(R.color.textBlackColor))
            }
            1 -> {
                helper.setText(R.id.tv_date, "已领")
                textView.background = context.resources.getDrawable(R.drawable.shape_sign_grey_btn)
                textView.setTextColor(context.resources.getColor(R.color.sign_btn_black))
            }
            2 -> {
                helper.setText(R.id.tv_date, "领取")
                textView.background = context.resources.getDrawable(R.drawable.shape_sign_check_btn)
                textView.setTextColor(context.resources.getColor(R.color.textWhiteColor))
            }
        }
    }
}
