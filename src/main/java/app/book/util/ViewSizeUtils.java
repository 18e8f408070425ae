/*
 * Bar heights come from the framework's own dimen resources, looked up by name at run time. View
 * sizes are set by writing the view's layout params back to it.
 */
package app.book.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes of the system bars and of views.
 */
public class ViewSizeUtils {

    public static int getStatusBarHeight() {
        return systemDimen("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return systemDimen("navigation_bar_height");
    }

    /**
     * Gives the view this width and height in px.
     */
    public static void setViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view not yet in a layout has no params, so plain ViewGroup params are made;
            // setLayoutParams then asks for a new layout.
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    private static int systemDimen(String name) {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, so a device without that dimen reports a
        // height of 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
