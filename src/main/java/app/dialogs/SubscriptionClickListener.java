/*
 * Opens the subscription settings screen when the dialog button is pressed. It passes the general
 * settings' scale, device type, market and dark mode along as intent extras.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.content.Intent;

import com.apps.ips.classplanner2.SettingsGeneral;
import com.apps.ips.classplanner2.SettingsSubscription;

public class SubscriptionClickListener implements DialogInterface.OnClickListener {

    public final SettingsGeneral settings;

    public SubscriptionClickListener(SettingsGeneral settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The settings activity serves as the context that starts the new screen.
        final Intent subIntent = new Intent(settings, SettingsSubscription.class);
        subIntent.putExtra("scale", settings.scale);
        subIntent.putExtra("deviceType", settings.deviceType);
        subIntent.putExtra("market", settings.market);
        subIntent.putExtra("darkMode", settings.darkMode);
        settings.startActivity(subIntent);
    }
}
