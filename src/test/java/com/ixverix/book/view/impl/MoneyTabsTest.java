package com.ixverix.book.view.impl;

import static com.ixverix.book.view.impl.MoneyScreensTest.text;
import static app.ui.bookshelf.Screens.until;
import static com.ixverix.book.view.impl.MoneyScreensTest.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static server.InProcessServer.login;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixverix.book.R;
import com.ixverix.book.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
    public void theMeTabShowsTheReadersCoins() throws Exception {
        login("money-me");
        server.server.setCoins("money-me", 300);
        TextView bookCoins = tab(R.id.main_tab_my).findViewById(R.id.tv_remian_num);
        until(() -> "300".equals(bookCoins.getText().toString()));
    }
}
