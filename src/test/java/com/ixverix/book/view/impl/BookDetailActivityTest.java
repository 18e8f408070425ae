package com.ixverix.book.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fenvetor.book.R;
import com.ixverix.book.model.CollBookBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.book.db.CollBookManager;
import app.ui.bookshelf.Screens;
import server.InProcessServer;

@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {
    @Rule
    public InProcessServer server = new InProcessServer();

    /** What the shelf lists: the collected books (BookshelfPresenterImpl.loadBooks). */
    private static boolean onShelf(String name) {
        for (CollBookBean book : CollBookManager.getInstance().findCollBooksByLastRead()) {
            if (book.isColleced() && name.equals(book.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void bookAddedFromItsDetailPageIsOnTheShelfUntilRemoved() {
        // as a banner opens it: by id alone
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class)
                .putExtra("from", 3).putExtra("bookid", 4);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        TextView add = detail.findViewById(R.id.book_detail_tv_add);
        TextView name = detail.findViewById(R.id.book_detail_name);
        Screens.until(() -> "商海浮沉".contentEquals(name.getText()));
        assertEquals("加入书架", add.getText().toString());

        add.performClick();
        Screens.until(() -> "移出书架".contentEquals(add.getText()));
        assertTrue(onShelf("商海浮沉"));

        add.performClick();
        assertEquals("加入书架", add.getText().toString());
        assertFalse(onShelf("商海浮沉"));
    }
}
