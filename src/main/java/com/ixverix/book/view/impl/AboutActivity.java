/*
 * Builds a static about screen from its layout. It fills in the app name resource and a version
 * label read from DeviceInfo, and the back arrow finishes the activity; nothing is loaded or kept.
 */
package com.ixverix.book.view.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.ixverix.book.BookStoreActivity;
import com.ixverix.book.R;

import app.book.util.DeviceInfo;

/**
 * About: the app's name and version.
 */
public class AboutActivity extends BookStoreActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_layout);
        // Runs after setContentView, because the status bar placeholder is looked up in the
        // inflated layout; the status bar icons are dark only when night mode is off.
        ImmersionBar.with(this)
                .statusBarView(findViewById(R.id.status_bar_view))
                .statusBarDarkFont(!DeviceInfo.isNightMode())
                .init();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + DeviceInfo.getVersionName());
    }
}
