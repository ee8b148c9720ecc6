/*
 * Builds a one-item settings screen from the extras that ClassCalendar's menu sends: scale,
 * deviceType, market and darkMode, all read in onCreate before the view is made. Tapping the
 * subscription item opens a dialog. Its OK button is handled by SubscriptionClickListener and its
 * Cancel button by SettingsNoOpListener, each given this activity.
 */
package com.apps.ips.classplanner2;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialogs.SettingsNoOpListener;
import app.dialogs.SubscriptionClickListener;

/**
 * General settings; leads to the subscription screen.
 */
public class SettingsGeneral extends Activity {

    public float scale;
    public String deviceType;
    public String market;
    public boolean darkMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extraReceived = getIntent().getExtras();
        // The intent must carry extras; a missing float reads as 0 and a missing boolean as false.
        scale = extraReceived.getFloat("scale");
        deviceType = extraReceived.getString("deviceType");
        market = extraReceived.getString("market");
        darkMode = extraReceived.getBoolean("darkMode");

        LinearLayout rootView = new LinearLayout(this);
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(darkMode ? Color.BLACK : Color.WHITE);
        TextView subscriptionView = new TextView(this);
        subscriptionView.setText(R.string.Subscription);
        subscriptionView.setTextSize(18);
        subscriptionView.setTextColor(darkMode ? Color.rgb(230, 230, 230) : Color.rgb(60, 60, 60));
        // Converts dp to pixels, so 16 * scale gives 32 px at density 2.
        int padding = (int) (16 * scale);
        subscriptionView.setPadding(padding, padding, padding, padding);
        subscriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SettingsGeneral.this)
                        .setTitle(R.string.Subscription)
                        .setMessage(R.string.SubscriptionMessage)
                        .setPositiveButton(android.R.string.ok, new SubscriptionClickListener(SettingsGeneral.this))
                        .setNegativeButton(android.R.string.cancel, new SettingsNoOpListener(SettingsGeneral.this))
                        .show();
            }
        });
        rootView.addView(subscriptionView);
        setContentView(rootView);
    }
}
