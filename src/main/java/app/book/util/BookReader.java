/*
 * Joins BOOK_DIR and the folder name as plain strings, so BOOK_DIR must end in a separator. Only
 * the folder is created, never the returned file.
 */
package app.book.util;

import java.io.File;

import d.t.a.reader.AppPaths;

/**
 * Where a book's cached chapter texts live: one folder per book under AppPaths.BOOK_DIR.
 */
public class BookReader {

    /** The file fileName in the book folder folder, the folder made if missing. */
    public static File bookFile(String folder, String fileName) {
        File dir = new File(AppPaths.BOOK_DIR + folder);
        dir.mkdirs();
        return new File(dir, fileName);
    }
}
