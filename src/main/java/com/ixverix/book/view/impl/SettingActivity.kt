/*
 * Builds the settings screen. initView looks up each row, shows the account rows only while a user
 * is logged in, restores the auto-buy switch and attaches click handlers. The rows open the gender
 * preference screen, a QQ chat or the feedback page, or log the user out. Logging out clears
 * stored login data, broadcasts an empty login entity and hides the account rows.
 */
package com.ixverix.book.view.impl

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import com.ixverix.book.BookStoreActivity
import com.ixverix.book.R
import com.ixverix.book.YMApplication
import com.ixverix.book.login.LoginManager
import com.ixverix.book.model.LoginInfoEntity
import com.ixverix.book.widget.SwitchButton

import com.gyf.immersionbar.ImmersionBar
import com.hwangjr.rxbus.RxBus
import app.book.util.DeviceInfo
import app.book.util.QQHelper

class SettingActivity:BookStoreActivity() {

    private var backView: View? = null
    private var preferView:View? = null
    private var autoBuyBtn:SwitchButton? = null
    private var writtenOffView:View? = null
    private var accountView:View? = null
    private var feedBackView:View? = null

    private var loginOffView:View? = null

    /**
     * Must run after setContentView, since every lookup below reads the inflated layout.
     */
    private fun initView(){
        with(ImmersionBar.with(this)) {
            statusBarView(findViewById<View>(R.id.status_bar_view))
            statusBarDarkFont(!DeviceInfo.isNightMode())
            init()
        }


        backView = findViewById<View>(R.id.iv_back)
        preferView = findViewById<View>(R.id.rl_prefer)
        autoBuyBtn = findViewById<SwitchButton>(R.id.btn_auto_buy)
        writtenOffView = findViewById<View>(R.id.rl_written_off)
        accountView = findViewById<View>(R.id.ll_account)
        feedBackView = findViewById<View>(R.id.rl_feedback)
        loginOffView = findViewById<View>(R.id.rl_login_off)

        // Account-related rows are visible only while login info is present; initView is called
        // only from onCreate, so this check is made there.
        if(LoginManager.getInstance().checkLoginInfo()){
            writtenOffView!!.visibility = View.VISIBLE
            accountView!!.visibility = View.VISIBLE
        }else{
            writtenOffView!!.visibility = View.GONE
            accountView!!.visibility = View.GONE
        }

        val loginManager = LoginManager.getInstance()
        // The stored flag is applied before the listener is attached, so restoring it does not go
        // through AutoBuyListener.
        autoBuyBtn!!.setOpen(loginManager.isAutoBuy())
        autoBuyBtn!!.setOnSwitchListener(AutoBuyListener())

        backView!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        preferView!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(
                    this@SettingActivity,
                    SelectGenderActivity::class.java
                )
                intent.putExtra("showBack", true)
                startActivity(intent)
            }
        })

        writtenOffView!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                QQHelper.openQQChat(this@SettingActivity)
            }
        })

        loginOffView!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Stored login data is cleared before the broadcast below, so any code that checks
                // LoginManager on receiving it finds no login.
                LoginManager.getInstance().cleanData()
                // The toast uses the application context, so it is not tied to this activity's
                // lifetime.
                Toast.makeText(
                    YMApplication.getApplicationInstance(),
                    "注销登录成功!",
                    Toast.LENGTH_LONG
                ).show()
                // A blank LoginInfoEntity is posted under the login-success tag, so every
                // subscriber to that tag is notified of the logout with empty login data.
                RxBus.get().post(
                    "rxbus_login_success",
                    LoginInfoEntity()
                )
                // Hides the account rows at once, matching the not-logged-in branch of the check
                // above.
                writtenOffView!!.visibility = View.GONE
                accountView!!.visibility = View.GONE
            }
        })

        feedBackView!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(
                    this@SettingActivity,
                    FeedBackActivity::class.java
                )
                startActivity(intent)
            }
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_layout)

        initView()

    }
}
