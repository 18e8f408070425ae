package com.ixverix.book.view.impl;

import static com.ixverix.book.view.impl.MoneyScreensTest.text;
import static app.ui.bookshelf.Screens.until;
import static com.ixverix.book.view.impl.MoneyScreensTest.user;
import static org.junit.Assert.assertEquals;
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
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixverix.book.R;
import com.ixverix.book.main.MainActivity;
import com.ixverix.book.model.BaseResposeBean;

import java.util.ArrayList;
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
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void aTapOnTheDayChecksIn() throws Exception {
        login("money-checkin");
        RecyclerView days = tab(R.id.main_tab_sign).findViewById(R.id.rv_sign);
        until(() -> days.getAdapter().getItemCount() > 0);
        assertEquals("领取", text(days, 0, R.id.tv_date));
        days.findViewHolderForAdapterPosition(0).itemView.performClick();
        until(() -> "已领".equals(text(days, 0, R.id.tv_date)));
        assertEquals(10, user().getResult().getProfile().getGold_coin());
    }

    @Test
    public void theMeTabShowsTheReadersCoinsEachTimeItShows() throws Exception {
        login("money-me");
        server.server.setCoins("money-me", 300);
        MainActivity main = tab(R.id.main_tab_my);
        TextView bookCoins = main.findViewById(R.id.tv_remian_num);
        until(() -> "300".equals(bookCoins.getText().toString()));
        // shown again after a check-in, it shows the new gold
        answer((Subscriber<BaseResposeBean> s) -> new ApiClient().checkIn(s));
        main.findViewById(R.id.main_tab_sign).performClick();
        main.findViewById(R.id.main_tab_my).performClick();
        TextView gold = main.findViewById(R.id.tv_coin_num);
        until(() -> "10".equals(gold.getText().toString()));
    }

    @Test
    public void theReminderSwitchedOnLeavesOneEventThroughTwoBuildsOfTheTab() throws Exception {
        login("money-remind");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        ((Switch) tab(R.id.main_tab_sign).findViewById(R.id.btn_sign_notify)).setChecked(true);
        Switch again = tab(R.id.main_tab_sign).findViewById(R.id.btn_sign_notify);
        until(again::isChecked);
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor events = again.getContext().getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null)) {
            assertEquals(1, events.getCount());
        }
    }

    /** The device calendar: rows kept by table (calendars, events, reminders), found by their title. */
    public static class DeviceCalendar extends ContentProvider {
        private final Map<String, List<ContentValues>> tables = new HashMap<>();

        private List<ContentValues> rows(Uri uri) {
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
            row.put(BaseColumns._ID, rows(uri).size() + 1);
            rows(uri).add(row);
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
