/*
 * Recursion empties a folder before deleting it, because File.delete removes a folder only when it
 * is empty. A plain file lists no children and is deleted directly.
 */
package app.book.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

    /** Deletes the file or the folder with all it holds; a missing path is left alone. */
    public static void deleteFile(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
