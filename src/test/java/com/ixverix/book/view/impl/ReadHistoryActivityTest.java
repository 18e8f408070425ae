package com.ixverix.book.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetor.book.R;
import com.ixverix.book.model.CollBookBean;
import com.ixverix.book.readbook.ReadActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.ui.bookshelf.Screens;
import server.InProcessServer;

@RunWith(RobolectricTestRunner.class)
public class ReadHistoryActivityTest {
    @Rule
    public InProcessServer server = new InProcessServer();

    @Test
    public void aBookReadButNotShelvedIsInTheHistory() {
        CollBookBean book = new CollBookBean();
        book.setId(6L);
        book.setName("长安花事");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadActivity.class)
                .putExtra(ReadActivity.EXTRA_COLL_BOOK, book).putExtra(ReadActivity.EXTRA_IS_COLLECTED, false);
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        View page = reader.findViewById(R.id.read_pv_page);
        Screens.until(() -> Screens.drawnText(page).contains("花铺"));
        // leaving asks whether to shelve the book: no
        reader.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.until(reader::isFinishing);

        ReadHistoryActivity history = Robolectric.buildActivity(ReadHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.rv_history);
        int row = Screens.texts(list, R.id.tv_name).indexOf("长安花事");
        assertTrue(row >= 0);
        assertEquals("加入书架", Screens.texts(list, R.id.tv_addshelf).get(row));
        assertEquals(View.GONE, history.findViewById(R.id.emptyView).getVisibility());
    }
}
