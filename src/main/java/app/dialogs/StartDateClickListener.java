/*
 * A click listener that sets the holidays screen's date type to the start date and resets its
 * shared date calendar to now, doing both before opening that screen's date dialog.
 */
package app.dialogs;

import android.view.View;

import com.apps.ips.classplanner2.SettingsHolidays;

public class StartDateClickListener implements View.OnClickListener {

    public final SettingsHolidays holidays;

    public StartDateClickListener(SettingsHolidays holidays) {
        this.holidays = holidays;
    }

    @Override
    public void onClick(View v) {
        holidays.dateType = "startDate";
        holidays.dateCalendar.setTimeInMillis(System.currentTimeMillis());
        holidays.showDateDialog();
    }
}
