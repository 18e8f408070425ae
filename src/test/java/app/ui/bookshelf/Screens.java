/*
 * Helpers for the UI tests. until polls a condition while running the main looper, shelf opens the
 * bookshelf tab and returns its list, texts binds every adapter position to read a view's text,
 * and drawnText records the strings a view draws onto a canvas.
 */
package app.ui.bookshelf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvetor.book.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Waiting on the main looper for what the stub server and the io threads bring, and reading lists. */
public final class Screens {
    private Screens() {
    }

    /**
     * Gives up after 10 s. The condition is checked first, so a condition that already holds costs
     * no wait. Each round runs due main-looper tasks, then sleeps 5 ms so that worker threads can
     * post more; a timeout or an interrupt throws AssertionError.
     */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The main screen's shelf, opened with its tab. */
    public static RecyclerView shelf(Activity main) {
        main.findViewById(R.id.main_tab_bookshelves).performClick();
        // The list may only be inflated after the tab click is handled, so its lookup is polled.
        until(() -> main.findViewById(R.id.rv_bookshelves) != null);
        return main.findViewById(R.id.rv_bookshelves);
    }

    /** The texts that the rows of a list show in the view with this id, bound as the list binds them. */
    @SuppressWarnings("unchecked")
    public static List<String> texts(RecyclerView list, int id) {
        // Each position is bound into a new holder rather than read from the children, so rows
        // that are not laid out also count; rows without a view of this id, such as a footer, are
        // skipped.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            TextView text = row.itemView.findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    /** The texts a view draws (a page of the reader: its lines, title and footer), joined. */
    public static String drawnText(View view) {
        StringBuilder texts = new StringBuilder();
        // The bitmap is at least 1 × 1, because Bitmap.createBitmap rejects a zero size and an
        // unmeasured view has width and height 0. Only the String overload of drawText is
        // recorded, appended in draw order with no separators.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.append(text);
            }
        };
        view.draw(canvas);
        return texts.toString();
    }
}
