/*
 * Dialog button handler that does nothing when pressed; its constructor takes the class view but
 * keeps no reference to it.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.IndividualClassView;

public class IndividualNoOpListener implements DialogInterface.OnClickListener {

    public IndividualNoOpListener(IndividualClassView view){
        //Do nothing.
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        //Do nothing.
    }
}
