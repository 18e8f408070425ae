/*
 * Tests the benefits and me tabs of the main screen against the stub server, each through tab(),
 * which builds a new main screen, clicks one tab and runs its pending fragment work. The tests
 * check in from the day list, watch the me tab refresh its coin counts when shown again, switch
 * the sign reminder on across two builds of the tab, toggle auto-buy and log out from settings,
 * and read the recharge history. DeviceCalendar stands in as the calendar provider so the reminder
 * test can count the events written.
 */
package com.ixverix.book.view.impl;

import static com.ixverix.book.view.impl.MoneyScreensTest.text;
import static app.ui.bookshelf.Screens.until;
import static com.ixverix.book.view.impl.MoneyScreensTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.InProcessServer.answer;
import static server.InProcessServer.login;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixverix.book.R;
import com.ixverix.book.login.LoginManager;
import com.ixverix.book.main.MainActivity;
import com.ixverix.book.model.AliPayModel;
import com.ixverix.book.model.BaseResponseBean;
import com.ixverix.book.model.WXModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiClient;
import app.ui.bookshelf.Screens;
import rx.Subscriber;
import server.InProcessServer;

/** The benefits and me tabs of the main screen, on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTabsTest {
    @Rule
    public InProcessServer server = new InProcessServer();

    /** The main screen with one of its tabs chosen. */
    private static MainActivity tab(int id) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(id).performClick();
        // Idling commits the tab's fragment transaction before the caller looks up its views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void aTapOnTheDayChecksIn() throws Exception {
        login("money-checkin");
        RecyclerView days = tab(R.id.main_tab_sign).findViewById(R.id.rv_sign);
        until(() -> days.getAdapter().getItemCount() > 0);
        // The first day starts with the unclaimed label; after the tap it must read the claimed
        // one, with 10 gold on the server.
        assertEquals("领取", text(days, 0, R.id.tv_date));
        days.findViewHolderForAdapterPosition(0).itemView.performClick();
        until(() -> "已领".equals(text(days, 0, R.id.tv_date)));
        assertEquals(10, user().getResult().getProfile().getGold_coin());
    }

    @Test
    public void theMeTabShowsTheReadersCoinsEachTimeItShows() throws Exception {
        login("money-me");
        // Sets the reader's book coins on the stub server before the tab loads, so the 300 shown
        // can only come from the server.
        server.server.setCoins("money-me", 300);
        MainActivity main = tab(R.id.main_tab_my);
        TextView bookCoins = main.findViewById(R.id.tv_remian_num);
        until(() -> "300".equals(bookCoins.getText().toString()));
        // shown again after a check-in, it shows the new gold
        answer((Subscriber<BaseResponseBean> s) -> new ApiClient().checkIn(s));
        main.findViewById(R.id.main_tab_sign).performClick();
        // Leaving the me tab and coming back re-shows it, and the gold count must be fetched
        // again.
        main.findViewById(R.id.main_tab_my).performClick();
        TextView gold = main.findViewById(R.id.tv_coin_num);
        until(() -> "10".equals(gold.getText().toString()));
    }

    @Test
    public void theReminderSwitchedOnLeavesOneEventThroughTwoBuildsOfTheTab() throws Exception {
        login("money-remind");
        // Granting both calendar permissions lets the app write events without a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Calendar URIs resolve to DeviceCalendar from here on, so the app's writes land in its
        // in-memory tables.
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        ((Switch) tab(R.id.main_tab_sign).findViewById(R.id.btn_sign_notify)).setChecked(true);
        // A second main screen builds the tab again; its switch must come up checked, and building
        // it must not add another event.
        Switch again = tab(R.id.main_tab_sign).findViewById(R.id.btn_sign_notify);
        until(again::isChecked);
        shadowOf(Looper.getMainLooper()).idle();
        // Null arguments select every event row, so a count of 1 means the two builds wrote a
        // single event.
        try (Cursor events = again.getContext().getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, events.getCount());
        }
    }

    @Test
    public void settingsSwitchAutoBuyAndLogOut() throws Exception {
        login("money-settings");
        MainActivity main = tab(R.id.main_tab_my);
        main.findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.btn_auto_buy).performClick();
        // Auto-buy starts on here, so the first click turns it off and the second back on.
        assertFalse(LoginManager.getInstance().isAutoBuy());
        settings.findViewById(R.id.btn_auto_buy).performClick();
        assertTrue(LoginManager.getInstance().isAutoBuy());

        settings.findViewById(R.id.rl_login_off).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After logout both screens must change: settings hides the account section, and the
        // still-open me tab shows the login row, hides the name and shows 0 coins.
        assertFalse(LoginManager.getInstance().checkLoginInfo());
        assertEquals(View.GONE, settings.findViewById(R.id.ll_account).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_name).getVisibility());
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_remian_num)).getText().toString());
    }

    @Test
    public void theRechargeRecordListsTheOrdersNewestFirstUnpaid() throws Exception {
        login("money-history");
        answer((Subscriber<WXModel> s) -> new ApiClient().createWxPayOrder("wechat", 1, s));
        // The order created second must come first in the history, as 98元, and both orders must
        // stay unpaid.
        answer((Subscriber<AliPayModel> s) -> new ApiClient().createAliPayOrder("alipay", 3, s));
        MainActivity main = tab(R.id.main_tab_my);
        main.findViewById(R.id.tv_charge).performClick();
        // Each screen is built from the intent the previous one started, so the navigation itself
        // is tested.
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        charge.findViewById(R.id.tv_charge_record).performClick();
        ChargeHistoryActivity history = Robolectric.buildActivity(ChargeHistoryActivity.class,
                shadowOf(charge).getNextStartedActivity()).setup().get();
        RecyclerView orders = history.findViewById(R.id.rv_charge_history);
        until(() -> orders.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("98元", "6元"), Screens.texts(orders, R.id.tv_price));
        assertEquals(Arrays.asList("支付宝支付", "微信支付"), Screens.texts(orders, R.id.tv_channel));
        assertEquals(Arrays.asList("未支付", "未支付"), Screens.texts(orders, R.id.tv_status));
    }

    /** The device calendar: rows kept by table (calendars, events, reminders), found by their title. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * Rows per table, keyed by the first URI path segment, in insertion order.
         */
        private final Map<String, List<ContentValues>> tables = new HashMap<>();

        private List<ContentValues> rows(Uri uri) {
            // A table is created empty on first use, so querying an unknown table yields an empty
            // cursor.
            return tables.computeIfAbsent(uri.getPathSegments().get(0), table -> new ArrayList<>());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] title, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID});
            rows(uri).stream().filter(row -> title == null || title[0].equals(row.getAsString(CalendarContract.Events.TITLE)))
                    .forEach(row -> cursor.addRow(new Object[]{row.get(BaseColumns._ID)}));
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            // The new id is the row count plus one, taken before the add, so ids run 1, 2, 3
            // within each table.
            row.put(BaseColumns._ID, rows(uri).size() + 1);
            rows(uri).add(row);
            // After the add the count equals the new id; the first insert returns the URI ending
            // in /1.
            return ContentUris.withAppendedId(uri, rows(uri).size());
        }

        @Override
        public int delete(Uri uri, String selection, String[] title) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
