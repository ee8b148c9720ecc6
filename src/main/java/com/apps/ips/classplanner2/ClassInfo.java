/*
 * Shows and edits one class's times: a row for the shared times and seven day rows, each with
 * start, end, alternate start and alternate end views, plus a standard picker. onCreate reads the
 * class colours and the saved start and end times before it builds the views, because each view
 * takes its text and tint from getTime when it is made. Every time view carries a slot code, and
 * getTime and family turn that code into an array and an index. TimeButtonListener records the
 * tapped slot in selectedSlot and presets the time picker from it. onPause writes the start and
 * end arrays back under keys suffixed with classIndex.
 */
package com.apps.ips.classplanner2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dialogs.ClearTimeClickListener;
import app.dialogs.StandardSelectListener;
import app.dialogs.TimePickerFragment;

import java.util.Arrays;
import java.util.Calendar;

/**
 * One class's times and standard. Time views are known by slot codes: 300 to 303 are the start,
 * end, alternate start and alternate end shared by all days (index 7), and 100, 110, 120 and 130
 * plus a day (0 = Sunday) are the same four for that day.
 */
public class ClassInfo extends Activity {

    /**
     * Opens the time picker for one slot; a tap on its time view sets the selected slot.
     */
    public class TimeButtonListener implements View.OnClickListener {
        /**
         * The slot code; for example, 123 means the alternate start on day 3.
         */
        public final int slot;

        public TimeButtonListener(int slot) {
            this.slot = slot;
        }

        public ClassInfo getOuter() {
            return ClassInfo.this;
        }

        @Override
        public void onClick(View v) {
            // Kept on the activity, so the slot being edited is known there after the tap.
            selectedSlot = slot;
            int time = getTime(slot);
            Calendar now = Calendar.getInstance();
            // The picker gets its context, its preset and this listener through static fields of
            // TimePickerFragment, all set before show.
            TimePickerFragment.context = ClassInfo.this;
            // An unset time of -1 presets the current hour and minute; otherwise the minutes are
            // split, so 615 gives hour 10 and minute 15.
            TimePickerFragment.hour = time == -1 ? now.get(Calendar.HOUR_OF_DAY) : time / 60;
            TimePickerFragment.minute = time == -1 ? now.get(Calendar.MINUTE) : time % 60;
            TimePickerFragment.target = this;
            new TimePickerFragment().show(getFragmentManager(), "timePicker");
        }
    }

    /**
     * Default colours of the twenty classes, indexed like classIndex.
     */
    private static final int[] CLASS_COLOR_IDS = {R.color.Class1, R.color.Class2, R.color.Class3, R.color.Class4,
            R.color.Class5, R.color.Class6, R.color.Class7, R.color.Class8, R.color.Class9, R.color.Class10,
            R.color.Class11, R.color.Class12, R.color.Class13, R.color.Class14, R.color.Class15, R.color.Class16,
            R.color.Class17, R.color.Class18, R.color.Class19, R.color.Class20};

    public SharedPreferences prefs;
    public int classIndex;
    public boolean darkMode;
    public int[] classColors = new int[20];
    /**
     * Slot code of the time view tapped last.
     */
    public int selectedSlot;
    /**
     * Minutes since midnight for days 0-6 and, at index 7, the time shared by all days; -1 is unset.
     */
    public int[] startTimes, endTimes;
    /**
     * Same layout as startTimes; filled with -1 in onCreate, so the alternates start unset each
     * time the screen is created.
     */
    public int[] altStartTimes = new int[8], altEndTimes = new int[8];
    public TextView startTimeView, endTimeView, altStartTimeView, altEndTimeView;
    public TextView[] startTimeViews = new TextView[7], endTimeViews = new TextView[7],
            altStartTimeViews = new TextView[7], altEndTimeViews = new TextView[7];
    public TextView standardView;
    /**
     * All twenty entries are set to -1 in onCreate.
     */
    public int[] standardIndices = new int[20];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classIndex = getIntent().getIntExtra("classIndex", 0);
        darkMode = getIntent().getBooleanExtra("darkMode", false);
        prefs = getSharedPreferences("UserDB", MODE_PRIVATE);

        // The default colour list is twenty ints, each followed by a comma; split drops the
        // trailing empty field, which leaves exactly twenty.
        StringBuilder defaultColors = new StringBuilder();
        for (int id : CLASS_COLOR_IDS) {
            defaultColors.append(getResources().getColor(id)).append(',');
        }
        String[] colorStrings = prefs.getString("classColors", defaultColors.toString()).split(",");
        for (int index = 0; index < 20; index++) {
            // A saved list must hold at least twenty integer fields, or parsing here throws.
            classColors[index] = Integer.parseInt(colorStrings[index]);
        }
        // Must run before the time views are built below, because timeView reads these arrays.
        startTimes = readTimes("classStartTime");
        endTimes = readTimes("classEndTime");
        Arrays.fill(altStartTimes, -1);
        Arrays.fill(altEndTimes, -1);
        Arrays.fill(standardIndices, -1);

        LinearLayout rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(darkMode ? Color.BLACK : Color.WHITE);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        rootView.setPadding(padding, padding, padding, padding);

        standardView = label(getString(R.string.SelectAStandard));
        standardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] list = getResources().getStringArray(R.array.Standards);
                // Position 0 holds the prompt, so list entry i appears at position i + 1.
                String[] standards = new String[list.length + 1];
                standards[0] = getString(R.string.SelectAStandard);
                System.arraycopy(list, 0, standards, 1, list.length);
                new AlertDialog.Builder(ClassInfo.this)
                        .setItems(standards, new StandardSelectListener(ClassInfo.this, standards))
                        .show();
            }
        });
        rootView.addView(standardView);

        startTimeView = timeView(300);
        endTimeView = timeView(301);
        altStartTimeView = timeView(302);
        altEndTimeView = timeView(303);
        // The shared times come first, above the seven day rows.
        rootView.addView(row(getString(R.string.AllDays), startTimeView, endTimeView, altStartTimeView, altEndTimeView));
        // DayNames is split on commas and must hold at least seven names, Sunday first to match
        // day 0.
        String[] dayNames = getString(R.string.DayNames).split(",");
        for (int day = 0; day < 7; day++) {
            startTimeViews[day] = timeView(100 + day);
            endTimeViews[day] = timeView(110 + day);
            altStartTimeViews[day] = timeView(120 + day);
            altEndTimeViews[day] = timeView(130 + day);
            rootView.addView(row(dayNames[day], startTimeViews[day], endTimeViews[day], altStartTimeViews[day],
                    altEndTimeViews[day]));
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(rootView);
        setContentView(scrollView);
    }

    /**
     * Saves the start and end times in the same eight-field form that they were read in.
     */
    @Override
    public void onPause() {
        super.onPause();
        // commit writes synchronously before onPause returns; only the start and end times are
        // stored here.
        prefs.edit().putString("classStartTime" + classIndex, joinTimes(startTimes))
                .putString("classEndTime" + classIndex, joinTimes(endTimes)).commit();
    }

    public int getTime(int slot) {
        int[][] families = {startTimes, endTimes, altStartTimes, altEndTimes};
        // Shared slots read index 7 and the others read the day in the last digit; for example,
        // slot 302 reads altStartTimes[7] and slot 114 reads endTimes[4].
        return families[family(slot)][slot >= 300 ? 7 : slot % 10];
    }

    /**
     * 0 start, 1 end, 2 alternate start, 3 alternate end.
     */
    private static int family(int slot) {
        // For example, 302 gives 2, and 131 gives (131 - 100) / 10 = 3.
        return slot >= 300 ? slot - 300 : (slot - 100) / 10;
    }

    private int[] readTimes(String key) {
        // The key is suffixed with classIndex, as in classStartTime4; the default is eight unset
        // fields, and a saved value needs eight fields too.
        String[] fields = prefs.getString(key + classIndex, "-1,-1,-1,-1,-1,-1,-1,-1").split(",");
        int[] times = new int[8];
        for (int i = 0; i < 8; i++) {
            times[i] = Integer.parseInt(fields[i]);
        }
        return times;
    }

    private static String joinTimes(int[] times) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < times.length; i++) {
            // A comma goes only between values, so eight times give the eight fields that
            // readTimes expects.
            text.append(i == 0 ? "" : ",").append(times[i]);
        }
        return text.toString();
    }

    private TextView label(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextSize(16);
        view.setTextColor(darkMode ? Color.WHITE : Color.DKGRAY);
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    private LinearLayout row(String name, TextView... views) {
        LinearLayout row = new LinearLayout(this);
        // Width 0 with equal weights splits the row into five equal columns: the name and four
        // times.
        row.addView(label(name), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        for (TextView view : views) {
            row.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        }
        return row;
    }

    /**
     * Makes the view of one slot, showing its time as the picker writes it, or its label when unset.
     * A tap opens the time picker and a long press offers to clear the time.
     */
    private TextView timeView(final int slot) {
        TextView view = new TextView(this);
        view.setTextSize(14);
        view.setTextColor(darkMode ? Color.WHITE : Color.BLACK);
        view.setOnClickListener(new TimeButtonListener(slot));
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new AlertDialog.Builder(ClassInfo.this)
                        .setMessage(R.string.ClearTime)
                        .setPositiveButton(R.string.Clear, new ClearTimeClickListener(ClassInfo.this, slot))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                return true;
            }
        });
        int time = getTime(slot);
        // Only the shared start and end get the plain background; the shared alternates are styled
        // like the day slots.
        boolean shared = slot == 300 || slot == 301;
        if (time == -1) {
            // Families 0 and 2 are starts, and 1 and 3 are ends.
            view.setText(getString(family(slot) % 2 == 0 ? R.string.StartLabel : R.string.EndLabel));
            view.setBackgroundResource(shared ? R.drawable.background_with_corners
                    : R.drawable.background_medgrey_with_corners);
            if (shared) {
                // Multiplying by grey darkens the plain background: 100 in dark mode, 200
                // otherwise.
                int grey = darkMode ? 100 : 200;
                view.getBackground().setColorFilter(Color.rgb(grey, grey, grey), PorterDuff.Mode.MULTIPLY);
            }
        } else {
            // Minutes of 720 and above are PM; for example, 750 passes hour 12 and minute 30 and
            // adds the PM string.
            view.setText(TimePickerFragment.timeText(time / 60, time % 60) + " "
                    + getString(time >= 720 ? R.string.PM : R.string.AM));
            view.setBackgroundResource(shared ? R.drawable.background_with_corners
                    : R.drawable.background_colored_with_corners);
            // Masking drops the alpha byte, so the six-digit hex parses as an opaque colour; for
            // example, 0xFF3366CC becomes #3366CC.
            String hexColor = String.format("#%06X", (0xFFFFFF & classColors[classIndex]));
            view.getBackground().setColorFilter(Color.parseColor(hexColor), PorterDuff.Mode.MULTIPLY);
        }
        return view;
    }
}
