/*
 * A dialog button listener that hides the soft keyboard attached to the given input field's
 * window, using the input method service obtained from the holidays settings screen; it ignores
 * which button was pressed.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.apps.ips.classplanner2.SettingsHolidays;

public class HideKeyboardListener implements DialogInterface.OnClickListener {

    public final SettingsHolidays holidays;
    public final EditText inputField;

    public HideKeyboardListener(SettingsHolidays holidays, EditText inputField) {
        this.holidays = holidays;
        this.inputField = inputField;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InputMethodManager imm = (InputMethodManager) holidays.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
    }
}
