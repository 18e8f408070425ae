/*
 * Every screen built on this class gets its status bar tinted right after AppCompat's onCreate,
 * before the subclass sets its layout.
 */
package com.ixverix.book;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

/**
 * Base of the plain screens (main, settings, feedback, web page, catalogue). Subclasses set their
 * own layout after super.onCreate.
 */
public class BookStoreActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tintStatusBar();
    }

    /**
     * Tints the status bar with the window background, dark icons by day and light by night.
     * Screens that draw their own status bar view override it with an empty body.
     */
    public void tintStatusBar() {
        // The light status bar flag needs API 23, so below M the bar is left as the theme sets it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.windowBackground));
        // True only when the uiMode night bits say yes; an undefined night mode counts as day.
        boolean night = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is set or cleared; any other visibility flags the decor
        // view holds are kept.
        decor.setSystemUiVisibility(night ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
