/*
 * Tests the login, recharge and cash back screens, and holds two helpers that MoneyTabsTest
 * imports. user() reads the signed-in reader's profile straight from the API through answer, and
 * text() lays out a list and reads one view of one row. The login test feeds an auth response to
 * WXEntryActivity and expects a logged-in reader named 书友…, after which a resumed login screen
 * finishes. The recharge test expects an order in the history while the total coins stay 0, and
 * the cash back test checks in and then exchanges 10 gold coins for 0.01.
 */
package com.ixverix.book.view.impl;

import static app.ui.bookshelf.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.InProcessServer.answer;
import static server.InProcessServer.login;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetor.book.wxapi.WXEntryActivity;
import com.ixverix.book.R;
import com.ixverix.book.login.LoginActivity;
import com.ixverix.book.login.LoginManager;
import com.ixverix.book.model.BaseResponseBean;
import com.ixverix.book.model.ChargeHistoryBean;
import com.ixverix.book.model.UserInfoBean;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.api.ApiClient;
import rx.Subscriber;
import server.InProcessServer;

/** Login, recharge and cash back, on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MoneyScreensTest {
    @Rule
    public InProcessServer server = new InProcessServer();

    static UserInfoBean user() {
        // The profile comes from the API, not from a screen, so the assertions check what the
        // server recorded.
        return answer(s -> new ApiClient().getUserInfo(s));
    }

    static String text(RecyclerView list, int position, int id) {
        // A RecyclerView binds rows only once measured and laid out; without this,
        // findViewHolderForAdapterPosition returns null. The position must fall within the 1080 by
        // 1920 area or the lookup throws.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theWeChatAnswerLogsTheReaderIn() throws Exception {
        // Starting logged out keeps an earlier test's login from finishing the screen at once.
        LoginManager.getInstance().cleanData();
        ActivityController<LoginActivity> loginScreen = Robolectric.buildActivity(LoginActivity.class).setup();
        loginScreen.get().findViewById(R.id.tv_wx_login).performClick();
        // WeChat answers the app's WXEntryActivity with the auth code
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "money-login";
        Bundle extras = new Bundle();
        // toBundle writes the response into extras in the form WXEntryActivity reads back.
        resp.toBundle(extras);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtras(extras)).setup().get();
        // The entry screen finishes once it has handled the code, so the wait keeps the login
        // check from running early.
        until(entry::isFinishing);
        assertTrue(LoginManager.getInstance().getLoginInfo().getResult().getName().startsWith("书友"));
        // Pausing and resuming makes the login screen look at the login state again; logged in
        // now, it must finish.
        loginScreen.pause().resume();
        assertTrue(loginScreen.get().isFinishing());
    }

    @Test
    public void aRechargeOrderStaysUnpaid() throws Exception {
        login("money-charge");
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        GridView prices = charge.findViewById(R.id.gv_price);
        // The price grid fills after a server reply; paying before it loads would have nothing
        // selected.
        until(() -> prices.getAdapter().getCount() > 0);
        charge.findViewById(R.id.tv_pay).performClick();
        // Once an order shows on history page 1 it exists, yet the total coin must still be 0
        // because nothing paid it.
        until(() -> !answer((Subscriber<ChargeHistoryBean> s) -> ApiClient.getInstance().getChargeHistory(1, s))
                .getResult().getData().isEmpty());
        assertEquals(0, user().getResult().getProfile().getTotal_coin());
    }

    @Test
    public void theRewardLogAndTheExchange() throws Exception {
        login("money-cash");
        // One check-in before the screen opens gives the reward log exactly one row worth 10
        // coins.
        answer((Subscriber<BaseResponseBean> s) -> new ApiClient().checkIn(s));
        CashBackActivity cash = Robolectric.buildActivity(CashBackActivity.class).setup().get();
        RecyclerView log = cash.findViewById(R.id.rv_reward_log);
        until(() -> log.getAdapter().getItemCount() == 1);
        assertEquals("+10金币", text(log, 0, R.id.tv_amount));
        TextView gold = cash.findViewById(R.id.tv_gold_coin);
        assertEquals("10", gold.getText().toString());
        cash.findViewById(R.id.tv_exchange).performClick();
        TextView money = cash.findViewById(R.id.tv_money);
        // After the exchange, the 10 gold coins become 0.01 and a second log row appears; it is
        // read at position 0, so the newest row comes first and gold drops to 0.
        until(() -> "0.01".equals(money.getText().toString()) && log.getAdapter().getItemCount() == 2);
        assertEquals("金币兑换现金", text(log, 0, R.id.tv_title));
        assertEquals("0", gold.getText().toString());
    }
}
