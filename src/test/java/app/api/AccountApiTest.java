package app.api;

import static org.junit.Assert.assertEquals;
import static server.InProcessServer.answer;
import static server.InProcessServer.login;

import com.ixverix.book.model.BaseResposeBean;
import com.ixverix.book.model.UserInfoBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.InProcessServer;

/** A task's reward on the benefits page. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {
    @Rule
    public InProcessServer server = new InProcessServer();

    private static UserInfoBean user() {
        return answer(s -> new ApiClient().getUserInfo(s));
    }

    @Test
    public void aTaskRewardIsPaidOnce() {
        login("reader-task");
        assertEquals(200, answer((rx.Subscriber<BaseResposeBean> s) -> new ApiClient().completeTask(6, s)).getCode());
        assertEquals(409, answer((rx.Subscriber<BaseResposeBean> s) -> new ApiClient().completeTask(6, s)).getCode());
        assertEquals(50, user().getResult().getProfile().getGold_coin());
    }
}
