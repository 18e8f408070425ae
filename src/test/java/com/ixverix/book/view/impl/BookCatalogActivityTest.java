/*
 * Opens the catalogue for book 3 through the "extra_coll_book" extra and waits until the chapter
 * count from the stub server reads 共4章. It then clicks the second chapter and checks that the
 * reader is started with that position under "jump" and that the catalogue finishes. Finally it
 * builds the reader from that same intent and waits for the chapter's text on the page.
 */
package com.ixverix.book.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvetor.book.R;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.readbook.ReadActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.bookshelf.Screens;
import server.InProcessServer;

@RunWith(RobolectricTestRunner.class)
public class BookCatalogActivityTest {
    @Rule
    public InProcessServer server = new InProcessServer();

    @Test
    public void catalogueOpensTheChosenChapterInTheReader() {
        CollBookBean book = new CollBookBean();
        book.setId(3L);
        book.setName("都市之巅");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookCatalogActivity.class)
                .putExtra("extra_coll_book", book);
        BookCatalogActivity catalog = Robolectric.buildActivity(BookCatalogActivity.class, intent).setup().get();
        TextView count = catalog.findViewById(R.id.tv_count);
        // contentEquals compares against any CharSequence, so a styled label still matches.
        Screens.until(() -> "共4章".contentEquals(count.getText()));

        ListView chapters = catalog.findViewById(R.id.read_iv_category);
        // The row view is built from the adapter because the list is never laid out; position and
        // id are both 1, the second chapter.
        chapters.performItemClick(chapters.getAdapter().getView(1, null, chapters), 1, 1);
        Intent opened = shadowOf(catalog).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), opened.getComponent().getClassName());
        // The default of -1 makes a missing "jump" extra fail.
        assertEquals(1, opened.getIntExtra("jump", -1));
        assertTrue(catalog.isFinishing());

        // Building the reader from the intent the catalogue sent checks the whole handoff, not
        // just its extras.
        View page = Robolectric.buildActivity(ReadActivity.class, opened).setup().get().findViewById(R.id.read_pv_page);
        Screens.until(() -> Screens.drawnText(page).contains("暴雨中的第一百单"));
    }
}
