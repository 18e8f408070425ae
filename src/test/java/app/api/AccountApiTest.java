/*
 * Runs the API client against an in-process server. login stores a token for the named user, and
 * answer hands a call a subscriber and returns what reaches it. The tests check the server's
 * answer codes and the account state that follows each call.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static server.InProcessServer.answer;
import static server.InProcessServer.login;

import com.ixverix.book.login.LoginManager;
import com.ixverix.book.model.BaseResponseBean;
import com.ixverix.book.model.TaskInfo;
import com.ixverix.book.model.UserInfoBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.InProcessServer;

/** Login and the benefits page's rules on the server: a token, one check-in a day, a task's reward once. */
@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {
    @Rule
    public InProcessServer server = new InProcessServer();

    private static UserInfoBean user() {
        return answer(s -> new ApiClient().getUserInfo(s));
    }

    @Test
    public void theKeptTokenOpensTheAccountAndNoTokenIsRefused() {
        login("reader-login");
        assertEquals(200, user().getCode());
        LoginManager.getInstance().cleanData();
        // With the kept login data cleared, the same call is answered 401.
        assertEquals(401, user().getCode());
    }

    @Test
    public void checkInOnceADay() {
        login("reader-checkin");
        // The subscriber type is spelled out so that answer returns a BaseResponseBean.
        assertEquals(200, answer((rx.Subscriber<BaseResponseBean> s) -> new ApiClient().checkIn(s)).getCode());
        // A second check-in on the same day is refused with 409, and the balance shows a single
        // reward of 10 coins.
        assertEquals(409, answer((rx.Subscriber<BaseResponseBean> s) -> new ApiClient().checkIn(s)).getCode());
        TaskInfo info = answer(s -> new ApiClient().getTaskInfo(s));
        assertEquals(1, (int) info.getResult().getCheckin_list().get(0).getStatus());
        assertEquals(10, user().getResult().getProfile().getGold_coin());
    }

    @Test
    public void aTaskRewardIsPaidOnce() {
        login("reader-task");
        assertEquals(200, answer((rx.Subscriber<BaseResponseBean> s) -> new ApiClient().completeTask(6, s)).getCode());
        // A repeated completion of task 6 gets 409, and the balance holds a single 50-coin reward.
        assertEquals(409, answer((rx.Subscriber<BaseResponseBean> s) -> new ApiClient().completeTask(6, s)).getCode());
        assertEquals(50, user().getResult().getProfile().getGold_coin());
    }
}
