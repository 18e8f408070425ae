package app.ui.bookshelf;

import static org.junit.Assert.assertEquals;

import com.fenvetor.book.R;
import com.ixverix.book.main.MainActivity;
import com.ixverix.book.model.CollBookBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.book.db.CollBookManager;
import server.InProcessServer;

@RunWith(RobolectricTestRunner.class)
public class BookshelfTest {
    @Rule
    public InProcessServer server = new InProcessServer();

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
        save(9104, "shelf-gone", "2024-04-01 09:00:00", false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> shown = new ArrayList<>();
        for (String name : Screens.texts(Screens.shelf(main), R.id.tv_book_name)) {
            if (name.startsWith("shelf-")) {
                shown.add(name);
            }
        }
        assertEquals(Arrays.asList("shelf-new", "shelf-mid", "shelf-old"), shown);
    }
}
