/*
 * Robolectric tests that start ClassCalendar through its launcher intent and check the first
 * screen, the menu navigation, class taps and the review prompt. Other test classes reuse the
 * helpers here. launch resolves the launcher activity and builds it fully. next takes the intent
 * an activity last started and builds that activity from it. Preferences in "UserDB" are written
 * before launch because the activity reads them while it is being set up.
 */
package com.apps.ips.classplanner2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClassCalendarTest {

    /** Starts the launcher entry as the home screen would and prints what the first screen shows. */
    static ClassCalendar launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first launcher match. The assert below fails if the launcher entry is any
        // activity other than ClassCalendar.
        ResolveInfo entry = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        assertEquals(ClassCalendar.class.getName(), entry.activityInfo.name);
        Intent start = new Intent(launcher).setClassName(context, entry.activityInfo.name);
        // setup drives the activity through create, start, postCreate, resume and visible, so its
        // views and any dialog shown on start exist when this returns.
        return Robolectric.buildActivity(ClassCalendar.class, start).setup().get();
    }

    /** Builds and shows the screen that from started last, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building from the started intent hands its extras to the new activity, which is how the
        // market check below sees them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void startsFromLauncherAndOpensEachScreen() throws Exception {
        // commit writes synchronously, so the name is stored before launch reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("UserDB", 0).edit()
                .putString("classNames", " ,Algebra,,,,,,,,,,,,,,,,,,,, ").commit();
        ClassCalendar calendar = launch();
        StringBuilder shown = new StringBuilder();
        // Prints every class label so the first screen can be inspected in the test output.
        for (TextView view : calendar.classViews) {
            shown.append(view.getText()).append('\n');
        }
        System.out.print(shown);
        // Label 0 shows the stored name at position 1. An empty stored name shows the numbered
        // default instead.
        assertEquals("Algebra", calendar.classViews[0].getText().toString());
        assertEquals("Class 2", calendar.classViews[1].getText().toString());
        assertTrue(calendar.calendarListener.ready);

        // Menu item ids 1 to 6 map in order to these screens, and each one must receive the
        // "Google" market extra.
        Class<?>[] screens = {IndividualDayView.class, ViewClassSchedule.class, ViewClassScheduleNotes.class,
                SettingsGeneral.class, SettingsHolidays.class, WhatsNew.class};
        for (int item = 1; item <= screens.length; item++) {
            calendar.onOptionsItemSelected(new RoboMenuItem(item));
            assertEquals("Google", next(calendar, screens[item - 1].asSubclass(Activity.class)).getIntent().getStringExtra("market"));
        }
        // A plain click opens ClassInfo and a long click opens IndividualClassView, each carrying
        // the index of the tapped label.
        calendar.classViews[2].performClick();
        assertEquals(2, next(calendar, ClassInfo.class).classIndex);
        calendar.classViews[3].performLongClick();
        assertEquals(3, next(calendar, IndividualClassView.class).classIndex);
    }

    @Test
    public void ratePromptSavesNextTimeAndOpensTheStore() throws Exception {
        ClassCalendar calendar = launch();
        // No lastReviewPromptMS is stored before this launch, and the prompt is already showing
        // after it.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        long before = System.currentTimeMillis();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the saved time and the started store intent exist
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        long next = calendar.prefs.getLong("lastReviewPromptMS", 0);
        // The saved time must lie 15552000000 ms after the click, bounded by the clock read before
        // the click and after the idle.
        assertTrue(next >= before + 15552000000L && next <= System.currentTimeMillis() + 15552000000L);
        Intent store = shadowOf(calendar).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.apps.ips.classplanner2", store.getDataString());
        assertEquals(calendar.getString(R.string.ScrollDownToRateApp), ShadowToast.getTextOfLatestToast());

        // Clearing the recorded dialog means a null below proves the second launch, with the saved
        // time now in the future, showed no prompt.
        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Amazon and the other stores get their own links and no scroll hint. */
    @Test
    public void ratePromptOpensEachMarketsStore() throws Exception {
        // Each pair holds a market name and the link its store button must open.
        String[][] markets = {{"Amazon", "amzn://apps/android?p=com.apps.ips.classplanner2"},
                {"Samsung", "samsungapps://ProductDetail/com.apps.ips.classplanner2"}};
        for (String[] market : markets) {
            // Resetting the saved time to 0 makes every launch in the loop show the prompt again.
            RuntimeEnvironment.getApplication().getSharedPreferences("UserDB", 0).edit()
                    .putLong("lastReviewPromptMS", 0).commit();
            ClassCalendar calendar = launch();
            // The market is changed after launch but before the click, so the link depends on the
            // field's value when the button is pressed.
            calendar.market = market[0];
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(market[1], shadowOf(calendar).getNextStartedActivity().getDataString());
        }
        // None of these markets shows a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
