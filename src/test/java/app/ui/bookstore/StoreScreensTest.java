/*
 * Opens the store's screens on InProcessServer's stub books and checks what they show and what
 * they open. Each test builds an activity, or hosts BookStoreFragment, and then calls waitUntil,
 * which advances the main looper in 16 ms steps until the server's answers are bound. layout gives
 * a list a 1080 × 8000 size so that its rows exist as views for text,
 * findViewHolderForAdapterPosition and firstName. An activity started by a click is read from the
 * Robolectric shadow and then built with that intent, so the test follows the screen a reader
 * reaches next.
 */
package app.ui.bookstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fenvetor.book.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.ixverix.book.main.MainActivity;
import com.ixverix.book.view.impl.BookDetailActivity;
import com.ixverix.book.view.impl.CategoryVPActivity;
import com.ixverix.book.view.impl.NewBookActivity;
import com.ixverix.book.view.impl.RankActivity;
import com.ixverix.book.view.impl.SearchActivity;
import com.ixverix.book.view.impl.SubjectActivity;
import com.ixverix.book.view.impl.SubjectListActivity;
import com.ixverix.book.view.impl.WebViewLoadActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.book.adapter.FragmentTabAdapter;
import app.shelf.adapter.BookPagerAdapter;
import app.ui.bookshelf.Screens;
import server.InProcessServer;

/** The store's screens on the stub server's books, each as a reader meets it. */
@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {
    @Rule
    public InProcessServer server = new InProcessServer();

    @Test
    public void storeTabShowsTheChannelFeedAndOpensItsEntries() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist before the wait begins.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BookStoreFragment()).commitNow();
        // banner, recommend card and title rows, then the first page of guess-like books
        waitUntil(() -> host.findViewById(R.id.book_man_recyclerview) != null
                && ((RecyclerView) host.findViewById(R.id.book_man_recyclerview)).getAdapter().getItemCount() == 3 + 5);
        RecyclerView feed = host.findViewById(R.id.book_man_recyclerview);
        // Lays out the feed so that the header rows exist as child views for text lookups.
        layout(feed);
        assertEquals("青云问道", text(feed, R.id.cardBookName));
        assertEquals("青云问道", text(feed, R.id.recommend_list_item_bookname));

        // the next page's one book is told to the list as a row inserted after the five
        List<String> told = new ArrayList<>();
        // Registered before loading more, so only that load's notifications are recorded; only
        // range inserts and range changes are captured.
        feed.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count) {
                told.add("changed " + start + "+" + count);
            }
        });
        SmartRefreshLayout more = host.findViewById(R.id.book_refreshLayout);
        more.autoLoadMore();
        // Loading is finished once the refresh layout is back in state None.
        waitUntil(() -> more.getState() == RefreshState.None);
        assertEquals(3 + 6, feed.getAdapter().getItemCount());
        // Exactly one insert, at position 8 with count 1, and no range change: the sixth book is
        // appended after the five.
        assertEquals(Arrays.asList("inserted 8+1"), told);

        feed.findViewById(R.id.ll_book_rank).performClick();
        Intent rank = shadowOf(host).getNextStartedActivity();
        assertEquals(RankActivity.class.getName(), rank.getComponent().getClassName());
        // The rank entry of this hosted feed starts RankActivity with the gender extra 1.
        assertEquals(1, rank.getIntExtra("gender", 0));
    }

    @Test
    public void eachChannelAndItsNewBooksShowOnlyItsOwnGender() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager channels = main.findViewById(R.id.mp_bookr_viewpager);
        // channelFeed waits for each page's feed to hold its 3 header rows and 5 books before
        // either one is read.
        RecyclerView male = channelFeed(channels, 0);
        RecyclerView female = channelFeed(channels, 1);
        assertEquals("青云问道", text(male, R.id.cardBookName));
        assertEquals(Arrays.asList("青云问道", "荒古剑尊", "都市之巅", "星海征途", "逆流人生"),
                Screens.texts(male, R.id.recommend_list_item_bookname));
        assertEquals("凤栖梧桐", text(female, R.id.cardBookName));
        assertEquals(Arrays.asList("凤栖梧桐", "那年夏天的风", "长安花事", "总裁的契约新娘", "锦绣医女"),
                Screens.texts(female, R.id.recommend_list_item_bookname));

        // The new-books entry from the second page opens NewBookActivity; built with that intent,
        // it lists five books in its own order.
        female.findViewById(R.id.ll_book_new).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        RecyclerView newBooks = Robolectric.buildActivity(NewBookActivity.class, open).setup().get().findViewById(R.id.rv_newbook);
        waitUntil(() -> newBooks.getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList("总裁的契约新娘", "长安花事", "锦绣医女", "那年夏天的风", "凤栖梧桐"), Screens.texts(newBooks, R.id.tv_name));
    }

    @Test
    public void searchFindsABookByItsAuthorAndLoadsMoreFromTheNextPage() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.edt_content);
        input.setText("苏婉清");
        // Triggers the search as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Moves the looper clock 300 ms ahead, so tasks posted with a delay up to that long run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        RecyclerView results = search.findViewById(R.id.rv_search_books);
        waitUntil(() -> results.getAdapter().getItemCount() > 0);
        assertEquals("凤栖梧桐", firstName(results));

        // the one book fills the first page: the next one is empty
        search.presenter.search("", true);
        waitUntil(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, results.getAdapter().getItemCount());
    }

    @Test
    public void ranksListTheChannelsBooksByTheChosenRank() {
        Intent female = new Intent(Intent.ACTION_VIEW).putExtra("gender", 2);
        // The gender extra 2 selects the channel whose books the rank lists.
        RankActivity ranks = Robolectric.buildActivity(RankActivity.class, female).setup().get();
        RecyclerView types = ranks.findViewById(R.id.rv_type_list);
        RecyclerView books = ranks.findViewById(R.id.rv_book_list);
        // The first page holds five books.
        waitUntil(() -> books.getAdapter().getItemCount() == 5);
        layout(types);
        types.findViewHolderForAdapterPosition(2).itemView.performClick(); // 好评榜: by score
        waitUntil(() -> firstName(books).equals("凤栖梧桐"));
        // the channel has 6 books: a further page adds the last one
        SmartRefreshLayout more = ranks.findViewById(R.id.srl_book_list);
        more.autoLoadMore();
        waitUntil(() -> more.getState() == RefreshState.None);
        assertEquals(6, books.getAdapter().getItemCount());
    }

    @Test
    public void ranksPulledWhileTheirTypesCannotComeStopLoading() {
        // Stops the stub server inside the rule, so every request fails.
        server.server.stop(); // no network: the types never come
        RankActivity ranks = Robolectric.buildActivity(RankActivity.class).setup().get();
        SmartRefreshLayout books = ranks.findViewById(R.id.srl_book_list);
        books.autoRefresh();
        // idleFor advances the looper's clock 2 s, so delayed tasks that end the refresh come due;
        // both refresh and load more must settle back in state None.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.None, books.getState());
        books.autoLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(RefreshState.None, books.getState());
    }

    @Test
    public void categoriesShowTheBooksOfTheChosenCategory() {
        Intent female = new Intent(Intent.ACTION_VIEW).putExtra("gender", 2);
        CategoryVPActivity categories = Robolectric.buildActivity(CategoryVPActivity.class, female).setup().get();
        ViewPager pages = categories.findViewById(R.id.mp_book_viewpager);
        // The pager is ready once it has an adapter and has moved to page 1 for the gender 2
        // intent.
        waitUntil(() -> pages.getAdapter() != null && pages.getCurrentItem() == 1);
        Fragment women = ((FragmentTabAdapter) pages.getAdapter()).getItem(1);
        RecyclerView books = women.getView().findViewById(R.id.rv_category_books);
        // Waits for both the count and the first name, since the rows can be bound before their
        // books arrive.
        waitUntil(() -> books.getAdapter().getItemCount() == 2 && firstName(books).equals("凤栖梧桐"));

        GridView children = women.getView().findViewById(R.id.gv_category);
        // Clicks the grid item at position 1 with id 1; the list must then change to that
        // category's books.
        children.performItemClick(null, 1, 1); // 现言
        waitUntil(() -> firstName(books).equals("总裁的契约新娘"));
    }

    @Test
    public void newBooksComeNewestFirstAPageAtATime() {
        // Built without extras, the screen shows its default list: five books first, then a sixth
        // after load more.
        NewBookActivity newBooks = Robolectric.buildActivity(NewBookActivity.class).setup().get();
        RecyclerView books = newBooks.findViewById(R.id.rv_newbook);
        waitUntil(() -> books.getAdapter().getItemCount() == 5);
        assertEquals("都市之巅", firstName(books));

        ((SmartRefreshLayout) newBooks.findViewById(R.id.book_refreshLayout)).autoLoadMore();
        waitUntil(() -> books.getAdapter().getItemCount() == 6);
    }

    @Test
    public void aTopicOpensWithItsBooks() {
        Intent female = new Intent(Intent.ACTION_VIEW).putExtra("gender", 2);
        SubjectActivity topics = Robolectric.buildActivity(SubjectActivity.class, female).setup().get();
        RecyclerView list = topics.findViewById(R.id.recyclerview);
        // Two topics arrive for gender 2; once laid out, the row at position 1 can be clicked.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        layout(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick(); // 甜蜜恋爱
        Intent open = shadowOf(topics).getNextStartedActivity();
        assertEquals(SubjectListActivity.class.getName(), open.getComponent().getClassName());

        SubjectListActivity topic = Robolectric.buildActivity(SubjectListActivity.class, open).setup().get();
        RecyclerView books = topic.findViewById(R.id.recyclerview);
        // The topic screen, built with the started intent, lists three books.
        waitUntil(() -> books.getAdapter().getItemCount() == 3);
        assertEquals("总裁的契约新娘", firstName(books));
    }

    @Test
    public void bannersOpenTheirBookOrTheirPage() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BookStoreFragment()).commitNow();
        // Lays out the feed each round, since the banner is inside it and only exists once its row
        // is laid out; waits until the banner's first child, a ViewPager, has pages.
        waitUntil(() -> {
            View feed = host.findViewById(R.id.book_man_recyclerview);
            if (feed != null) {
                layout(feed);
            }
            View banner = host.findViewById(R.id.loop_view);
            return banner != null && ((ViewPager) ((ViewGroup) banner).getChildAt(0)).getAdapter().getCount() > 0;
        });
        View banner = host.findViewById(R.id.loop_view);
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        // a tap on the banner shown, then the next, until the book's and the page's have opened
        Map<String, Intent> opened = new HashMap<>();
        // Each round taps the banner at (100, 100) with a down and an up at the same instant, then
        // idles so the click runs. An opened screen is recorded by class name and the pager moves
        // to its next page without animation; a tap that opens nothing is retried on the same
        // page. The loop ends once both the book page and the web page have opened.
        waitUntil(() -> {
            long now = SystemClock.uptimeMillis();
            banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
            banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
            shadowOf(Looper.getMainLooper()).idle();
            Intent open = shadowOf(host).getNextStartedActivity();
            if (open != null) {
                opened.put(open.getComponent().getClassName(), open);
                pager.setCurrentItem(pager.getCurrentItem() + 1, false);
            }
            return opened.containsKey(BookDetailActivity.class.getName())
                    && opened.containsKey(WebViewLoadActivity.class.getName());
        });
        // The recorded intent must bring the detail page to the banner's book.
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                opened.get(BookDetailActivity.class.getName())).setup().get();
        waitUntil(() -> "青云问道".contentEquals(((TextView) detail.findViewById(R.id.book_detail_name)).getText()));
        WebViewLoadActivity web = Robolectric.buildActivity(WebViewLoadActivity.class,
                opened.get(WebViewLoadActivity.class.getName())).setup().get();
        // The web page loads the banner's page, whose URL ends with /event.html.
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().endsWith("/event.html"));
    }

    /** The feed of the store's channel at this page, once its guess-like books are there. */
    private static RecyclerView channelFeed(ViewPager channels, int page) {
        // Takes the fragment from the pager's adapter and waits until its view holds 3 header rows
        // plus 5 books, then lays the feed out for lookups.
        Fragment channel = ((BookPagerAdapter) channels.getAdapter()).getItem(page);
        waitUntil(() -> channel.getView() != null && ((RecyclerView) channel.getView().findViewById(R.id.book_man_recyclerview))
                .getAdapter().getItemCount() == 3 + 5);
        RecyclerView feed = channel.getView().findViewById(R.id.book_man_recyclerview);
        layout(feed);
        return feed;
    }

    /** Turns the main looper until the server's answers have done what the screen shows. */
    private static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * A fixed 1080 × 8000 size, tall enough for every row these tests read to be laid out.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 8000);
    }

    private static String firstName(RecyclerView books) {
        layout(books);
        // The list is laid out first so that position 0 has a holder; with no rows the method
        // returns "", so a waitUntil that compares names keeps polling instead of throwing.
        RecyclerView.ViewHolder first = books.findViewHolderForAdapterPosition(0);
        return first == null ? "" : text(first.itemView, R.id.tv_name);
    }

    private static String text(View parent, int id) {
        // A missing view or one that is not a TextView fails the test with an exception rather
        // than a value.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
