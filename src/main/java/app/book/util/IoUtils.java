/*
 * Closes a stream and swallows its IOException, which suits finally blocks; a null argument does
 * nothing.
 */
package app.book.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers.
 */
public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
