/*
 * Reads a book that is not on the shelf through the reader helper of ReadActivityTest, declines
 * shelving it when leaving, then opens the reading history. The book must have a row whose shelf
 * button still offers 加入书架, and the empty view must be hidden.
 */
package com.ixverix.book.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetor.book.R;
import com.ixverix.book.readbook.ReadActivity;
import com.ixverix.book.readbook.ReadActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.ui.bookshelf.Screens;
import server.InProcessServer;

@RunWith(RobolectricTestRunner.class)
public class ReadHistoryActivityTest {
    @Rule
    public InProcessServer server = new InProcessServer();

    @Test
    public void aBookReadButNotShelvedIsInTheHistory() {
        ReadActivity reader = ReadActivityTest.open(6L, "长安花事");
        View page = reader.findViewById(R.id.read_pv_page);
        // Waiting for the chapter text keeps the reader from being left before the book is loaded.
        Screens.until(() -> Screens.drawnText(page).contains("花铺"));
        // leaving asks whether to shelve the book: no
        reader.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The test waits for the reader to finish before it opens the history.
        Screens.until(reader::isFinishing);

        ReadHistoryActivity history = Robolectric.buildActivity(ReadHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_history);
        // indexOf gives -1 when the name is missing, which the next check catches; the row index
        // is also used on the labels list, so both lists must follow the same row order.
        int row = Screens.texts(list, R.id.tv_name).indexOf("长安花事");
        assertTrue(row >= 0);
        assertEquals("加入书架", Screens.texts(list, R.id.tv_addshelf).get(row));
        assertEquals(View.GONE, history.findViewById(R.id.emptyView).getVisibility());
    }
}
