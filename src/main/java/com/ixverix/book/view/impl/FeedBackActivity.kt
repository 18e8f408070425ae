/*
 * Shows a feedback web page in a WebView and hands it the user's id plus app and device details.
 * onCreate sets up the layout, back button and status bar, then calls initWebView. initWebView
 * configures the WebView, registers a script bridge and loads the page. After each finished load,
 * the output of buildUserInfoJson is passed to the page's postData.
 */
package com.ixverix.book.view.impl

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ixverix.book.BookStoreActivity
import com.ixverix.book.R
import com.ixverix.book.login.LoginManager

import com.gyf.immersionbar.ImmersionBar
import app.book.util.DeviceInfo

import org.json.JSONObject

class FeedBackActivity : BookStoreActivity() {

    private var backView: View? = null
    /**
     * Assigned in onCreate; initWebView does nothing while it is still null.
     */
    private var webView: WebView? = null

    private fun initWebView() {
        if (webView != null) {
            with(webView!!) {
                webView?.settings?.javaScriptEnabled = true
                webView?.settings?.blockNetworkImage = false
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                    settings.javaScriptEnabled = true
                }
                //设置零缩放
                settings.textZoom = 100;
                // Wide viewport with overview mode lays the page out at its declared width and
                // zooms out to fit the screen.
                settings.setUseWideViewPort(true)
                settings.loadWithOverviewMode = true
                settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                settings.setSupportZoom(true) //支持缩放
                settings.builtInZoomControls = false

                //设置Js开启
                settings.javaScriptEnabled = true
                // Exposes JsBridge to page scripts as the global object android, so the page can
                // call android.callClient().
                addJavascriptInterface(JsBridge(this@FeedBackActivity), "android")

                webViewClient = object : WebViewClient() {
                    // Runs after every finished load, not only the first, so postData receives the
                    // JSON again after each navigation or reload; the JSON text is inserted into
                    // the script directly as an object literal.
                    override fun onPageFinished(view: WebView, url: String) {
                        super.onPageFinished(view, url)
                        Log.e("RRRRRR", "onPageFinished url==${url}")

                        buildUserInfoJson()

                        // hand the user and device info to the page's postData()
                        webView!!.loadUrl("javascript:postData(${buildUserInfoJson()})")
                        Log.e("1111", "web url:${url}")

                    }

                    // Returning the superclass result leaves every navigation to the WebView
                    // itself; this override only logs the requested URL.
                    override fun shouldOverrideUrlLoading(
                        view: WebView,
                        request: WebResourceRequest
                    ): Boolean {
                        Log.e("RRRRRR", "${request.url}")
                        return super.shouldOverrideUrlLoading(view, request)
                    }
                }

                loadUrl("https://app.reader.example/static/html/feedback.html")
            }
        }
    }

    class JsBridge(var context: Context) {

        @JavascriptInterface
        fun callClient() {

        }
    }

    /**
     * Collects login and device fields into a flat map and serializes it as one JSON object
     * string. user_id is an empty string when no one is logged in. Otherwise the id goes through
     * toInt() and back to text, so an id read as 42 is sent as "42".
     */
    private fun buildUserInfoJson(): String{
        val map = HashMap<String,String?>()
        var account_id = ""
        if(LoginManager.getInstance().checkLoginInfo()){
            account_id = LoginManager.getInstance().getLoginInfo().getResult().getId().toInt().toString()+""
        }
        map.put("user_id", account_id)
        map["version"] = DeviceInfo.getVersionName()
        map["device"] = DeviceInfo.getModel()
        map["system_version"] = DeviceInfo.getOsVersion()
        map["v_code"] = DeviceInfo.getVersionCode()
        map["package_name"] = DeviceInfo.getPackageName()
        map["channel"] = DeviceInfo.getUmengChannel()
        val obj = JSONObject(map)
        Log.e("1111", "json:$obj")
        return obj.toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_layout)
        backView = findViewById(R.id.iv_back)
        webView = findViewById(R.id.custom_web)
        // Routing through onBackPressed gives the same behavior as the system back key.
        backView!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })

        with(ImmersionBar.with(this)) {
            statusBarView(findViewById<View>(R.id.status_bar_view))
            // Dark status-bar icons are used in day mode and light ones in night mode.
            statusBarDarkFont(!DeviceInfo.isNightMode())
            init()
        }

        // Must follow setContentView and the findViewById calls above, since initWebView reads the
        // webView field.
        initWebView()



    }
}
