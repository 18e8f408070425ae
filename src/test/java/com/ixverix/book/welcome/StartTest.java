/*
 * Follows the start as a user meets it, on a phone-sized screen, through AppStart, which launches
 * WelcomeActivity, settles and reports the top screen, any popup and the texts shown. A new user
 * ticks the consent box, confirms, picks the woman option on the gender screen and reaches the
 * main screen with the stub server's books in the store, with gender stored as 2. A returning
 * user, with agreement and gender already stored, goes straight to the main screen without the
 * popup, and the app config from the server has loaded.
 */
package com.ixverix.book.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.ixverix.book.R;
import com.ixverix.book.main.MainActivity;
import com.ixverix.book.view.impl.SelectGenderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.book.util.AppConfigManager;
import app.book.util.PreferenceHelper;
import app.book.util.SpUtils;
import host.AppStart;
import server.InProcessServer;

/** The start as a user meets it, the host opening each screen the app starts; a phone-sized screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    @Rule
    public InProcessServer server = new InProcessServer();
    /**
     * JUnit makes a new test instance per test, so each test gets its own AppStart.
     */
    private final AppStart host = new AppStart();

    /**
     * Settling after launch lets any screen the welcome screen starts appear before top() is read.
     */
    private Activity start() throws InterruptedException {
        host.launch(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        host.settle();
        return host.top();
    }

    @Test
    public void newUserAgreesThenPicksPreference() throws InterruptedException {
        assertTrue(start() instanceof WelcomeActivity);
        PopupWindow consent = AppStart.popup();
        assertNotNull(consent);
        consent.getContentView().findViewById(R.id.read_setting_cb_font_default).performClick();
        consent.getContentView().findViewById(R.id.tv_windowagreement_ok).performClick();
        // Confirming closes the popup and starts the next screen; settling waits for it.
        host.settle();

        Activity select = host.top();
        assertTrue(select instanceof SelectGenderActivity);
        select.findViewById(R.id.select_woman).performClick();
        host.settle();
        assertTrue(host.top() instanceof MainActivity);
        // the chosen channel of the store tab, with the stub server's books
        assertTrue(AppStart.texts(host.top().getWindow().getDecorView()).contains("凤栖梧桐"));
        // The default of 0 makes a missing preference fail; the woman option must store 2.
        assertEquals(2, SpUtils.get(select, "selected_gender", 0));
    }

    @Test
    public void returningUserGoesThroughConfigToMain() throws InterruptedException {
        // With agreement "1" and a gender already stored, start() must skip both the consent popup
        // and the gender screen.
        PreferenceHelper.getInstance().putString("agreement", "1");
        SpUtils.put(RuntimeEnvironment.getApplication(), "selected_gender", 1);
        assertTrue(start() instanceof MainActivity);
        assertNull(AppStart.popup());
        // global_enabled comes from the config the start loads, so it shows that the config step
        // ran on the way to the main screen.
        assertEquals("1", AppConfigManager.getInstance().getAppConfig().get("global_enabled"));
    }
}
