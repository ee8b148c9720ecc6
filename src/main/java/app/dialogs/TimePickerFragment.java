/*
 * Shows a 12-hour time picker and writes the chosen time into a class's start, end, alternate
 * start or alternate end time, updating the matching view. Setup lives in static fields: context,
 * hour, minute and target must be set before the dialog is created, and only one picker's values
 * exist at a time. When a time is picked, it becomes minutes since midnight and the class is
 * reached through target. The class's selectedSlot then picks the array and view, using the same
 * slot codes as the clear-time listener.
 */
package app.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.TimePicker;

import com.apps.ips.classplanner2.ClassInfo;
import com.apps.ips.classplanner2.R;
import com.apps.ips.classplanner2.ViewClassScheduleNotes;

public class TimePickerFragment extends DialogFragment {

    /**
     * Static and shared by every instance, so whatever was set last is used.
     */
    public static Context context;
    /**
     * The dialog's starting time; each pick updates it, so the next dialog opens at the last
     * picked time unless callers reset it.
     */
    public static int hour,minute;
    /**
     * Leads to the class screen whose selectedSlot decides where the time goes.
     */
    public static ClassInfo.TimeButtonListener target;

    /**
     * The time on a 12-hour clock with two-digit minutes: 13:05 gives "1:05".
     */
    public static String timeText(int hourOfDay, int minute) {
        // Hours up to 12 pass unchanged, so noon gives "12"; minutes are padded to two digits.
        return (hourOfDay > 12 ? hourOfDay - 12 : hourOfDay) + ":" + ViewClassScheduleNotes.formatDoubleDigitsArgument(minute);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // false selects 12-hour mode, and context must already be set.
        return new TimePickerDialog(context, R.style.TimePickerTheme, timeSetListener, hour, minute, false);
    }

    /**
     * Passed to the dialog in onCreateDialog; runs each time a time is confirmed.
     */
    public TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {

            // The static hour and minute are overwritten first, so both the stored value and the
            // label use the picked time.
            hour = hourOfDay;
            minute = minuteOfHour;
            ClassInfo outer = target.getOuter();

            // Exact codes 300–303 are tested before the ranges because they would otherwise match
            // slot >= 130.
            if (outer.selectedSlot == 300) {
                // Stored as minutes since midnight: 1:05 PM is 60 × 13 + 5 = 785.
                outer.startTimes[7] = (60 * hour) + minute;
                outer.startTimeView.setBackgroundResource(R.drawable.background_with_corners);
                // Masking with 0xFFFFFF drops the alpha byte and %06X writes six hex digits, so
                // parseColor gives the class color fully opaque. The multiply filter then tints
                // the background with it.
                String hexColor = String.format("#%06X", (0xFFFFFF & outer.classColors[outer.classIndex]));
                outer.startTimeView.getBackground().setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY);
                // 720 minutes is noon; 785 is at least 720, so the label reads 1:05 with the PM
                // string.
                if(outer.startTimes[7] >= 720){ //PM
                    outer.startTimeView.setText(timeText(hourOfDay, minute) + " " + outer.getString(R.string.PM));
                } else{ //AM
                    outer.startTimeView.setText(timeText(hourOfDay, minute) + " " + outer.getString(R.string.AM));
                }
            } else if (outer.selectedSlot == 301) {
                // Unlike the other branches, the end view keeps its current background drawable
                // and is only retinted.
                outer.endTimes[7] = (60 * hour) + minute;
                String hexColor = String.format("#%06X", (0xFFFFFF & outer.classColors[outer.classIndex]));
                outer.endTimeView.getBackground().setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY);
                if(outer.endTimes[7] >= 720){ //PM
                    outer.endTimeView.setText(timeText(hourOfDay, minute) + " " + outer.getString(R.string.PM));
                } else{ //AM
                    outer.endTimeView.setText(timeText(hourOfDay, minute) + " " + outer.getString(R.string.AM));
                }
            } else if (outer.selectedSlot == 302) {
                outer.altStartTimes[7] = (60 * hour) + minute;
                // The alternate views switch to the colored background before tinting, as the
                // indexed views do.
                outer.altStartTimeView.setBackgroundResource(R.drawable.background_colored_with_corners);
                String hexColor = String.format("#%06X", (0xFFFFFF & outer.classColors[outer.classIndex]));
                outer.altStartTimeView.getBackground().setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY);
                if(outer.altStartTimes[7] >= 720){ //PM
                    outer.altStartTimeView.setText(timeText(hourOfDay, minute) + " " + outer.getString(R.string.PM));
                } else{ //AM
                    outer.altStartTimeView.setText(timeText(hourOfDay, minute) + " " + outer.getString(R.string.AM));
                }
            } else if (outer.selectedSlot == 303) {
                outer.altEndTimes[7] = (60 * hour) + minute;
                outer.altEndTimeView.setBackgroundResource(R.drawable.background_colored_with_corners);
                String hexColor = String.format("#%06X", (0xFFFFFF & outer.classColors[outer.classIndex]));
                outer.altEndTimeView.getBackground().setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY);
                if(outer.altEndTimes[7] >= 720){ //PM
                    outer.altEndTimeView.setText(timeText(hourOfDay, minute) + " " + outer.getString(R.string.PM));
                } else{ //AM
                    outer.altEndTimeView.setText(timeText(hourOfDay, minute) + " " + outer.getString(R.string.AM));
                }
            } else if (outer.selectedSlot >= 130) {
                outer.altEndTimes[outer.selectedSlot - 130] = (60 * hour) + minute;
                outer.altEndTimeViews[outer.selectedSlot - 130].setBackgroundResource(R.drawable.background_colored_with_corners);
                String hexColor = String.format("#%06X", (0xFFFFFF & outer.classColors[outer.classIndex]));
                outer.altEndTimeViews[outer.selectedSlot-130].getBackground().setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY);
                if(outer.altEndTimes[outer.selectedSlot - 130] >= 720){ //PM
                    outer.altEndTimeViews[outer.selectedSlot - 130].setText(timeText(hourOfDay, minute) + " " + outer.getString(R.string.PM));
                } else{ //AM
                    outer.altEndTimeViews[outer.selectedSlot-130].setText(timeText(hourOfDay, minute) + " " + outer.getString(R.string.AM));
                }
            } else if (outer.selectedSlot >= 120) {
                outer.altStartTimes[outer.selectedSlot - 120] = (60 * hour) + minute;
                outer.altStartTimeViews[outer.selectedSlot - 120].setBackgroundResource(R.drawable.background_colored_with_corners);
                String hexColor = String.format("#%06X", (0xFFFFFF & outer.classColors[outer.classIndex]));
                outer.altStartTimeViews[outer.selectedSlot-120].getBackground().setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY);
                if(outer.altStartTimes[outer.selectedSlot - 120] >= 720){ //PM
                    outer.altStartTimeViews[outer.selectedSlot - 120].setText(timeText(hourOfDay, minute) + " " + outer.getString(R.string.PM));
                } else{ //AM
                    outer.altStartTimeViews[outer.selectedSlot-120].setText(timeText(hourOfDay, minute) + " " + outer.getString(R.string.AM));
                }
            } else if (outer.selectedSlot >= 110) {
                outer.endTimes[outer.selectedSlot - 110] = (60 * hour) + minute;
                outer.endTimeViews[outer.selectedSlot - 110].setBackgroundResource(R.drawable.background_colored_with_corners);
                String hexColor = String.format("#%06X", (0xFFFFFF & outer.classColors[outer.classIndex]));
                outer.endTimeViews[outer.selectedSlot-110].getBackground().setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY);
                if(outer.endTimes[outer.selectedSlot - 110] >= 720){ //PM
                    outer.endTimeViews[outer.selectedSlot - 110].setText(timeText(hourOfDay, minute) + " " + outer.getString(R.string.PM));
                } else{ //AM
                    outer.endTimeViews[outer.selectedSlot-110].setText(timeText(hourOfDay, minute) + " " + outer.getString(R.string.AM));
                }
            } else {
                outer.startTimes[outer.selectedSlot - 100] = (60 * hour) + minute;
                outer.startTimeViews[outer.selectedSlot - 100].setBackgroundResource(R.drawable.background_colored_with_corners);
                String hexColor = String.format("#%06X", (0xFFFFFF & outer.classColors[outer.classIndex]));
                outer.startTimeViews[outer.selectedSlot - 100].getBackground().setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY);
                if(outer.startTimes[outer.selectedSlot - 100] >= 720){ //PM
                    outer.startTimeViews[outer.selectedSlot - 100].setText(timeText(hourOfDay, minute) + " " + outer.getString(R.string.PM));
                } else{ //AM
                    outer.startTimeViews[outer.selectedSlot - 100].setText(timeText(hourOfDay, minute) + " " + outer.getString(R.string.AM));
                }
            }
        }
    };
}
