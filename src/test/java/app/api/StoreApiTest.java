package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static server.InProcessServer.answer;

import com.ixverix.book.model.BannerEntity;
import com.ixverix.book.model.BookCategoryBean;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.model.GuessLikeEntity;
import com.ixverix.book.model.NewBookEntity;
import com.ixverix.book.model.RankGroupInfo;
import com.ixverix.book.model.RankListBookEntity;
import com.ixverix.book.model.SearchBookEntity;
import com.ixverix.book.model.SubCategoryBookEntity;
import com.ixverix.book.model.SubjectBean;
import com.ixverix.book.model.SubjectListBean;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.InProcessServer;

/** The book store's lists as its presenters ask for them. */
@RunWith(RobolectricTestRunner.class)
public class StoreApiTest {
    @Rule
    public InProcessServer server = new InProcessServer();

    @Test
    public void bannerRoutesBooksPagesAndTopicsAndRecommendsBooks() {
        BannerEntity banner = answer(s -> ApiClient.getInstance().getBanner(s, null));
        assertEquals(200, banner.getCode());
        StringBuilder types = new StringBuilder();
        for (BannerEntity.Result.Banners b : banner.getResult().getBanners()) {
            types.append(b.getType()).append(b.getType().equals("book") ? b.getBook_id() : b.getType().equals("url") ? b.getUrl()
                    : b.getTopic().getId()).append(' ');
        }
        assertEquals("book1 urlhttps://app.reader.example/static/html/event.html topic3 ", types.toString());
        assertTrue(banner.getResult().getRecommend_books().size() >= 5);
        assertEquals("修仙", banner.getResult().getRecommend_books().get(0).getInfo().getTag());
    }

    @Test
    public void guessLikeAndNewBooksComeInPages() {
        List<CollBookBean> first = answer((rx.Subscriber<GuessLikeEntity> s) -> ApiClient.getInstance().getGuessLikeBooks(s, 1, null))
                .getResult().getData();
        List<CollBookBean> second = answer((rx.Subscriber<GuessLikeEntity> s) -> ApiClient.getInstance().getGuessLikeBooks(s, 2, null))
                .getResult().getData();
        assertEquals(5, first.size());
        assertEquals(3, second.size());
        assertTrue(answer((rx.Subscriber<GuessLikeEntity> s) -> ApiClient.getInstance().getGuessLikeBooks(s, 3, null))
                .getResult().getData().isEmpty());
        NewBookEntity newest = answer(s -> ApiClient.getInstance().getNewBooks(s, 1, null));
        assertEquals("总裁的契约新娘", newest.getResult().getData().get(0).getName());
    }

    @Test
    public void categoriesByGenderLeadToTheirBooks() {
        BookCategoryBean.BookCategory women = answer((rx.Subscriber<BookCategoryBean> s) -> new ApiClient().getBookCategories(s))
                .getResult().get(1);
        int category = women.getChildlist().get(0).getId();
        SubCategoryBookEntity books = answer(s -> new ApiClient().getSubCategoryBooks(s, 2, women.getId(), category, 1, 1));
        assertEquals(2, books.getResult().getData().size());
        for (CollBookBean book : books.getResult().getData()) {
            assertEquals(category, book.getCategory_id());
        }
    }

    @Test
    public void ranksSortBooksOfOneGender() {
        RankGroupInfo groups = answer(s -> ApiClient.getInstance().getRankGroups(s, null));
        assertEquals("好评榜", groups.getResult().get(2).getName());
        List<CollBookBean> best = answer((rx.Subscriber<RankListBookEntity> s) -> ApiClient.getInstance()
                .getRankBooks(s, 2, groups.getResult().get(2).getId(), 1, null)).getResult().getData();
        assertEquals(4, best.size());
        for (int i = 1; i < best.size(); i++) {
            assertTrue(best.get(i - 1).getProfile().getScore() >= best.get(i).getProfile().getScore());
        }
    }

    @Test
    public void topicsOfAGenderListTheirBooks() {
        SubjectBean.Subject topic = answer((rx.Subscriber<SubjectBean> s) -> new ApiClient().getTopics(s, 2)).getResult().get(1);
        assertEquals("甜蜜恋爱", topic.getTitle());
        SubjectListBean books = answer(s -> new ApiClient().getTopicBooks(s, topic.getId()));
        assertEquals(3, books.getResult().size());
    }

    @Test
    public void searchFindsByNameAuthorOrTag() {
        SearchBookEntity byAuthor = answer(s -> new ApiClient().searchBooks(s, "苏婉清", 1));
        assertEquals("凤栖梧桐", byAuthor.getResult().getData().get(0).getName());
        assertTrue(answer((rx.Subscriber<SearchBookEntity> s) -> new ApiClient().searchBooks(s, "不存在的书", 1))
                .getResult().getData().isEmpty());
    }
}
