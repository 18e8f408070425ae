package app.book.core.util;

import app.book.util.ViewSizeUtils;

/**
 * Screen measures.
 */
public class ScreenUtils {

    /**
     * The gap below the visible window that is not a soft keyboard: the navigation bar's height.
     */
    public static int getMinKeyboardHeight() {
        return ViewSizeUtils.getNavigationBarHeight();
    }
}
