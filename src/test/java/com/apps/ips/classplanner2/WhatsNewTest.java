/*
 * Opens the what's-new screen from the calendar menu in light and then dark mode. It checks the
 * bullet lines, the toolbar colour and that the up arrow closes the screen.
 */
package com.apps.ips.classplanner2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class WhatsNewTest {

    /** Opened from the calendar's menu in either look, it shows six bullet lines and its up arrow closes it. */
    @Test
    public void showsSixLinesInEitherLookAndCloses() throws Exception {
        for (boolean dark : new boolean[]{false, true}) {
            // Preferences are rewritten before each launch, so the second pass starts the calendar
            // with dark mode on.
            RuntimeEnvironment.getApplication().getSharedPreferences("UserDB", 0).edit()
                    .putBoolean("darkMode", dark).putLong("lastReviewPromptMS", Long.MAX_VALUE).commit();
            ClassCalendar calendar = ClassCalendarTest.launch();
            calendar.onOptionsItemSelected(new RoboMenuItem(6));
            WhatsNew whatsNew = ClassCalendarTest.next(calendar, WhatsNew.class);
            assertEquals(dark, whatsNew.darkMode);
            // Only the first line's full text is pinned: a space-padded bullet, the string
            // resource, then a trailing newline. The other five lines are checked only for the
            // bullet prefix.
            assertEquals(" \u2022 " + whatsNew.getString(R.string.WhatsNewLine1) + "\n",
                    whatsNew.lineViews[0].getText().toString());
            for (int i = 0; i < 6; i++) {
                assertTrue(whatsNew.lineViews[i].getText().toString().startsWith(" \u2022 "));
            }
            // Relies on the toolbar being the first child of the layout two levels above the line
            // views.
            ViewGroup rootView = (ViewGroup) whatsNew.lineViews[0].getParent().getParent();
            int background = ((ColorDrawable) ((Toolbar) rootView.getChildAt(0)).getBackground()).getColor();
            assertEquals(dark ? Color.BLACK : whatsNew.getColor(R.color.ToolBarColor2), background);
            // android.R.id.home is the up arrow's item id, and selecting it must finish the
            // activity.
            whatsNew.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(whatsNew.isFinishing());
        }
    }
}
