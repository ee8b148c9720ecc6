/*
 * Tests the general and holiday settings screens. open stores the dark-mode flag and a far-future
 * review time, launches the calendar and follows a menu item to the given screen. tap clicks the
 * first view whose text matches a string resource and returns the dialog it opened. press clicks a
 * dialog button and idles the main looper. IndividualDayViewTest reuses open.
 */
package com.apps.ips.classplanner2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.*;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static <T extends Activity> T open(int item, Class<T> type, boolean dark) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("UserDB", 0).edit()
                .putLong("lastReviewPromptMS", Long.MAX_VALUE).putBoolean("darkMode", dark).commit();
        ClassCalendar c = ClassCalendarTest.launch();
        c.onOptionsItemSelected(new RoboMenuItem(item));
        return ClassCalendarTest.next(c, type);
    }

    static void press(AlertDialog d, int button) {
        d.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    static AlertDialog tap(Activity a, int text) {
        ArrayList<View> v = new ArrayList<>();
        // Views are found by their shown text. If several match, only the first is clicked.
        a.getWindow().getDecorView().findViewsWithText(v, a.getString(text), View.FIND_VIEWS_WITH_TEXT);
        v.get(0).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** OK opens the store screen with the same extras and look; cancel opens nothing. */
    @Test
    public void subscriptionOpensStoreScreenInTheSameLook() throws Exception {
        for (boolean dark : new boolean[]{true, false}) {
            SettingsGeneral g = open(4, SettingsGeneral.class, dark);
            // Cancel is pressed first and must start no activity.
            press(tap(g, R.string.Subscription), AlertDialog.BUTTON_NEGATIVE);
            assertNull(shadowOf(g).getNextStartedActivity());
            press(tap(g, R.string.Subscription), AlertDialog.BUTTON_POSITIVE);
            SettingsSubscription sub = ClassCalendarTest.next(g, SettingsSubscription.class);
            // Scale, device type and theme pass through unchanged, and the market is "Google" as
            // on the other screens.
            assertEquals(g.scale, sub.scale, 0);
            assertEquals(g.deviceType, sub.deviceType);
            assertEquals("Google", sub.market);
            assertEquals(dark, sub.darkMode);
            // The TextView given to setContentView is the only child of the content frame.
            TextView store = (TextView) ((ViewGroup) sub.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("Your subscription goes through Google Play.", store.getText().toString());
            assertEquals(dark ? Color.BLACK : Color.WHITE, ((ColorDrawable) store.getBackground()).getColor());
        }
    }

    /** The date dialog opens at today each time; the pick shows on the button. */
    @Test
    public void startDateDialogOpensAtTodayAndShowsPick() throws Exception {
        SettingsHolidays h = open(5, SettingsHolidays.class, false);
        // Two rounds check that reopening starts again at today rather than at the previous pick.
        for (int i = 0; i < 2; i++) {
            // Today is read before and after the click, so a date change during the click still
            // passes.
            String before = h.format.format(new Date());
            h.startDateButton.performClick();
            String after = h.format.format(new Date());
            DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
            DatePicker p = d.getDatePicker();
            String shown = h.format.format(new GregorianCalendar(p.getYear(), p.getMonth(), p.getDayOfMonth()).getTime());
            assertTrue(shown.equals(before) || shown.equals(after));
            // Month is zero-based, so 1 is February.
            p.updateDate(2031, 1, 14);
            press(d, AlertDialog.BUTTON_POSITIVE);
            assertEquals(h.format.format(new GregorianCalendar(2031, 1, 14).getTime()), h.startDateButton.getText().toString());
        }
    }

    /** Both name-dialog buttons close it and hide the keyboard. */
    @Test
    public void nameDialogButtonsHideKeyboard() throws Exception {
        SettingsHolidays h = open(5, SettingsHolidays.class, false);
        InputMethodManager ime = h.getSystemService(InputMethodManager.class);
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            AlertDialog d = tap(h, R.string.AddHoliday);
            // Showing the soft input on the dialog's own view lets the hide on closing be
            // observed.
            ime.showSoftInput(shadowOf(d).getView(), 0);
            assertTrue(shadowOf(ime).isSoftInputVisible());
            press(d, button);
            assertFalse(d.isShowing());
            assertFalse(shadowOf(ime).isSoftInputVisible());
        }
    }
}
