/*
 * Shapes text for display: it strips whitespace from intros, colors keyword matches with spans,
 * and turns a stored millisecond read time into a date string.
 */
package app.book.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text as the screens show it.
 */
public class StringUtils {

    private static final String TIME_PATTERN = "yyyy-MM-dd' 'HH:mm:ss";

    /**
     * A book intro on one line: line breaks and indent spaces (also full-width ones) removed.
     */
    public static String formatText(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[\\s\u3000]+", "").trim();
    }

    /**
     * The text with every occurrence of keyword drawn in color.
     */
    public static CharSequence highlightKeyword(int color, String text, String keyword) {
        if (text == null) {
            return "";
        }
        SpannableString span = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return span;
        }
        // Matching is case-sensitive and matches never overlap, because the search resumes after
        // each match; "aa" in "aaa" is colored once, at index 0.
        int start = text.indexOf(keyword);
        while (start >= 0) {
            // Each match gets its own span object, because setting the same span a second time
            // only moves it.
            span.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf(keyword, start + keyword.length());
        }
        return span;
    }

    /**
     * A chapter title as the reader lists it.
     */
    public static String convertText(String text, Context context) {
        // Only outer whitespace is trimmed; a null title becomes an empty string.
        return text == null ? "" : text.trim();
    }

    /**
     * A stored read time in its display and storage form: a time in milliseconds becomes
     * "yyyy-MM-dd HH:mm:ss"; that form, and an empty value, stay as they are.
     */
    public static String format(String lastRead, Context context) {
        // Only an all-digit value counts as milliseconds; "0", for example, gives the epoch in
        // local time. A value with a sign, spaces or the date form falls through unchanged.
        if (lastRead != null && lastRead.matches("\\d+")) {
            return formatDate(Long.parseLong(lastRead), TIME_PATTERN);
        }
        return lastRead;
    }

    public static String formatDate(long millis, String pattern) {
        // Makes a new SimpleDateFormat on each call, because the class is not thread-safe. The
        // result uses the default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
