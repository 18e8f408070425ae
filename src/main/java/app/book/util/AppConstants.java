package app.book.util;

/**
 * Keys the app stores its own flags under.
 */
public class AppConstants {
    /** SpUtils flag: books have been put on the shelf (the empty-shelf seeding is then done). */
    public static final String IS_ADDED_KEY = "is_added_key";
}
