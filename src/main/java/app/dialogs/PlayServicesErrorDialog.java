/*
 * A Runnable that builds the Google Play services error dialog for the stored error code, hosted
 * by the given day view with request code 1002, and then shows it.
 */
package app.dialogs;

import android.app.Dialog;

import com.apps.ips.classplanner2.IndividualDayView;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class PlayServicesErrorDialog implements Runnable {
    public final IndividualDayView view;
    public final int errorCode;

    public PlayServicesErrorDialog(IndividualDayView view, int errorCode) {
        this.view = view;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        Dialog d = GooglePlayServicesUtil.getErrorDialog(errorCode, view, 1002);
        d.show();
    }
}
