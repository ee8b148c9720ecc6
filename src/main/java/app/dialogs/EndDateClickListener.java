/*
 * Opens the date picker for the custom end date, first marking "endDate" as the target and setting
 * the calendar to the current end.
 */
package app.dialogs;

import android.view.View;

import com.apps.ips.classplanner2.IndividualClassView;

public class EndDateClickListener implements View.OnClickListener {

    public final IndividualClassView view;

    public EndDateClickListener(IndividualClassView view){
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.datePickerTarget = "endDate";
        view.calendar.setTimeInMillis(view.customEndDate);
        view.showDatePicker();
    }
}
