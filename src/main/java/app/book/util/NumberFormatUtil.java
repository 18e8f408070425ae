/*
 * Formats counts and percentages for display and shuffles integer ranges, with one Random shared
 * by every shuffle in the process.
 */
package app.book.util;

import java.util.Locale;
import java.util.Random;

/**
 * Numbers as the screens show them.
 */
public class NumberFormatUtil {

    private static final Random RANDOM = new Random();

    /**
     * Every number from min to max once, in random order (empty when max < min).
     */
    public static int[] randomDistinctInts(int min, int max) {
        // The size is max - min + 1; for example, 3 to 7 gives five slots holding 3, 4, 5, 6, 7
        // before the shuffle.
        int[] numbers = new int[Math.max(0, max - min + 1)];
        for (int i = 0; i < numbers.length; i++) {
            numbers[i] = min + i;
        }
        // Fisher–Yates shuffle: each slot, from the end down, swaps with a random slot at or
        // before it, so every order is equally likely.
        for (int i = numbers.length - 1; i > 0; i--) {
            int j = RANDOM.nextInt(i + 1);
            int swap = numbers[i];
            numbers[i] = numbers[j];
            numbers[j] = swap;
        }
        return numbers;
    }

    /**
     * A count in 万 from ten thousand on, e.g. "123456" gives "12.3万" ("12万" when integer is
     * true); smaller counts and text that is not a number stay as given.
     */
    public static String formatCount(String count, boolean integer) {
        long value;
        try {
            value = Long.parseLong(count.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return count;
        }
        if (value < 10000) {
            return String.valueOf(value);
        }
        if (integer) {
            // Also truncates: 129999 / 10000 = 12, giving "12万".
            return value / 10000 + "万";
        }
        // Integer division drops the last three digits first: 123456 / 1000 = 123, then / 10.0 =
        // 12.3. The digit is cut, not rounded, so 129999 gives "12.9万".
        return String.format(Locale.US, "%.1f万", value / 1000 / 10.0);
    }

    /**
     * part of total as a whole percent, e.g. 7 of 20 gives "35%"; "0%" when total is 0.
     */
    public static String formatPercent(int part, int total) {
        if (total <= 0) {
            return "0%";
        }
        // Multiplying before dividing keeps whole-percent precision: 7 * 100 / 20 = 35, with any
        // fraction dropped.
        return part * 100 / total + "%";
    }
}
