/*
 * Shows a single styled line naming the store that the subscription goes through. The store comes
 * from the "market" extra. The scale and dark-mode extras passed by the opening screen set its
 * padding and colours.
 */
package com.apps.ips.classplanner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Tells which store the subscription goes through.
 */
public class SettingsSubscription extends Activity {

    public float scale;
    public String deviceType;
    public String market;
    public boolean darkMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All four extras are read without checks. An intent with no extras makes getExtras return
        // null, and the next line then throws.
        Bundle extraReceived = getIntent().getExtras();
        scale = extraReceived.getFloat("scale");
        deviceType = extraReceived.getString("deviceType");
        market = extraReceived.getString("market");
        darkMode = extraReceived.getBoolean("darkMode");

        int store;
        // market must not be null here. Any value other than "Google" or "Amazon", such as
        // "Samsung", falls through to the Samsung store string.
        if (market.equals("Google")) {
            store = R.string.GooglePlay;
        } else if (market.equals("Amazon")) {
            store = R.string.AmazonAppstore;
        } else {
            store = R.string.SamsungStore;
        }
        TextView storeView = new TextView(this);
        storeView.setText(getString(R.string.SubscriptionStore, getString(store)));
        storeView.setTextSize(18);
        storeView.setBackgroundColor(darkMode ? Color.BLACK : Color.WHITE);
        storeView.setTextColor(darkMode ? Color.rgb(230, 230, 230) : Color.rgb(60, 60, 60));
        // Padding is 16 units times the passed scale, so a scale of 2 gives 32 pixels on every
        // side.
        int padding = (int) (16 * scale);
        storeView.setPadding(padding, padding, padding, padding);
        setContentView(storeView);
    }
}
