/*
 * Tests ClassInfo's time fields and its standard chooser by driving the real dialogs. open
 * launches with the review prompt pushed to the far future and clicks class label 2. pick runs the
 * time picker, and clear runs the clear confirmation. Both return the field's shown text, after
 * idling the main looper so dialog callbacks have finished.
 */
package com.apps.ips.classplanner2;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.apps.ips.classplanner2.ClassCalendarTest.launch;
import static com.apps.ips.classplanner2.ClassCalendarTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog;

import android.app.Instrumentation;
import android.app.TimePickerDialog;
import android.os.Looper;
import android.widget.TextView;
import app.dialogs.TimePickerFragment;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClassInfoTest {

    static ClassInfo open() throws Exception {
        // A saved time of Long.MAX_VALUE keeps the review prompt away, so the latest alert dialog
        // is always the one the test opened.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserDB", 0).edit()
                .putLong("lastReviewPromptMS", Long.MAX_VALUE).commit();
        ClassCalendar calendar = launch();
        calendar.classViews[2].performClick();
        return next(calendar, ClassInfo.class);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String pick(ClassInfo info, TextView view, int hour, int minute) {
        view.performClick();
        idle();
        // The picker dialog is reached through the fragment tagged "timePicker" that the click
        // shows.
        TimePickerDialog dialog = (TimePickerDialog) ((TimePickerFragment) info.getFragmentManager()
                .findFragmentByTag("timePicker")).getDialog();
        dialog.updateTime(hour, minute);
        dialog.getButton(BUTTON_POSITIVE).performClick();
        idle();
        return view.getText().toString();
    }

    static String clear(TextView view) {
        view.performLongClick();
        getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        idle();
        return view.getText().toString();
    }

    /** Sets, saves and clears a time; chooses a standard. */
    @Test
    public void setsSavesClearsTimeAndStandard() throws Exception {
        ClassInfo info = open();
        assertEquals("1:45 PM", pick(info, info.startTimeView, 13, 45));
        // 825 is 13 × 60 + 45 minutes. The main start field writes shared slot 7.
        assertEquals(825, info.startTimes[7]);
        // Pausing saves the array under the key for class 2: -1 for each of the seven days and 825
        // in the shared slot.
        new Instrumentation().callActivityOnPause(info);
        assertEquals("-1,-1,-1,-1,-1,-1,-1,825", info.prefs.getString("classStartTime2", ""));
        assertEquals("Start", clear(info.startTimeView));
        assertEquals(-1, info.startTimes[7]);
        // Item 3 stores 2 and shows Science. Item 0 stores -1 and shows the placeholder. The
        // stored index is always the item minus one.
        for (int item : new int[] {3, 0}) {
            info.standardView.performClick();
            shadowOf(getLatestAlertDialog()).clickOnItem(item);
            assertEquals(item - 1, info.standardIndices[2]);
            assertEquals(item > 0 ? "Science" : "Select a standard", info.standardView.getText().toString());
        }
    }

    /** Each slot family sets and clears only its own field. */
    @Test
    public void eachSlotFamilyHitsOwnField() throws Exception {
        ClassInfo info = open();
        int[][] all = {info.startTimes, info.endTimes, info.altStartTimes, info.altEndTimes};
        // Codes above 299 mean the shared field of family (code − 300) at slot 7. Other codes hold
        // the family as tens minus 10 and the day as units, so 115 means family 1, the end times,
        // on day 5.
        for (int slot : new int[] {301, 302, 303, 104, 115, 126, 132}) {
            int family = slot > 299 ? slot - 300 : slot / 10 - 10, i = slot > 299 ? 7 : slot % 10;
            TextView view = slot > 299
                    ? new TextView[] {info.startTimeView, info.endTimeView, info.altStartTimeView, info.altEndTimeView}[family]
                    : new TextView[][] {info.startTimeViews, info.endTimeViews, info.altStartTimeViews, info.altEndTimeViews}[family][i];
            assertEquals("9:05 AM", pick(info, view, 9, 5));
            assertEquals(545, all[family][i]);
            assertEquals("12:00 PM", pick(info, view, 12, 0));
            assertEquals(720, all[family][i]);
            assertEquals(family % 2 == 0 ? "Start" : "End", clear(view));
            // After clearing, all four families of eight slots are back to -1 and sum to -32. A
            // stray write to any other slot would change the sum.
            assertEquals(-32, Arrays.stream(all).flatMapToInt(Arrays::stream).sum());
        }
    }
}
