/*
 * Returns the package name of the given Context's app.
 */
package com.reader.book.util;

import android.content.Context;

/**
 * Facts about the installed app.
 */
public class AppUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
