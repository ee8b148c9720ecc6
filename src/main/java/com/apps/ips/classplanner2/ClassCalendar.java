/*
 * Builds the launcher screen in code. It reads the saved class names, shows twenty tappable rows
 * in a scroll view, and offers a rating dialog once the saved prompt time has passed. A tap on a
 * row opens ClassInfo and a long press opens IndividualClassView, both with the row's index. The
 * options menu is driven by two parallel arrays, with item i getting id i + 1. The selected id
 * maps back to its screen, which receives scale, deviceType, market and darkMode as extras.
 */
package com.apps.ips.classplanner2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.dialogs.CalendarListener;
import app.dialogs.RateAppListener;

/**
 * The launcher screen: lists the twenty classes and opens the other screens from its menu.
 */
public class ClassCalendar extends Activity {

    /**
     * Implemented by the listeners that keep this screen.
     */
    public interface CalendarCallback {
    }

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    /**
     * The store the app came from: "Google", "Amazon", or anything else for the Samsung store.
     */
    public String market = "Google";
    /**
     * Display density; 12 * scale gives the row padding in pixels, and the value is passed on to
     * the menu screens.
     */
    public float scale;
    public String deviceType;
    public boolean darkMode;
    public CalendarListener calendarListener;
    public TextView[] classViews = new TextView[20];

    /**
     * The screens that the options menu opens, in menu order, and their titles.
     */
    private static final Class<?>[] MENU_SCREENS = {IndividualDayView.class, ViewClassSchedule.class,
            ViewClassScheduleNotes.class, SettingsGeneral.class, SettingsHolidays.class, WhatsNew.class};
    /**
     * Must keep the same length and order as MENU_SCREENS, because onCreateOptionsMenu indexes
     * both arrays with the same i.
     */
    private static final int[] MENU_TITLES = {R.string.DayView, R.string.WeeklySchedule, R.string.WeekInColumns,
            R.string.Settings, R.string.Holidays, R.string.WhatsNewHeader};

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        calendarListener = new CalendarListener(this);
        prefs = getSharedPreferences("UserDB", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        darkMode = prefs.getBoolean("darkMode", false);
        scale = getResources().getDisplayMetrics().density;
        int smallestWidth = getResources().getConfiguration().smallestScreenWidthDp;
        // Chosen from the smallest screen width in dp: below 600 is phone, 600 to 719 is stablet,
        // and 720 and up is tablet; for example, 650 gives stablet.
        if (smallestWidth < 600) {
            deviceType = "phone";
        } else if (smallestWidth < 720) {
            deviceType = "stablet";
        } else {
            deviceType = "tablet";
        }

        // Field 0 is a placeholder and names are fields 1-20; an empty name gets "ClassText N".
        String[] names = prefs.getString("classNames", " ,,,,,,,,,,,,,,,,,,,,, ").split(",");
        LinearLayout classList = new LinearLayout(this);
        classList.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (12 * scale);
        for (int index = 0; index < 20; index++) {
            // A final copy of the loop index for the listeners, which run after the loop has
            // ended.
            final int classIndex = index;
            classViews[index] = new TextView(this);
            classViews[index].setTextSize(18);
            classViews[index].setPadding(padding, padding, padding, padding);
            // For example, index 2 with an empty field 3 shows the ClassText string followed by 3.
            if (names[index + 1].equals("")) {
                classViews[index].setText(getString(R.string.ClassText) + " " + (index + 1));
            } else {
                classViews[index].setText(names[index + 1]);
            }
            classViews[index].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ClassCalendar.this, ClassInfo.class);
                    intent.putExtra("classIndex", classIndex);
                    intent.putExtra("darkMode", darkMode);
                    startActivity(intent);
                }
            });
            classViews[index].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent(ClassCalendar.this, IndividualClassView.class);
                    intent.putExtra("classIndex", classIndex);
                    startActivity(intent);
                    // Returning true consumes the long press, so the plain click does not also
                    // fire.
                    return true;
                }
            });
            classList.addView(classViews[index]);
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(classList);
        setContentView(scrollView);
        // Set only after the rows are built and the content view is in place.
        calendarListener.ready = true;

        // The saved time says when to ask for a rating again.
        if (System.currentTimeMillis() > prefs.getLong("lastReviewPromptMS", 0)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.RateAppTitle)
                    .setMessage(R.string.RateAppMessage)
                    .setPositiveButton(R.string.RateNow, new RateAppListener(this))
                    .setNegativeButton(R.string.NotNow, null)
                    .show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < MENU_SCREENS.length; i++) {
            // Ids start at 1 and the order follows the array index, so item 0, DayView, gets id 1.
            menu.add(Menu.NONE, i + 1, i, MENU_TITLES[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Undoes the + 1; ids outside 1 to MENU_SCREENS.length fall through to the default
        // handling.
        int screen = item.getItemId() - 1;
        if (screen >= 0 && screen < MENU_SCREENS.length) {
            Intent intent = new Intent(this, MENU_SCREENS[screen]);
            intent.putExtra("scale", scale);
            intent.putExtra("deviceType", deviceType);
            intent.putExtra("market", market);
            intent.putExtra("darkMode", darkMode);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
