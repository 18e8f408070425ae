/*
 * Drives the bookshelf tab of MainActivity against InProcessServer, with books written straight
 * into CollBookManager. Each test saves rows with save, builds MainActivity and gets the
 * RecyclerView through Screens.shelf. It reads the rows either through Screens.texts, which binds
 * every position, or through row, which lays the list out tall enough that every row is a child
 * view. The tests cover order by last read, selecting and deleting in edit mode, selection that
 * survives view recycling, removal from the detail page, and books kept in place when ads are on
 * but nothing fills.
 */
package app.ui.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetor.book.R;
import com.ixverix.book.main.MainActivity;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.view.impl.BookDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.book.db.CollBookManager;
import app.book.util.AppConfigManager;
import server.InProcessServer;

@RunWith(RobolectricTestRunner.class)
public class BookshelfTest {
    @Rule
    public InProcessServer server = new InProcessServer();

    /**
     * Saves a book under this id and name; lastRead is the time string the shelf sorts by, and a
     * book saved with collected false is stored but must not be shown.
     */
    private static void save(long id, String name, String lastRead, boolean collected) {
        CollBookBean book = new CollBookBean();
        book.setId(id);
        book.setName(name);
        book.setLastRead(lastRead);
        book.setIsColleced(collected);
        CollBookManager.getInstance().saveCollBook(book);
    }

    @Test
    public void shelfListsSavedBooksNewestReadFirst() {
        save(9101, "shelf-old", "2024-01-02 08:00:00", true);
        save(9102, "shelf-new", "2024-03-01 20:00:00", true);
        save(9103, "shelf-mid", "2024-02-11 12:30:00", true);
        // This book has the latest lastRead but is not collected, so it must be left out even
        // though it would sort first.
        save(9104, "shelf-gone", "2024-04-01 09:00:00", false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        for (String name : Screens.texts(Screens.shelf(main), R.id.tv_book_name)) {
            // Only rows with this test's prefix are compared, so any other book on the shelf is
            // ignored.
            if (name.startsWith("shelf-")) {
                shown.add(name);
            }
        }
        assertEquals(Arrays.asList("shelf-new", "shelf-mid", "shelf-old"), shown);
    }

    /** The shelf laid out as a screen this tall. */
    private static void layOut(RecyclerView shelf, int height) {
        // A fixed 1080 px width with an exact height, so the list lays out rows as it would on a
        // real screen of that height.
        shelf.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        shelf.layout(0, 0, 1080, height);
    }

    /** The shown row of the book with this name, the shelf laid out as a screen. */
    private static View row(RecyclerView shelf, String name) {
        // 8000 px is tall enough that every book in these tests gets a child view; a row outside
        // the laid-out area would not be found and the lookup would fail.
        layOut(shelf, 8000);
        for (int i = 0; i < shelf.getChildCount(); i++) {
            TextView text = shelf.getChildAt(i).findViewById(R.id.tv_book_name);
            // A child without a name view (the footer) gives null and is skipped; contentEquals
            // compares the CharSequence without converting it.
            if (text != null && name.contentEquals(text.getText())) {
                return shelf.getChildAt(i);
            }
        }
        throw new AssertionError(name + " is not on the shelf");
    }

    @Test
    public void editModeDeletesTheChosenBooksAndSelectsAll() {
        save(9201, "edit-a", "2024-06-03 08:00:00", true);
        save(9202, "edit-b", "2024-06-02 08:00:00", true);
        save(9203, "edit-c", "2024-06-01 08:00:00", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView shelf = Screens.shelf(main);
        // A long click enters edit mode, which shows the check box on every row, not only on the
        // one pressed.
        row(shelf, "edit-a").performLongClick();
        assertEquals(View.VISIBLE, row(shelf, "edit-c").findViewById(R.id.cb_select).getVisibility());
        row(shelf, "edit-a").performClick();
        row(shelf, "edit-b").performClick();
        TextView delete = main.findViewById(R.id.tv_delete);
        // The delete button shows the number of chosen books in parentheses: two clicks give 2.
        assertEquals("删除 (2)", delete.getText().toString());
        delete.performClick();
        // Confirms the deletion in the dialog that the delete button opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveTextView).performClick();
        List<String> shown = Screens.texts(shelf, R.id.tv_book_name);
        assertTrue(shown.contains("edit-c"));
        assertFalse(shown.contains("edit-a") || shown.contains("edit-b"));
        // Polls until both rows are saved as not collected; clearing the DAO session forces
        // findCollBook to reload from the database. Because findCollBook still returns the rows,
        // deleting from the shelf un-collects books rather than removing their rows.
        Screens.until(() -> {
            CollBookManager.getInstance().getDaoSession().clear(); // read the rows as saved, not the shelf's objects
            return !CollBookManager.getInstance().findCollBook("9201").isColleced()
                    && !CollBookManager.getInstance().findCollBook("9202").isColleced();
        });

        // A second long click reopens edit mode, and select all must check every book that is
        // still shown; the count then equals the number of names.
        row(shelf, "edit-c").performLongClick();
        main.findViewById(R.id.tv_select_all).performClick();
        for (String name : Screens.texts(shelf, R.id.tv_book_name)) {
            CheckBox box = row(shelf, name).findViewById(R.id.cb_select);
            assertTrue(name, box.getVisibility() == View.VISIBLE && box.isChecked());
        }
        assertEquals("删除 (" + shown.size() + ")", delete.getText().toString());
    }

    @Test
    public void editModeKeepsTheChoiceWhileScrollingAndSelectAllTakesEveryBook() {
        for (int i = 10; i < 40; i++) {
            // Thirty books, with the minute of their last read running from 10 to 39, so "many-39"
            // is the newest and sits first.
            save(9400 + i, "many-" + i, "2022-01-01 10:" + i + ":00", true);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView shelf = Screens.shelf(main);
        row(shelf, "many-39").performLongClick();
        row(shelf, "many-39").performClick();
        TextView delete = main.findViewById(R.id.tv_delete);
        assertEquals("删除 (1)", delete.getText().toString());
        // a short screen: rows scrolled off are bound again to other books
        layOut(shelf, 600);
        for (int i = 0; i < 20; i++) {
            shelf.scrollBy(0, 300);
        }
        // The count is unchanged after recycling, so the choice is held apart from the row views.
        assertEquals("删除 (1)", delete.getText().toString());

        main.findViewById(R.id.tv_select_all).performClick();
        // Every item but the footer is a book, so the footer is left out of the count.
        int books = shelf.getAdapter().getItemCount() - 1;
        assertEquals("删除 (" + books + ")", delete.getText().toString());
        // unchecking one after select all keeps it unchecked when its row is bound again
        layOut(shelf, 600);
        // After the scroll to the end, position books - 1, the last book row, is laid out and can
        // be clicked to uncheck it.
        View last = shelf.getLayoutManager().findViewByPosition(books - 1);
        last.performClick();
        assertEquals("删除 (" + (books - 1) + ")", delete.getText().toString());
        // A new holder bound at the same position stands for the row being bound again; its box
        // must stay unchecked although select all was used.
        RecyclerView.ViewHolder again = shelf.getAdapter().createViewHolder(shelf, shelf.getAdapter().getItemViewType(books - 1));
        shelf.getAdapter().bindViewHolder(again, books - 1);
        assertFalse(((CheckBox) again.itemView.findViewById(R.id.cb_select)).isChecked());
    }

    @Test
    public void aBookTakenOffFromItsDetailPageLeavesTheShownShelf() {
        save(12, "月下听琴", "2025-01-01 10:00:00", true);
        RecyclerView shelf = Screens.shelf(Robolectric.buildActivity(MainActivity.class).setup().get());
        // Asserts that the book is on the shown shelf before it is taken off.
        row(shelf, "月下听琴");
        int rows = shelf.getAdapter().getItemCount();
        // Opens the detail page for book 12 with the "from" extra set to 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("from", 3).putExtra("bookid", 12);
        TextView add = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get()
                .findViewById(R.id.book_detail_tv_add);
        // Waits until the detail page has loaded the book's shelf state into the button before
        // clicking it.
        Screens.until(() -> "移出书架".contentEquals(add.getText()));
        add.performClick();
        // The shelf's adapter must lose one row although the test never touches the shelf, so the
        // removal reaches the list already on screen.
        Screens.until(() -> shelf.getAdapter().getItemCount() == rows - 1);
        layOut(shelf, 8000);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < shelf.getChildCount(); i++) {
            TextView name = shelf.getChildAt(i).findViewById(R.id.tv_book_name);
            // The child without a name view is recorded as "footer", so the footer's place among
            // the children can be checked.
            shown.add(name == null ? "footer" : name.getText().toString());
        }
        // The children are all the book rows plus the footer, and the footer comes last.
        assertEquals(Screens.texts(shelf, R.id.tv_book_name).size() + 1, shown.size());
        assertFalse(shown.contains("月下听琴"));
        assertEquals("footer", shown.get(shown.size() - 1));
    }

    @Test
    public void withAdsOnAndNoFillTheShelfListsEveryBook() {
        AppConfigManager.getInstance().fetchAppConfig();
        // Ads are turned on from the server's config before the shelf is built.
        Screens.until(() -> AppConfigManager.getInstance().isGlobalEnabled());
        List<String> saved = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            save(9300 + i, "fill-" + i, "2023-01-0" + i + " 10:00:00", true);
            saved.add("fill-" + i);
        }
        RecyclerView shelf = Screens.shelf(Robolectric.buildActivity(MainActivity.class).setup().get());
        List<String> shown = Screens.texts(shelf, R.id.tv_book_name);
        // every row a book, then the footer: no ad slot stands in a book's place
        assertEquals(shelf.getAdapter().getItemCount() - 1, shown.size());
        assertTrue(shown.containsAll(saved));
    }
}
