/*
 * Drives the main screen under Robolectric with the stub server rule. One test picks the shelf
 * tab, then the benefits tab while logged out, and expects a login screen to start while the shelf
 * tab stays checked and visible; it then expects destroying the screen to take the shelf presenter
 * off RxBus. The other sends a system night-mode configuration and expects the rebuilt screen to
 * show exactly one store fragment. forgetScreensAndBeDay runs before and after every test so
 * AppCompat's static state starts fresh, and shown() filters the fragment manager down to what the
 * user can see.
 */
package com.ixverix.book.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.os.Looper;
import android.content.Intent;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.hwangjr.rxbus.RxBus;
import com.ixverix.book.R;
import com.ixverix.book.login.LoginActivity;
import com.ixverix.book.login.LoginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.ui.bookshelf.impl.BookshelfFragment;
import app.ui.bookstore.BookStoreFragment;
import server.InProcessServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public InProcessServer server = new InProcessServer();

    /** AppCompat keeps the screens of earlier tests; a night-mode change would rebuild them too. */
    @Before
    @After
    public void forgetScreensAndBeDay() {
        ((Set<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
        // Starting from follow-system means the night test's check for MODE_NIGHT_YES can only
        // pass if the app itself changed the default mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * Other tabs' fragments can stay added but hidden, so only unhidden fragments in main_contain
     * count, in fragment-manager order; an empty result makes the callers' get(0) throw.
     */
    private static List<Fragment> shown(MainActivity main) {
        List<Fragment> shown = new ArrayList<>();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.main_contain && !fragment.isHidden()) {
                shown.add(fragment);
            }
        }
        return shown;
    }

    @Test
    public void tabsShowTheirFragmentAndBenefitsAskForLogin() {
        LoginManager.getInstance().cleanData(); // logged out, whatever earlier tests left
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        RadioGroup tabs = main.findViewById(R.id.main_tab_rg);
        main.findViewById(R.id.main_tab_bookshelves).performClick();
        // Tab clicks post fragment transactions to the main looper; idling runs them before the
        // fragments are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main).get(0) instanceof BookshelfFragment);

        main.findViewById(R.id.main_tab_sign).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity gives null when nothing was started, so a missing login screen
        // fails on getComponent.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The benefits tab must not stay selected when login is needed; the check falls back to
        // the shelf tab.
        assertEquals(R.id.main_tab_bookshelves, tabs.getCheckedRadioButtonId());
        assertTrue(shown(main).get(0) instanceof BookshelfFragment);

        // closing the screen takes the shelf's presenter off the bus
        Object shelfPresenter = ((BookshelfFragment) shown(main).get(0)).presenter;
        screen.pause().stop().destroy();
        // RxBus throws IllegalArgumentException when asked to unregister an object it does not
        // hold, so the throw shows that destroy already unregistered the presenter.
        assertThrows(IllegalArgumentException.class, () -> RxBus.get().unregister(shelfPresenter));
    }

    @Test
    public void systemNightModeRebuildsMainWithOneStoreTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Copying the current configuration and changing only the night bits keeps every other
        // setting equal, so the only change delivered is night mode.
        Configuration night = new Configuration(main.get().getResources().getConfiguration());
        night.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
        main.configurationChange(night);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        List<Fragment> shown = shown(main.get());
        // Exactly one fragment must be visible, so a rebuild that adds a second store fragment
        // over the old one fails here.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof BookStoreFragment);
    }
}
