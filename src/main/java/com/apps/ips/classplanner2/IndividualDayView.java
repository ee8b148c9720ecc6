/*
 * On creation, asks GooglePlayServicesUtil for the status of Play services and passes any failure
 * code that the user can resolve to PlayServicesErrorDialog.
 */
package com.apps.ips.classplanner2;

import android.app.Activity;
import android.os.Bundle;

import app.dialogs.PlayServicesErrorDialog;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/**
 * The day view; on start it checks that Play services can be used and, where the user can mend
 * what is wrong, shows Play services' error dialog.
 */
public class IndividualDayView extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int code = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (code != ConnectionResult.SUCCESS && GooglePlayServicesUtil.isUserRecoverableError(code)) {
            // onCreate runs on the UI thread, so runOnUiThread runs the dialog's task at once.
            runOnUiThread(new PlayServicesErrorDialog(this, code));
        }
    }
}
