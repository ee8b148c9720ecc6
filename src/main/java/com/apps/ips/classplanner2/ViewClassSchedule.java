/*
 * Reads class names, enabled periods and days, and per-class times from the "UserDB" preferences,
 * and builds one HTML table string from them once in onCreate. The table is shown in a WebView.
 * loadSchedule reloads that same stored string both at start and when the save item is chosen. The
 * PDF listener therefore sees a fresh render of identical content.
 */
package com.apps.ips.classplanner2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import app.dialogs.PdfPictureListener;
import app.dialogs.TimePickerFragment;

/**
 * The week as a table, one row per class and one column per enabled day, which the menu saves as a
 * PDF and opens in a viewer.
 */
public class ViewClassSchedule extends Activity {

    /**
     * Menu item id that onCreateOptionsMenu adds and onOptionsItemSelected matches.
     */
    private static final int SAVE_PDF = 1;

    public boolean adobeReaderInstalled, googlePdfViewerInstalled;
    public WebView webView;
    public String html;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same stored data, with the same defaults, that ViewClassScheduleNotes reads.
        SharedPreferences pref = getSharedPreferences("UserDB", MODE_PRIVATE);
        // Day names are indexed 0 to 6, the same as the dayStatus entries and the first seven
        // classDays fields.
        String[] dayNames = getString(R.string.DayNames).split(",");
        // Position 0 is a placeholder, so the name for class index i sits at position i + 1.
        String[] classNames = pref.getString("classNames", " ,,,,,,,,,,,,,,,,,,,,, ").split(",");
        // One entry per class index 0 to 19, which the row loop below walks.
        String[] periods = pref.getString("periodStatus", "true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true").split(",");
        // The default ends in a comma, but split drops trailing empty strings, so it still yields
        // exactly seven entries.
        String[] days = pref.getString("dayStatus", "true,true,true,true,true,true,true,").split(",");

        StringBuilder table = new StringBuilder("<html><body><table border=\"1\" cellpadding=\"6\"><tr><th></th>");
        // Header cells appear only for days whose status is "true". Each body row skips the same
        // days, so its cells stay under the right headers.
        for (int day = 0; day < 7; day++) {
            if (days[day].equals("true")) {
                table.append("<th>").append(dayNames[day]).append("</th>");
            }
        }
        table.append("</tr>");
        for (int index = 0; index < 20; index++) {
            if (!periods[index].equals("true")) {
                continue;
            }
            // Each per-class string has eight fields: seven days plus a shared slot at index 7. A
            // time of -1 means it is not set.
            String[] classDays = pref.getString("classDays" + index, "true,true,true,true,true,true,true,true").split(",");
            String[] starts = pref.getString("classStartTime" + index, "-1,-1,-1,-1,-1,-1,-1,-1").split(",");
            String[] ends = pref.getString("classEndTime" + index, "-1,-1,-1,-1,-1,-1,-1,-1").split(",");
            StringBuilder row = new StringBuilder();
            boolean hasTimes = false;
            for (int day = 0; day < 7; day++) {
                if (!days[day].equals("true")) {
                    continue;
                }
                // Field 7 of classDays says that every day uses the shared time at index 7.
                int slot = classDays[7].equals("true") ? 7 : day;
                // Times are minutes after midnight. A stored value that is not a number makes
                // parseInt throw and stops the whole screen from building.
                int start = Integer.parseInt(starts[slot]);
                int end = Integer.parseInt(ends[slot]);
                row.append("<td>");
                // Even when the shared slot supplies the time, the class must still meet that day.
                // For example, a start of 825 prints as hour 13, minute 45.
                if (classDays[day].equals("true") && start != -1 && end != -1) {
                    row.append(TimePickerFragment.timeText(start / 60, start % 60)).append(" - ")
                            .append(TimePickerFragment.timeText(end / 60, end % 60));
                    hasTimes = true;
                }
                row.append("</td>");
            }
            // A class with no set time on any shown day gets no row at all, even when its period
            // is enabled.
            if (hasTimes) {
                // An empty name falls back to the ClassText string followed by the one-based class
                // number.
                String name = classNames[index + 1].equals("") ? getString(R.string.ClassText) + " " + (index + 1)
                        : classNames[index + 1];
                // Only the class name is HTML-escaped. Day names come from resources and times
                // come from the time formatter.
                table.append("<tr><th>").append(TextUtils.htmlEncode(name)).append("</th>").append(row).append("</tr>");
            }
        }
        html = table.append("</table></body></html>").toString();

        webView = new WebView(this);
        setContentView(webView);
        loadSchedule();
    }

    public void loadSchedule() {
        // No base or history URL is given, and the built string is passed as UTF-8 text/html.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, SAVE_PDF, Menu.NONE, R.string.SavePdf);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == SAVE_PDF) {
            // The next finished picture of the reloaded page writes the PDF and opens it.
            webView.setPictureListener(new PdfPictureListener(this, webView));
            // Attaching the listener before reloading means it is already in place when the reload
            // produces a new picture.
            loadSchedule();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
