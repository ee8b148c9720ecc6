/*
 * Tests the custom date range of IndividualClassView, opened by long-clicking class label 1 with
 * the review prompt suppressed. range presses the button beside the range label, sets the start
 * and end to March days of the current year through their pickers, and presses the chosen button
 * of the range dialog. The tests then read back currentView, customStartDate and customEndDate
 * from "UserDB", along with the shown label and note rows.
 */
package com.apps.ips.classplanner2;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndividualClassViewTest {

    /**
     * The year is read once when the class loads, and every date the tests build uses it.
     */
    static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);
    final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("UserDB", 0);

    static Calendar mar(int day) {
        return new GregorianCalendar(YEAR, Calendar.MARCH, day);
    }

    IndividualClassView open() throws Exception {
        prefs.edit().putLong("lastReviewPromptMS", Long.MAX_VALUE).commit();
        ClassCalendar calendar = ClassCalendarTest.launch();
        calendar.classViews[1].performLongClick();
        return ClassCalendarTest.next(calendar, IndividualClassView.class);
    }

    static void range(IndividualClassView view, int start, int end, int button) {
        ((ViewGroup) view.dateRangeText.getParent()).getChildAt(1).performClick();
        // The range dialog is kept now, because once a picker opens, getLatestAlertDialog returns
        // the picker instead.
        AlertDialog dialog = getLatestAlertDialog();
        for (Button date : new Button[] {view.startDateButton, view.endDateButton}) {
            date.performClick();
            DatePickerDialog picker = (DatePickerDialog) getLatestAlertDialog();
            picker.updateDate(YEAR, Calendar.MARCH, date == view.startDateButton ? start : end);
            picker.getButton(BUTTON_POSITIVE).performClick();
            ClassInfoTest.idle();
        }
        dialog.getButton(button).performClick();
        ClassInfoTest.idle();
    }

    /** A picked range is saved, shown and lists each day's note. */
    @Test
    public void customRangeIsSaved() throws Exception {
        // Notes for March 3: position 0 is the placeholder, class 0 has "x" and class 1 has
        // "Quiz". The opened view is for class 1, so it shows Quiz.
        prefs.edit().putString("d" + mar(3).get(Calendar.DAY_OF_YEAR), " ,x,Quiz").commit();
        IndividualClassView view = open();
        range(view, 1, 10, BUTTON_POSITIVE);
        assertEquals("custom", prefs.getString("currentView", ""));
        Date start = mar(1).getTime(), end = mar(10).getTime();
        assertEquals(start.getTime(), prefs.getLong("customStartDate", 0));
        assertEquals(end.getTime(), prefs.getLong("customEndDate", 0));
        assertEquals(view.format.format(start) + " - " + view.format.format(end), view.dateRangeText.getText().toString());
        // March 1 to 10 inclusive gives ten note rows, and child 2 is March 3.
        assertEquals(10, view.notesLayout.getChildCount());
        assertEquals(view.format.format(mar(3).getTime()) + "\nQuiz",
                ((TextView) view.notesLayout.getChildAt(2)).getText().toString());
    }

    /** A start not before the end is refused; cancel keeps the range. */
    @Test
    public void badOrCancelledRangeChangesNothing() throws Exception {
        long start = mar(20).getTimeInMillis();
        // A stored range with a non-custom view, which differs from anything picked below, so an
        // unwanted save would show.
        prefs.edit().putString("currentView", "week").putLong("customStartDate", start)
                .putLong("customEndDate", start + 5).commit();
        IndividualClassView view = open();
        String label = view.dateRangeText.getText().toString();
        // An equal start and end is refused with the early-start warning.
        range(view, 5, 5, BUTTON_POSITIVE);
        assertEquals(view.getString(R.string.StartDateEarlyWarning),
                shadowOf(getLatestAlertDialog()).getMessage().toString());
        // Cancelling with a valid range must leave the stored view, the stored dates, the field
        // and the label unchanged.
        range(view, 1, 10, BUTTON_NEGATIVE);
        assertEquals("week", prefs.getString("currentView", ""));
        assertEquals(start, prefs.getLong("customStartDate", 0));
        assertEquals(start + 5, view.customEndDate);
        assertEquals(label, view.dateRangeText.getText().toString());
    }
}
