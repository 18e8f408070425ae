/*
 * Opens book details by id alone and waits until the name from the stub server is shown. One test
 * adds the book and removes it again with the same button, checking both the label and the shelf
 * of a main screen. Another opens the same book twice and expects a change made on one screen to
 * show on the other and on the shelf. A third sets a German default locale and expects the score
 * to use a decimal comma, restoring the locale afterwards.
 */
package com.ixverix.book.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetor.book.R;
import com.ixverix.book.main.MainActivity;

import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.ui.bookshelf.Screens;
import server.InProcessServer;

@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {
    @Rule
    public InProcessServer server = new InProcessServer();

    private static BookDetailActivity open(int bookId, String name) {
        // as a banner or a push opens it: by id alone
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("from", 3).putExtra("bookid", bookId);
        // setup starts the detail request; the caller waits for the name, so each test begins with
        // loaded data.
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        TextView shown = detail.findViewById(R.id.book_detail_name);
        Screens.until(() -> name.contentEquals(shown.getText()));
        return detail;
    }

    @Test
    public void bookAddedFromItsDetailPageIsOnTheShelfUntilRemoved() {
        BookDetailActivity detail = open(4, "商海浮沉");
        TextView add = detail.findViewById(R.id.book_detail_tv_add);
        assertEquals("加入书架", add.getText().toString());

        add.performClick();
        // The label changes only after the add has gone through, so it is polled.
        Screens.until(() -> "移出书架".contentEquals(add.getText()));
        RecyclerView shelf = Screens.shelf(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(Screens.texts(shelf, R.id.tv_book_name).contains("商海浮沉"));

        // The label is expected to flip back at once, but the shelf list may lag, so only the list
        // is polled.
        add.performClick();
        assertEquals("加入书架", add.getText().toString());
        // The shelf of the main screen built earlier is read again, so that screen must refresh
        // while it is alive.
        Screens.until(() -> !Screens.texts(shelf, R.id.tv_book_name).contains("商海浮沉"));
    }

    @Test
    public void bookOpenTwiceAndAddedOnOneIsRemovedFromTheOther() {
        BookDetailActivity first = open(4, "商海浮沉");
        BookDetailActivity second = open(4, "商海浮沉");
        TextView firstAdd = first.findViewById(R.id.book_detail_tv_add);
        second.findViewById(R.id.book_detail_tv_add).performClick();
        // Adding on the second screen must change the first screen's label without any action on
        // it.
        Screens.until(() -> "移出书架".contentEquals(firstAdd.getText()));

        firstAdd.performClick();
        Screens.until(() -> "加入书架".contentEquals(firstAdd.getText()));
        RecyclerView shelf = Screens.shelf(Robolectric.buildActivity(MainActivity.class).setup().get());
        Screens.until(() -> !Screens.texts(shelf, R.id.tv_book_name).contains("商海浮沉"));
    }

    @Test
    public void scoreShowsWhereTheDecimalSeparatorIsAComma() {
        Locale before = Locale.getDefault();
        // The German locale uses a comma as decimal separator, which shows whether the score
        // follows the default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            BookDetailActivity detail = open(5, "凤栖梧桐");
            // A score of 9.0 must read "9,0分", and the bar shows 4.5 of its stars, half the score.
            assertEquals("9,0分", ((TextView) detail.findViewById(R.id.tv_rate)).getText().toString());
            assertEquals(4.5f, ((RatingBar) detail.findViewById(R.id.book_ratingbar)).getRating(), 0.01f);
        } finally {
            // Restored in finally so a failed assertion does not leave later tests in the German
            // locale.
            Locale.setDefault(before);
        }
    }
}
