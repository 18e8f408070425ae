package d.t.a.reader;

import com.ixverix.book.YMApplication;

import java.io.File;

/**
 * Folders the app keeps its files in.
 */
public class AppPaths {
    /** Cached chapter texts, a folder per book id below it (ends with a separator). */
    public static final String BOOK_DIR = YMApplication.getApplicationInstance().getFilesDir()
            + File.separator + "book" + File.separator;
}
