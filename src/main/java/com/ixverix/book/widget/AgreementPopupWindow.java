/*
 * Shows a full-screen popup that asks the user to accept the privacy and user agreements, and
 * saves the acceptance in preferences so the popup appears only until the user accepts. checkShow
 * reads the stored "agreement" value. When that value is empty it builds the window through the
 * static showAtLocation, which shows it at once or waits until the parent view is attached. The
 * two bracketed titles in the body text and in the checkbox label become clickable spans that open
 * WebViewLoadActivity with a url and a title. Pressing the ok button with the checkbox ticked
 * dismisses the window and stores the current version code, while the refuse button ends the
 * process.
 */
package com.ixverix.book.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixverix.book.R;
import com.ixverix.book.YMApplication;
import com.ixverix.book.view.impl.WebViewLoadActivity;

import app.book.util.AppVersion;
import app.book.util.PreferenceHelper;

public class AgreementPopupWindow extends PopupWindow implements View.OnClickListener {

    public static final String TAG = "AgreementPopupWindow";

    /**
     * Built once when the class loads, so the application instance must exist by then. Both
     * bracketed titles must stay in this text, because the constructor takes their indexOf
     * positions as span starts and setSpan rejects the -1 returned for a missing title.
     */
    public static final String CONTENT = "\r\r\r\r欢迎使用" + YMApplication.getApplicationInstance().getString(R.string.app_name)
            + "!我们将通过《隐私协议》和《用户协议》帮助您了解我们对于信息的收集和处理情况，以及对手机敏感权限的使用情况。\n"
            + "正常运行需要以下权限:\n"
            + "登录注册及网络资源获取需要获取您的设备信息权限、阅读书籍加载缓存功能需要获取您的存储权限。\n\r\r\r\r"
            + "如果您同意，请点击下方开始按钮使用我们的服务。";

    /**
     * Used by the span click handlers to start activities and by the showAtLocation override.
     * onDestroy sets it to null, and after that the window no longer shows.
     */
    private Activity mActivity;
    private TextView mTvContent;
    private TextView mTvClick,mTvRefuseClick;
    private TextView mTvAgree;
    private CheckBox mAgreeCB;

    /**
     * Inflates the layout to fill the screen as a focusable window that outside touches do not
     * dismiss. Each span runs from the title's indexOf position to that position plus the title's
     * length, exclusive at both ends so text typed next to it is not linked.
     */
    public AgreementPopupWindow(Activity activity) {
        mActivity = activity;
        View view = View.inflate(activity, R.layout.popup_window_agreement, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.anim_popu_copyormove);
        setClippingEnabled(false);
        setOutsideTouchable(false);

        mTvContent = view.findViewById(R.id.tv_windowagreement_content);
        mTvClick = view.findViewById(R.id.tv_windowagreement_ok);
        mTvRefuseClick = view.findViewById(R.id.tv_windowagreement_refuse);
        mTvAgree = view.findViewById(R.id.tv_agree);
        mAgreeCB = view.findViewById(R.id.read_setting_cb_font_default);

        SpannableString span = new SpannableString(CONTENT);
        int index1 = CONTENT.indexOf("《隐私协议》");
        span.setSpan(new PrivacyClick(), index1, index1 + "《隐私协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int index2 = CONTENT.indexOf("《用户协议》");
        span.setSpan(new AgreementClick(), index2, index2 + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvContent.setText(span);
        //设置使ClickableSpan可以点击
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        //设置选中textView该项背景为透明
        mTvContent.setHighlightColor(Color.TRANSPARENT);
        mTvClick.setOnClickListener(this);
        mTvRefuseClick.setOnClickListener(this);

        // The label text comes from the layout, so it must also contain both titles for these
        // indexOf calls to give valid span starts.
        SpannableString span2 = new SpannableString(mTvAgree.getText().toString());
        int index3 = mTvAgree.getText().toString().indexOf("《隐私协议》");
        span2.setSpan(new PrivacyClick(), index3, index3 + "《隐私协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int index4 = mTvAgree.getText().toString().indexOf("《用户协议》");
        span2.setSpan(new AgreementClick(), index4, index4 + "《用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvAgree.setText(span2);
        //设置使ClickableSpan可以点击
        mTvAgree.setMovementMethod(LinkMovementMethod.getInstance());
        //设置选中textView该项背景为透明
        mTvAgree.setHighlightColor(Color.TRANSPARENT);
        mTvAgree.setOnClickListener(this);

    }

    /**
     * Returns true whenever no acceptance is stored, but builds a window only when a listener is
     * given, so a null listener gets true with nothing on screen. Any non-empty stored value
     * counts as accepted, so a new version code does not bring the window back.
     */
    public static boolean checkShow(Activity activity, OnDismissListener onDismissListener) {
        String str = PreferenceHelper.getInstance().getString("agreement");
        if (TextUtils.isEmpty(str)) {
            if (onDismissListener != null) {
                showAtLocation(activity, activity.getWindow().getDecorView()).setOnDismissListener(onDismissListener);
            }
            return true;
        }
        return false;
    }

    public static AgreementPopupWindow showAtLocation(Activity activity, View parent) {
        final AgreementPopupWindow window = new AgreementPopupWindow(activity);
        // A null token means the parent is not yet attached, so the show is deferred to
        // onViewAttachedToWindow. That listener is never removed, so every later attach of the
        // parent tries to show this window again.
        if (parent.getWindowToken() != null) {
            window.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    window.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            });
        }
        return window;

    }

    @Override
    public void onClick(View v) {
        // Refuse calls System.exit, which ends the whole process rather than just closing the
        // window.
        if(v == mTvRefuseClick){
            System.exit(0);
        }else if(v == mTvClick) {
            // Acceptance is saved only while the box is ticked. The version code is stored as a
            // string, and checkShow later tests only whether that string is non-empty.
            if (mAgreeCB.isChecked()) {
                dismiss();
                PreferenceHelper.getInstance().putString("agreement", ((AppVersion.getVersionCode()) + ""));
            } else {
                Toast.makeText(YMApplication.getApplicationInstance(), "您还没有同意协议", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void onDestroy() {
        if (isShowing()) {
            dismiss();
        }
        mActivity = null;
        mActivity = null;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Skips the show after onDestroy has cleared mActivity or while the activity is finishing,
        // which also covers a show deferred by the attach listener.
        if (mActivity != null && !mActivity.isFinishing()) {
            super.showAtLocation(parent, gravity, x, y);
        }
    }

    //隐私协议框点击
    public class PrivacyClick extends ClickableSpan implements View.OnClickListener {

        /**
         * Opens WebViewLoadActivity with the privacy page under the "url" extra and its title
         * under "title". It goes through mActivity, so it works only before onDestroy clears that
         * field.
         */
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(mActivity, WebViewLoadActivity.class);
            intent.putExtra("url", "https://app.reader.example/static/html/private.html");
            intent.putExtra("title", "隐私协议");
            mActivity.startActivity(intent);
        }
    }

    //用户协议框点击
    public class AgreementClick extends ClickableSpan implements View.OnClickListener {

        /**
         * Same as the privacy handler but for the user agreement page, with the same reliance on
         * mActivity.
         */
        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(mActivity, WebViewLoadActivity.class);
            intent.putExtra("url", "https://app.reader.example/static/html/agreement.html");
            intent.putExtra("title", "用户协议");
            mActivity.startActivity(intent);
        }
    }
}
