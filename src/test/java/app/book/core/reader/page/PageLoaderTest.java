/*
 * Drives a PageLoader the way a reader would, each test through a fresh PageView of fixed size,
 * and watches it only through the Recorder listener. pageCounts gets every page count the loader
 * reports, and requested gets every chapter title it asks to have fetched. Chapter text is cached
 * on disk through CollBookManager before opening, or left out so the loader has to request it.
 * Later tests bring in the in-process server to check that buying, fetching and failures reach the
 * loader's status.
 */
package app.book.core.reader.page;

import static app.ui.bookshelf.Screens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static server.InProcessServer.answer;
import static server.InProcessServer.login;

import android.app.Activity;

import com.ixverix.book.R;
import com.ixverix.book.login.LoginManager;
import com.ixverix.book.model.ChapterListBean;
import com.ixverix.book.model.ChapterContent;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.readbook.ui.ReadSettingDialog;
import com.ixverix.book.readbook.view.PageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import app.book.core.pay.purchase.ChapterBuyHelper;

import app.book.core.read.bean.ChapterItem;
import app.book.core.reader.contract.ReadContract;
import app.book.db.CollBookManager;
import d.t.a.reader.ReadPresenter;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import server.InProcessServer;

@RunWith(RobolectricTestRunner.class)
public class PageLoaderTest {
    @Rule
    public InProcessServer server = new InProcessServer();
    // Chapter files and records outlive a test: each test keeps to its own book ids.
    private final List<Integer> pageCounts = new ArrayList<>();
    /**
     * Titles in the order requestChapters passed them; tests clear it to look at one step alone.
     */
    private final List<String> requested = new ArrayList<>();

    private static ChapterContent chapter(long bookId, int n, boolean vip, String text) {
        // A null text writes no file, which leaves the chapter uncached so the loader must request
        // it.
        if (text != null) {
            CollBookManager.getInstance().writeFile(String.valueOf(bookId), "第" + n + "章", text);
        }
        // The id packs book and number together, so book 301, chapter 1 gives 30101. A VIP chapter
        // costs 20 and the others 0.
        return new ChapterContent(bookId * 100 + n, bookId, "第" + n + "章", 0, vip, n, vip ? 20 : 0, null, false);
    }

    /**
     * Repeats one fixed line, so the page count grows only with the number of paragraphs; 60 gives
     * more than one page at size 18.
     */
    private static String text(int paragraphs) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < paragraphs; i++) {
            text.append("夜色渐深，城里的灯一盏一盏熄了，只有书房的窗还亮着。\n");
        }
        return text.toString();
    }

    private PageLoader open(Activity activity, long bookId, ChapterContent... chapters) {
        CollBookBean book = new CollBookBean();
        book.setId(bookId);
        book.setChapters(Arrays.asList(chapters));
        PageView view = new PageView(activity, null);
        PageLoader loader = view.getPageLoader(book);
        loader.setOnPageChangeListener(new Recorder());
        // Every page count here comes from this 720 by 1280 size, which is set before the chapter
        // list is loaded.
        view.layout(0, 0, 720, 1280);
        loader.refreshChapterList();
        return loader;
    }

    private PageLoader open(long bookId, ChapterContent... chapters) {
        return open(Robolectric.buildActivity(Activity.class).setup().get(), bookId, chapters);
    }

    /**
     * The latest count the loader reported; this throws if none has been reported yet.
     */
    private int pageCount() {
        return pageCounts.get(pageCounts.size() - 1);
    }

    @Test
    public void chapterIsCutIntoPagesAndALargerTextMakesMore() {
        PageLoader loader = open(301, chapter(301, 1, false, text(60)));
        // The text size is a saved setting: every test starts from its own.
        loader.setTextSize(18);
        int pages = pageCount();
        assertTrue(pages > 1);
        // Fewer characters fit on a page at size 30, so the same chapter reports more pages than
        // at 18.
        loader.setTextSize(30);
        assertTrue(pageCount() > pages);
    }

    @Test
    public void nextPageAtTheChapterEndOpensTheNextChapter() {
        PageLoader loader = open(302, chapter(302, 1, false, text(30)), chapter(302, 2, false, text(30)));
        // Starting on page 0, pageCount() - 1 moves reach the last page of chapter 1 without
        // leaving it.
        for (int i = 1; i < pageCount(); i++) {
            assertTrue(loader.skipToNextPage());
        }
        assertEquals(0, loader.getChapterPos());
        assertTrue(loader.skipToNextPage());
        assertEquals(1, loader.getChapterPos());
        assertEquals(0, loader.getPagePos());
        assertEquals(PageLoader.STATUS_FINISH, loader.getPageStatus());
    }

    @Test
    public void onlyUncachedChaptersAreRequested() {
        PageLoader loader = open(303, chapter(303, 1, false, text(5)), chapter(303, 2, false, null),
                chapter(303, 3, false, null));
        // Opening on the cached chapter 1 asks only for chapter 2, the next chapter not on disk.
        assertEquals(Arrays.asList("第2章"), requested);
        requested.clear();
        assertTrue(loader.skipNextChapter());
        assertEquals(1, loader.getPageStatus());
        // Moving to chapter 2 asks again for chapter 2 and now also for chapter 3 after it, so
        // requests follow the position.
        assertEquals(Arrays.asList("第2章", "第3章"), requested);
    }

    @Test
    public void savedRecordReopensAtTheSameChapterAndPage() {
        ChapterContent first = chapter(304, 1, false, text(5));
        ChapterContent second = chapter(304, 2, false, text(60));
        PageLoader loader = open(304, first, second);
        loader.skipToChapter(1);
        assertTrue(loader.skipToPage(2));
        // Saves chapter index 1, page 2 as the book's record; a new loader for the same book id
        // starts from it.
        loader.saveRecord(false);

        PageLoader reopened = open(304, first, second);
        assertEquals(1, reopened.getChapterPos());
        assertEquals(2, reopened.getPagePos());
    }

    @Test
    public void vipChapterStaysLockedUntilUnlocked() {
        PageLoader loader = open(305, chapter(305, 1, false, text(5)), chapter(305, 2, true, text(5)));
        // A VIP chapter's text on disk is not enough: nothing is requested, yet the chapter opens
        // locked until unlockChapter and a second skipToChapter.
        assertTrue(requested.isEmpty());
        loader.skipToChapter(1);
        assertEquals(PageLoader.STATUS_LOCKED, loader.getPageStatus());
        loader.unlockChapter(1);
        loader.skipToChapter(1);
        assertEquals(PageLoader.STATUS_FINISH, loader.getPageStatus());
    }

    @Test
    public void largerTextInTheSettingDialogReachesThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageLoader loader = open(activity, 306, chapter(306, 1, false, text(60)));
        loader.setTextSize(18);
        int pages = pageCount();
        ReadSettingDialog dialog = new ReadSettingDialog(activity, loader);
        dialog.show();
        // Six taps on the font-plus button must push the size far enough past 18 for the page
        // count to rise, which shows the dialog changes the loader it was given.
        for (int i = 0; i < 6; i++) {
            dialog.findViewById(R.id.read_setting_tv_font_plus).performClick();
        }
        assertTrue(pageCount() > pages);
    }

    @Test
    public void vipChapterIsUnlockedOnlyByAPurchaseTheServerAccepts() {
        login("reader-pages");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ChapterContent> chapters = answer((rx.Subscriber<ChapterListBean> s) -> ApiClient.getInstance().getChapterList(s, 1))
                .getResult().getChapters();
        PageLoader loader = open(activity, 1, chapters.toArray(new ChapterContent[0]));
        // Chapter index 3 of the server's book 1 is the VIP chapter priced at 30 coins.
        ChapterItem vip = loader.getChapterCategory().get(3);
        boolean[] bought = {false};

        // The local balance says enough, the server's 10 coins don't cover the 30.
        server.server.setCoins("reader-pages", 10);
        LoginManager.getInstance().setCoin(100);
        // The purchase fails on the server even though the local balance of 100 would cover it;
        // the failure shows as a toast, which the test waits for.
        ChapterBuyHelper.getInstance().autoBuy(activity, vip, () -> bought[0] = true);
        until(() -> ShadowToast.getLatestToast() != null);
        loader.skipToChapter(3);
        assertEquals(PageLoader.STATUS_LOCKED, loader.getPageStatus());

        server.server.setCoins("reader-pages", 40);
        ChapterBuyHelper.getInstance().autoBuy(activity, vip, () -> {
            bought[0] = true;
            loader.unlockChapter(3);
            loader.skipToChapter(3);
        });
        // Only this second purchase, with 40 coins on the server, runs the callback that unlocks
        // the chapter.
        until(() -> bought[0]);
        // The local balance follows the server's, 40 - 30 = 10, not the local 100 - 30.
        assertEquals(10, LoginManager.getInstance().getCoin());
        // The chapter is unlocked but has no text on disk, so it loads and its title is the last
        // one requested.
        assertEquals(PageLoader.STATUS_LOADING, loader.getPageStatus());
        assertEquals(vip.getTitle(), requested.get(requested.size() - 1));
    }

    @Test
    public void presenterDownloadsRequestedChaptersAndReportsAFailedList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ChapterContent> chapters = answer((rx.Subscriber<ChapterListBean> s) -> ApiClient.getInstance().getChapterList(s, 2))
                .getResult().getChapters();
        PageLoader loader = open(activity, 2, chapters.get(0), chapters.get(1));
        List<String> heard = new ArrayList<>();
        ReadPresenter presenter = new ReadPresenter();
        ReadContract.View view = new ReadContract.View() {
            public void onChaptersReceived(List<ChapterContent> list) { heard.add("chapters"); }
            public void onChapterUpdated() { heard.add("updated"); }
            public void onLoadFinished() { heard.add("failed"); }
            public void showError() { }
            public void complete() { }
        };
        presenter.attachView(view);
        // Asks the presenter to fetch both chapters. Each one that reaches the view is heard as
        // updated, and the test waits for both.
        presenter.loadChapter("2", loader.getChapterCategory());
        until(() -> heard.size() == 2);
        // With both chapters downloaded, reopening the current one finishes instead of waiting.
        loader.openChapter();
        assertEquals(PageLoader.STATUS_FINISH, loader.getPageStatus());

        CollBookBean missing = new CollBookBean();
        missing.setId(999L);
        // Book 999's category list fails to load, and the presenter reports that through
        // onLoadFinished.
        presenter.loadCategory(missing);
        until(() -> heard.size() == 3);
        assertEquals(Arrays.asList("updated", "updated", "failed"), heard);

        // a presenter attached again keeps the work it is given; with the server gone the list fails
        presenter.addDisposable(Disposables.empty());
        presenter.detachView();
        presenter.attachView(view);
        // Work added after detachView and a second attachView is kept live, as the assertion below
        // checks.
        Disposable work = Disposables.empty();
        presenter.addDisposable(work);
        assertFalse(work.isDisposed());
        // With the server stopped, the category request fails and is still reported through
        // onLoadFinished.
        server.server.stop();
        presenter.loadCategory(missing);
        until(() -> heard.size() == 4);
        assertEquals("failed", heard.get(3));
    }

    /**
     * Keeps only page counts and requested titles; the other callbacks are ignored.
     */
    private class Recorder implements PageLoader.OnPageChangeListener {
        @Override
        public void onCategoryFinish(List<ChapterItem> chapters) {
        }

        @Override
        public void onPageCountChange(int count) {
            pageCounts.add(count);
        }

        @Override
        public void onPageChange(int pos) {
        }

        @Override
        public void requestChapters(List<ChapterItem> chapters) {
            for (ChapterItem chapter : chapters) {
                requested.add(chapter.getTitle());
            }
        }

        @Override
        public void onChapterChange(int pos) {
        }
    }
}
