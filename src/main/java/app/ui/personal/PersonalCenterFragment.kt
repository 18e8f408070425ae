/*
 * Shows the user's personal centre: avatar, name, coin and money balances, entries that open other
 * screens, a night-mode switch and an optional feed ad. Views are looked up in initData and wired
 * in bindEvents, which ends by calling updateLoginInfo, so initData must run first. Balances are
 * first drawn from LoginManager's cached login info. They are overwritten when a UserInfoBean
 * reaches updateUserInfo, which also pushes the new totals back into LoginManager. The ad comes
 * from the TTAdNative built in initBeforeView; it is rendered, sized to the container width and
 * given a dislike flow on the close icon.
 */
package app.ui.personal

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.base.mvp.BaseFragment
import app.benefit.PersonalCenterPresenter
import app.benefit.PersonalCenterPresenterImpl
import app.book.util.AdSdkHelper
import app.book.util.DeviceInfo
import app.book.util.SpUtils
import app.book.util.AppConfigManager
import app.book.util.ViewSizeUtils
import app.ui.view.PersonalCenterView
import androidx.appcompat.app.AppCompatDelegate
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdDislike
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.fenvetor.book.R
import com.ixverix.book.YMApplication
import com.ixverix.book.login.LoginActivity
import com.ixverix.book.login.LoginManager
import com.ixverix.book.model.LoginInfoEntity
import com.ixverix.book.model.UserInfoBean
import com.ixverix.book.view.impl.AboutActivity
import com.ixverix.book.view.impl.CashBackActivity
import com.ixverix.book.view.impl.ChargeActivity
import com.ixverix.book.view.impl.ReadHistoryActivity
import com.ixverix.book.view.impl.SelectGenderActivity
import com.ixverix.book.view.impl.SettingActivity
import com.ixverix.book.widget.CircleImageView
import com.bumptech.glide.Glide

/**
 * Acts as the view for PersonalCenterPresenter and as the single click listener for every tappable
 * row; onClick tells them apart by view id.
 */
class PersonalCenterFragment : BaseFragment<PersonalCenterPresenter>(), PersonalCenterView,
    View.OnClickListener {

    /**
     * Every view reference stays null until initData looks it up; later methods dereference them
     * with !!, so they throw if called before that.
     */
    private var settingView: View? = null
    private var loginButton: View? = null
    private var userLogo: CircleImageView? = null
    private var cashBackView: View? = null
    private var coinNumView: TextView? = null
    private var moneyNumView: TextView? = null
    private var bookCoinNumView: TextView? = null
    private var chargeView: View? = null
    private var historyView: View? = null
    private var nightModeView: View? = null
    private var favoriteView: View? = null
    private var aboutView: View? = null
    /**
     * Kept so toggleNightMode can refuse to open a second theme dialog while one is still showing.
     */
    private var themeDialog: AlertDialog? = null
    private var loginView: View? = null
    private var userNameView: TextView? = null
    private var coinAccountView: View? = null
    private var cashLayout: View? = null
    private var adContainer: FrameLayout? = null
    /**
     * Built in initBeforeView and used once in afterViewCreated to request feed ads.
     */
    private var adNative: TTAdNative? = null
    private var adLayout: View? = null
    private var adCloseView: View? = null
    private var adLogoView: ImageView? = null

    override fun createPresenter(): PersonalCenterPresenter {
        return PersonalCenterPresenterImpl()
    }

    override fun initViews() {
        // A stored value of 2 selects the female placeholder avatar; any other value, including
        // the default 1, selects the male one.
        gender = SpUtils.get(activity, "selected_gender", 1) as Int
    }

    /**
     * Re-reads the gender preference so the placeholder matches its current value. Logged in:
     * bordered avatar, fresh user info requested from the presenter, balances filled from the
     * cached profile meanwhile, name shown and login row hidden. Logged out: placeholder avatar by
     * gender, all three balances set to 0, name hidden and login row shown.
     */
    override fun updateLoginInfo(entity: LoginInfoEntity?) {
        gender = SpUtils.get(YMApplication.getInstance(), "selected_gender", 1) as Int
        if (LoginManager.getInstance().checkLoginInfo()) {
            userLogo!!.setBorderColor(YMApplication.getInstance().resources.getColor(R.color.book_border))
            userLogo!!.setBorderWidth(2)
            loadUserAvatar()
            presenter.getUserInfo()
            coinNumView!!.setText(LoginManager.getInstance().loginInfo.result.profile.gold_coin.toString())
            moneyNumView!!.setText(LoginManager.getInstance().loginInfo.result.profile.money.toString())
            bookCoinNumView!!.setText(LoginManager.getInstance().loginInfo.result.profile.total_coin.toString())
            userNameView!!.visibility = View.VISIBLE
            loginView!!.visibility = View.GONE
            userNameView!!.text = LoginManager.getInstance().loginInfo.result.name.toString()
        } else {
            if (gender == 2) {
                userLogo!!.setImageResource(R.mipmap.personal_center_head_female)
            } else {
                userLogo!!.setImageResource(R.mipmap.personal_center_head_male)
            }
            coinNumView!!.setText("0")
            moneyNumView!!.setText("0")
            bookCoinNumView!!.setText("0")
            userNameView!!.visibility = View.GONE
            loginView!!.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the book-coin label each time the fragment resumes, using LoginManager's
        // current coin count with the 书币 suffix, unlike the bare number written by updateLoginInfo
        // and updateUserInfo.
        if (LoginManager.getInstance().checkLoginInfo()) {
            if (bookCoinNumView != null) {
                bookCoinNumView!!.setText(LoginManager.getInstance().getCoin().toString() + "书币")
            }
        }
    }

    /**
     * bean must be non-null, since the !! throws otherwise. An empty or null avatar URL falls back
     * to the gender placeholder. The three totals are stored in LoginManager first and the labels
     * are then read back from its login info, so the screen shows what LoginManager holds.
     */
    override fun updateUserInfo(bean: UserInfoBean?) {
        if (TextUtils.isEmpty(bean!!.result.avatar)) {
            if (gender == 2) {
                Glide.with(YMApplication.getInstance()).load(R.mipmap.personal_center_head_female).skipMemoryCache(false).into(userLogo!!)
            } else {
                Glide.with(YMApplication.getInstance()).load(R.mipmap.personal_center_head_male).skipMemoryCache(false).into(userLogo!!)
            }
        } else {
            Glide.with(YMApplication.getInstance()).load(bean.result.avatar).skipMemoryCache(false).into(userLogo!!)
        }
        LoginManager.getInstance().setCoin(bean.result.profile.total_coin)
        LoginManager.getInstance().setGoldCoin(bean.result.profile.gold_coin)
        LoginManager.getInstance().setMoney(bean.result.profile.money)
        coinNumView!!.setText(LoginManager.getInstance().getLoginInfo().result.profile.gold_coin.toString())
        moneyNumView!!.setText(LoginManager.getInstance().getLoginInfo().result.profile.money.toString())
        bookCoinNumView!!.setText(LoginManager.getInstance().getLoginInfo().result.profile.total_coin.toString())
    }

    override fun createView(inflater: LayoutInflater?, parent: ViewGroup?): View {
        // With attachToRoot false the inflated view is returned unattached; parent only supplies
        // layout parameters.
        return inflater!!.inflate(R.layout.personal_center_new_layout, parent, false)
    }

    override fun initBeforeView() {
        super.initBeforeView()
        // Holds the application context rather than the activity. This must run before
        // afterViewCreated, which dereferences adNative with !!.
        adNative = AdSdkHelper.getAdManager().createAdNative(YMApplication.getInstance())
    }

    override fun afterViewCreated() {
        super.afterViewCreated()
        // With the global switch off, no request is made and the ad area is hidden.
        if (AppConfigManager.getInstance().isGlobalEnabled) {
            // Asks for up to three ads at a 600x320 image size; only the first ad returned is ever
            // shown.
            val adSlot: AdSlot = AdSlot.Builder()
                .setCodeId("YOUR_FEED_AD_CODE_ID")
                .setImageAcceptedSize(600, 320)
                .supportRenderControl()
                .setAdCount(3).build()
            adNative!!.loadFeedAd(adSlot, object : TTAdNative.FeedAdListener {
                // Errors are ignored, leaving the ad area at whatever visibility the layout gives
                // it.
                override fun onError(code: Int, message: String?) {
                }

                override fun onFeedAdLoad(ads: MutableList<TTFeedAd>?) {
                    // A null or empty result hides the ad area.
                    if (ads == null || ads.isEmpty()) {
                        adLayout!!.visibility = View.GONE
                        return
                    }
                    adLayout!!.visibility = View.VISIBLE
                    // activity!! throws if the fragment is detached by the time the callback
                    // arrives.
                    ads[0].setActivityForDownloadApp(activity!!)
                    ads[0].setExpressRenderListener(object : TTNativeAd.ExpressRenderListener {
                        override fun onRenderSuccess(
                            view: View?,
                            width: Float,
                            height: Float,
                            isExpress: Boolean
                        ) {
                            // Posting defers the sizing until the container has been laid out, so
                            // its width is the measured one.
                            adContainer!!.post {
                                // Keep the container's width and scale its height to the ad's aspect ratio
                                val width = adContainer!!.width
                                val realWidth = ads[0].adViewWidth
                                val realHeight = ads[0].adViewHeight
                                // Height is width divided by the ad's aspect ratio: a 1080-wide
                                // container and a 600x320 ad give ratio 1.875 and height 576.
                                val height = (width / (realWidth.toDouble() / realHeight)).toInt()
                                ViewSizeUtils.setViewSize(adContainer, width, height)
                                val adView = ads[0].adView
                                if (adView != null) {
                                    // Clearing first keeps a repeated render from stacking a
                                    // second ad view in the container.
                                    adContainer!!.removeAllViews()
                                    adContainer!!.addView(adView)
                                }
                            }
                            // Runs right after posting, so the close icon is wired before the ad
                            // view is actually inserted.
                            bindDislikeCallback(adCloseView, ads[0])
                        }
                    })
                    // render() starts the express render whose success callback was registered
                    // just above.
                    ads[0].render();
                }

            })
        } else {
            adLayout!!.visibility = View.GONE
        }
    }

    override fun initData() {
        // Looks up every view held in the fields; bindEvents and updateLoginInfo rely on these
        // lookups having succeeded.
        settingView = rootView.findViewById(R.id.iv_setting)
        loginButton = rootView.findViewById(R.id.tv_login_btn)
        userLogo = rootView.findViewById(R.id.mUserLogo)
        cashBackView = rootView.findViewById(R.id.tv_cash_back)
        coinNumView = rootView.findViewById(R.id.tv_coin_num)
        moneyNumView = rootView.findViewById(R.id.tv_money_num)
        bookCoinNumView = rootView.findViewById(R.id.tv_remian_num)
        chargeView = rootView.findViewById(R.id.tv_charge)
        historyView = rootView.findViewById(R.id.ll_history)
        nightModeView = rootView.findViewById(R.id.ll_night_mode)
        favoriteView = rootView.findViewById(R.id.ll_favorite)
        aboutView = rootView.findViewById(R.id.ll_about)
        loginView = rootView.findViewById(R.id.rl_login)
        userNameView = rootView.findViewById(R.id.tv_name)
        coinAccountView = rootView.findViewById(R.id.ll_coin_account)
        cashLayout = rootView.findViewById(R.id.rl_cash)
        adContainer = rootView.findViewById(R.id.fl_ad)
        adLayout = rootView.findViewById(R.id.rl_adlayout)
        adCloseView = rootView.findViewById(R.id.iv_ad_close)
        adLogoView = rootView.findViewById(R.id.iv_ad_icon)

        // The same 书币-suffixed label is set here as in onResume, guarded against a missing view.
        if (LoginManager.getInstance().checkLoginInfo()) {
            if (bookCoinNumView != null) {
                bookCoinNumView!!.setText(LoginManager.getInstance().getCoin().toString() + "书币")
            }
        }
    }

    override fun bindEvents() {
        settingView!!.setOnClickListener(this)
        loginButton!!.setOnClickListener(this)
        cashBackView!!.setOnClickListener(this)
        coinNumView!!.setOnClickListener(this)
        moneyNumView!!.setOnClickListener(this)
        bookCoinNumView!!.setOnClickListener(this)
        chargeView!!.setOnClickListener(this)
        historyView!!.setOnClickListener(this)
        nightModeView!!.setOnClickListener(this)
        favoriteView!!.setOnClickListener(this)
        aboutView!!.setOnClickListener(this)
        coinAccountView!!.setOnClickListener(this)
        cashLayout!!.setOnClickListener(this)
        // Runs last so the initial logged-in or logged-out state is drawn once all listeners are
        // set.
        updateLoginInfo(null)
    }

    override fun onClick(v: View?) {
        // Ids not listed here, such as the three balance labels, do nothing. Cash back, charge and
        // coin account entries send logged-out users to LoginActivity instead; two ids lead to
        // CashBackActivity and two to ChargeActivity.
        when (v?.id) {
            R.id.iv_setting -> {
                startActivity(Intent(activity, SettingActivity::class.java))
            }
            R.id.tv_login_btn -> {
                startActivity(Intent(activity, LoginActivity::class.java))
            }
            R.id.tv_cash_back -> {
                if (!LoginManager.getInstance().checkLoginInfo()) {
                    startActivity(Intent(activity, LoginActivity::class.java))
                } else {
                    startActivity(Intent(activity, CashBackActivity::class.java))
                }
            }
            R.id.rl_cash -> {
                if (!LoginManager.getInstance().checkLoginInfo()) {
                    startActivity(Intent(activity, LoginActivity::class.java))
                } else {
                    startActivity(Intent(activity, CashBackActivity::class.java))
                }
            }
            R.id.tv_charge -> {
                if (!LoginManager.getInstance().checkLoginInfo()) {
                    startActivity(Intent(activity, LoginActivity::class.java))
                } else {
                    startActivity(Intent(activity, ChargeActivity::class.java))
                }
            }
            R.id.ll_coin_account -> {
                if (!LoginManager.getInstance().checkLoginInfo()) {
                    startActivity(Intent(activity, LoginActivity::class.java))
                } else {
                    startActivity(Intent(activity, ChargeActivity::class.java))
                }
            }
            R.id.ll_history -> {
                startActivity(Intent(activity, ReadHistoryActivity::class.java))
            }
            R.id.ll_night_mode -> {
                toggleNightMode()
            }
            R.id.ll_favorite -> {
                val intent = Intent(activity, SelectGenderActivity::class.java)
                // showBack is set to true only for this entry.
                intent.putExtra("showBack", true)
                startActivity(intent)
            }
            R.id.ll_about -> {
                startActivity(Intent(activity, AboutActivity::class.java))
            }
        }
    }

    private fun toggleNightMode() {
        // Returns while a theme dialog is already showing, so repeated taps do not stack dialogs.
        if (themeDialog != null && themeDialog!!.isShowing) {
            return
        }
        // When the theme follows the system, the user must confirm turning that off first;
        // otherwise follow-system is cleared and the mode flipped at once.
        if (DeviceInfo.isFollowSystemTheme()) {
            themeDialog = AlertDialog.Builder(activity)
                .setTitle("是否取消跟随系统主题?")
                .setMessage("当前模式跟随系统设置,手动切换需要关闭跟随系统,确定要取消跟随么?")
                .setPositiveButton("取消跟随") { _, _ ->
                    DeviceInfo.setFollowSystemTheme(false)
                    // The flipped flag is saved through DeviceInfo and applied app-wide with
                    // setDefaultNightMode, which makes AppCompat recreate started activities.
                    YMApplication.nightMode = !YMApplication.nightMode
                    if (YMApplication.nightMode) {
                        DeviceInfo.setNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    } else {
                        DeviceInfo.setNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    }
                }
                .setNegativeButton("保持跟随") { dialog: DialogInterface, which: Int ->
                    themeDialog!!.dismiss()
                }.create()
            // Button colours are set after show() because getButton returns null until the dialog
            // has been shown.
            themeDialog!!.show()
            themeDialog!!.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED)
            themeDialog!!.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK)
        } else {
            DeviceInfo.setFollowSystemTheme(false)
            // 2 = night mode, 1 = day mode
            YMApplication.nightMode = !YMApplication.nightMode
            if (YMApplication.nightMode) {
                DeviceInfo.setNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                DeviceInfo.setNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
    }

    /**
     * Holds 1 until initViews reads the stored preference; updateLoginInfo reads it again on each
     * call.
     */
    private var gender: Int = 1

    private fun loadUserAvatar() {
        // Reads the avatar from the cached login info; a null or empty URL falls back to the
        // gender placeholder.
        if (TextUtils.isEmpty(LoginManager.getInstance().loginInfo.result.avatar)) {
            if (gender == 2) {
                Glide.with(YMApplication.getInstance()).load(R.mipmap.personal_center_head_female).into(userLogo!!)
            } else {
                Glide.with(YMApplication.getInstance()).load(R.mipmap.personal_center_head_male).into(userLogo!!)
            }
        } else {
            Glide.with(YMApplication.getInstance()).load(LoginManager.getInstance().loginInfo.result.avatar).skipMemoryCache(false).into(userLogo!!)
        }
    }

    /**
     * Wires the ad's dislike flow to the given close view, which must be non-null. Picking a
     * reason clears the container and hides the ad area, while cancel and refuse leave the ad in
     * place. If the ad offers no dislike dialog, tapping the close view does nothing.
     */
    private fun bindDislikeCallback(view: View?, ad: TTFeedAd) {
        val dislikeDialog = ad.getDislikeDialog(activity)
        if (dislikeDialog != null) {
            ad.getDislikeDialog(activity).setDislikeInteractionCallback(object :
                TTAdDislike.DislikeInteractionCallback {
                override fun onSelected(position: Int, value: String) {
                    adContainer!!.removeAllViews()
                    adLayout!!.visibility = View.GONE
                }

                override fun onCancel() {

                }

                override fun onRefuse() {

                }
            })
        }
        view!!.setOnClickListener { dislikeDialog?.showDislikeDialog() }
    }
}
