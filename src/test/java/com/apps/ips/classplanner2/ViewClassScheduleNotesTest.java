/*
 * Checks the notes schedule at xhdpi density: each enabled day becomes a column whose first view
 * is the day header, followed by alternating gap and class views. column writes each child as its
 * max width, for the header, or its max height, for the rest, followed by its text. The test then
 * switches to landscape and reopens the screen to check the header width.
 */
package com.apps.ips.classplanner2;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ViewClassScheduleNotesTest {

    String column(ViewClassScheduleNotes s, int c) {
        LinearLayout col = (LinearLayout) s.columnsLayout.getChildAt(c);
        String out = "";
        for (int i = 0; i < col.getChildCount(); i++) {
            TextView v = (TextView) col.getChildAt(i);
            out += (i == 0 ? v.getMaxWidth() : v.getMaxHeight()) + ":" + v.getText() + "|";
        }
        return out;
    }

    /** Enabled days get columns of blocks by start, 1.4 px a minute at scale 2; overlaps get no gap. */
    @Test
    public void showsEnabledDaysAsColumnsOfSizedBlocks() throws Exception {
        // Seven -1 fields and a trailing comma, so appending a number fills shared slot 7.
        String no = "-1,-1,-1,-1,-1,-1,-1,";
        RuntimeEnvironment.getApplication().getSharedPreferences("UserDB", 0).edit()
                .putString("dayStatus", "false,true,true,true,false,false,false")
                .putString("classNames", " ,Chem,Alg,Bio,,,,,,,,,,,,,,,,,, ")
                .putString("classDays0", "false,false,false,true,false,false,false,true")
                .putString("classStartTime0", no + 560)
                .putString("classEndTime0", no + 620)
                .putString("classDays1", "false,true,false,true,false,false,false,true")
                .putString("classStartTime1", no + 545)
                .putString("classEndTime1", no + 590)
                .putString("classDays2", "true,true,false,false,false,false,false,false")
                .putString("classStartTime2", "300,480,-1,300,-1,-1,-1,-1")
                .putString("classEndTime2", "400,530,-1,400,-1,-1,-1,-1")
                .commit();
        ClassCalendar calendar = ClassCalendarTest.launch();
        calendar.onOptionsItemSelected(new RoboMenuItem(3));
        ViewClassScheduleNotes s = ClassCalendarTest.next(calendar, ViewClassScheduleNotes.class);
        // Only Monday to Wednesday are enabled, so there are three columns. Bio's other day is
        // Sunday, which is disabled.
        assertEquals(3, s.columnsLayout.getChildCount());
        // A 15-minute gap from 8:50 to 9:05 is 42 high. Bio's 50 minutes give 140 and Alg's 45
        // give 125.
        assertEquals("200:Monday|0: |140:Bio\n8:00 - 8:50\n(50 Minutes)|42: |125:Alg\n9:05 - 9:50\n(45 Minutes)|",
                column(s, 0));
        // Tuesday is enabled, but no class meets then, so only its header shows.
        assertEquals("200:Tuesday|", column(s, 1));
        // Wednesday's first gap is 182. Chem starts at 9:20, before Alg ends at 9:50, so the gap
        // between them is 0.
        assertEquals("200:Wednesday|182: |125:Alg\n9:05 - 9:50\n(45 Minutes)|0: |168:Chem\n9:20 - 10:20\n(60 Minutes)|",
                column(s, 2));
        // "+land" adds landscape to the current qualifiers. The reopened screen's header widens
        // from 200 to 240.
        RuntimeEnvironment.setQualifiers("+land");
        calendar.onOptionsItemSelected(new RoboMenuItem(3));
        assertEquals(240, ClassCalendarTest.next(calendar, ViewClassScheduleNotes.class).dayHeaders[1].getMaxWidth());
    }
}
