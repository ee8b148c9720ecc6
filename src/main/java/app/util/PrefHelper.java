package app.util;

import android.content.Context;
import android.widget.TextView;

/**
 * Small helpers for building time labels.
 */
public class PrefHelper {

    /**
     * Appends the 12-hour time to time, then source and suffix to text. Hours above 12 lose 12 and
     * minutes take two digits, so 13:05 gives "1:05" in time and "1:05 " in text when source is time.
     */
    public static void appendTime(int hourOfDay, StringBuilder time, String separator, int minute,
                                  StringBuilder text, StringBuilder source, String suffix) {
        time.append(hourOfDay > 12 ? hourOfDay - 12 : hourOfDay).append(separator);
        if (minute < 10) {
            time.append('0');
        }
        time.append(minute);
        text.append(source).append(suffix);
    }

    /**
     * Appends the string resId to text and shows the result in view, e.g. "1:05 PM".
     */
    public static void appendStringAndSetText(Context context, int resId, StringBuilder text, TextView view) {
        text.append(context.getString(resId));
        view.setText(text.toString());
    }
}
