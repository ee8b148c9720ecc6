/*
 * Tests the home-screen widget by writing a full "UserDB" setup, creating widgets through
 * Robolectric's widget manager and reading the inflated rows. store fixes the default zone so the
 * local clock reads 08:00, records today's weekday, and writes twenty daily classes C0 to C19 with
 * colour i. It also writes note strings for today and the next two days. days builds a seven-value
 * list with chosen offsets from today replaced. row returns title, time and notes, or "-" for a
 * hidden row. restoreZone undoes the zone change after each test.
 */
package com.apps.ips.classplanner2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import app.dialogs.ClassWidgetProvider;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class ClassWidgetProviderTest {
    Context app = RuntimeEnvironment.getApplication();
    ShadowAppWidgetManager manager = shadowOf(android.appwidget.AppWidgetManager.getInstance(app));
    int today;

    @After
    public void restoreZone() {
        TimeZone.setDefault(null);
    }

    /** Makes it 08:00 here; class i is "Ci", daily, with shared times from pairs. */
    Editor store(int... t) {
        // The offset is 8 hours minus the milliseconds past UTC midnight. At 10:00 UTC, for
        // example, it is −2 hours, which puts the local time at 08:00.
        TimeZone.setDefault(new SimpleTimeZone((int) (28800000 - System.currentTimeMillis() % 86400000), ""));
        // This is 0 for Sunday, because DAY_OF_WEEK counts Sunday as 1. It is computed in the zone
        // just set.
        today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        Editor e = app.getSharedPreferences("UserDB", 0).edit();
        String names = " ", colors = "", vis = "";
        for (int i = 0; i < 20; i++) {
            names += ",C" + i;
            colors += i + ",";
            // A class is visible only if t holds a start/end pair for it, so a t of length 4 shows
            // C0 and C1.
            vis += (2 * i < t.length) + ",";
            // Every class meets on all seven days and uses the shared slot.
            e.putString("classDays" + i, days(true, 0) + ",true");
            if (2 * i < t.length) {
                e.putString("classStartTime" + i, days(-1, 0) + "," + t[2 * i])
                        .putString("classEndTime" + i, days(-1, 0) + "," + t[2 * i + 1]);
            }
        }
        for (int k = 0; k < 3; k++) {
            // The note for day today + k is the names list with "C" replaced by k + "n", so class
            // 2's note today is "0n2".
            e.putString("d" + (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) + k), names.replace("C", k + "n"));
        }
        return e.putString("classNames", names).putString("classColors", colors)
                .putString("classVisibility", vis).putString("dayStatus", days(true, 0));
    }

    String days(Object a, Object b, int... fromToday) {
        Object[] d = {a, a, a, a, a, a, a};
        for (int f : fromToday) {
            // The modulo wraps past Saturday: today 6 with offset 1 gives index 0.
            d[(today + f) % 7] = b;
        }
        // Arrays.toString gives "[a, b, …]", and removing brackets and spaces leaves a plain comma
        // list.
        return Arrays.toString(d).replaceAll("[\\[\\] ]", "");
    }

    View[] place(Editor e, int n) {
        e.commit();
        int[] ids = manager.createWidgets(ClassWidgetProvider.class, R.layout.current_day_appwidget, n);
        return Arrays.stream(ids).mapToObj(manager::getViewFor).toArray(View[]::new);
    }

    View find(View w, String id) {
        return w.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
    }

    String text(View w, String... ids) {
        String s = "";
        for (String id : ids) {
            TextView v = (TextView) find(w, id);
            // A hidden field counts as empty text, but its separator is still added.
            s += (v.getVisibility() == View.VISIBLE ? v.getText() : "") + "|";
        }
        return s;
    }

    String row(View w, int r) {
        String p = "tvClass" + r;
        // A visibility of 0 is View.VISIBLE.
        return find(w, "llClass" + r + "Main").getVisibility() == 0 ? text(w, p + "Title", p + "Time", p + "Notes") : "-";
    }

    /** Today's classes by start, with times and notes, kept 15 minutes past the end; a date tap updates all. */
    @Test
    public void showsTodaysClassesAndDateTapUpdatesAll() {
        // Sets C0 to 10:00–10:45, leaves C1 and C2 with unset shared times, sets C3 to
        // 11:40–12:30, C4 to 6:40–7:46 and C5 to 6:40–7:45. C1 then switches to per-day times of
        // 9:05–9:50 today, and C3 is made off today.
        Editor e = store(600, 645, -1, -1, -1, -1, 700, 750, 400, 466, 400, 465)
                .putString("classDays1", days(true, 0) + ",false")
                .putString("classStartTime1", days(1000, 545, 0) + ",1000")
                .putString("classEndTime1", days(1000, 590, 0) + ",1000")
                .putString("classDays3", days(true, false, 0) + ",true");
        View[] w = place(e, 2);
        // C2 has no time, so it sorts first and shows an empty time.
        assertEquals("C2||0n2|", row(w[0], 1));
        // C4 ended 14 minutes before 08:00 and stays. C5 ended 15 minutes before and is gone.
        assertEquals("C4|(6:40 - 7:46)|0n4|", row(w[0], 2));
        // C1 uses today's own slot because its shared flag is false.
        assertEquals("C1|(9:05 - 9:50)|0n1|", row(w[0], 3));
        assertEquals("C0|(10:00 - 10:45)|0n0|", row(w[0], 4));
        // C3 is off today and C5 has expired, so only four rows are filled.
        assertEquals("-", row(w[0], 5));
        // Row 3 holds C1, whose colour entry is 1.
        assertEquals(1, ((ColorDrawable) find(w[0], "llClass3").getBackground()).getColor());

        // Changes the stored data without re-creating the widgets, so only the date tap can make
        // them show it.
        e.putString("classNames", " ,,,,,,,,,,,,,,,,,,,,, ").putString("classStartTime2", days(-1, 0) + ",380")
                .putString("classEndTime2", days(-1, 0) + ",470").commit();
        find(w[0], "tvDate").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (View v : w) {
            // Both widgets now show C2 with its numbered default name and new times. The notes
            // still come from the unchanged note strings.
            assertEquals("Class 3|(6:20 - 7:50)|0n2|", row(v, 1));
        }
    }

    /** Days off are skipped: the next school day's date, classes and notes show. */
    @Test
    public void skipsDaysOffToTheNextSchoolDay() {
        // C0 and C1 both run 6:40–7:45, which has already expired at 08:00 today. C1 meets only
        // today.
        Editor e = store(400, 465, 400, 465).putString("classDays1", days(false, true, 0) + ",true");
        SimpleDateFormat f = new SimpleDateFormat("MMMM d|E|");
        for (int k = 1; k < 3; k++) {
            // For k = 1 only today is off. For k = 2 today and tomorrow are off, so the widget
            // moves k days ahead.
            View w = place(e.putString("dayStatus", days(true, false, 0, k - 1)), 1)[0];
            // The expected date is k × 86400000 ms ahead, formatted as month, day and weekday.
            assertEquals(f.format(new Date(System.currentTimeMillis() + k * 86400000)), text(w, "tvDate", "tvDay"));
            // On the later day C0 shows even though 6:40 is before the current clock time, along
            // with the notes stored for day k.
            assertEquals("C0|(6:40 - 7:45)|" + k + "n0|", row(w, 1));
            assertEquals("-", row(w, 2));
        }
    }

    /** Of ten classes the eight earliest get rows. */
    @Test
    public void showsTheEightEarliestOfTenClasses() {
        // Ten classes start from 11:40 down to 10:10 in 10-minute steps, so C9 starts earliest and
        // C0 and C1 get no row.
        View w = place(store(700, 800, 690, 800, 680, 800, 670, 800, 660, 800,
                650, 800, 640, 800, 630, 800, 620, 800, 610, 800), 1)[0];
        for (int r = 1; r <= 8; r++) {
            assertEquals("C" + (10 - r), row(w, r).substring(0, 2));
        }
    }
}
