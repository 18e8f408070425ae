/*
 * Opens a URL from the launching intent in a WebView and shows the intent's title above it.
 * onCreate closes the screen if the URL is missing. Otherwise initWebView configures the view,
 * registers JsInterface under the name "android", and loads the page. After every finished page
 * load, buildParams builds a JSON object from login and device details, which is passed to the
 * page's JavaScript function postData.
 */
package com.ixverix.book.view.impl;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.ixverix.book.BookStoreActivity;
import com.ixverix.book.R;
import com.ixverix.book.login.LoginManager;

import app.book.util.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebViewLoadActivity  extends BookStoreActivity {
    public ImageView backButton;

    public WebView webView;

    private TextView titleView;

    /**
     * Read once in onCreate; initWebView loads it and never changes it.
     */
    private String url;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_layout);
        ImmersionBar.with(this)
                .statusBarView(this.findViewById(R.id.status_bar_view))
                .statusBarDarkFont(!DeviceInfo.isNightMode())
                .init();
        backButton =(ImageView) findViewById(R.id.iv_back);
        webView = (WebView) findViewById(R.id.custom_web);
        titleView = (TextView) findViewById(R.id.tvTitle);

        String title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        titleView.setText(title);

        // TextUtils.isEmpty is true for both null and "". The return after finish() keeps
        // initWebView from running with no URL.
        if (TextUtils.isEmpty(url)){
            Toast.makeText(this, "打开地址有误!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same path as the system back key, not a plain finish().
                onBackPressed();
            }
        });



        initWebView();

    }

    private void initWebView() {
        // Skips all setup when the layout has no custom_web view.
        if (null == webView) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        // setMixedContentMode exists only from API 21, so the call is gated.
        // MIXED_CONTENT_ALWAYS_ALLOW lets http resources load inside an https page.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            webView.getSettings().setJavaScriptEnabled(true);
        }
        // A fixed 100% text zoom keeps page text from following the system font-size setting.
        webView.getSettings().setTextZoom(100);
        // A wide viewport combined with overview mode scales the page to the screen width.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the bridge as window.android; only methods marked
        // @JavascriptInterface, here callClient, are exposed to them.
        webView.addJavascriptInterface(new JsInterface(this), "android");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.e("RRRRRR","onPageFinished url=="+url);
                getJsonParams(WebViewLoadActivity.this);

                // The JSON text goes straight into the javascript: URL, so the page receives an
                // object literal, for example postData({"user_id":"","channel":...}). This runs
                // for every page that finishes, including links followed inside the view.
                WebViewLoadActivity.this.webView.loadUrl("javascript:postData("+getJsonParams(WebViewLoadActivity.this)+")");
                Log.e("1111","web url:"+url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.e("RRRRRR",request.getUrl()+"");
                // The override only logs; returning the default result leaves navigation inside
                // the WebView.
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        webView.loadUrl(url);


    }

    /**
     * Static entry point to the private builder, called from the WebViewClient.
     */
    public static String getJsonParams(WebViewLoadActivity myWebViewActivity) {

        return myWebViewActivity.buildParams();
    }

    private String buildParams() {
        Map<String, String> params = new HashMap<>();
        // The value is the logged-in user's id as text, or "" when checkLoginInfo is false.
        // getLoginInfo is read only after that check passes.
        params.put("user_id",LoginManager.getInstance().checkLoginInfo() ? (LoginManager.getInstance().getLoginInfo().getResult().getId() + ""):"");
        params.put("version", DeviceInfo.getVersionName());
        params.put("device", DeviceInfo.getModel());
        params.put("system_version", DeviceInfo.getOsVersion());
        params.put("v_code", DeviceInfo.getVersionCode());
        params.put("package_name", DeviceInfo.getPackageName());
        params.put("channel", DeviceInfo.getUmengChannel());
        // Every value is a String, so the JSON carries seven string fields; HashMap order means
        // field order is not fixed.
        JSONObject jsonObject = new JSONObject(params);
        Log.e("1111","json:"+jsonObject.toString());
        return jsonObject.toString();
    }

    /**
     * Holds the context it was created with; callClient is exposed to scripts but does nothing.
     */
    public class JsInterface {
        public Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void callClient() {


        }
    }
}
