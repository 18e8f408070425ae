/*
 * Opens the reader on books the stub server holds and waits, through Screens.until, for text drawn
 * into the page view. open() builds the reader from a CollBookBean marked as not collected and is
 * also used by the history test. The tests turn pages with taps on the right and left of the page,
 * cache a whole book through the download dialog and check each chapter's file, and answer the
 * leave dialog so that a new main screen lists the book on its shelf.
 */
package com.ixverix.book.readbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetor.book.R;
import com.ixverix.book.main.MainActivity;
import com.ixverix.book.model.CollBookBean;

import java.util.stream.IntStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.book.core.read.adapter.CatalogAdapter;
import app.book.util.BookReader;
import app.ui.bookshelf.Screens;
import server.InProcessServer;

@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {
    @Rule
    public InProcessServer server = new InProcessServer();

    /**
     * Sends a down and an up at x, centred vertically, 50 ms apart, well under the platform's
     * long-press timeout, straight to the view so no window or touch routing is involved.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The reader opened on a book that is not on the shelf. */
    public static ReadActivity open(long id, String name) {
        CollBookBean book = new CollBookBean();
        book.setId(id);
        book.setName(name);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra(ReadActivity.EXTRA_COLL_BOOK, book).putExtra(ReadActivity.EXTRA_IS_COLLECTED, false);
        // setup takes the activity through create, start and resume, so the chapter fetch begins
        // before the activity is returned.
        return Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
    }

    @Test
    public void readerShowsChapterTextFromTheServerAndTurnsPages() {
        ReadActivity reader = open(2L, "荒古剑尊");
        View page = reader.findViewById(R.id.read_pv_page);
        Screens.until(() -> Screens.drawnText(page).contains("矿洞深处，剑奴之子第一次握住了真正的剑。"));

        // a tap on the right third turns the page: this one-page chapter ends, the next is fetched
        tap(page, page.getWidth() * 0.9f);
        Screens.until(() -> Screens.drawnText(page).contains("他在父亲坟前立誓，此生必破万族之门。"));
        // The old chapter's text must be gone, so the page was replaced rather than extended.
        assertFalse(Screens.drawnText(page).contains("矿洞深处"));
        // A tap at 10% of the width, on the left third, turns back to the previous chapter.
        tap(page, page.getWidth() * 0.1f);
        Screens.until(() -> Screens.drawnText(page).contains("矿洞深处"));
    }

    @Test
    public void cacheWholeBookDownloadsEveryFreeChapterAndNoLockedOne() {
        ReadActivity reader = open(5L, "凤栖梧桐");
        // The catalogue fills in after a server reply, so the test waits for chapters before it
        // asks to cache them all.
        CatalogAdapter catalog = (CatalogAdapter) reader.mLvCategory.getAdapter();
        Screens.until(() -> catalog.getCount() > 0);
        reader.readBookCacheDownload.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_download).performClick();
        // Tapping the download button must also close the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a new reader has bought nothing: every free chapter gets cached, no priced VIP one
        Screens.until(() -> IntStream.range(0, catalog.getCount()).mapToObj(catalog::getItem)
                .allMatch(chapter -> chapter.isLocked() != BookReader.bookFile("5", chapter.getTitle()).exists()));
    }

    @Test
    public void leavingABookOffTheShelfAsksAndYesShelvesIt() {
        ReadActivity reader = open(8L, "那年夏天的风");
        View page = reader.findViewById(R.id.read_pv_page);
        Screens.until(() -> Screens.drawnText(page).contains("新来的转学生"));
        reader.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The leave dialog's message text is read from the platform message view of the
        // AlertDialog.
        assertEquals("喜欢本书就加入书架吧", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.until(reader::isFinishing);
        // A fresh main screen loads its shelf anew, so the book shows there only if it was stored.
        RecyclerView shelf = Screens.shelf(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(Screens.texts(shelf, R.id.tv_book_name).contains("那年夏天的风"));
    }
}
