/*
 * Builds the home-screen widget that lists one school day's classes. onUpdate reads class names,
 * colors, visibility, weekdays, times and per-day notes from the "UserDB" shared preferences into
 * parallel 20-slot arrays. It picks today or the next enabled day, keeps the visible classes that
 * meet that day and have not ended, sorts them by start time, and fills up to eight rows for each
 * widget. Tapping the date sends the UPDATE_CLICK broadcast, which onReceive turns back into
 * onUpdate for every widget of this provider, while tapping elsewhere opens ClassCalendar. The
 * arrays are instance fields that each widget's pass rewrites before reading them.
 */
package app.dialogs;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.apps.ips.classplanner2.ClassCalendar;
import com.apps.ips.classplanner2.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ClassWidgetProvider extends AppWidgetProvider {
    /**
     * A class stays listed until this many minutes after its end minute.
     */
    private static final int EXPIRATION_GRACE_MINUTES = 15;
    /**
     * Field 7 of each per-class day string and time string holds the all-days flag or time, after
     * the seven weekday fields 0 to 6.
     */
    private static final int ALL_DAYS_INDEX = 7;

    /**
     * Minutes since midnight for each class slot on the shown day; -1 means no time is set.
     */
    public int[] classStartMinutes;
    public int[] classEndMinutes;
    /**
     * "h:mm" text in 12-hour form, or empty when either the start or the end time is missing.
     */
    public String[] classStartText;
    public String[] classEndText;
    /**
     * Only the first visibleCount entries are meaningful: class slot numbers ordered by start
     * minute.
     */
    public int[] sortedIndices;

    // Instance variables for the update process
    public int visibleCount;
    public SharedPreferences prefs;
    public int prefsMode = Context.MODE_PRIVATE;
    /**
     * 0 is Sunday through 6 is Saturday, which is the same indexing used by daysEnabled and
     * classDays.
     */
    public int dayIndex;
    /**
     * Days between today and the shown day, from 0 to 2.
     */
    public int dayOffset;
    /**
     * Minutes since midnight now, or -1 when a later day is shown so that no class counts as
     * already ended.
     */
    public int currentMinute;

    // Settings
    public String[] classNames;
    public int[] classColors;
    public String[] classNotes;
    public boolean[] daysEnabled;
    public boolean[] classVisible;
    public boolean[][] classDays;
    public boolean[] classAllDays;

    /**
     * Sized for 20 class slots and 7 weekdays, matching the fixed loop bounds in onUpdate.
     */
    public ClassWidgetProvider() {
        classNames = new String[20];
        classColors = new int[20];
        classNotes = new String[20];
        daysEnabled = new boolean[7];
        classVisible = new boolean[20];
        classDays = new boolean[20][7];
        classAllDays = new boolean[20];
        classStartMinutes = new int[20];
        classEndMinutes = new int[20];
        classStartText = new String[20];
        classEndText = new String[20];
        sortedIndices = new int[20];
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        super.onReceive(context, intent);
        final String action = intent.getAction();
        // This action comes from the date tap set up in onUpdate and refreshes every widget
        // instance of this provider, not only the one tapped.
        if("com.apps.ips.classcalendar.UPDATE_CLICK".equals(action))
        {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context.getPackageName(),ClassWidgetProvider.class.getName());
            onUpdate(context,appWidgetManager,appWidgetManager.getAppWidgetIds(componentName));
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        prefs = context.getSharedPreferences("UserDB", prefsMode);
        SharedPreferences.Editor editor = prefs.edit();

        Calendar currentTime = Calendar.getInstance();
        // For example, 14:35 gives 14 * 60 + 35 = 875.
        currentMinute = currentTime.get(Calendar.HOUR_OF_DAY) * 60 + currentTime.get(Calendar.MINUTE);

        // per widget, perform this operation
        for (int appWidgetId : appWidgetIds) {

            // create an intent which opens the main activity
            Intent intent = new Intent(context, ClassCalendar.class);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            // apply the PendingIntent to the entire widget
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.current_day_appwidget);
            // The whole layout opens the main activity as a launcher start; the date view's own
            // click handler below replaces this one for the date only.
            remoteViews.setOnClickPendingIntent(R.id.llmain, pendingIntent);

            Intent ClickIntent = new Intent(context, ClassWidgetProvider.class);
            ClickIntent.setAction("com.apps.ips.classcalendar.UPDATE_CLICK");
            // The broadcast is addressed to this provider class, so it arrives in onReceive above.
            PendingIntent btnClickPendingIntent = PendingIntent.getBroadcast(context, 0,ClickIntent,0 );
            remoteViews.setOnClickPendingIntent(R.id.tvDate, btnClickPendingIntent);

            Date today = new Date(System.currentTimeMillis());
            SimpleDateFormat dateFormat = new SimpleDateFormat("MMMM d", Locale.getDefault());
            SimpleDateFormat dayFormat = new SimpleDateFormat("E", Locale.getDefault());

            // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting one gives Sunday 0
            // and Saturday 6.
            dayIndex = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;

            // Field 0 is skipped and slots 1 to 20 are names; the spaces at each end of the
            // default keep split from dropping the empty fields between them, and an empty name
            // becomes the ClassText string plus the slot number, such as "Class 3" style text.
            String classNamesString = prefs.getString("classNames", " ,,,,,,,,,,,,,,,,,,,,, ");
            String[] nameStrings = classNamesString.split(",");
            // The default is the 20 Class1 to Class20 resource colors, one per slot, stored and
            // parsed as signed ints; unlike names, field 0 here is slot 0.
            String classColorsString = prefs.getString("classColors", context.getResources().getColor(R.color.Class1) + "," + context.getResources().getColor(R.color.Class2) + "," + context.getResources().getColor(R.color.Class3) + "," + context.getResources().getColor(R.color.Class4) + "," + context.getResources().getColor(R.color.Class5) + "," + context.getResources().getColor(R.color.Class6) + "," + context.getResources().getColor(R.color.Class7) + "," + context.getResources().getColor(R.color.Class8) + "," + context.getResources().getColor(R.color.Class9) + "," + context.getResources().getColor(R.color.Class10) + "," + context.getResources().getColor(R.color.Class11) + "," + context.getResources().getColor(R.color.Class12) + "," + context.getResources().getColor(R.color.Class13) + "," + context.getResources().getColor(R.color.Class14) + "," + context.getResources().getColor(R.color.Class15) + "," + context.getResources().getColor(R.color.Class16) + "," + context.getResources().getColor(R.color.Class17) + "," + context.getResources().getColor(R.color.Class18) + "," + context.getResources().getColor(R.color.Class19) + "," + context.getResources().getColor(R.color.Class20));
            String[] colorStrings = classColorsString.split(",");

            for (int index = 0; index < 20; index++){
                if(nameStrings[index+1].equals(""))
                    classNames[index] = context.getString(R.string.ClassText) + " " + (index+1);
                else classNames[index] = nameStrings[index+1];
                classColors[index] = Integer.parseInt(colorStrings[index]);
            }
            // By default the first ten slots are visible and the last ten hidden.
            String classVisString = prefs.getString("classVisibility", "true,true,true,true,true,true,true,true,true,true,false,false,false,false,false,false,false,false,false,false");
            String[] visStrings = classVisString.split(",");
            for (int index = 0; index < 20; index++){
                if(visStrings[index].equals("true"))
                    classVisible[index] = true;
                else
                    classVisible[index] = false;
            }

            // The default enables Monday to Friday; split drops the trailing empty field, leaving
            // exactly seven.
            String daysString = prefs.getString("dayStatus", "false,true,true,true,true,true,false,");
            String[] daysStrings = daysString.split(",");
            for(int index = 0; index < 7; index++){
                if(daysStrings[index].equals("true"))
                    daysEnabled[index] = true;
                else
                    daysEnabled[index] = false;
            }

            for (int index = 0; index < 20; index++)
            {
                // The default marks Monday to Friday and sets the all-days flag in field 7 to
                // true.
                String classDaysString = prefs.getString("classDays"+index, "false,true,true,true,true,true,false,true");
                String[] classDaysStrings = classDaysString.split(",");
                for(int dayInd = 0; dayInd < 7; dayInd++){
                    if(classDaysStrings[dayInd].equals("true"))
                        classDays[index][dayInd] = true;
                    else classDays[index][dayInd] = false;
                }
                if(classDaysStrings[ALL_DAYS_INDEX].equals("true"))
                    classAllDays[index] = true;
                else classAllDays[index] = false;
            }

            // Get day offset if there is no school this day
            dayOffset = 0;
            // If the shown day has no school, move one day ahead, wrapping Saturday 6 to Sunday 0,
            // and set currentMinute to -1 so the next day's classes are all kept.
            if (!daysEnabled[dayIndex]) {
                if (dayIndex < 6)
                    dayIndex++;
                else dayIndex = 0;
                dayOffset++;
                currentMinute = -1;
                // Skipping to the next day, so show that date instead
                today = new Date(System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS);
            }

            // This only fires after the first skip, so currentMinute is already -1; with the
            // default days, Saturday 6 goes to Sunday 0 and then to Monday 1, so dayOffset becomes
            // 2. At most two days are skipped.
            if (!daysEnabled[dayIndex]) {
                if (dayIndex < 6)
                    dayIndex++;
                else dayIndex = 0;
                dayOffset++;
                // Skipping to the next day, so show that date instead
                today = new Date(System.currentTimeMillis() + (DateUtils.DAY_IN_MILLIS*2));
            }

            // Display Date and Day
            remoteViews.setTextViewText(R.id.tvDate, dateFormat.format(today));
            remoteViews.setTextViewText(R.id.tvDay, dayFormat.format(today));

            // Load Class Times
            for (int index = 0; index < 20; index++){
                // Same eight-field layout as the day strings; an all-days class reads field 7,
                // while other classes read the field of the shown weekday.
                String classStartString = prefs.getString("classStartTime" + index, "-1,-1,-1,-1,-1,-1,-1,-1");
                String classEndString = prefs.getString("classEndTime" + index, "-1,-1,-1,-1,-1,-1,-1,-1");
                String[] classStartStrings = classStartString.split(",");
                String[] classEndStrings = classEndString.split(",");

                if(classAllDays[index])
                {
                    classStartMinutes[index] = Integer.parseInt(classStartStrings[ALL_DAYS_INDEX]);
                    classEndMinutes[index] = Integer.parseInt(classEndStrings[ALL_DAYS_INDEX]);
                }
                else
                {
                    classStartMinutes[index] = Integer.parseInt(classStartStrings[dayIndex]);
                    classEndMinutes[index] = Integer.parseInt(classEndStrings[dayIndex]);
                }

                // For example, 810 and 905 give 13:30 and 15:05, which become "1:30" and "3:05";
                // minutes below 10 get a leading zero.
                if(classStartMinutes[index] != -1 && classEndMinutes[index] != -1)
                {
                    int classStartHours = classStartMinutes[index] / 60;
                    int classStartMins = classStartMinutes[index] % 60;
                    int classEndHours = classEndMinutes[index] / 60;
                    int classEndMins = classEndMinutes[index] % 60;
                    // Only hours above 12 are reduced, so noon stays 12.
                    if (classStartHours > 12) classStartHours -= 12;
                    if (classEndHours > 12) classEndHours -= 12;

                    if (classStartMins < 10)
                        classStartText[index] = classStartHours + ":0" + classStartMins;
                    else classStartText[index] = classStartHours + ":" + classStartMins;

                    if (classEndMins < 10)
                        classEndText[index] = classEndHours + ":0" + classEndMins;
                    else classEndText[index] = classEndHours + ":" + classEndMins;
                }
                else
                {
                    classStartText[index] = "";
                    classEndText[index] = "";
                }
            }


            // Get class notes
            Calendar day = Calendar.getInstance();
            // Adding dayOffset makes the notes match the date shown in tvDate.
            day.add(Calendar.DAY_OF_YEAR, dayOffset);
            int dayNumber = day.get(Calendar.DAY_OF_YEAR);
            // Notes are looked up by the day of year of the shown day, so a skip past the year's
            // end reads the January day's notes. The "new"
            // default means none were saved. Field 0 is skipped, so the notes for classes 1-20 are
            // fields 1-20.
            String notesString = prefs.getString("d" + dayNumber, "new");
            if (!notesString.equals("new")) {
                String[] notesStrings = notesString.split(",");
                for (int index = 0; index < 20; index++)
                    classNotes[index] = notesStrings[index+1];
            }
            else for(int index = 0; index < 20; index++)
                classNotes[index] = "";



            // A class is kept if it is visible and meets on the shown weekday, and if it has no
            // end time or has not passed the grace period. For example, at 10:00 (600), a class
            // ending at 590 stays because 585 < 590, but one ending at 580 is dropped.
            visibleCount = 0;
            for (int index = 0; index < 20; index++) {
                if(classVisible[index] && classDays[index][dayIndex]) {
                    if (classEndMinutes[index] == -1
                            || currentMinute - EXPIRATION_GRACE_MINUTES < classEndMinutes[index]) {
                        sortedIndices[visibleCount++] = index;
                    }
                }
            }

            /* Sort indices by start time */
            boolean swapped;
            // Bubble sort by start minute. Only strictly later starts are swapped, so classes with
            // equal starts keep slot order, and slots without a time (-1) come first.
            do {
                swapped = false;
                for (int i = 0; i < visibleCount - 1; i++) {
                    if (classStartMinutes[sortedIndices[i]] > classStartMinutes[sortedIndices[i + 1]]) {
                        int temp = sortedIndices[i + 1];
                        sortedIndices[i + 1] = sortedIndices[i];
                        sortedIndices[i] = temp;
                        swapped = true;
                    }
                }
            } while (swapped);

            // Every row starts hidden; only the first visibleCount rows, up to eight, are then
            // shown.
            remoteViews.setViewVisibility(R.id.llClass1Main, View.GONE);
            remoteViews.setViewVisibility(R.id.llClass2Main, View.GONE);
            remoteViews.setViewVisibility(R.id.llClass3Main, View.GONE);
            remoteViews.setViewVisibility(R.id.llClass4Main, View.GONE);
            remoteViews.setViewVisibility(R.id.llClass5Main, View.GONE);
            remoteViews.setViewVisibility(R.id.llClass6Main, View.GONE);
            remoteViews.setViewVisibility(R.id.llClass7Main, View.GONE);
            remoteViews.setViewVisibility(R.id.llClass8Main, View.GONE);

            // Fill the first class row
            if (visibleCount > 0) {
                remoteViews.setViewVisibility(R.id.llClass1Main, View.VISIBLE);
                remoteViews.setInt(R.id.llClass1, "setBackgroundColor", classColors[sortedIndices[0]]);
                remoteViews.setTextViewText(R.id.tvClass1Title, classNames[sortedIndices[0]] );
                // The time line appears only when both times exist; otherwise its view is hidden.
                // Rows two to eight repeat this pattern with sorted positions 1 to 7.
                if(classStartMinutes[sortedIndices[0]] != -1 && classEndMinutes[sortedIndices[0]] != -1) {
                    remoteViews.setViewVisibility(R.id.tvClass1Time, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.tvClass1Time, "(" + classStartText[sortedIndices[0]] + " - " + classEndText[sortedIndices[0]] + ")");
                }
                else
                    remoteViews.setViewVisibility(R.id.tvClass1Time, View.GONE);
                remoteViews.setTextViewText(R.id.tvClass1Notes, classNotes[sortedIndices[0]]);
            }

            // Fill the second class row
            if (visibleCount > 1) {
                remoteViews.setViewVisibility(R.id.llClass2Main, View.VISIBLE);
                remoteViews.setInt(R.id.llClass2, "setBackgroundColor", classColors[sortedIndices[1]]);
                remoteViews.setTextViewText(R.id.tvClass2Title, classNames[sortedIndices[1]] );
                if(classStartMinutes[sortedIndices[1]] != -1 && classEndMinutes[sortedIndices[1]] != -1) {
                    remoteViews.setViewVisibility(R.id.tvClass2Time, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.tvClass2Time, "(" + classStartText[sortedIndices[1]] + " - " + classEndText[sortedIndices[1]] + ")");
                }
                else
                    remoteViews.setViewVisibility(R.id.tvClass2Time, View.GONE);
                remoteViews.setTextViewText(R.id.tvClass2Notes, classNotes[sortedIndices[1]]);
            }

            // Fill the third class row
            if (visibleCount > 2) {
                remoteViews.setViewVisibility(R.id.llClass3Main, View.VISIBLE);
                remoteViews.setInt(R.id.llClass3, "setBackgroundColor", classColors[sortedIndices[2]]);
                remoteViews.setTextViewText(R.id.tvClass3Title, classNames[sortedIndices[2]] );
                if(classStartMinutes[sortedIndices[2]] != -1 && classEndMinutes[sortedIndices[2]] != -1){
                    remoteViews.setViewVisibility(R.id.tvClass3Time, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.tvClass3Time, "(" + classStartText[sortedIndices[2]] + " - " + classEndText[sortedIndices[2]] + ")");}
                else
                    remoteViews.setViewVisibility(R.id.tvClass3Time, View.GONE);

                remoteViews.setTextViewText(R.id.tvClass3Notes, classNotes[sortedIndices[2]]);
            }

            // Fill the fourth class row
            if (visibleCount > 3) {
                remoteViews.setViewVisibility(R.id.llClass4Main, View.VISIBLE);
                remoteViews.setInt(R.id.llClass4, "setBackgroundColor", classColors[sortedIndices[3]]);
                remoteViews.setTextViewText(R.id.tvClass4Title, classNames[sortedIndices[3]] );
                if(classStartMinutes[sortedIndices[3]] != -1 && classEndMinutes[sortedIndices[3]] != -1) {
                    remoteViews.setViewVisibility(R.id.tvClass4Time, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.tvClass4Time, "(" + classStartText[sortedIndices[3]] + " - " + classEndText[sortedIndices[3]] + ")");
                }
                else
                    remoteViews.setViewVisibility(R.id.tvClass4Time, View.GONE);
                remoteViews.setTextViewText(R.id.tvClass4Notes, classNotes[sortedIndices[3]]);
            }

            // Fill the fifth class row
            if (visibleCount > 4) {
                remoteViews.setViewVisibility(R.id.llClass5Main, View.VISIBLE);
                remoteViews.setInt(R.id.llClass5, "setBackgroundColor", classColors[sortedIndices[4]]);
                remoteViews.setTextViewText(R.id.tvClass5Title, classNames[sortedIndices[4]] );
                if(classStartMinutes[sortedIndices[4]] != -1 && classEndMinutes[sortedIndices[4]] != -1) {
                    remoteViews.setViewVisibility(R.id.tvClass5Time, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.tvClass5Time, "(" + classStartText[sortedIndices[4]] + " - " + classEndText[sortedIndices[4]] + ")");
                }
                else
                    remoteViews.setViewVisibility(R.id.tvClass5Time, View.GONE);
                remoteViews.setTextViewText(R.id.tvClass5Notes, classNotes[sortedIndices[4]]);
            }

            // Fill the sixth class row
            if (visibleCount > 5) {
                remoteViews.setViewVisibility(R.id.llClass6Main, View.VISIBLE);
                remoteViews.setInt(R.id.llClass6, "setBackgroundColor", classColors[sortedIndices[5]]);
                remoteViews.setTextViewText(R.id.tvClass6Title, classNames[sortedIndices[5]] );
                if(classStartMinutes[sortedIndices[5]] != -1 && classEndMinutes[sortedIndices[5]] != -1) {
                    remoteViews.setViewVisibility(R.id.tvClass6Time, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.tvClass6Time, "(" + classStartText[sortedIndices[5]] + " - " + classEndText[sortedIndices[5]] + ")");
                }
                else
                    remoteViews.setViewVisibility(R.id.tvClass6Time, View.GONE);
                remoteViews.setTextViewText(R.id.tvClass6Notes, classNotes[sortedIndices[5]]);
            }

            // Fill the seventh class row
            if (visibleCount > 6) {
                remoteViews.setViewVisibility(R.id.llClass7Main, View.VISIBLE);
                remoteViews.setInt(R.id.llClass7, "setBackgroundColor", classColors[sortedIndices[6]]);
                remoteViews.setTextViewText(R.id.tvClass7Title, classNames[sortedIndices[6]] );
                if(classStartMinutes[sortedIndices[6]] != -1 && classEndMinutes[sortedIndices[6]] != -1) {
                    remoteViews.setViewVisibility(R.id.tvClass7Time, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.tvClass7Time, "(" + classStartText[sortedIndices[6]] + " - " + classEndText[sortedIndices[6]] + ")");
                }
                else
                    remoteViews.setViewVisibility(R.id.tvClass7Time, View.GONE);
                remoteViews.setTextViewText(R.id.tvClass7Notes, classNotes[sortedIndices[6]]);
            }

            // Fill the eighth class row
            if (visibleCount > 7) {
                // This is the last row, so any classes sorted past the eighth get no row.
                remoteViews.setViewVisibility(R.id.llClass8Main, View.VISIBLE);
                remoteViews.setInt(R.id.llClass8, "setBackgroundColor", classColors[sortedIndices[7]]);
                remoteViews.setTextViewText(R.id.tvClass8Title, classNames[sortedIndices[7]] );
                if(classStartMinutes[sortedIndices[7]] != -1 && classEndMinutes[sortedIndices[7]] != -1) {
                    remoteViews.setViewVisibility(R.id.tvClass8Time, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.tvClass8Time, "(" + classStartText[sortedIndices[7]] + " - " + classEndText[sortedIndices[7]] + ")");
                }
                else
                    remoteViews.setViewVisibility(R.id.tvClass8Time, View.GONE);
                remoteViews.setTextViewText(R.id.tvClass8Notes, classNotes[sortedIndices[7]]);
            }
            // tell the AppWidgetManager to perform an update on the current app widget
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

}
