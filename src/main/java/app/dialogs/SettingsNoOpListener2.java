/*
 * A second do-nothing dialog button handler for the general settings screen; it keeps no reference
 * to it.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.SettingsGeneral;

public class SettingsNoOpListener2 implements DialogInterface.OnClickListener {

    public SettingsNoOpListener2(SettingsGeneral settings){
        //Do nothing.
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Do nothing.
    }
}
