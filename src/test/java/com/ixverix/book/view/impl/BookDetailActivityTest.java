package com.ixverix.book.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetor.book.R;
import com.ixverix.book.main.MainActivity;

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
        RecyclerView shelf = Screens.shelf(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(Screens.texts(shelf, R.id.tv_book_name).contains("商海浮沉"));

        add.performClick();
        assertEquals("加入书架", add.getText().toString());
        Screens.until(() -> !Screens.texts(shelf, R.id.tv_book_name).contains("商海浮沉"));
    }
}
