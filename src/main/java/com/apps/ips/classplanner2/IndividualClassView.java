/*
 * Lists one class's daily notes across a saved date range and lets the user choose a new range.
 * onCreate reads the range, which defaults to seven days from today at midnight. It then builds
 * the header and an empty notes list and fills the list through refreshView. The range dialog
 * edits pendingStartDate and pendingEndDate, copied from the saved range when it opens.
 * showDatePicker shares calendar, datePickerTarget and the two button fields with that dialog, so
 * those must be set before a picker is shown.
 */
package com.apps.ips.classplanner2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dialogs.CustomRangeClickListener;
import app.dialogs.EndDateClickListener;
import app.dialogs.IndividualNoOpListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * One class's notes over a date range that the user chooses.
 */
public class IndividualClassView extends Activity {

    public int classIndex;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public String currentView;
    /**
     * The saved range, in epoch milliseconds.
     */
    public long customStartDate, customEndDate;
    /**
     * The range being edited in the custom range dialog.
     */
    public long pendingStartDate, pendingEndDate;
    /**
     * "startDate" or "endDate": the date that the date picker fills.
     */
    public String datePickerTarget;
    /**
     * Presets the date picker.
     */
    public Calendar calendar = Calendar.getInstance();
    /**
     * Shared by the header, the dialog buttons and the note rows.
     */
    public SimpleDateFormat format = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
    public TextView dateRangeText;
    public Button startDateButton, endDateButton;
    public LinearLayout notesLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classIndex = getIntent().getIntExtra("classIndex", 0);
        prefs = getSharedPreferences("UserDB", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Without a saved range, the week from today.
        Calendar today = Calendar.getInstance();
        startOfDay(today);
        currentView = prefs.getString("currentView", "week");
        // The saved start is read before today is moved on six days for the end default, so the
        // default range runs from today to today + 6, seven days inclusive.
        customStartDate = prefs.getLong("customStartDate", today.getTimeInMillis());
        today.add(Calendar.DAY_OF_YEAR, 6);
        customEndDate = prefs.getLong("customEndDate", today.getTimeInMillis());

        LinearLayout rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        rootView.setPadding(padding, padding, padding, padding);
        dateRangeText = new TextView(this);
        dateRangeText.setTextSize(18);
        // The header shows the range as it was read at creation.
        dateRangeText.setText(format.format(new Date(customStartDate)) + " - " + format.format(new Date(customEndDate)));
        rootView.addView(dateRangeText);
        Button rangeButton = new Button(this);
        rangeButton.setText(R.string.CustomRange);
        rangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRangeDialog();
            }
        });
        rootView.addView(rangeButton);
        notesLayout = new LinearLayout(this);
        notesLayout.setOrientation(LinearLayout.VERTICAL);
        rootView.addView(notesLayout);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(rootView);
        setContentView(scrollView);
        // Runs last, because it fills notesLayout, which exists only from the lines above.
        refreshView();
    }

    /**
     * Opens the custom range dialog at the saved range.
     */
    public void showRangeDialog() {
        // The dialog works on copies, so cancelling leaves the saved range as it was.
        pendingStartDate = customStartDate;
        pendingEndDate = customEndDate;
        LinearLayout dateButtons = new LinearLayout(this);
        dateButtons.setOrientation(LinearLayout.VERTICAL);
        startDateButton = new Button(this);
        startDateButton.setText(format.format(new Date(pendingStartDate)));
        startDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target and the preset are set before the picker opens, because onDateSet
                // reads them.
                datePickerTarget = "startDate";
                calendar.setTimeInMillis(pendingStartDate);
                showDatePicker();
            }
        });
        endDateButton = new Button(this);
        endDateButton.setText(format.format(new Date(pendingEndDate)));
        endDateButton.setOnClickListener(new EndDateClickListener(this));
        dateButtons.addView(startDateButton);
        dateButtons.addView(endDateButton);
        new AlertDialog.Builder(this)
                .setTitle(R.string.CustomRange)
                .setView(dateButtons)
                .setPositiveButton(android.R.string.ok, new CustomRangeClickListener(this, format))
                .setNegativeButton(android.R.string.cancel, new IndividualNoOpListener(this))
                .show();
    }

    /**
     * Opens a date picker at calendar; the picked day becomes the pending date that
     * datePickerTarget names.
     */
    public void showDatePicker() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                // set keeps the old time of day, so startOfDay zeroes it and the dates stay at
                // midnight like the defaults.
                calendar.set(year, month, dayOfMonth);
                startOfDay(calendar);
                // Any target other than startDate updates the end date.
                if (datePickerTarget.equals("startDate")) {
                    pendingStartDate = calendar.getTimeInMillis();
                    startDateButton.setText(format.format(new Date(pendingStartDate)));
                } else {
                    pendingEndDate = calendar.getTimeInMillis();
                    endDateButton.setText(format.format(new Date(pendingEndDate)));
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void showAlert(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Lists each day of the saved range with this class's note for it.
     */
    public void refreshView() {
        // Cleared first, so a refresh replaces the rows instead of adding to them.
        notesLayout.removeAllViews();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(customStartDate);
        // Both ends are inclusive: a start and an end six days apart, both at midnight, give seven
        // rows, and an end before the start gives none.
        while (day.getTimeInMillis() <= customEndDate) {
            // Notes are stored per day of year; field 0 is skipped, so this class is field classIndex + 1.
            // Without notes ("new") the note is empty.
            String[] notes = prefs.getString("d" + day.get(Calendar.DAY_OF_YEAR), "new").split(",");
            // A shorter list, such as the single field of the default, gives an empty note.
            String note = notes.length > classIndex + 1 ? notes[classIndex + 1] : "";
            TextView dayView = new TextView(this);
            dayView.setTextSize(16);
            dayView.setText(format.format(day.getTime()) + "\n" + note);
            notesLayout.addView(dayView);
            day.add(Calendar.DAY_OF_YEAR, 1);
        }
    }

    /**
     * Zeroes the time fields, so dates compare as whole days.
     */
    private static void startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
