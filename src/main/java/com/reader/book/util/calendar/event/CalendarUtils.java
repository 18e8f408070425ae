/*
 * Writes to and reads the device calendar through the CalendarContract provider, matching events
 * by title only. Every public method checks both calendar permissions first. Without them it does
 * nothing, returns false, or returns RESULT_NO_PERMISSION. addEvent skips a title already present,
 * picks the first calendar or makes a local one, and inserts the event and then its reminder. If
 * the reminder fails it removes the event again, so callers see one result code for the whole
 * step.
 */
package com.reader.book.util.calendar.event;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.core.content.ContextCompat;

import java.util.TimeZone;

/**
 * Events in the device calendar, found by title.
 */
public class CalendarUtils {

    /**
     * Result codes of addEvent. RESULT_OK also covers a title that was already there.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = -1;
    public static final int RESULT_NO_PERMISSION = -2;

    /**
     * Used as the created calendar's name, display name, owner and account name alike.
     */
    private static final String ACCOUNT_NAME = "book";

    /**
     * Adds the event with its reminder, unless an event with its title is there already: RESULT_OK,
     * RESULT_FAILED, or RESULT_NO_PERMISSION when the calendar permissions are not granted.
     */
    public static int addEvent(Context context, CalendarEvent event) {
        if (!hasPermission(context)) {
            return RESULT_NO_PERMISSION;
        }
        // Any event with the same title in any calendar counts, so a second call with that title
        // adds nothing and its other fields are never compared.
        if (hasEvent(context, event.getTitle())) {
            return RESULT_OK;
        }
        long calendarId = findOrCreateCalendar(context);
        if (calendarId < 0) {
            return RESULT_FAILED;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, event.getTitle());
        values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
        values.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
        values.put(CalendarContract.Events.DTSTART, event.getStart());
        if (event.getRRule() == null) {
            values.put(CalendarContract.Events.DTEND, event.getEnd());
        } else {
            // a repeating event takes a duration instead of an end
            values.put(CalendarContract.Events.RRULE, event.getRRule());
            // Events one hour apart are 3,600,000 ms apart, which gives P3600S. The division
            // truncates, so 1,500 ms gives P1S.
            values.put(CalendarContract.Events.DURATION, "P" + (event.getEnd() - event.getStart()) / 1000 + "S");
        }
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        // The provider needs a time zone on every inserted event; the device's default is used.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        ContentResolver resolver = context.getContentResolver();
        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
        if (eventUri == null) {
            return RESULT_FAILED;
        }
        ContentValues reminder = new ContentValues();
        // The reminder is tied to the new event row by the id at the end of its Uri.
        reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri));
        reminder.put(CalendarContract.Reminders.MINUTES, event.getAdvanceTime());
        reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        if (resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) == null) {
            // Removes the event just added, so a failed call leaves no event without its reminder.
            resolver.delete(eventUri, null, null);
            return RESULT_FAILED;
        }
        return RESULT_OK;
    }

    public static boolean hasEvent(Context context, String title) {
        if (!hasPermission(context)) {
            return false;
        }
        // Matches the exact title in every calendar the provider returns. A null cursor counts as
        // no match.
        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID}, CalendarContract.Events.TITLE + " = ?",
                new String[]{title}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public static void deleteEvent(Context context, String title) {
        if (!hasPermission(context)) {
            return;
        }
        // Removes every event with this exact title, whichever calendar it is in; how many were
        // removed is not reported.
        context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                CalendarContract.Events.TITLE + " = ?", new String[]{title});
    }

    private static boolean hasPermission(Context context) {
        // Both are needed, because addEvent reads before it writes.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The first calendar on the device, or a local one made for the app; -1 if neither can be had.
     */
    private static long findOrCreateCalendar(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor != null) {
            try {
                // Takes whatever row comes first, since the query sets no order or filter. The
                // cursor is closed before returning.
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // The provider lets only sync adapters insert calendars. This form of the Uri makes the
        // insert as one, for the local account it names.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = resolver.insert(uri, values);
        return created == null ? -1 : ContentUris.parseId(created);
    }
}
