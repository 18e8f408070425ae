/*
 * Immutable holder of one calendar event's data, read by CalendarUtils.addEvent. Every field is
 * set once in the constructor and only read back.
 */
package com.reader.book.util.calendar.event;

/**
 * One event for the device calendar: times in epoch milliseconds, the reminder in minutes before
 * the start, the repetition as an RFC 5545 RRULE (null for a single event).
 */
public class CalendarEvent {

    private final String title;
    private final String description;
    private final String location;
    private final long start;
    /**
     * With an rRule, addEvent stores no end but a duration: end minus start, in whole seconds.
     */
    private final long end;
    /**
     * Stored as the reminder's minutes, so 15 gives an alert fifteen minutes before the start.
     */
    private final int advanceTime;
    private final String rRule;

    public CalendarEvent(String title, String description, String location, long start, long end,
                         int advanceTime, String rRule) {
        this.title = title;
        this.description = description;
        this.location = location;
        this.start = start;
        this.end = end;
        this.advanceTime = advanceTime;
        this.rRule = rRule;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLocation() {
        return location;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public int getAdvanceTime() {
        return advanceTime;
    }

    public String getRRule() {
        return rRule;
    }
}
