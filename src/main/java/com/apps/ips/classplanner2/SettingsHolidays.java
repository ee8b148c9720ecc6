/*
 * Lets the user pick a holiday's start date and type a holiday name. The start button hands this
 * activity to StartDateClickListener. showDateDialog presets its dialog from dateCalendar, and
 * when a day is picked it stores that day in startDate and shows it on startDateButton if dateType
 * is startDate. The name button opens a dialog with a text field, and both its OK and Cancel go to
 * HideKeyboardListener with that field.
 */
package com.apps.ips.classplanner2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.dialogs.HideKeyboardListener;
import app.dialogs.StartDateClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holidays: the start date of a holiday and its name.
 */
public class SettingsHolidays extends Activity {

    /**
     * Names the date that the date dialog fills: "startDate".
     */
    public String dateType;
    /**
     * Presets the date dialog.
     */
    public Calendar dateCalendar = Calendar.getInstance();
    public long startDate;
    public Button startDateButton;
    /**
     * Formats the picked date for the start button.
     */
    public SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        startDateButton = new Button(this);
        startDateButton.setText(R.string.StartDate);
        startDateButton.setOnClickListener(new StartDateClickListener(this));
        rootView.addView(startDateButton);
        Button nameButton = new Button(this);
        nameButton.setText(R.string.AddHoliday);
        nameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText nameField = new EditText(SettingsHolidays.this);
                nameField.setHint(R.string.HolidayName);
                new AlertDialog.Builder(SettingsHolidays.this)
                        .setTitle(R.string.HolidayName)
                        .setView(nameField)
                        .setPositiveButton(android.R.string.ok, new HideKeyboardListener(SettingsHolidays.this, nameField))
                        .setNegativeButton(android.R.string.cancel, new HideKeyboardListener(SettingsHolidays.this, nameField))
                        .show();
            }
        });
        rootView.addView(nameButton);
        setContentView(rootView);
    }

    /**
     * Opens a date dialog at dateCalendar; the picked date goes to the date that dateType names.
     */
    public void showDateDialog() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                // set changes only the date, so startDate keeps whatever time of day dateCalendar
                // already held.
                dateCalendar.set(year, month, dayOfMonth);
                // dateType must be set before a date is picked; any other value leaves startDate
                // and the button unchanged.
                if (dateType.equals("startDate")) {
                    startDate = dateCalendar.getTimeInMillis();
                    startDateButton.setText(format.format(dateCalendar.getTime()));
                }
            }
        }, dateCalendar.get(Calendar.YEAR), dateCalendar.get(Calendar.MONTH),
                dateCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
