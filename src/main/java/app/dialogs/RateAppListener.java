/*
 * Sends the user to the app's store page to rate it, after pushing back the next review prompt.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.apps.ips.classplanner2.ClassCalendar;
import com.apps.ips.classplanner2.R;

public class RateAppListener implements DialogInterface.OnClickListener {

    public final ClassCalendar calendar;

    public RateAppListener(ClassCalendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The stored value is now plus 180 × 86,400,000 ms.
        calendar.prefsEditor.putLong("lastReviewPromptMS", System.currentTimeMillis() + 15552000000L); //180 days
        // Committed before the store opens, so the new time is kept whatever happens after.
        calendar.prefsEditor.commit();
        Uri uri;
        // Only "Google" and "Amazon" are matched; any other market value gets the third store URI.
        if (calendar.market.equals("Google")) {
            uri = Uri.parse("market://details?id=com.apps.ips.classplanner2");
        } else if (calendar.market.equals("Amazon")) {
            uri = Uri.parse("amzn://apps/android?p=com.apps.ips.classplanner2");
        } else {
            uri = Uri.parse("samsungapps://ProductDetail/com.apps.ips.classplanner2");
        }
        calendar.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        if (calendar.market.equals("Google")) {
            ClassCalendar.showMessage(calendar, calendar.getString(R.string.ScrollDownToRateApp));
        }
    }
}
