/*
 * Shows a rewards screen with a horizontal check-in strip, novice and daily task rows, and a
 * switch tied to a recurring calendar reminder. afterViewCreated builds the check-in list and
 * adapter and asks the presenter for task info. The presenter answers through showTaskInfo, which
 * refreshes the strip and routes each task by its id to a bind method that fills one fixed row of
 * views. Clicks go back to the presenter as check-in, reward or ad requests, and the presenter
 * calls showRewardDialog to show a result. The calendar work runs in a main-thread coroutine scope
 * that is created in initViews and cancelled in onDestroyView, and the showingCalendar flag keeps
 * the switch from writing to the calendar while it is only reflecting the calendar's current
 * state.
 */
package benefit.sign.view

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fenvetor.book.R
import app.base.mvp.BaseFragment
import app.view.contract.BenefitContract
import app.benefit.BenefitPresenter
import app.ui.view.TaskView
import app.book.adapter.CheckinAdapter
import app.book.util.ActionThrottle
import com.reader.book.util.AppUtils
import app.book.util.SpUtils
import app.book.util.TimeUtil
import app.book.util.ToastUtil
import com.reader.book.util.calendar.event.CalendarEvent
import com.reader.book.util.calendar.event.CalendarUtils
import com.ixverix.book.YMApplication
import com.ixverix.book.main.MainActivity
import com.ixverix.book.model.TaskInfo
import com.github.lilei.coroutinepermissions.requestPermissionsForResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Every view field is looked up once in initViews and dereferenced with !!, so each bind method
 * and click handler throws if it runs before initViews or against a layout missing that id.
 */
class BenefitFragment : BaseFragment<BenefitContract>(), TaskView {
    private var dateRv // 签到
        : RecyclerView? = null
    /**
     * This is the same list instance passed to CheckinAdapter, so updateCheckinList refills it in
     * place instead of replacing it; assigning a new list here would leave the adapter showing
     * stale data.
     */
    private var checkinList: MutableList<TaskInfo.Result.CheckinList>? = null
    private var adapter: CheckinAdapter? = null

    // 新手任务
    private var signTask: View? = null
    private var rateTask: View? = null
    private var signTitleTv: TextView? = null
    private var signContentTv: TextView? = null
    private var signPriceTv: TextView? = null
    private var signBtn: TextView? = null
    private var rateTitleTv: TextView? = null
    private var rateContentTv: TextView? = null
    private var ratePriceTv: TextView? = null
    private var rateBtn: TextView? = null

    // 阅读任务
    private var readTitleTv: TextView? = null
    private var readContentTv: TextView? = null
    private var readPriceTv: TextView? = null
    private var readBtn: TextView? = null

    // 广告任务
    private var adTitleTv: TextView? = null
    private var adContentTv: TextView? = null
    private var adPriceTv: TextView? = null
    private var adBtn: TextView? = null

    // 每小时任务
    private var hourlyTitleTv: TextView? = null
    private var hourlyContentTv: TextView? = null
    private var hourlyPriceTv: TextView? = null
    private var hourlyBtn: TextView? = null
    private var signNotifySwitch: Switch? = null
    /**
     * True only while the coroutine in initViews sets the switch to match the calendar; the switch
     * listener returns early while it is true, so that sync never adds or deletes an event.
     */
    private var showingCalendar = false
    /**
     * lateinit: it is assigned in initViews, and onDestroyView throws if it runs without initViews
     * having run first.
     */
    private lateinit var viewScope: CoroutineScope
    override fun createPresenter(): BenefitContract {
        return BenefitPresenter()
    }

    /**
     * A null result throws at the !!. Check-ins are refreshed first, then novice tasks (ids 6 and
     * 7), then daily tasks (ids 8 to 10).
     */
    override fun showTaskInfo(result: TaskInfo.Result?) {
        // 更新签到
        updateCheckinList(result!!.checkin_list)

        // 新手任务
        bindNoviceTasks(result.task_list.novice)
        // 每日任务
        bindDailyTasks(result.task_list.daily)
    }

    override fun initViews() {
        dateRv = rootView.findViewById(R.id.rv_sign)
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        dateRv!!.setLayoutManager(layoutManager)
        signTask = rootView.findViewById(R.id.rl_sign_view)
        signTitleTv = rootView.findViewById(R.id.tv_sign_title)
        signContentTv = rootView.findViewById(R.id.tv_sign_content)
        signPriceTv = rootView.findViewById(R.id.tv_sign_price)
        signBtn = rootView.findViewById(R.id.tv_open_btn)
        rateTask = rootView.findViewById(R.id.rl_rate)
        rateTitleTv = rootView.findViewById(R.id.tv_rate_title)
        rateContentTv = rootView.findViewById(R.id.tv_rate_content)
        ratePriceTv = rootView.findViewById(R.id.rv_rate_price)
        rateBtn = rootView.findViewById(R.id.tv_rate_btn)
        readTitleTv = rootView.findViewById(R.id.tv_read_title)
        readContentTv = rootView.findViewById(R.id.tv_read_content)
        readPriceTv = rootView.findViewById(R.id.tv_read_price)
        readBtn = rootView.findViewById(R.id.tv_read_btn)
        adTitleTv = rootView.findViewById(R.id.tv_ad_title)
        adContentTv = rootView.findViewById(R.id.tv_ad_content)
        adPriceTv = rootView.findViewById(R.id.tv_ad_price)
        adBtn = rootView.findViewById(R.id.tv_ad_btn)
        hourlyTitleTv = rootView.findViewById(R.id.tv_hourly_title)
        hourlyContentTv = rootView.findViewById(R.id.tv_hourly_content)
        hourlyPriceTv = rootView.findViewById(R.id.tv_hourly_price)
        hourlyBtn = rootView.findViewById(R.id.tv_hourly_btn)
        signNotifySwitch = rootView.findViewById(R.id.btn_sign_notify)
        // 请求日历权限后，按日历中是否已有提醒设置开关状态
        viewScope = CoroutineScope(Dispatchers.Main)
        // The first try treats any exception from the permission request as failure and leaves the
        // switch off. Only after the request returns is the calendar queried for an event with the
        // reminder title.
        viewScope.launch {
            try {
                this@BenefitFragment.requestPermissionsForResult(
                    *permissions,
                    rationale = "为了更好的提供服务，需要获取日历权限"
                )
            } catch (e: Exception) {
                signNotifySwitch!!.isChecked = false
                return@launch
            }
            try {
                showingCalendar = true
                signNotifySwitch!!.isChecked =
                    CalendarUtils.hasEvent(activity, "简驿app签到提醒")
            } catch (e: Exception) {
                signNotifySwitch!!.setChecked(false)
            }
            showingCalendar = false
        }
        // Switch state drives the calendar. Turning it on adds the daily event, and turning it off
        // deletes it by title. Any programmatic setChecked that changes state also lands here,
        // except the one above that shows what the calendar already holds.
        signNotifySwitch!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (showingCalendar) return@setOnCheckedChangeListener
            if (isChecked) {
                setupCalendar()
            } else {
                deleteEvent()
            }
        }
    }

    /**
     * The scope is cancelled before super so that no pending permission or calendar coroutine
     * touches the switch after the view is gone.
     */
    override fun onDestroyView() {
        viewScope.cancel()
        super.onDestroyView()
    }

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?): View {
        return inflater!!.inflate(R.layout.benefit_layout, container, false)
    }

    override fun afterViewCreated() {
        super.afterViewCreated()
        // dateRv must already be set by initViews, because it is dereferenced with !! two lines
        // below.
        checkinList = ArrayList()
        adapter = CheckinAdapter(checkinList!!)
        // Data is requested before the adapter is attached; this still works because the adapter
        // already exists and shares checkinList, so a quick reply only fills the list that the
        // RecyclerView then shows.
        presenter.loadTaskInfo()
        dateRv!!.setAdapter(adapter)
        adapter!!.setOnItemClickListener { baseAdapter, view, position ->
            val item = baseAdapter.data[position] as TaskInfo.Result.CheckinList
            // Only items with status 2 send a check-in to the presenter; taps on items with any
            // other status do nothing.
            if (item.status == 2) {
                presenter.submitCheckin(item)
            }
        }
    }

    /**
     * gold_coin above zero shows a label; for example 5 becomes "+5金币", while 0 or less hides the
     * label. Status 0 greys the button and removes its listener, status 1 makes it claim the
     * reward, and any other status leaves the button's background and listener as they were.
     */
    private fun bindHourlyTask(hourly: TaskInfo.Result.TaskList.Daily) {
        hourlyTitleTv!!.text = hourly.title
        hourlyContentTv!!.text = hourly.desc
        if (hourly.gold_coin > 0) {
            hourlyPriceTv!!.text = "+" + hourly.gold_coin + "金币"
            hourlyPriceTv!!.visibility = View.VISIBLE
        } else {
            hourlyPriceTv!!.visibility = View.GONE
        }
        hourlyBtn!!.text = hourly.button
        when (hourly.status) {
            0 -> {
                hourlyBtn!!.background = requireContext().getDrawable(
                    R.drawable.shape_sign_grey_btn
                )
                hourlyBtn!!.setOnClickListener(null)
            }
            1 -> {
                hourlyBtn!!.setOnClickListener { presenter!!.receiveReward(hourly.id) }
            }
        }
    }

    /**
     * Tasks are matched by id, not by position. Unknown ids are skipped, and when an id appears
     * twice each copy binds the same row, so the last one wins.
     */
    private fun bindDailyTasks(daily: MutableList<TaskInfo.Result.TaskList.Daily>) {
        daily.forEach {
            when (it.id) {
                8 -> bindReadTask(it)
                9 -> bindAdTask(it)
                10 -> bindHourlyTask(it)
            }
        }
    }

    /**
     * Status 0 only greys the button and leaves any earlier click listener in place. Status 1
     * opens the store page for this app's package.
     */
    private fun bindRateTask(rate: TaskInfo.Result.TaskList.Novice) {
        rateTask!!.visibility = View.VISIBLE
        rateTitleTv!!.text = rate.title
        if (rate.gold_coin > 0) {
            ratePriceTv!!.text = "+" + rate.gold_coin + "金币"
            ratePriceTv!!.visibility = View.VISIBLE
        } else {
            ratePriceTv!!.visibility = View.GONE
        }
        rateContentTv!!.text = rate.desc
        rateBtn!!.text = rate.button
        when (rate.status) {
            0 -> {
                rateBtn!!.background = requireContext().getDrawable(
                    R.drawable.shape_sign_grey_btn
                )
            }
            1 -> {
                rateBtn!!.setOnClickListener {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(
                        "market://details?id=${
                            AppUtils.getPackageName(
                                YMApplication.getInstance()
                            )
                        }"
                    )
                    // The reward is requested only after a store activity was found and started.
                    // With no handler, the user gets a toast and nothing is claimed.
                    if (intent.resolveActivity(YMApplication.getInstance().packageManager) != null) {
                        startActivity(intent)
                        presenter.receiveReward(rate.id)
                    } else {
                        ToastUtil.showToast("您的系统中没有安装应用市场")
                    }
                }
            }
        }
    }

    /**
     * The sign row is made visible only when the task list contains id 6; otherwise it keeps its
     * layout visibility.
     */
    private fun bindSignTask(sign: TaskInfo.Result.TaskList.Novice) {
        signTask!!.visibility = View.VISIBLE
        signTitleTv!!.text = sign.title
        if (sign.gold_coin > 0) {
            signPriceTv!!.text = "+" + sign.gold_coin + "金币"
            signPriceTv!!.visibility = View.VISIBLE
        } else {
            signPriceTv!!.visibility = View.GONE
        }
        signContentTv!!.text = sign.desc
        signBtn!!.text = sign.button
        when (sign.status) {
            0 -> {
                signBtn!!.background = requireContext().getDrawable(
                    R.drawable.shape_sign_grey_btn
                )
            }
            1 -> {
                signBtn!!.setOnClickListener {
                    // With the reminder switch off, a tap toggles the switch instead of claiming.
                    // That change reaches the switch listener, which calls setupCalendar, and the
                    // user must tap again to receive the reward.
                    if (signNotifySwitch?.isChecked!!) {
                        presenter.receiveReward(sign.id)
                    } else {
                        signNotifySwitch!!.performClick()
                    }
                }
            }
        }
    }

    private fun bindNoviceTasks(novice: MutableList<TaskInfo.Result.TaskList.Novice>) {
        novice.forEach {
            when (it.id) {
                6 -> bindSignTask(it)
                7 -> bindRateTask(it)
            }
        }
    }

    /**
     * The popup fills the screen and is closed by the close icon. A reward_type that is neither
     * "gold_coin" nor "money" leaves tv_result with whatever text the layout gives it.
     */
    override fun showRewardDialog(item: TaskInfo.Result.CheckinList) {
        val view = LayoutInflater.from(activity).inflate(
            R.layout.layout_sign_result, null
        )
        // 签到结果弹窗
        val popupWindow = PopupWindow(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        popupWindow.contentView = view
        view.findViewById<View>(R.id.iv_close).setOnClickListener { popupWindow.dismiss() }
        if (item.reward_type.equals("gold_coin")) {
            view.findViewById<TextView>(R.id.tv_result).text = "+${item.gold_coin}"
        } else if (item.reward_type.equals("money")) {
            view.findViewById<TextView>(R.id.tv_result).text = "+${item.money}元"
        }
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0)
    }

    /**
     * Clears and refills the shared list and then redraws the whole strip; an empty input leaves
     * the strip empty.
     */
    private fun updateCheckinList(checkinList: MutableList<TaskInfo.Result.CheckinList>) {
        this.checkinList!!.clear()
        this.checkinList!!.addAll(checkinList)
        adapter!!.notifyDataSetChanged()
    }

    /**
     * The ad request is sent only when ActionThrottle.isDoubleTap(800) returns false, and the
     * toast is shown just before that request.
     */
    private fun bindAdTask(ad: TaskInfo.Result.TaskList.Daily) {
        adTitleTv!!.text = ad.title
        adContentTv!!.text = ad.desc
        if (ad.gold_coin > 0) {
            adPriceTv!!.text = "+" + ad.gold_coin + "金币"
            adPriceTv!!.visibility = View.VISIBLE
        } else {
            adPriceTv!!.visibility = View.GONE
        }
        adBtn!!.text = ad.button
        when (ad.status) {
            0 -> {
                adBtn!!.background = requireContext().getDrawable(
                    R.drawable.shape_sign_grey_btn
                )
            }
            1 -> {
                adBtn!!.setOnClickListener {
                    if (!ActionThrottle.isDoubleTap(800)) {
                        ToastUtil.showToast("加载中...请稍后")
                        presenter.showRewardAd(ad.id)
                    }
                }
            }
        }
    }

    /**
     * Unlike the other rows, the button text for status 0 is fixed here rather than taken from the
     * task. For status 1 the text depends on the stored read time.
     */
    private fun bindReadTask(read: TaskInfo.Result.TaskList.Daily) {
        readTitleTv!!.text = read.title
        readContentTv!!.text = read.desc
        if (read.gold_coin > 0) {
            readPriceTv!!.text = "+" + read.gold_coin + "金币"
            readPriceTv!!.visibility = View.VISIBLE
        } else {
            readPriceTv!!.visibility = View.GONE
        }
        when (read.status) {
            0 -> {
                readBtn!!.text = "已领取"
                readBtn!!.background = requireContext().getDrawable(
                    R.drawable.shape_sign_grey_btn
                )
                readBtn!!.setOnClickListener(null)
            }
            1 -> {
                // "read_time" is read from preferences with a default of 0L and cast to Long. When
                // TimeUtil.isSameDay accepts it, the button claims the reward; otherwise it sends
                // the user to the store tab.
                val readTime =
                    SpUtils.get(YMApplication.getInstance(), "read_time", 0L) as Long
                if (TimeUtil.isSameDay(readTime)) {
                    readBtn!!.text = "领取"
                    readBtn!!.setOnClickListener { presenter!!.receiveReward(read.id) }
                } else {
                    readBtn!!.text = read.button
                    // This cast throws ClassCastException if the fragment is hosted by any
                    // activity other than MainActivity.
                    readBtn!!.setOnClickListener { (activity as MainActivity).checkStoreTab() }
                }
            }
        }
    }

    /**
     * Called from the switch listener when the switch turns on. Each failure path sets the switch
     * back to off, and that state change reaches the listener, which then calls deleteEvent.
     */
    private fun setupCalendar() {
        viewScope.launch {
            try {
                this@BenefitFragment.requestPermissionsForResult(
                    *permissions,
                    rationale = "为了更好的提供服务，需要获取日历权限"
                )
            } catch (e: Exception) {
                signNotifySwitch!!.setChecked(false)
                return@launch
            }
            try {
                // The end time is the start time plus 60000 ms, so the event lasts one minute. The
                // iCalendar rule "FREQ=DAILY;INTERVAL=1" repeats it every day.
                val calendar = CalendarEvent(
                    "简驿app签到提醒", "快打开简驿签到领红包啦!", "简驿app",
                    1617109200000, 1617109200000 + 60000, 0, "FREQ=DAILY;INTERVAL=1"
                )
                val result = CalendarUtils.addEvent(activity, calendar)
                // Return values -2 and -1 show a toast and turn the switch off, 0 confirms it as
                // on, and any other value leaves the switch unchanged.
                when (result) {
                    -2 -> {
                        Toast.makeText(activity, "没有权限", Toast.LENGTH_SHORT).show()
                        signNotifySwitch!!.setChecked(false)
                    }
                    -1 -> {
                        Toast.makeText(activity, "设置失败", Toast.LENGTH_SHORT).show()
                        signNotifySwitch!!.setChecked(false)
                    }
                    0 -> signNotifySwitch!!.setChecked(true)
                    else -> {}
                }
            } catch (e: Exception) {
                signNotifySwitch!!.setChecked(false)
            }
        }
    }

    /**
     * Called when the switch turns off. If the permission request throws, nothing is deleted and
     * the switch stays off.
     */
    private fun deleteEvent() {
        viewScope.launch {
            try {
                this@BenefitFragment.requestPermissionsForResult(
                    *permissions,
                    rationale = "为了更好的提供服务，需要获取日历权限"
                )
            } catch (e: Exception) {
                return@launch
            }
            try {
                // A deletion failure turns the switch back on, as the event remains.
                CalendarUtils.deleteEvent(activity, "简驿app签到提醒")
            } catch (e: Exception) {
                // Turning the switch back on reaches the listener, which calls setupCalendar to
                // add the event again.
                signNotifySwitch!!.setChecked(true)
            }
        }
    }

    /**
     * The array is built when the fragment is constructed, so it is ready before initViews and the
     * calendar methods spread it into the permission request.
     */
    private val permissions = arrayOf(
        Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR
    )
}
