/*
 * Records the standard picked from a list dialog for the current class, showing its text and
 * storing its index.
 */
package app.dialogs;

import android.content.DialogInterface;

import com.apps.ips.classplanner2.ClassInfo;
import com.apps.ips.classplanner2.R;

public class StandardSelectListener implements DialogInterface.OnClickListener {

    public final ClassInfo info;
    public final String[] standards;

    public StandardSelectListener(ClassInfo info, String[] standards) {
        this.info = info;
        this.standards = standards;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Row 0 clears the choice to -1, and any other row stores one less: row 3 shows
        // standards[3] and stores 2.
        if (which == 0) {
            info.standardView.setText(info.getString(R.string.SelectAStandard));
            info.standardIndices[info.classIndex] = -1;
        } else {
            info.standardView.setText(standards[which]);
            info.standardIndices[info.classIndex] = which - 1;
        }
    }
}
