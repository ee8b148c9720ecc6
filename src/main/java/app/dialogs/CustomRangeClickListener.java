/*
 * Applies a pending custom date range to the class view when the dialog is confirmed, saving it to
 * preferences and refreshing. If the start is not before the end, it shows a warning instead.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.IndividualClassView;
import com.apps.ips.classplanner2.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomRangeClickListener implements DialogInterface.OnClickListener {

    public final SimpleDateFormat format;
    public final IndividualClassView view;

    public CustomRangeClickListener(IndividualClassView view, SimpleDateFormat format) {
        this.view = view;
        this.format = format;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        // The comparison is strict, so equal start and end times get the warning.
        if (view.pendingStartDate < view.pendingEndDate) {
            view.currentView = "custom";
            view.prefsEditor.putString("currentView", "custom");
            view.prefsEditor.commit();
            view.customStartDate = view.pendingStartDate;
            view.customEndDate = view.pendingEndDate;
            String dateArray[] = new String[2];
            dateArray[0] = format.format(new Date(view.pendingStartDate));
            dateArray[1] = format.format(new Date(view.pendingEndDate));
            // Shows two dates formatted with the supplied format and joined by " - ".
            view.dateRangeText.setText(dateArray[0] + " - " + dateArray[1]);
            view.prefsEditor.putLong("customStartDate", view.customStartDate);
            view.prefsEditor.putLong("customEndDate", view.customEndDate);
            view.prefsEditor.commit();
            // The refresh runs only after the new range is stored in both the fields and the
            // preferences.
            view.refreshView();
        } else {
            view.showAlert(view.getString(R.string.Alert), view.getString(R.string.StartDateEarlyWarning));
        }
    }
}
