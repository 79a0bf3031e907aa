package com.velrotix.phoneinformation.fragments;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotix.phoneinformation.R;
import com.velrotix.phoneinformation.dialogs.DisclaimerDialog;
import com.velrotix.phoneinformation.models.device.NeighborCellInfo;
import com.velrotix.phoneinformation.models.device.PhoneInformation;

import java.util.List;

import jonathanfinerty.once.Once;

/**
 * Fragment that shows telephony details. Values that need no runtime permission are read and shown
 * every time the view is created. Identifiers that need permissions are filled only after the
 * grant checks pass. Every value has a copy icon that puts its current text on the clipboard.
 */
public class DeviceFragment extends Fragment {

    public String title = "DEVICE";
    View view;
    /**
     * Holds the readable phone type after getSafePhoneInformation has run.
     */
    String phoneType = "";
    /**
     * Holds the values that need no runtime permission. getSafePhoneInformation fills it and
     * setSafePhoneInformationText reads it. The neighbor cell list is also taken from here.
     */
    PhoneInformation phoneInformation = new PhoneInformation();

    /**
     * This request code is passed to requestPermissions and matched in onRequestPermissionsResult.
     * Both sides must use this same constant, or the result is ignored.
     */
    private static final int REQUEST_PERMISSIONS = 324;

    /**
     * This is the key of the Once tag that records the disclaimer step has run for this install.
     */
    private static final String ONCE_SHOW_DISCLAIMER_DIALOG = "once_show_disclaimer_dialog";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in a field because every helper below looks up its TextViews through
        // it. requestPermissions can fill fields while onCreateView is still running, when
        // getView() would still return null.
        view = inflater.inflate(R.layout.fragment_device, container, false);

        // Once must be initialised with a context before beenDone or markDone is called, so this
        // call stays ahead of the check below.
        Once.initialise(getContext());

        // With the THIS_APP_INSTALL scope, a tag marked once stays done across app restarts for
        // this install.
        boolean hasBeenDoneOnce = Once.beenDone(Once.THIS_APP_INSTALL, ONCE_SHOW_DISCLAIMER_DIALOG);

        // On the first run of an install, permissions are requested only from the dialog's OK
        // button, and only on Android M and above. Below M nothing is requested from here, and the
        // permission-dependent fields are filled by onResume once its checks pass. On every later
        // run the request goes out directly from the else branch.
        if(!hasBeenDoneOnce) {

            // The tag is marked before the dialog is built, so the disclaimer appears at most once
            // per install, even if the app is closed before OK is pressed. A first run below
            // Android M also records the tag here, without showing anything.
            Once.markDone(ONCE_SHOW_DISCLAIMER_DIALOG);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final DisclaimerDialog dialog = new DisclaimerDialog(getContext());

                // A window feature has to be requested before setContentView. Once content has
                // been added, the platform throws. Keep these two calls in this order.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                dialog.setContentView(R.layout.permissions_dialog_layout);

                // With cancelling turned off, the back key and taps outside the dialog do not
                // close it. The OK button is then the only way past the dialog, so
                // requestPermissions always follows it.
                dialog.setCancelable(false);

                // findViewById on the dialog finds the button only after setContentView has put
                // the layout in place.
                Button ok = (Button) dialog.findViewById(R.id.button_ok);

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        // This runs when OK is tapped, after onCreateView has returned, so the
                        // view field is already set when the permission-dependent fields are
                        // filled.
                        requestPermissions();
                    }
                });

                // Nothing here waits for the dialog. onCreateView goes on to read and show the
                // safe values while the dialog is still open.
                dialog.show();
            }
        } else {
            requestPermissions();
        }

        // The safe values must be read into phoneInformation before they are shown, because
        // setSafePhoneInformationText only reads from that object. Swapping these two calls would
        // display whatever phoneInformation held before, passed through validString.
        getSafePhoneInformation();
        setSafePhoneInformationText();

        return view;
    }

    /**
     * Fills the eight permission-dependent fields and the neighbor cell rows, and wires their copy
     * icons. Callers reach it only after a grant check. Several of these TelephonyManager getters
     * throw a SecurityException without READ_PHONE_STATE.
     */
    private void getAndSetPermissivePhoneInformation() {
        log("getAndSetPermissivePhoneInformation()");

        TelephonyManager telephonyManager = (TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);

        String deviceId = telephonyManager.getDeviceId();
        String deviceSoftwareVersion = telephonyManager.getDeviceSoftwareVersion();
        String groupIdLevel1 = "";

        // getGroupIdLevel1 exists only from API 18. Older releases take the else branch, where
        // validString turns the empty string into "Unknown".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // API 18 (jelly bean mr2) and later
            groupIdLevel1 = telephonyManager.getGroupIdLevel1();
        } else {
            // Versions below
            groupIdLevel1 = validString("");
        }


        String line1Number = telephonyManager.getLine1Number();
        String simSerialNumber = telephonyManager.getSimSerialNumber();
        String subscriberId = telephonyManager.getSubscriberId();
        String voicemailAlphaTag = telephonyManager.getVoiceMailAlphaTag();
        String voicemailNumber = telephonyManager.getVoiceMailNumber();

        // The list is taken from phoneInformation as it stands. It must not be null, because
        // size() is called on it right away.
        List<NeighborCellInfo> neighborCellInfos = phoneInformation.getNeighborCellInfoList();

        // With no cells, the heading shows "None Found" and the loop below adds no rows.
        if(neighborCellInfos.size() == 0) {
            TextView neighborCell = (TextView) view.findViewById(R.id.textview_neighbor_cells);

            neighborCell.setText("None Found");
        }

        // Create dynamic container

        LinearLayout cellContainer = (LinearLayout) view.findViewById(R.id.linearlayout_neighbor_cell_info_container);

        // Each NeighborCellInfo already holds its fields as strings, and they are set as given,
        // without validString. A null field shows as an empty TextView.
        for (NeighborCellInfo x : neighborCellInfos) {

            String cellId = x.getCellId();
            String lac = x.getLac();
            String networkType = x.getNetworkType();
            String psc = x.getPsc();
            String rssi = x.getRssi();

            // getActivity() must be non-null here, so this loop only works while the fragment is
            // attached.
            LayoutInflater inflater2 = LayoutInflater.from(getActivity());

            // The row is inflated without a parent and then attached by addView below. The layout_
            // attributes on the row's XML root are therefore not applied, and the container's
            // default layout parameters are used instead.
            LinearLayout container = (LinearLayout) inflater2.inflate(R.layout.neigbor_cell_info_layout, null, false);

            TextView textviewCellId = (TextView) container.findViewById(R.id.textview_cell_id);
            TextView textviewCellLac = (TextView) container.findViewById(R.id.textview_cell_lac);
            TextView textviewCellNetworkType = (TextView) container.findViewById(R.id.textview_cell_network_type);
            TextView textviewCellPsc = (TextView) container.findViewById(R.id.textview_cell_psc);
            TextView textviewCellRssi = (TextView) container.findViewById(R.id.textview_cell_rssi);

            textviewCellId.setText(cellId);
            textviewCellLac.setText(lac);
            textviewCellNetworkType.setText(networkType);
            textviewCellPsc.setText(psc);
            textviewCellRssi.setText(rssi);

            cellContainer.addView(container);
        }

        // Setting all items retrieved above.
        final TextView deviceIdText = (TextView) view.findViewById(R.id.textview_device_id);
        final TextView deviceSoftwareVersionText = (TextView) view.findViewById(R.id.textview_device_software_version);
        final TextView groupIdLevel1Text = (TextView) view.findViewById(R.id.textview_group_id_level_1);
        final TextView line1NumberText = (TextView) view.findViewById(R.id.textview_line_1_number);
        final TextView simSerialNumberText = (TextView) view.findViewById(R.id.textview_sim_serial_number);
        final TextView subscriberIdText = (TextView) view.findViewById(R.id.textview_subscriber_id);
        final TextView voiceMailAlphaTagText = (TextView) view.findViewById(R.id.textview_voicemail_alpha_tag);
        final TextView voiceMailNumberText = (TextView) view.findViewById(R.id.textview_voicemail_number);

        // Setting on click listeners for the copy icons

        ImageView deviceIdImage = (ImageView) view.findViewById(R.id.copy_device_id);
        ImageView deviceSoftwareVersionImage = (ImageView) view.findViewById(R.id.copy_device_software_version);
        ImageView groupIdLevel1Image = (ImageView) view.findViewById(R.id.copy_group_id_level_1);
        ImageView line1NumberImage = (ImageView) view.findViewById(R.id.copy_line_1_number);
        ImageView simSerialNumberImage = (ImageView) view.findViewById(R.id.copy_sim_serial_number);
        ImageView subscriberIdImage = (ImageView) view.findViewById(R.id.copy_subscriber_id);
        ImageView voicemailAlphaTagImage = (ImageView) view.findViewById(R.id.copy_voicemail_alpha_tag);
        ImageView voiceMailNumberImage = (ImageView) view.findViewById(R.id.copy_voicemail_number);

        // Each copy listener reads its TextView when tapped, not when it is registered. It copies
        // whatever is shown at that moment, including "Unknown" or "Need permission". "label" is
        // only the clip's description, not part of the copied text.
        deviceIdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", deviceIdText.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + deviceIdText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        deviceSoftwareVersionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", deviceSoftwareVersionText.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + deviceSoftwareVersionText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        groupIdLevel1Image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", groupIdLevel1Text.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + groupIdLevel1Text.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        line1NumberImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", line1NumberText.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + line1NumberText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        simSerialNumberImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", simSerialNumberText.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + simSerialNumberText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        subscriberIdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", subscriberIdText.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + subscriberIdText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        voicemailAlphaTagImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", voiceMailAlphaTagText.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + voiceMailAlphaTagText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        voiceMailNumberImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", voiceMailNumberText.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + voiceMailNumberText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        // The values wrapped in validString show "Unknown" when the system returns null or an
        // empty string.
        deviceIdText.setText(validString(deviceId));
        deviceSoftwareVersionText.setText(validString(deviceSoftwareVersion));
        groupIdLevel1Text.setText(validString(groupIdLevel1));
        line1NumberText.setText(validString(line1Number));
        simSerialNumberText.setText(validString(simSerialNumber));
        subscriberIdText.setText(validString(subscriberId));
        voiceMailAlphaTagText.setText(validString(voicemailAlphaTag));
        voiceMailNumberText.setText(validString(voicemailNumber));

    }

    /**
     * Puts "Need permission" in every permission-dependent field. It is used when the permission
     * request is refused.
     */
    private void setPermissivePhoneInformationToUnknown() {
        // Text views of the items that need permissions.
        final TextView deviceIdText = (TextView) view.findViewById(R.id.textview_device_id);
        final TextView deviceSoftwareVersionText = (TextView) view.findViewById(R.id.textview_device_software_version);
        final TextView groupIdLevel1Text = (TextView) view.findViewById(R.id.textview_group_id_level_1);
        final TextView line1NumberText = (TextView) view.findViewById(R.id.textview_line_1_number);
        final TextView simSerialNumberText = (TextView) view.findViewById(R.id.textview_sim_serial_number);
        final TextView subscriberIdText = (TextView) view.findViewById(R.id.textview_subscriber_id);
        final TextView voiceMailAlphaTagText = (TextView) view.findViewById(R.id.textview_voicemail_alpha_tag);
        final TextView voiceMailNumberText = (TextView) view.findViewById(R.id.textview_voicemail_number);

        // validString returns any non-empty text unchanged, so these fields show "Need permission"
        // exactly as written.
        deviceIdText.setText(validString("Need permission"));
        deviceSoftwareVersionText.setText(validString("Need permission"));
        groupIdLevel1Text.setText(validString("Need permission"));
        line1NumberText.setText(validString("Need permission"));
        simSerialNumberText.setText(validString("Need permission"));
        subscriberIdText.setText(validString("Need permission"));
        voiceMailAlphaTagText.setText(validString("Need permission"));
        voiceMailNumberText.setText("Need permission");
    }

    /**
     * Shows the permission-free values held in phoneInformation and wires their copy icons.
     * getSafePhoneInformation must have filled phoneInformation before this runs.
     */
    private void setSafePhoneInformationText() {
        // This local TextView shadows the phoneType field. Inside this method and its click
        // listeners, phoneType means the view, not the string set in getSafePhoneInformation.
        final TextView phoneType = (TextView) view.findViewById(R.id.textview_phone_type);
        final TextView callState = (TextView) view.findViewById(R.id.textview_call_state);
        final TextView dataActivity = (TextView) view.findViewById(R.id.textview_data_activity);
        final TextView dataState = (TextView) view.findViewById(R.id.textview_data_state);
        final TextView mmsUserAgentProfileURL = (TextView) view.findViewById(R.id.textview_mms_user_profile_url);
        final TextView mmsUserAgent = (TextView) view.findViewById(R.id.textview_mms_user_agent);
        final TextView countryIso = (TextView) view.findViewById(R.id.textview_country_iso);
        final TextView networkOperator = (TextView) view.findViewById(R.id.textview_network_operator);
        final TextView networkOperatorName = (TextView) view.findViewById(R.id.textview_network_operator_name);
        final TextView networkType = (TextView) view.findViewById(R.id.textview_network_type);
        final TextView phoneCount = (TextView) view.findViewById(R.id.textview_phone_count);
        final TextView simCountryIso = (TextView) view.findViewById(R.id.textview_sim_country_iso);
        final TextView simOperator = (TextView) view.findViewById(R.id.textview_sim_operator);
        final TextView simOperatorName = (TextView) view.findViewById(R.id.textview_sim_operator_name);
        final TextView simState = (TextView) view.findViewById(R.id.textview_sim_state);
        final TextView carrierPrivilege = (TextView) view.findViewById(R.id.textview_carrier_privilege);
        final TextView iccCard = (TextView) view.findViewById(R.id.textview_icc_card);
        final TextView networkRoaming = (TextView) view.findViewById(R.id.textview_network_roaming);
        final TextView smsCapable = (TextView) view.findViewById(R.id.textview_sms_capable);
        final TextView ttyModeSupported = (TextView) view.findViewById(R.id.textview_tty_mode_supported);
        final TextView voiceCapable = (TextView) view.findViewById(R.id.textview_voice_capable);
        final TextView voicemailVibrationEnabled = (TextView) view.findViewById(R.id.textview_voicemail_vibration_enabled);

        // Setting on click listeners for the copy icons

        ImageView phoneTypeImage = (ImageView) view.findViewById(R.id.copy_phone_type);
        ImageView callStateImage = (ImageView) view.findViewById(R.id.copy_call_state);
        ImageView dataActivityImage = (ImageView) view.findViewById(R.id.copy_data_activity);
        ImageView dataStateImage = (ImageView) view.findViewById(R.id.copy_data_state);
        ImageView mmsUserAgentProfileURLImage = (ImageView) view.findViewById(R.id.copy_mms_user_profile_url);
        ImageView mmsUserAgentImage = (ImageView) view.findViewById(R.id.copy_mms_user_agent);
        ImageView countryIsoImage = (ImageView) view.findViewById(R.id.copy_country_iso);
        ImageView networkOperatorImage = (ImageView) view.findViewById(R.id.copy_network_operator);
        ImageView networkOperatorNameImage = (ImageView) view.findViewById(R.id.copy_network_operator_name);
        ImageView networkTypeImage = (ImageView) view.findViewById(R.id.copy_network_type);
        ImageView phoneCountImage = (ImageView) view.findViewById(R.id.copy_phone_count);
        ImageView simCountryIsoImage = (ImageView) view.findViewById(R.id.copy_sim_country_iso);
        ImageView simOperatorImage = (ImageView) view.findViewById(R.id.copy_sim_operator);
        ImageView simOperatorNameImage = (ImageView) view.findViewById(R.id.copy_sim_operator_name);
        ImageView simStateImage = (ImageView) view.findViewById(R.id.copy_sim_state);
        ImageView carrierPrivilegeImage = (ImageView) view.findViewById(R.id.copy_carrier_privilege);
        ImageView iccCardImage = (ImageView) view.findViewById(R.id.copy_icc_card);
        ImageView networkRoamingImage = (ImageView) view.findViewById(R.id.copy_network_roaming);
        ImageView smsCapableImage = (ImageView) view.findViewById(R.id.copy_sms_capable);
        ImageView ttyModeSupportedImage = (ImageView) view.findViewById(R.id.copy_tty_mode_supported);
        ImageView voiceCapableImage = (ImageView) view.findViewById(R.id.copy_voice_capable);
        ImageView voicemailVibrationEnabledImage = (ImageView) view.findViewById(R.id.copy_voicemail_vibration_enabled);


        // The listeners are set before the text below. The order does not matter, because each
        // listener reads its TextView only when tapped.
        phoneTypeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", phoneType.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + phoneType.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        callStateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", callState.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + callState.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        dataActivityImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", dataActivity.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + dataActivity.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        dataStateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", dataState.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + dataState.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        mmsUserAgentProfileURLImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", mmsUserAgentProfileURL.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + mmsUserAgentProfileURL.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        mmsUserAgentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", mmsUserAgent.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + mmsUserAgent.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        countryIsoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", countryIso.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + countryIso.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        networkOperatorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", networkOperator.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + networkOperator.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        networkOperatorNameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", networkOperatorName.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + networkOperatorName.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        networkTypeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", networkType.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + networkType.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        phoneCountImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", phoneCount.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + phoneCount.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        simCountryIsoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", simCountryIso.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + simCountryIso.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        simOperatorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", simOperator.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + simOperator.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        simOperatorNameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", simOperatorName.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + simOperatorName.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        simStateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", simState.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + simState.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        carrierPrivilegeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", carrierPrivilege.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + carrierPrivilege.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        iccCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", iccCard.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + iccCard.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        networkRoamingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", networkRoaming.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + networkRoaming.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        smsCapableImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", smsCapable.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + smsCapable.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        ttyModeSupportedImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", ttyModeSupported.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + ttyModeSupported.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        voiceCapableImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", voiceCapable.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + voiceCapable.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });

        voicemailVibrationEnabledImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Get the text of the item on click
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", voicemailVibrationEnabled.getText().toString());
                // The copied text is set to global clipboard
                clipboard.setPrimaryClip(clip);

                // Display a toast to indicate that the text has been copied to clipboard
                Toast.makeText(getContext(), "Copied '" + voicemailVibrationEnabled.getText().toString() + "'", Toast.LENGTH_SHORT).show();
            }
        });


        // Some getters here can return null or "", for example the phone count below Android M.
        // validString shows those as "Unknown".
        phoneType.setText(validString(phoneInformation.getPhoneType()));
        callState.setText(validString(phoneInformation.getStrCallState()));
        dataActivity.setText(validString(phoneInformation.getStrDataActivity()));
        dataState.setText(validString(phoneInformation.getDataState()));
        mmsUserAgentProfileURL.setText(validString(phoneInformation.getMmsUserAgentProfileURL()));
        mmsUserAgent.setText(validString(phoneInformation.getMmsUserAgent()));
        countryIso.setText(validString(phoneInformation.getCountryIso()));
        networkOperator.setText(validString(phoneInformation.getNetworkOperator()));
        networkOperatorName.setText(validString(phoneInformation.getNetworkOperatorname()));
        networkType.setText(validString(phoneInformation.getNetworkType()));
        phoneCount.setText(validString(phoneInformation.getPhoneCount()));
        simCountryIso.setText(validString(phoneInformation.getSimCountryIso()));
        simOperator.setText(validString(phoneInformation.getSimOperator()));
        simOperatorName.setText(validString(phoneInformation.getSimOperatorName()));
        simState.setText(validString(phoneInformation.getSimState()));
        carrierPrivilege.setText(validString(phoneInformation.getCarrierPrivilege()));
        iccCard.setText(validString(phoneInformation.getHasIccCard()));
        networkRoaming.setText(validString(phoneInformation.getNetworkRoaming()));
        smsCapable.setText(validString(phoneInformation.getSmsCapable()));
        ttyModeSupported.setText(validString(phoneInformation.getTtyModeSupported()));
        voiceCapable.setText(validString(phoneInformation.getVoiceCapable()));
        voicemailVibrationEnabled.setText(validString(phoneInformation.getVoicemailVibrationEnabled()));
    }

    /**
     * Maps null and the empty string to "Unknown" and returns anything else unchanged. This lets
     * the helpers return "" for values they could not read. Examples: null gives "Unknown", ""
     * gives "Unknown", "LTE" gives "LTE", and a single space stays a single space because it is
     * not empty.
     */
    private String validString(String toBeChecked) {

        // compareTo("") returns zero only for the empty string. The null test has to stay first,
        // because calling compareTo on a null reference throws a NullPointerException.
        return (toBeChecked == null || toBeChecked.compareTo("") == 0) ? "Unknown" : toBeChecked;
    }

    /**
     * Reads every value that needs no runtime permission into phoneInformation; nothing is
     * displayed here. Where a value is unavailable on the running API level, the helpers return ""
     * or "Unknown".
     */
    private void getSafePhoneInformation() {
        TelephonyManager telephonyManager = (TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);

        phoneType = getPhoneType(telephonyManager);
        phoneInformation.setPhoneType(phoneType);

        String callState = getCallState(telephonyManager);
        phoneInformation.setStrCallState(callState);

        String dataActivity = getDataActivity(telephonyManager);
        phoneInformation.setStrDataActivity(dataActivity);

        String dataState = getDataState(telephonyManager);
        phoneInformation.setDataState(dataState);

        String mmsUserAgentProfileURL = getMmsUAProfUrl(telephonyManager);
        phoneInformation.setMmsUserAgentProfileURL(mmsUserAgentProfileURL);

        String mmsUserAgent = getMmsUserAgent(telephonyManager);
        phoneInformation.setMmsUserAgent(mmsUserAgent);

        String countryIso = telephonyManager.getNetworkCountryIso();
        phoneInformation.setCountryIso(countryIso);

        String networkOperator = telephonyManager.getNetworkOperator();
        phoneInformation.setNetworkOperator(networkOperator);

        String networkOperatorname = telephonyManager.getNetworkOperatorName();
        phoneInformation.setNetworkOperatorname(networkOperatorname);

        String networkType = getNetworkType(telephonyManager);
        phoneInformation.setNetworkType(networkType);

        String phoneCount = getPhoneCount(telephonyManager);
        phoneInformation.setPhoneCount(phoneCount);

        String simCountryIso = telephonyManager.getSimCountryIso();
        phoneInformation.setSimCountryIso(simCountryIso);

        String simOperator = telephonyManager.getSimOperator();
        phoneInformation.setSimOperator(simOperator);

        String simOperatorName = telephonyManager.getSimOperatorName();
        phoneInformation.setSimOperatorName(simOperatorName);

        String simState = getSimState(telephonyManager);
        phoneInformation.setSimState(simState);

        // Below Android 5.1 the helper always returns false. "None" therefore covers both having
        // no privileges and a release where the question cannot be asked.
        boolean carrierPrivilege = hasCarrierPrivileges(telephonyManager);

        if(carrierPrivilege) {
            phoneInformation.setCarrierPrivilege("Privileged");
        } else {
            phoneInformation.setCarrierPrivilege("None");
        }

        // hasIccCard and isNetworkRoaming return booleans. They are stored as display text because
        // the phoneInformation setters used here take strings.
        boolean hasIccCard = telephonyManager.hasIccCard();

        if(hasIccCard) {
            phoneInformation.setHasIccCard("Card Present");
        } else {
            phoneInformation.setHasIccCard("No Card");
        }

        boolean isNetworkRoaming = telephonyManager.isNetworkRoaming();

        if(isNetworkRoaming) {
            phoneInformation.setNetworkRoaming("Roaming");
        } else {
            phoneInformation.setNetworkRoaming("Not Roaming");
        }

        String smsCapable = isSmsCapable(telephonyManager);
        phoneInformation.setSmsCapable(smsCapable);

        String ttyModeSupported = isTtyModeSupported(telephonyManager);
        phoneInformation.setTtyModeSupported(ttyModeSupported);

        String voiceCapable = isVoiceCapable(telephonyManager);
        phoneInformation.setVoiceCapable(voiceCapable);

        String voicemailVibrationEnabled = isVoicemailVibrationEnabled(telephonyManager);
        phoneInformation.setVoicemailVibrationEnabled(voicemailVibrationEnabled);
    }

    private String isVoicemailVibrationEnabled(TelephonyManager telephonyManager) {

        String voicemailVibrationEnabled = "Unknown";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // A null account handle asks for the default phone's setting.
            boolean isVibrationEnabled = telephonyManager.isVoicemailVibrationEnabled(null);

            voicemailVibrationEnabled = (isVibrationEnabled) ? "Enabled" : "Disabled";
        }

        return voicemailVibrationEnabled;
    }

    /**
     * Returns "Unknown" below Android 5.1, where isVoiceCapable is not available. Otherwise it
     * returns "Capable" or "Not Capable".
     */
    private String isVoiceCapable(TelephonyManager telephonyManager) {

        String isVoiceCapable = "Unknown";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            boolean isVoiceCapableResult = telephonyManager.isVoiceCapable();

            isVoiceCapable = (isVoiceCapableResult) ? "Capable" : "Not Capable";
        }

        return isVoiceCapable;
    }

    /**
     * isTtyModeSupported needs Android M. Older releases get "Unknown".
     */
    private String isTtyModeSupported(TelephonyManager telephonyManager) {

        String isTtyModeSupported = "Unknown";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            boolean isTtyModeSupportedResult = telephonyManager.isTtyModeSupported();

            isTtyModeSupported = (isTtyModeSupportedResult) ? "Supported" : "Not supported";
        }

        return isTtyModeSupported;
    }

    /**
     * The two flags keep "Not capable" apart from "Unknown". isSupported records that isSmsCapable
     * could be called at all, which needs Android 5.0 or later.
     */
    private String isSmsCapable(TelephonyManager telephonyManager) {

        boolean isSmsSupported = false;

        boolean isSupported = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            isSmsSupported = telephonyManager.isSmsCapable();

            isSupported = true;
        }

        return isSupported ? (isSmsSupported ? "Capable" : "Not capable") : "Unknown";
    }

    /**
     * Returns false on releases before Android 5.1, where hasCarrierPrivileges does not exist.
     */
    private boolean hasCarrierPrivileges(TelephonyManager telephonyManager) {

        boolean hasCarrierPrivileges = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            hasCarrierPrivileges = telephonyManager.hasCarrierPrivileges();
        }

        return hasCarrierPrivileges;
    }

    /**
     * Converts the SIM state constant to text. States not listed, including any added in later
     * releases, fall through to "Unknown" via the default branch.
     */
    private String getSimState(TelephonyManager telephonyManager) {

        int simState = telephonyManager.getSimState();

        String strSimState = "";

        switch(simState) {
            case TelephonyManager.SIM_STATE_ABSENT :
                strSimState = "Absent";
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED :
                strSimState = "Network Locked";
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED :
                strSimState = "Pin Required";
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED :
                strSimState = "PUK Required";
                break;
            case TelephonyManager.SIM_STATE_READY :
                strSimState = "Ready";
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN :
                strSimState = "Unknown";
                break;
            default:
                strSimState = "Unknown";
        }

        return strSimState;
    }

    /**
     * Returns "" below Android M and for any count other than zero, one or two. validString later
     * shows both cases as "Unknown". For example, a count of 1 gives "Single standby mode (Single
     * SIM)", and a count of 3 gives "", which is shown as "Unknown".
     */
    private String getPhoneCount(TelephonyManager telephonyManager) {

        String phoneCount = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int phoneCountInt = telephonyManager.getPhoneCount();

            if (phoneCountInt == 0) {
                phoneCount = "Voice, Sms, Data not supported";
            } else if(phoneCountInt == 1) {
                phoneCount = "Single standby mode (Single SIM)";
            } else if(phoneCountInt == 2) {
                phoneCount = "Dual standby mode (Dual SIM)";
            }
        }

        return phoneCount;
    }

    /**
     * There is no default branch. A network type not listed, such as one added in a later release,
     * leaves the string empty, and validString then shows it as "Unknown".
     */
    private String getNetworkType(TelephonyManager telephonyManager) {

        int networkType = telephonyManager.getNetworkType();

        String strNetworkType = "";

        switch(networkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                strNetworkType = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                strNetworkType = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                strNetworkType = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                strNetworkType = "EHRPD";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                strNetworkType = "EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                strNetworkType = "EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                strNetworkType = "EVDO_B";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                strNetworkType = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                strNetworkType = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                strNetworkType = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                strNetworkType = "HSPAP";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                strNetworkType = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                strNetworkType = "IDEN";
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                strNetworkType = "LTE";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                strNetworkType = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                strNetworkType = "Unknown";
                break;
        }

        return strNetworkType;
    }

    /**
     * Stays empty below Android 4.4 and is shown later as "Unknown". On 4.4 and above, the
     * system's value is passed through as returned; validString covers a null or empty result.
     */
    private String getMmsUserAgent(TelephonyManager telephonyManager) {

        String mmsUserAgent = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mmsUserAgent = telephonyManager.getMmsUserAgent();
        }

        return mmsUserAgent;
    }

    /**
     * Starts from "Unknown" rather than "". Both end up as "Unknown" on screen after validString.
     */
    private String getMmsUAProfUrl(TelephonyManager telephonyManager) {

        String mmsUAProfUrl = "Unknown";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mmsUAProfUrl = telephonyManager.getMmsUAProfUrl();
        }

        return mmsUAProfUrl;
    }

    /**
     * Any phone type other than none, CDMA or GSM, SIP for instance, is reported as "Unknown".
     */
    private String getPhoneType(TelephonyManager telephonyManager) {

        int phoneType = telephonyManager.getPhoneType();

        String strPhoneType = "";

        if(phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            strPhoneType = "None";
        } else if(phoneType == TelephonyManager.PHONE_TYPE_CDMA) {
            strPhoneType = "CDMA";
        } else if(phoneType == TelephonyManager.PHONE_TYPE_GSM) {
            strPhoneType = "GSM";
        } else {
            strPhoneType = "Unknown";
        }

        return strPhoneType;
    }

    /**
     * A call state outside the three listed leaves the string empty, which is shown later as
     * "Unknown".
     */
    private String getCallState(TelephonyManager telephonyManager) {

        int callState = telephonyManager.getCallState();

        String strCallState = "";

        if(callState == TelephonyManager.CALL_STATE_RINGING) {
            strCallState = "Ringing";
        } else if(callState == TelephonyManager.CALL_STATE_OFFHOOK) {
            strCallState = "Off Hook";
        } else if(callState == TelephonyManager.CALL_STATE_IDLE) {
            strCallState = "Idle";
        }

        return strCallState;
    }

    /**
     * There is no default branch. An unlisted activity code gives "", which validString shows as
     * "Unknown".
     */
    private String getDataActivity(TelephonyManager telephonyManager) {

        int dataActivity = telephonyManager.getDataActivity();

        String strDataActivity = "";

        switch(dataActivity) {
            case TelephonyManager.DATA_ACTIVITY_DORMANT :
                strDataActivity = "Dormant";
                break;
            case TelephonyManager.DATA_ACTIVITY_IN :
                strDataActivity = "Receiving data";
                break;
            case TelephonyManager.DATA_ACTIVITY_INOUT :
                strDataActivity = "Sending and Receiving data";
                break;
            case TelephonyManager.DATA_ACTIVITY_OUT :
                strDataActivity = "Sending data";
                break;
            case TelephonyManager.DATA_ACTIVITY_NONE:
                strDataActivity = "No Activity";
                break;
        }

        return strDataActivity;
    }

    /**
     * Converts the data connection state to text. Unlisted codes fall through to "Unknown" via the
     * default branch.
     */
    private String getDataState(TelephonyManager telephonyManager) {

        int state = telephonyManager.getDataState();

        String strDataState = "";

        switch(state) {
            case TelephonyManager.DATA_CONNECTED:
                strDataState = "Connected";
                break;
            case TelephonyManager.DATA_CONNECTING:
                strDataState = "Connecting";
                break;
            case TelephonyManager.DATA_DISCONNECTED:
                strDataState = "Disconnected";
                break;
            case TelephonyManager.DATA_SUSPENDED:
                strDataState = "Suspended";
                break;
            default:
                strDataState = "Unknown";
        }

        return strDataState;
    }

    /**
     * Each time the fragment resumes, the permission-dependent fields are filled if all five
     * checked permissions are granted. ACCESS_WIFI_STATE is not part of this check. This also runs
     * after the system permission prompt closes and the fragment resumes.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Before Android M, checkSelfPermission reports a permission declared in the manifest as
        // granted. On those releases this check passes as soon as the permissions are declared,
        // which is how the permission-dependent fields get filled there.
        int coarseLocationPermissionCheck = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION);
        int phoneStatePermissionCheck = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.READ_PHONE_STATE);
        int cameraPermissionCheck = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.CAMERA);
        int externalStoragePermissionCheck = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int bodySensorsPermissionCheck = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.BODY_SENSORS);

        // If all of these permissions are granted then get information
        if ((coarseLocationPermissionCheck == PackageManager.PERMISSION_GRANTED)
                && (phoneStatePermissionCheck == PackageManager.PERMISSION_GRANTED)
                && (cameraPermissionCheck == PackageManager.PERMISSION_GRANTED)
                && (externalStoragePermissionCheck == PackageManager.PERMISSION_GRANTED)
                && (bodySensorsPermissionCheck == PackageManager.PERMISSION_GRANTED)) {
            log("Three PERMISSIONS GRANTED (ON RESUME)");
            getAndSetPermissivePhoneInformation();
        }
    }

    /**
     * Shows the permission-dependent information if every permission is already
     * granted, otherwise asks the user for the permissions.
     */
    private void requestPermissions() {
        // Six permissions are checked here, one more than in onResume: ACCESS_WIFI_STATE is
        // included, so all six must be granted before the fields are filled without a request.
        int coarseLocationPermissionCheck = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION);
        int phoneStatePermissionCheck = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.READ_PHONE_STATE);
        int cameraPermissionCheck = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.CAMERA);
        int externalStoragePermissionCheck = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE);
        int bodySensorsPermissionCheck = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.BODY_SENSORS);
        int wifiPermissionCheck = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_WIFI_STATE);

        // Each check logs 0 for granted and -1 for denied, the values of PERMISSION_GRANTED and
        // PERMISSION_DENIED.
        log("courseLocationPermissionCheck:  " + coarseLocationPermissionCheck);
        log("phoneStatePermissionCheck:  " + phoneStatePermissionCheck);
        log("cameraPermissionCheck:  " + cameraPermissionCheck);
        log("externalStoragePermissionCheck:  " + externalStoragePermissionCheck);
        log("bodySensorsPermissionCheck:  " + bodySensorsPermissionCheck);
        log("wifiPermissionCheck:  " + wifiPermissionCheck);

        // If all permissions are granted then get information
        if ((coarseLocationPermissionCheck == PackageManager.PERMISSION_GRANTED)
                && (phoneStatePermissionCheck == PackageManager.PERMISSION_GRANTED)
                && (cameraPermissionCheck == PackageManager.PERMISSION_GRANTED)
                && (externalStoragePermissionCheck == PackageManager.PERMISSION_GRANTED)
                && (bodySensorsPermissionCheck == PackageManager.PERMISSION_GRANTED)
                && (wifiPermissionCheck == PackageManager.PERMISSION_GRANTED)) {

            // Unlock the part of the view with permissioned info

            getAndSetPermissivePhoneInformation();

        }
        // Otherwise request the permissions
        else {
            // Both branches make the same request. The rationale check on coarse location changes
            // nothing about what is asked.
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION)) {

                // The permissions are requested again without a separate explanation.

                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.BODY_SENSORS, Manifest.permission.ACCESS_WIFI_STATE},
                        REQUEST_PERMISSIONS);

            } else {

                // The order of this array sets the order of grantResults in
                // onRequestPermissionsResult: index 0 is ACCESS_COARSE_LOCATION and index 1 is
                // READ_PHONE_STATE. Reordering it changes which grants the callback reacts to.
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.BODY_SENSORS, Manifest.permission.ACCESS_WIFI_STATE},
                        REQUEST_PERMISSIONS);

                // REQUEST_PERMISSIONS is an
                // app-defined int constant. The callback method gets the
                // result of the request.
            }
        }
    }

    /**
     * Called with the result of the permission request made in requestPermissions().
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Results for any other request code are ignored.
        switch (requestCode) {
            case REQUEST_PERMISSIONS: {


                // An empty grantResults array, which the platform delivers when the request is
                // interrupted, fails both length checks and falls to the denied branch. The fields
                // are filled only if the second permission of the request, READ_PHONE_STATE, which
                // their getters need, was granted. The results for the other four are not looked at.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    log("Permission: #0 Granted");

                    // First permission indicated is ACCESS_COARSE_LOCATION.
                    getAndSetPermissivePhoneInformation();

                }

                else if (grantResults.length > 1
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    log("Permission: #1 Granted");

                    // Second permission indicated is READ_PHONE_STATE.
                    getAndSetPermissivePhoneInformation();

                } else {

                    // Permission denied: show the placeholder text instead.
                    Toast.makeText(getContext(), "Cannot calculate all device info \nwithout your permission. \nPlease restart app and approve.", Toast.LENGTH_LONG).show();

                    // Nothing in this fragment asks again after a refusal. The next request is
                    // made from onCreateView the next time the view is created.
                    setPermissivePhoneInformationToUnknown();

                }
                return;
            }
        }
    }

    /**
     * Every message is written at error priority under the tag "PhoneInfo", with "PhoneInfo " also
     * prefixed to the text.
     */
    private void log(String message) {

        Log.e("PhoneInfo", "PhoneInfo " + message);
    }
}
