/*
 * Holds a ClassCalendar for its calendar callback, plus a ready flag that starts out false.
 */
package app.dialogs;

import com.apps.ips.classplanner2.ClassCalendar;

public class CalendarListener implements ClassCalendar.CalendarCallback {

    public final ClassCalendar calendar;
    public boolean ready;

    public CalendarListener(ClassCalendar calendar) {
        this.calendar = calendar;
        ready = false;
    }
}
