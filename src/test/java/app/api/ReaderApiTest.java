package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.InProcessServer.answer;
import static server.InProcessServer.login;

import app.book.util.AesUtil;

import com.ixverix.book.model.ChapterContent;
import com.ixverix.book.model.ChapterListBean;
import com.ixverix.book.model.UserInfoBean;
import com.ixverix.book.model.impl.YMBookModeImpl;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.InProcessServer;

/** The reader's catalogue, chapter text and paid chapters. */
@RunWith(RobolectricTestRunner.class)
public class ReaderApiTest {
    @Rule
    public InProcessServer server = new InProcessServer();

    @Test
    public void catalogueAndChapterTextReachTheReader() throws Exception {
        List<ChapterContent> chapters = answer((rx.Subscriber<ChapterListBean> s) -> ApiClient.getInstance().getChapterList(s, 1))
                .getResult().getChapters();
        assertEquals(5, chapters.size());
        assertTrue(chapters.get(3).getIs_vip());
        assertEquals(30, (int) chapters.get(3).getCoin());
        String content = YMBookModeImpl.getInstance().getSingleBookChapters(1, chapters.get(0).getId().intValue())
                .blockingGet().getResult().getContent();
        assertEquals("雨夜，少年在山涧里拾到一柄断剑。剑身冰凉，却在他掌心微微发烫。", AesUtil.decrypt(content));
    }

    @Test
    public void chaptersAreBoughtWithCoinsUntilTheyAreShort() throws Exception {
        login("reader-buys");
        server.server.setCoins("reader-buys", 100);
        // 30 + 30 + 40 coins: all of the reader's 100
        int[][] chapters = {{1, 104}, {1, 105}, {2, 204}};
        for (int[] c : chapters) {
            assertEquals(200, answer((rx.Subscriber<UserInfoBean> s) -> ApiClient.getInstance().buyChapter(s, c[0], c[1])).getCode());
        }
        assertEquals(200, YMBookModeImpl.getInstance().getSingleBookChapters(2, 204).blockingGet().getCode());
        UserInfoBean refused = answer(s -> ApiClient.getInstance().buyChapter(s, 3, 304));
        assertEquals(402, refused.getCode());
        assertEquals(403, YMBookModeImpl.getInstance().getSingleBookChapters(3, 304).blockingGet().getCode());
        UserInfoBean user = answer(s -> ApiClient.getInstance().getUserInfo(s));
        assertEquals(0, user.getResult().getProfile().getTotal_coin());
    }
}
