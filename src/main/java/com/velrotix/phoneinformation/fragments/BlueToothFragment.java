/*
 * Takes one snapshot of the default Bluetooth adapter when the fragment builds its view and fills
 * a fixed set of text fields with readable labels. It then appends one inflated row for each
 * paired device and, under it, any service UUIDs cached for that device. onCreateView must inflate
 * the layout into the view field before getAndSetBluetoothInformation runs, because every widget
 * lookup goes through that field. Most labels come from small private helpers that map a platform
 * constant or boolean to a fixed string. Each shown value has a copy icon whose click handler puts
 * that field's current text on the clipboard and shows a short toast.
 */
package com.velrotix.phoneinformation.fragments;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrotix.phoneinformation.R;

import java.util.Set;

/**
 * Nothing here refreshes after the view is built, so every label reflects the adapter and bond
 * state at the moment onCreateView ran; a new view instance reads everything again.
 */
public class BlueToothFragment extends Fragment {

    public String title = "BLUETOOTH";

    /**
     * Root of the inflated fragment layout. It stays null until onCreateView assigns it, and
     * getAndSetBluetoothInformation looks up every fixed widget through it, so the two must keep
     * this order.
     */
    View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework attaches
        // it; passing the container still lets the root's layout parameters resolve against it.
        view = inflater.inflate(R.layout.fragment_bluetooth,container,false);

        // Runs synchronously on the calling thread before returning, so the view handed back is
        // already filled with values and has its copy handlers wired.
        getAndSetBluetoothInformation();
        return view;
    }

    /**
     * Works in a fixed sequence: reads every adapter value first, finds the fixed widgets, sets
     * their text, attaches copy handlers, and only then builds the paired-device rows. All output
     * goes into the layout held in the view field; nothing is returned or stored elsewhere.
     */
    private void getAndSetBluetoothInformation(){

        // getDefaultAdapter returns null on hardware without Bluetooth. The null check below
        // covers that case: the else branch only logs, and no widget is touched, so the fields
        // keep whatever the layout declares.
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null){

            // Name and address are passed through exactly as the adapter reports them, with no
            // formatting; every other adapter field goes through a helper that turns a code or
            // flag into a word.
            final String name = bluetoothAdapter.getName();
            final String enabled = getIsEnabled(bluetoothAdapter);
            final String mac = bluetoothAdapter.getAddress();
            final String scanMode = getScanMode(bluetoothAdapter);
            final String state = getState(bluetoothAdapter);
            final String discovering = getIsDiscovering(bluetoothAdapter);
            final String multipleAdvertisement = getIsMultipleAdvertisement(bluetoothAdapter);
            final String offloadedFiltering = getIsOffloadedFiltering(bluetoothAdapter);
            final String offloadedScanBatching = getIsOffLoadedScanBatching(bluetoothAdapter);
            // The bonded set is read together with the other values but used only after the fixed
            // fields are done; an empty set skips the whole paired-device section, header
            // included.
            Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();

            // Each id must exist in the fragment_bluetooth layout; findViewById would otherwise
            // return null and the setText calls below would fail.
            final TextView nameText = (TextView) view.findViewById(R.id.textview_bluetooth_name);
            final TextView enabledText = (TextView) view.findViewById(R.id.textview_bluetooth_enabled);
            final TextView macText = (TextView) view.findViewById(R.id.textview_bluetooth_mac);
            final TextView scanModeText = (TextView) view.findViewById(R.id.textview_bluetooth_scan_mode);
            final TextView stateText = (TextView) view.findViewById(R.id.textview_bluetooth_state);
            final TextView discoverText = (TextView) view.findViewById(R.id.textview_bluetooth_discovering);
            final TextView multiText = (TextView) view.findViewById(R.id.textview_bluetooth_multi_advertise);
            final TextView filteringText = (TextView) view.findViewById(R.id.textview_bluetooth_offloaded_filtering);
            final TextView scanBatchText = (TextView) view.findViewById(R.id.textview_bluetooth_offloaded_scan_batching);
            // Receives every dynamically inflated piece: device rows, UUID headers, UUID rows and
            // spacers. They are appended in loop order, and the view keeps no other record of
            // them.
            LinearLayout container = (LinearLayout) view.findViewById(R.id.paired_devices_container);


            // Nine copy icons, one for each of the nine text views above; each is paired with
            // exactly one text view through the handler attached to it below.
            final ImageView nameImage = (ImageView) view.findViewById(R.id.copy_bluetooth_name);
            final ImageView enabledImage = (ImageView) view.findViewById(R.id.copy_bluetooth_enabled);
            final ImageView macImage = (ImageView) view.findViewById(R.id.copy_bluetooth_mac);
            final ImageView scanModeImage = (ImageView) view.findViewById(R.id.copy_bluetooth_scan_mode);
            final ImageView stateImage = (ImageView) view.findViewById(R.id.copy_bluetooth_state);
            final ImageView discoverImage = (ImageView) view.findViewById(R.id.copy_bluetooth_discovering);
            final ImageView multImage = (ImageView) view.findViewById(R.id.copy_bluetooth_multi_advertise);
            final ImageView filteringImage = (ImageView) view.findViewById(R.id.copy_bluetooth_offloaded_filtering);
            final ImageView scanBatchImage = (ImageView) view.findViewById(R.id.copy_bluetooth_offloaded_scan_batching);




            // The text is set here, but the handlers read getText at click time, so a copy always
            // takes whatever the field shows when it is tapped, not the value captured at this
            // point.
            nameText.setText(name);
            enabledText.setText(enabled);
            macText.setText(mac);
            scanModeText.setText(scanMode);
            stateText.setText(state);
            discoverText.setText(discovering);
            multiText.setText(multipleAdvertisement);
            filteringText.setText(offloadedFiltering);
            scanBatchText.setText(offloadedScanBatching);


            // Every copy handler follows the same steps: get the clipboard from the fragment's
            // context at click time, wrap the field's text in a plain-text clip, set it as the
            // primary clip, and confirm with a short toast.
            nameImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fully qualified name picks the android.content clipboard type rather
                    // than the older android.text one that has the same simple name.
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The first argument of newPlainText is only the clip's description label; the
                    // second argument is the text that is actually copied.
                    android.content.ClipData clip = android.content.ClipData.newPlainText("label",nameText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    // The toast quotes the copied text, so copying a name of Phone shows Copied
                    // 'Phone'.
                    Toast.makeText(getContext(),"Copied '"+ nameText.getText().toString() +"'",Toast.LENGTH_SHORT).show();
                }
            });
            enabledImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("label",enabledText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(),"Copied '"+ enabledText.getText().toString() +"'",Toast.LENGTH_SHORT).show();
                }
            });
            // The MAC handler copies the address text exactly as displayed, which is the raw value
            // the adapter returned.
            macImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("label",macText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(),"Copied '"+ macText.getText().toString() +"'",Toast.LENGTH_SHORT).show();
                }
            });
            scanModeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("label",scanModeText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(),"Copied '"+ scanModeText.getText().toString() +"'",Toast.LENGTH_SHORT).show();
                }
            });
            stateImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("label",stateText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(),"Copied '"+ stateText.getText().toString() +"'",Toast.LENGTH_SHORT).show();
                }
            });
            discoverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("label",discoverText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(),"Copied '"+ discoverText.getText().toString() +"'",Toast.LENGTH_SHORT).show();
                }
            });
            multImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("label",multiText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(),"Copied '"+ multiText.getText().toString() +"'",Toast.LENGTH_SHORT).show();
                }
            });
            filteringImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("label",filteringText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(),"Copied '"+ filteringText.getText().toString() +"'",Toast.LENGTH_SHORT).show();
                }
            });
            // This is the last of the nine fixed handlers. Adding a new adapter field means adding
            // a text view, an icon and a matching handler together, or the icon does nothing.
            scanBatchImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    android.content.ClipData clip = android.content.ClipData.newPlainText("label",scanBatchText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(),"Copied '"+ scanBatchText.getText().toString() +"'",Toast.LENGTH_SHORT).show();
                }
            });


            // The header is made visible only when at least one bonded device exists; otherwise
            // its visibility stays as the layout declares it.
            if (bondedDevices.size() > 0){

                LinearLayout pairedDeviceHeader = (LinearLayout) view.findViewById(R.id.linearlayout_paired_devices_header);
                pairedDeviceHeader.setVisibility(View.VISIBLE);

                // Each pass builds one device row, adds it to the container, and then adds that
                // device's UUID block if it has one, so each device's UUIDs sit directly beneath
                // its row.
                for (final BluetoothDevice bDevice : bondedDevices){
                    final String pairedName = bDevice.getName();
                    final String pairedMac = bDevice.getAddress();
                    // Each helper reads the device again on its own; type, major class, full class
                    // and bond state are four separate platform queries made per device.
                    final String deviceType = getDeviceType(bDevice);
                    final String majorDeviceClass = getMajorDeviceClass(bDevice);
                    final String deviceClass = getDeviceClass(bDevice);
                    final String bondState = getBondState(bDevice);

                    // Inflated with no parent, so the root's own layout_width and layout_height
                    // are not applied at this point; the container gives the row default layout
                    // parameters when addView runs.
                    LinearLayout pairedDeviceLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.paired_device_layout,null,false);

                    // Lookups run on pairedDeviceLayout rather than on the view field, so each row
                    // fills and copies from its own widgets and not from the first row or the
                    // fragment layout.
                    final TextView bNameText = (TextView) pairedDeviceLayout.findViewById(R.id.textview_paired_name);
                    final TextView bAddressText = (TextView) pairedDeviceLayout.findViewById(R.id.textview_paired_mac);
                    final TextView bTypeText = (TextView) pairedDeviceLayout.findViewById(R.id.textview_paired_type);
                    final TextView bMajorClassText = (TextView) pairedDeviceLayout.findViewById(R.id.textview_paired_major_class);
                    final TextView bClassText = (TextView) pairedDeviceLayout.findViewById(R.id.textview_paired_minor_class);
                    final TextView bBondStateText = (TextView) pairedDeviceLayout.findViewById(R.id.textview_paired_bond_state);

                    bNameText.setText(pairedName);
                    bAddressText.setText(pairedMac);
                    bTypeText.setText(deviceType);
                    bMajorClassText.setText(majorDeviceClass);
                    bClassText.setText(deviceClass);
                    bBondStateText.setText(bondState);

                    final ImageView bNameImage = (ImageView) pairedDeviceLayout.findViewById(R.id.copy_paired_name);
                    final ImageView bAddressImage = (ImageView) pairedDeviceLayout.findViewById(R.id.copy_paired_mac);
                    final ImageView bTypeImage = (ImageView) pairedDeviceLayout.findViewById(R.id.copy_paired_type);
                    final ImageView bMajorClassImage = (ImageView) pairedDeviceLayout.findViewById(R.id.copy_paired_major_class);
                    final ImageView bMinorClassImage = (ImageView) pairedDeviceLayout.findViewById(R.id.copy_paired_minor_class);
                    final ImageView bBondStateImage = (ImageView) pairedDeviceLayout.findViewById(R.id.copy_paired_name_bond_state);

                    // Each handler captures the text views of this iteration's row, so every icon
                    // keeps copying from its own device row after the loop has moved on.
                    bNameImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            android.content.ClipData clip = android.content.ClipData.newPlainText("label",bNameText.getText().toString());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(getContext(),"Copied '"+ bNameText.getText().toString() +"'",Toast.LENGTH_SHORT).show();
                        }
                    });
                    bAddressImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            android.content.ClipData clip = android.content.ClipData.newPlainText("label",bAddressText.getText().toString());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(getContext(),"Copied '"+ bAddressText.getText().toString() +"'",Toast.LENGTH_SHORT).show();
                        }
                    });
                    bTypeImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            android.content.ClipData clip = android.content.ClipData.newPlainText("label",bTypeText.getText().toString());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(getContext(),"Copied '"+ bTypeText.getText().toString() +"'",Toast.LENGTH_SHORT).show();
                        }
                    });
                    bMajorClassImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            android.content.ClipData clip = android.content.ClipData.newPlainText("label",bMajorClassText.getText().toString());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(getContext(),"Copied '"+ bMajorClassText.getText().toString() +"'",Toast.LENGTH_SHORT).show();
                        }
                    });
                    bMinorClassImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            android.content.ClipData clip = android.content.ClipData.newPlainText("label",bClassText.getText().toString());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(getContext(),"Copied '"+ bClassText.getText().toString() +"'",Toast.LENGTH_SHORT).show();
                        }
                    });
                    bBondStateImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            android.content.ClipData clip = android.content.ClipData.newPlainText("label",bBondStateText.getText().toString());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(getContext(),"Copied '"+ bBondStateText.getText().toString() +"'",Toast.LENGTH_SHORT).show();
                        }
                    });

                    // The row is added before its UUIDs so that the device entry comes first and
                    // the header and UUID lines follow it in the container.
                    container.addView(pairedDeviceLayout);


                    // getUuids() returns null when no UUIDs are cached for the device
                    ParcelUuid[] pUuids = bDevice.getUuids();
                    // Checks for both null and an empty array, so the header and the closing
                    // spacer appear only when there is at least one UUID to list.
                    if (pUuids != null && pUuids.length > 0){
                        // A fresh header is inflated for every device that has UUIDs, because one
                        // view instance cannot be added to the container twice.
                        LinearLayout uuidsHeader = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.bluetooth_paired_uuid_header,null,false);
                        container.addView(uuidsHeader);


                        for (final ParcelUuid puuid : pUuids){

                            // Uses the standard UUID text form: five hyphen-separated groups of 8,
                            // 4, 4, 4 and 12 hexadecimal digits.
                            final String uuid = puuid.getUuid().toString();
                            // Each UUID gets its own inflated row with its own text view and icon,
                            // so its copy handler copies only that UUID.
                            LinearLayout uuidLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.bluetooth_uuid_layout,null,false);
                            final TextView uuidText = (TextView) uuidLayout.findViewById(R.id.textview_paired_uuid);
                            final ImageView uuidImage = (ImageView) uuidLayout.findViewById(R.id.copy_paired_uuid);

                            uuidText.setText(uuid);

                            uuidImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                    android.content.ClipData clip = android.content.ClipData.newPlainText("label",uuidText.getText().toString());
                                    clipboard.setPrimaryClip(clip);
                                    Toast.makeText(getContext(),"Copied '"+ uuidText.getText().toString() +"'",Toast.LENGTH_SHORT).show();
                                }
                            });

                            container.addView(uuidLayout);
                        }

                        // Marks the end of this device's UUID block. A device with no UUIDs gets
                        // no spacer, so its row is followed directly by the next device's row.
                        LinearLayout spacerLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.vertical_spacer_layout,null,false);
                        container.addView(spacerLayout);
                    }
                }

            }
        }else logError("BLUETOOTH ADAPTER WAS NULL");
    }

    /**
     * Returns Classic, Dual, LE or Unknown. Both the explicit unknown constant and any unlisted
     * code map to Unknown, and so does any platform older than the version checked below.
     */
    private String getDeviceType(BluetoothDevice bDevice){
        String type;

        // getType only exists from this API level on; the guard keeps older systems from calling a
        // method they lack and reports Unknown instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
            int deviceType = bDevice.getType();

            switch (deviceType){
                case BluetoothDevice.DEVICE_TYPE_CLASSIC:
                    type = "Classic";
                    break;
                case BluetoothDevice.DEVICE_TYPE_DUAL:
                    type = "Dual";
                    break;
                case BluetoothDevice.DEVICE_TYPE_LE:
                    type = "LE";
                    break;
                case BluetoothDevice.DEVICE_TYPE_UNKNOWN:
                    type = "Unknown";
                    break;
                default:
                    type = "Unknown";
                    break;
            }
        }else type = "Unknown";

        return type;
    }

    /**
     * Maps the three bond constants to Bonded, Bonding and None; any other integer gives State
     * unknown.
     */
    private String getBondState(BluetoothDevice device){
        String bondState;

        int bondCode = device.getBondState();

        switch (bondCode){
            case BluetoothDevice.BOND_BONDED:
                bondState = "Bonded";
                break;
            case BluetoothDevice.BOND_BONDING:
                bondState = "Bonding";
                break;
            case BluetoothDevice.BOND_NONE:
                bondState = "None";
                break;
            default:
                bondState = "State unknown";
                break;
        }

        return bondState;
    }

    /**
     * Turns the coarse device category into a word. The explicit uncategorized constant and any
     * unlisted value both give Uncategorized, so the label cannot tell those two apart.
     */
    private String getMajorDeviceClass(BluetoothDevice device){
        String majorDeviceClassString;

        // Fetched separately from the call in getDeviceClass; each helper queries the device for
        // its own copy of the class.
        BluetoothClass bluetoothClass = device.getBluetoothClass();
        // The major class keeps only the category bits of the full class, so a headphones device
        // and a loudspeaker device both fall under Audio Video here and differ only in
        // getDeviceClass.
        int majorDeviceClass = bluetoothClass.getMajorDeviceClass();

        switch (majorDeviceClass){
            case BluetoothClass.Device.Major.AUDIO_VIDEO:
                majorDeviceClassString = "Audio Video";
                break;
            case BluetoothClass.Device.Major.COMPUTER:
                majorDeviceClassString = "Computer";
                break;
            case BluetoothClass.Device.Major.HEALTH:
                majorDeviceClassString = "Health";
                break;
            case BluetoothClass.Device.Major.IMAGING:
                majorDeviceClassString = "Imaging";
                break;
            case BluetoothClass.Device.Major.MISC:
                majorDeviceClassString = "Miscellaneous";
                break;
            case BluetoothClass.Device.Major.NETWORKING:
                majorDeviceClassString = "Networking";
                break;
            case BluetoothClass.Device.Major.PERIPHERAL:
                majorDeviceClassString = "Peripheral";
                break;
            case BluetoothClass.Device.Major.PHONE:
                majorDeviceClassString = "Phone";
                break;
            case BluetoothClass.Device.Major.TOY:
                majorDeviceClassString = "Toy";
                break;
            case BluetoothClass.Device.Major.WEARABLE:
                majorDeviceClassString = "Wearable";
                break;
            case BluetoothClass.Device.Major.UNCATEGORIZED:
                majorDeviceClassString = "Uncategorized";
                break;
            default:
                majorDeviceClassString = "Uncategorized";
                break;
        }
        return majorDeviceClassString;
    }

    /**
     * Switches on the full class value, whose constants already include their major category bits,
     * so each case is one specific kind of device. For example, a device reporting the headphones
     * class shows Audio Video as its major class and Headphones here. Unlisted values fall to the
     * default, which uses the same Uncategorized wording as the major-class fallback.
     */
    private String getDeviceClass(BluetoothDevice device){

        BluetoothClass bluetoothClass = device.getBluetoothClass();

        int deviceClass = bluetoothClass.getDeviceClass();

        String deviceClassString;

        switch (deviceClass){

            case BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO:
                deviceClassString = "Car Audio";
                break;
            case BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER:
                deviceClassString = "Camcorder";
                break;
            case BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE:
                deviceClassString = "Hands Free";
                break;
            case BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES:
                deviceClassString = "Headphones";
                break;
            case BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO:
                deviceClassString = "HiFi Audio";
                break;
            case BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER:
                deviceClassString = "Loudspeaker";
                break;
            case BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE:
                deviceClassString = "Microphone";
                break;
            case BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO:
                deviceClassString = "Portable Audio";
                break;
            case BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX:
                deviceClassString = "Set Top Box";
                break;
            case BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED:
                deviceClassString = "Uncategorized (AV)";
                break;
            case BluetoothClass.Device.AUDIO_VIDEO_VCR:
                deviceClassString = "VCR";
                break;
            case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA:
                deviceClassString = "Video Camera";
                break;
            case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_MONITOR:
                deviceClassString = "Video Monitor";
                break;
            case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER:
                deviceClassString = "Display and Loudspeaker";
                break;
            case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CONFERENCING:
                deviceClassString = "Video Conferencing";
                break;
            case BluetoothClass.Device.AUDIO_VIDEO_VIDEO_GAMING_TOY:
                deviceClassString = "Gaming Toy";
                break;
            case BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET:
                deviceClassString = "Wearable Headset";
                break;
            case BluetoothClass.Device.COMPUTER_DESKTOP:
                deviceClassString = "Computer Desktop";
                break;
            case BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA:
                deviceClassString = "Handheld PC/PDA";
                break;
            case BluetoothClass.Device.COMPUTER_LAPTOP:
                deviceClassString = "Laptop";
                break;
            case BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA:
                deviceClassString = "Palm Size PC/PDA";
                break;
            case BluetoothClass.Device.COMPUTER_SERVER:
                deviceClassString = "Server";
                break;
            case BluetoothClass.Device.COMPUTER_UNCATEGORIZED:
                deviceClassString = "Uncategorized Computer";
                break;
            case BluetoothClass.Device.COMPUTER_WEARABLE:
                deviceClassString = "Wearable Computer";
                break;
            case BluetoothClass.Device.HEALTH_BLOOD_PRESSURE:
                deviceClassString = "Blood Pressure";
                break;
            case BluetoothClass.Device.HEALTH_DATA_DISPLAY:
                deviceClassString = "Data Display";
                break;
            case BluetoothClass.Device.HEALTH_GLUCOSE:
                deviceClassString = "Glucose meter";
                break;
            case BluetoothClass.Device.HEALTH_PULSE_OXIMETER:
                deviceClassString = "Pulse Oximeter";
                break;
            case BluetoothClass.Device.HEALTH_PULSE_RATE:
                deviceClassString = "Pulse Rate";
                break;
            case BluetoothClass.Device.HEALTH_THERMOMETER:
                deviceClassString = "Thermometer";
                break;
            case BluetoothClass.Device.HEALTH_UNCATEGORIZED:
                deviceClassString = "Uncategorized Health";
                break;
            case BluetoothClass.Device.HEALTH_WEIGHING:
                deviceClassString = "Weighing / Scale";
                break;
            case BluetoothClass.Device.PHONE_CELLULAR:
                deviceClassString = "Cell Phone";
                break;
            case BluetoothClass.Device.PHONE_CORDLESS:
                deviceClassString = "Cordless Phone";
                break;
            case BluetoothClass.Device.PHONE_ISDN:
                deviceClassString = "ISDN Phone";
                break;
            case BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY:
                deviceClassString = "Modem or Gateway";
                break;
            case BluetoothClass.Device.PHONE_SMART:
                deviceClassString = "Smart Phone";
                break;
            case BluetoothClass.Device.PHONE_UNCATEGORIZED:
                deviceClassString = "Uncategorized Phone";
                break;
            case BluetoothClass.Device.TOY_CONTROLLER:
                deviceClassString = "Toy Controller";
                break;
            case BluetoothClass.Device.TOY_DOLL_ACTION_FIGURE:
                deviceClassString = "Doll / Action Figure";
                break;
            case BluetoothClass.Device.TOY_GAME:
                deviceClassString = "Game";
                break;
            case BluetoothClass.Device.TOY_ROBOT:
                deviceClassString = "Robot";
                break;
            case BluetoothClass.Device.TOY_UNCATEGORIZED:
                deviceClassString = "Uncategorized Toy";
                break;
            case BluetoothClass.Device.TOY_VEHICLE:
                deviceClassString = "Toy Vehicle";
                break;
            case BluetoothClass.Device.WEARABLE_GLASSES:
                deviceClassString = "Glasses";
                break;
            case BluetoothClass.Device.WEARABLE_HELMET:
                deviceClassString = "Helmet";
                break;
            case BluetoothClass.Device.WEARABLE_JACKET:
                deviceClassString = "Jacket";
                break;
            case BluetoothClass.Device.WEARABLE_PAGER:
                deviceClassString = "Pager";
                break;
            case BluetoothClass.Device.WEARABLE_UNCATEGORIZED:
                deviceClassString = "Uncategorized Wearable";
                break;
            case BluetoothClass.Device.WEARABLE_WRIST_WATCH:
                deviceClassString = "Wrist Watch";
                break;
            default:
                deviceClassString = "Uncategorized";
                break;
        }

        return deviceClassString;
    }

    /**
     * Returns Unavailable on systems older than the checked version, so it is kept apart from Not
     * supported, which is the hardware's own answer on newer systems.
     */
    private String getIsOffLoadedScanBatching(BluetoothAdapter bluetoothAdapter){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return "Unavailable";
        else {
            if (bluetoothAdapter.isOffloadedScanBatchingSupported()) return "Supported";
            else return "Not supported";
        }
    }
    /**
     * Same version split as the scan batching helper: Unavailable for older systems, otherwise the
     * adapter's own supported or not-supported answer.
     */
    private String getIsOffloadedFiltering(BluetoothAdapter bluetoothAdapter){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return "Unavailable";
        else {
            if (bluetoothAdapter.isOffloadedFilteringSupported()) return "Supported";
            else return "Not supported";
        }
    }
    /**
     * Also version-guarded, but it answers Yes or No rather than Supported or Not supported; the
     * wording only affects the displayed text.
     */
    private String getIsMultipleAdvertisement(BluetoothAdapter bluetoothAdapter){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return "Unavailable";
        else {
            boolean support = bluetoothAdapter.isMultipleAdvertisementSupported();
            if (support) return "Yes";
            else return "No";
        }
    }
    /**
     * Gives True or False from the adapter's enabled flag at the moment of the call.
     */
    private String getIsEnabled(BluetoothAdapter bluetoothAdapter){
        boolean enabled = bluetoothAdapter.isEnabled();
        if (enabled) return "True";
        else return "False";
    }

    /**
     * Gives On or Off depending on whether device discovery was running at the moment of reading;
     * no receiver updates the field later.
     */
    private String getIsDiscovering(BluetoothAdapter bluetoothAdapter){
        boolean discovering = bluetoothAdapter.isDiscovering();
        if (discovering) return "On";
        else return "Off";
    }

    /**
     * Off, turning on, on and turning off have labels here. Any other value returned by getState
     * shows as "Default".
     */
    private String getState(BluetoothAdapter bluetoothAdapter){
        String state;
        switch (bluetoothAdapter.getState()){
            case BluetoothAdapter.STATE_OFF:
                state = "Off";
                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                state = "Turning Off";
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                state = "Turning On";
                break;
            case BluetoothAdapter.STATE_ON:
                state = "On";
                break;
            default:
                state = "Default";
                break;
        }
        return state;
    }

    /**
     * Has no default branch, so any mode code other than the three listed returns the initial
     * value unchanged, and the scan mode field is set to that value.
     */
    private String getScanMode(BluetoothAdapter bluetoothAdapter){
        String scanMode = "";
        int mode = bluetoothAdapter.getScanMode();

        switch (mode){
            case BluetoothAdapter.SCAN_MODE_NONE:
                scanMode = "None";
                break;
            case BluetoothAdapter.SCAN_MODE_CONNECTABLE:
                scanMode = "Connectable";
                break;
            case BluetoothAdapter.SCAN_MODE_CONNECTABLE_DISCOVERABLE:
                scanMode = "Connectable and discoverable";
                break;
        }
        return scanMode;
    }

    /**
     * Logs at error priority under a fixed tag and repeats the tag text at the start of the
     * message; it is reached only when no default adapter exists.
     */
    private void logError(String error){
        Log.e("HJM","HJM "+error);
    }
}
