/*
 * Opens menu item 1 through SettingsTest.open in light mode and checks that the day view, run
 * under Robolectric, is showing a dialog.
 */
package com.apps.ips.classplanner2;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IndividualDayViewTest {

    /** Without Play services, the day view shows their error dialog. */
    @Test
    public void showsPlayServicesErrorDialog() throws Exception {
        SettingsTest.open(1, IndividualDayView.class, false);
        // getLatestDialog covers any dialog type, not only alert dialogs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
