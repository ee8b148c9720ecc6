/*
 * Clears one class time when its dialog button is pressed: the stored minutes are set to -1 and
 * the matching view goes back to its Start or End label with a grey background. The slot code
 * picks both the array and the view. Codes 300 to 303 pick the single start, end, alternate start
 * and alternate end views at array index 7, and codes from 100 up pick an entry of the indexed
 * view arrays by tens.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;

import com.apps.ips.classplanner2.ClassInfo;
import com.apps.ips.classplanner2.R;

public class ClearTimeClickListener implements DialogInterface.OnClickListener {

    /**
     * Slot code is 300–303 for the single views, or 100+i, 110+i, 120+i and 130+i for start, end,
     * alternate start and alternate end entry i.
     */
    public final int slot;
    public final ClassInfo info;

    public ClearTimeClickListener(ClassInfo info, int slot) {
        this.info = info;
        this.slot = slot;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Exact codes are tested first because 300 to 303 would otherwise fall into the slot >=
        // 130 branch.
        if (slot == 300) {
            info.startTimes[7] = -1;
            info.startTimeView.setText(info.getString(R.string.StartLabel));
            info.startTimeView.setBackgroundResource(R.drawable.background_with_corners);
            // The grey is multiplied onto the drawable, and is darker in dark mode.
            if (info.darkMode) {
                info.startTimeView.getBackground().setColorFilter(Color.rgb(100, 100, 100), PorterDuff.Mode.MULTIPLY);
            } else {
                info.startTimeView.getBackground().setColorFilter(Color.rgb(200, 200, 200), PorterDuff.Mode.MULTIPLY);
            }
        } else if (slot == 301) {
            info.endTimes[7] = -1;
            info.endTimeView.setText(info.getString(R.string.EndLabel));
            // This branch only retints the end view's current background and sets no new
            // background resource.
            if (info.darkMode) {
                info.endTimeView.getBackground().setColorFilter(Color.rgb(100, 100, 100), PorterDuff.Mode.MULTIPLY);
            } else {
                info.endTimeView.getBackground().setColorFilter(Color.rgb(200, 200, 200), PorterDuff.Mode.MULTIPLY);
            }
        } else if (slot == 302) {
            info.altStartTimes[7] = -1;
            info.altStartTimeView.setText(info.getString(R.string.StartLabel));
            info.altStartTimeView.setBackgroundResource(R.drawable.background_medgrey_with_corners);
        } else if (slot == 303) {
            info.altEndTimes[7] = -1;
            info.altEndTimeView.setText(info.getString(R.string.EndLabel));
            info.altEndTimeView.setBackgroundResource(R.drawable.background_medgrey_with_corners);
        } else if (slot >= 130) {
            info.altEndTimes[slot - 130] = -1;
            info.altEndTimeViews[slot - 130].setText(info.getString(R.string.EndLabel));
            info.altEndTimeViews[slot - 130].setBackgroundResource(R.drawable.background_medgrey_with_corners);
        } else if (slot >= 120) {
            info.altStartTimes[slot - 120] = -1;
            info.altStartTimeViews[slot - 120].setText(info.getString(R.string.StartLabel));
            info.altStartTimeViews[slot - 120].setBackgroundResource(R.drawable.background_medgrey_with_corners);
        } else if (slot >= 110) {
            info.endTimes[slot - 110] = -1;
            info.endTimeViews[slot - 110].setText(info.getString(R.string.EndLabel));
            info.endTimeViews[slot - 110].setBackgroundResource(R.drawable.background_medgrey_with_corners);
        } else {
            info.startTimes[slot - 100] = -1;
            info.startTimeViews[slot - 100].setText(info.getString(R.string.StartLabel));
            info.startTimeViews[slot - 100].setBackgroundResource(R.drawable.background_medgrey_with_corners);
        }
    }
}
