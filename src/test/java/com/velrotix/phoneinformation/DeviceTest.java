/*
 * Checks the Device tab against a shadowed TelephonyManager. setUp fixes the readings before each
 * launch, and launchAndAcceptDisclaimer starts the app and closes the disclaimer. Each test then
 * answers the permission request one way and reads the tab's fields. The cases are refusing all,
 * granting only location and granting all, plus a check that the disclaimer appears on the first
 * launch only.
 */
package com.velrotix.phoneinformation;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;

import com.velrotix.phoneinformation.dialogs.DisclaimerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the Device tab, its first-run disclaimer and its permission flow. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest extends AppDriver {

    /**
     * The eight fields that show "Need permission" unless the phone-state permission is both
     * granted and usable.
     */
    static final int[] PERMISSION_FIELDS = {R.id.textview_device_id, R.id.textview_device_software_version,
            R.id.textview_group_id_level_1, R.id.textview_line_1_number, R.id.textview_sim_serial_number,
            R.id.textview_subscriber_id, R.id.textview_voicemail_alpha_tag, R.id.textview_voicemail_number};

    ShadowTelephonyManager telephony;

    @Before
    public void setUp() {
        // Set before each launch, so the tab sees these values from its first read; the voicemail
        // vibration flag is set on the shadowed manager itself, with a null account handle.
        telephony = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE));
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        telephony.setNetworkOperator("310260");
        // An empty operator name is expected to show as "Unknown".
        telephony.setNetworkOperatorName("");
        telephony.setSimState(TelephonyManager.SIM_STATE_PIN_REQUIRED);
        telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        telephony.setVoiceCapable(false);
        ((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
                .setVoicemailVibrationEnabled(null, true);
    }

    /** Starts the app and taps OK on the disclaimer, which Back does not close. */
    MainActivity launchAndAcceptDisclaimer() throws Exception {
        MainActivity activity = launchMain();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DisclaimerDialog);
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // Taps OK, then idles so the dismissal has run before isShowing is checked.
        dialog.findViewById(R.id.button_ok).performClick();
        idle();
        assertFalse(dialog.isShowing());
        return activity;
    }

    @Test
    public void refusingShowsNeedPermissionAndASecondLaunchShowsNoDialog() throws Exception {
        MainActivity activity = launchAndAcceptDisclaimer();
        View page = currentPage(activity);

        // Refuses every permission; the returned array is what the activity asked for, and it is
        // checked in order below.
        String[] asked = answerPermissions(activity, false);

        assertArrayEquals(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.BODY_SENSORS,
                Manifest.permission.ACCESS_WIFI_STATE}, asked);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot calculate all device info"));
        for (int id : PERMISSION_FIELDS) {
            assertEquals("Need permission", text(page, id));
        }
        // The permission-free values need no answer.
        assertEquals("CDMA", text(page, R.id.textview_phone_type));
        assertEquals("310260", text(page, R.id.textview_network_operator));
        assertEquals("Unknown", text(page, R.id.textview_network_operator_name));
        assertEquals("Pin Required", text(page, R.id.textview_sim_state));
        assertEquals("LTE", text(page, R.id.textview_network_type));
        assertEquals("Enabled", text(page, R.id.textview_voicemail_vibration_enabled));

        // A second launch in the same test; getShownDialogs keeps the dialogs of both launches, so
        // a count of exactly one disclaimer means it was not shown again.
        launchMain();
        int disclaimers = 0;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            disclaimers += shown instanceof DisclaimerDialog ? 1 : 0;
        }
        assertEquals(1, disclaimers);
    }

    @Test
    public void grantingLocationAloneShowsNeedPermission() throws Exception {
        MainActivity activity = launchAndAcceptDisclaimer();
        View page = currentPage(activity);

        // Without READ_PHONE_STATE the identifier getters throw, as on a phone.
        telephony.setReadPhoneStatePermission(false);
        // Only coarse location is granted, and the other five requested permissions are denied.
        answerPermissions(activity, Manifest.permission.ACCESS_COARSE_LOCATION);

        for (int id : PERMISSION_FIELDS) {
            assertEquals("Need permission", text(page, id));
        }
    }

    @Test
    public void grantingFillsThePermissionFields() throws Exception {
        // Set before launch, so the permission fields have values to show once the permission is
        // granted.
        telephony.setDeviceId("356938035643809");
        telephony.setDeviceSoftwareVersion("01");
        telephony.setGroupIdLevel1("gid1");
        telephony.setLine1Number("+15555550100");
        telephony.setSimSerialNumber("8901260123456789012");
        telephony.setSubscriberId("310260000000000");
        telephony.setVoiceMailAlphaTag("Voicemail");
        telephony.setVoiceMailNumber("+15555550199");
        MainActivity activity = launchAndAcceptDisclaimer();
        View page = currentPage(activity);

        // Grants all six requested permissions, after which every field shows its shadow value
        // with no further idling.
        answerPermissions(activity, true);

        assertEquals("356938035643809", text(page, R.id.textview_device_id));
        assertEquals("01", text(page, R.id.textview_device_software_version));
        assertEquals("gid1", text(page, R.id.textview_group_id_level_1));
        assertEquals("+15555550100", text(page, R.id.textview_line_1_number));
        assertEquals("8901260123456789012", text(page, R.id.textview_sim_serial_number));
        assertEquals("310260000000000", text(page, R.id.textview_subscriber_id));
        assertEquals("Voicemail", text(page, R.id.textview_voicemail_alpha_tag));
        assertEquals("+15555550199", text(page, R.id.textview_voicemail_number));
        // No neighbor cells are set on the shadow, so the list shows "None Found".
        assertEquals("None Found", text(page, R.id.textview_neighbor_cells));
    }
}
