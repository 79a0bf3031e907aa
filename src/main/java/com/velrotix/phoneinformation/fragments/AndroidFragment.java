/*
 * Shows the device's build properties as a list of rows, each with a header, a value and a button
 * that copies the value to the clipboard. onCreateView inflates the layout and empties the row
 * container and the pair list. It then calls getBuildInfo, which reads each Build and
 * Build.VERSION value into both the buildInfo object and an ordered list of header/value pairs.
 * After that, addBuildTextFields turns each pair into an inflated row. The list and the root view
 * are fields shared by these steps, so the view must be inflated and the list filled before rows
 * are built. parseBuildStrings derives further pairs from buildInfo's declared fields by
 * reflection and adds a colon to every header.
 */
package com.velrotix.phoneinformation.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import com.velrotix.phoneinformation.models.device.BuildInfo;
import com.velrotix.phoneinformation.models.device.BuildStringPair;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AndroidFragment extends Fragment {
    /**
     * Header/value rows in the order they will be displayed. getBuildInfo appends to it and
     * addBuildTextFields reads it, and onCreateView resets it each time a view is created.
     */
    List<BuildStringPair> buildStrings = new ArrayList<>();
    /**
     * Typed copy of the same build values, filled alongside buildStrings. parseBuildStrings reads
     * its declared fields by reflection.
     */
    BuildInfo buildInfo = new BuildInfo();
    /**
     * Root of the inflated layout. addBuildTextFields finds the row container through it, so it
     * has to be set before that method runs.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_android, container, false);
        LinearLayout group = (LinearLayout) view.findViewById(R.id.linearlayout_android_info_container);
        group.removeAllViews();

        // A fragment instance and its fields can outlive its view, so the list is emptied before
        // refilling. Otherwise a second onCreateView would append a second copy of every row.
        buildStrings.clear();
        buildStrings = new ArrayList<>();

        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();

        // Order matters: addBuildTextFields builds rows only from what is already in buildStrings,
        // so the list has to be filled first. Both calls run synchronously inside onCreateView.
        getBuildInfo();
        addBuildTextFields();

        return view;
    }

    private void quickParse() {
    }

    /**
     * Each property gets one block that stores the raw value in buildInfo and appends a pair with
     * a fixed header label. The order of the blocks is the on-screen order. The method only
     * appends, so calling it twice without clearing buildStrings shows every row twice.
     */
    private void getBuildInfo() {
        BuildStringPair buildStringPair = new BuildStringPair();
        buildInfo.Board = Build.BOARD;
        buildStringPair.Header = "Board";
        buildStringPair.Value = Build.BOARD;
        buildStrings.add(buildStringPair);
        buildInfo.bootloader = Build.BOOTLOADER;

        // A fresh pair object is needed for each entry because the list keeps references. Reusing
        // one object would leave every entry holding the last header and value written.
        buildStringPair = new BuildStringPair();
        buildStringPair.Header = "Bootloader";
        buildStringPair.Value = Build.BOOTLOADER;
        buildStrings.add(buildStringPair);

        buildInfo.brand = Build.BRAND;
        buildStringPair = new BuildStringPair();
        buildStringPair.Header = "Brand";
        buildStringPair.Value = Build.BRAND;
        buildStrings.add(buildStringPair);

        buildInfo.cpu_abi = Build.CPU_ABI;
        buildStringPair = new BuildStringPair();
        buildStringPair.Header = "CPU ABI";
        buildStringPair.Value = Build.CPU_ABI;
        buildStrings.add(buildStringPair);

        buildInfo.cpu_abi2 = Build.CPU_ABI2;
        buildStringPair = new BuildStringPair();
        buildStringPair.Header = "CPU ABI2";
        buildStringPair.Value = Build.CPU_ABI2;
        buildStrings.add(buildStringPair);

        buildInfo.device = Build.DEVICE;
        buildStringPair = new BuildStringPair();
        buildStringPair.Header = "Device";
        buildStringPair.Value = Build.DEVICE;
        buildStrings.add(buildStringPair);

        buildInfo.display = Build.DISPLAY;
        buildStringPair = new BuildStringPair();
        buildStringPair.Header = "Display";
        buildStringPair.Value = Build.DISPLAY;
        buildStrings.add(buildStringPair);

        buildInfo.fingerprint = Build.FINGERPRINT;
        buildStringPair = new BuildStringPair();
        buildStringPair.Header = "Fingerprint";
        buildStringPair.Value = Build.FINGERPRINT;
        buildStrings.add(buildStringPair);

        buildInfo.hardware = Build.HARDWARE;
        buildStringPair = new BuildStringPair();
        buildStringPair.Header = "Hardware";
        buildStringPair.Value = Build.HARDWARE;
        buildStrings.add(buildStringPair);

        buildInfo.host = Build.HOST;
        buildStringPair = new BuildStringPair();
        buildStringPair.Header = "Host";
        buildStringPair.Value = Build.HOST;
        buildStrings.add(buildStringPair);

        buildInfo.id = Build.ID;
        buildStringPair = new BuildStringPair();
        buildStringPair.Header = "ID";
        buildStringPair.Value = Build.ID;
        buildStrings.add(buildStringPair);

        buildInfo.manufacturer = Build.MANUFACTURER;
        buildStringPair = new BuildStringPair();
        buildStringPair.Header = "Manufacturer";
        buildStringPair.Value = Build.MANUFACTURER;
        buildStrings.add(buildStringPair);

        buildInfo.model = Build.MODEL;
        buildStringPair = new BuildStringPair();
        buildStringPair.Header = "Model";
        buildStringPair.Value = Build.MODEL;
        buildStrings.add(buildStringPair);

        buildInfo.product = Build.PRODUCT;
        buildStringPair = new BuildStringPair();
        buildStringPair.Header = "Product";
        buildStringPair.Value = Build.PRODUCT;
        buildStrings.add(buildStringPair);

        buildInfo.radio = Build.RADIO;
        buildStringPair = new BuildStringPair();
        buildStringPair.Header = "Radio";
        buildStringPair.Value = Build.RADIO;
        buildStrings.add(buildStringPair);

        buildInfo.serial = Build.SERIAL;
        buildStringPair = new BuildStringPair();
        buildStringPair.Header = "Serial";
        buildStringPair.Value = Build.SERIAL;
        buildStrings.add(buildStringPair);

        // These require API >= 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Each ABI array is joined with a space after every entry, e.g. {"arm64-v8a",
            // "armeabi-v7a"} becomes "arm64-v8a armeabi-v7a " with a trailing space. An empty
            // array gives "". The length check only decides whether the loop runs.
            buildInfo.supported_32_bit_abis = Build.SUPPORTED_32_BIT_ABIS;
            buildStringPair = new BuildStringPair();
            buildStringPair.Header = "Supported 32bit ABIs";
            String temp32Str = "";
            String[] temp32 = Build.SUPPORTED_32_BIT_ABIS;
            if (temp32.length > 0) {
                for (String str : temp32) {
                    temp32Str += str + " ";
                }
            }
            buildStringPair.Value = temp32Str;
            buildStrings.add(buildStringPair);

            buildInfo.supported_64_bit_abis = Build.SUPPORTED_64_BIT_ABIS;
            buildStringPair = new BuildStringPair();
            buildStringPair.Header = "Supported 64bit ABIs";
            String temp64Str = "";
            String[] temp64 = Build.SUPPORTED_64_BIT_ABIS;
            if (temp64.length > 0) {
                for (String str : temp64) {
                    temp64Str += str + " ";
                }
            }
            buildStringPair.Value = temp64Str;
            buildStrings.add(buildStringPair);

            // The combined ABI list is added last in this branch, after the 32-bit and 64-bit
            // rows.
            buildInfo.supported_abis = Build.SUPPORTED_ABIS;
            String[] temp = Build.SUPPORTED_ABIS;
            String tempStr = "";
            buildStringPair = new BuildStringPair();
            buildStringPair.Header = "Supported ABIs";
            if (temp.length > 0) {
                for (String str : temp) {
                    tempStr += str + " ";
                }
            }
            buildStringPair.Value = tempStr;
            buildStrings.add(buildStringPair);
        } else {
            // not available before API 21
            buildInfo.supported_abis = null;
            // Below API 21 the three ABI rows are still added with their headers and empty values,
            // so the row count stays the same. Here the combined list comes first, then 32-bit,
            // then 64-bit.
            buildStringPair = new BuildStringPair();
            buildStringPair.Header = "Supported ABIs";
            buildStringPair.Value = "";
            buildStrings.add(buildStringPair);

            buildInfo.supported_32_bit_abis = null;
            buildStringPair = new BuildStringPair();
            buildStringPair.Header = "Supported 32bit ABIs";
            buildStringPair.Value = "";
            buildStrings.add(buildStringPair);

            buildInfo.supported_64_bit_abis = null;
            buildStringPair = new BuildStringPair();
            buildStringPair.Header = "Supported 64bit ABIs";
            buildStringPair.Value = "";
            buildStrings.add(buildStringPair);
        }

        buildInfo.tags = Build.TAGS;
        buildStringPair = new BuildStringPair();
        buildStringPair.Header = "Tags";
        buildStringPair.Value = Build.TAGS;
        buildStrings.add(buildStringPair);

        // Build.TIME is a long holding the build time in milliseconds. It is shown as the raw
        // number, not as a formatted date.
        buildInfo.time = Build.TIME;
        buildStringPair = new BuildStringPair();
        buildStringPair.Header = "Time";
        buildStringPair.Value = String.valueOf(Build.TIME);
        buildStrings.add(buildStringPair);

        buildInfo.type = Build.TYPE;
        buildStringPair = new BuildStringPair();
        buildStringPair.Header = "Type";
        buildStringPair.Value = Build.TYPE;
        buildStrings.add(buildStringPair);

        buildInfo.user = Build.USER;
        buildStringPair = new BuildStringPair();
        buildStringPair.Header = "User";
        buildStringPair.Value = Build.USER;
        buildStrings.add(buildStringPair);

        // getRadioVersion is called twice, once for buildInfo and once for the displayed value,
        // rather than reusing the stored result.
        buildInfo.radioVersion = Build.getRadioVersion();
        buildStringPair = new BuildStringPair();
        buildStringPair.Header = "Radio Version";
        buildStringPair.Value = Build.getRadioVersion();
        buildStrings.add(buildStringPair);

        /*
        * Get Build.VERSION Information
        * */
        buildInfo.versionCode = Build.VERSION.SDK_INT;
        buildStringPair = new BuildStringPair();
        buildStringPair.Header = "SDK INT";
        buildStringPair.Value = String.valueOf(Build.VERSION.SDK_INT);
        buildStrings.add(buildStringPair);

        // The name is looked up from the stored SDK level; for example, level 23 gives
        // "Marshmallow".
        buildInfo.sdkVersionName = getFriendlyVersionName(buildInfo.versionCode);
        buildStringPair = new BuildStringPair();
        buildStringPair.Header = "Version Name";
        buildStringPair.Value = getFriendlyVersionName(buildInfo.versionCode);
        buildStrings.add(buildStringPair);
    }

    /**
     * Builds extra pairs from every declared field of BuildInfo. For the header, underscores
     * become spaces and the first letter is upper-cased, so "cpu_abi2" becomes "Cpu abi2". String
     * values get their first character upper-cased. int[] fields get "" and so are dropped. Any
     * other value, including a null String, a String[], an int or a long, becomes "Unavailable".
     */
    private void parseBuildStrings() {
        /*
        * Turn the BuildInfo fields into header/value pairs, headers ending with a colon
        * */
        Field[] fields = buildInfo.getClass().getDeclaredFields();
        for (Field f : fields) {
            try {
                // A field name that starts with an underscore becomes a leading space here. The
                // trim after capitalising removes it, e.g. "_x" gives " x" and then "x".
                String property = f.getName().replaceAll("_", " ");
                if (property.length() > 0) {
                    property = property.substring(0, 1).toUpperCase() + property.substring(1, property.length());
                    property = property.trim();
                } else {
                    property = "";
                }

                String value;
                // getDeclaredFields includes non-public fields. Reading one that is not accessible
                // throws IllegalAccessException, which is caught per field, so the loop moves on
                // to the next field.
                if (f.get(buildInfo) instanceof String) {
                    value = f.get(buildInfo).toString();
                    // An empty string skips the capitalising and is later dropped by the
                    // empty-value check below.
                    if (value.length() > 0) {
                        value = value.substring(0, 1).toUpperCase() + value.substring(1, value.length());
                        value = value.trim();
                    }
                } else if (f.get(buildInfo) instanceof int[]) {
                    value = "";
                } else {
                    value = "Unavailable";
                }
                BuildStringPair bs = new BuildStringPair();
                bs.Header = property;
                bs.Value = value;
                // Only non-empty values become rows. Since value is never null at this point, the
                // null test never removes anything; the empty check is what drops int[] fields and
                // empty strings.
                if (bs.Value != null && bs.Value.compareTo("") != 0) {
                    buildStrings.add(bs);
                }
            } catch (IllegalAccessException exception) {
                logError("Cannot print fields Exception");
                exception.printStackTrace();
            }
        }

        // The colon is added to every pair in the list, including pairs that getBuildInfo added
        // earlier. Running this method twice turns "Board" into "Board::".
        for (int i = 0; i < buildStrings.size(); i++) {
            buildStrings.get(i).Header = buildStrings.get(i).Header + ":";
        }

    }

    /**
     * Inflates one row per pair in list order and appends it to the container. The container is
     * looked up through the view field, so it depends on onCreateView having inflated the layout.
     */
    private void addBuildTextFields() {

        LinearLayout layout = (LinearLayout) view.findViewById(R.id.linearlayout_android_info_container);
        for (BuildStringPair item : buildStrings) {
            final String key = item.Header;
            final String value = item.Value;

            // With a null parent, the layout_ attributes on the row's root element are not
            // applied. addView then gives the row the container's default layout parameters.
            LinearLayout lin = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.device_value_pair_layout, null, false);
            TextView headerView = (TextView) lin.findViewById(R.id.textview_device_pair_header);
            // valueView is final so that the click listener below can reach the TextView of its
            // own row.
            final TextView valueView = (TextView) lin.findViewById(R.id.textview_device_pair_value);
            ImageView imageView = (ImageView) lin.findViewById(R.id.copy_device_pair_value);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads the TextView's current text when clicked, not the
                    // captured value, so the copied text always matches what the row shows. Each
                    // click replaces the primary clip.
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // "label" is only the clip's description; the copied content is the second
                    // argument.
                    ClipData clip = ClipData.newPlainText("label", valueView.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    // The toast repeats the copied text in quotes so the user can see what was
                    // placed on the clipboard.
                    Toast.makeText(getContext(), "Copied '" + valueView.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });
            headerView.setText(key);
            valueView.setText(value);
            layout.addView(lin);
        }
    }

    /**
     * Maps an SDK level to a display name. Levels with no case, such as 0 or anything above N
     * other than CUR_DEVELOPMENT, fall through to "Android".
     */
    private String getFriendlyVersionName(int version) {
        String nameToReturn;
        // Each case matches one VERSION_CODES constant; these are compile-time constants, so the
        // switch is legal. For example, SDK level 24 matches N and returns "Nougat".
        switch (version) {
            case Build.VERSION_CODES.BASE: {
                nameToReturn = "Base";
                break;
            }
            case Build.VERSION_CODES.BASE_1_1: {
                nameToReturn = "BASE 1.1";
                break;
            }
            case Build.VERSION_CODES.CUPCAKE: {
                nameToReturn = "Cupcake";
                break;
            }
            case Build.VERSION_CODES.DONUT: {
                nameToReturn = "Donut";
                break;
            }
            case Build.VERSION_CODES.ECLAIR: {
                nameToReturn = "Eclair";
                break;
            }
            case Build.VERSION_CODES.ECLAIR_0_1: {
                nameToReturn = "Eclair 0.1";
                break;
            }
            case Build.VERSION_CODES.ECLAIR_MR1: {
                nameToReturn = "Eclair MR1";
                break;
            }
            case Build.VERSION_CODES.FROYO: {
                nameToReturn = "Froyo";
                break;
            }
            case Build.VERSION_CODES.GINGERBREAD: {
                nameToReturn = "Gingerbread";
                break;
            }
            case Build.VERSION_CODES.GINGERBREAD_MR1: {
                nameToReturn = "Gingerbread MR1";
                break;
            }
            case Build.VERSION_CODES.HONEYCOMB: {
                nameToReturn = "Honeycomb";
                break;
            }
            case Build.VERSION_CODES.HONEYCOMB_MR1: {
                nameToReturn = "Honeycomb MR1";
                break;
            }
            case Build.VERSION_CODES.HONEYCOMB_MR2: {
                nameToReturn = "Honeycomb MR2";
                break;
            }
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH: {
                nameToReturn = "Ice Cream Sandwich";
                break;
            }
            case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1: {
                nameToReturn = "ICE_CREAM_SANDWICH_MR1";
                break;
            }
            case Build.VERSION_CODES.JELLY_BEAN: {
                nameToReturn = "Jelly Bean";
                break;
            }
            case Build.VERSION_CODES.JELLY_BEAN_MR1: {
                nameToReturn = "Jelly Bean MR1";
                break;
            }
            case Build.VERSION_CODES.JELLY_BEAN_MR2: {
                nameToReturn = "Jelly Bean MR2";
                break;
            }
            case Build.VERSION_CODES.KITKAT: {
                nameToReturn = "Kit Kat";
                break;
            }
            case Build.VERSION_CODES.KITKAT_WATCH: {
                nameToReturn = "Kit Kat Watch";
                break;
            }
            case Build.VERSION_CODES.LOLLIPOP: {
                nameToReturn = "Lollipop";
                break;
            }
            case Build.VERSION_CODES.LOLLIPOP_MR1: {
                nameToReturn = "Lollipop MR1";
                break;
            }
            case Build.VERSION_CODES.M: {
                nameToReturn = "Marshmallow";
                break;
            }
            case Build.VERSION_CODES.N: {
                nameToReturn = "Nougat";
                break;
            }
            // CUR_DEVELOPMENT is the level reported by a development build, which is why it gets
            // its own name instead of falling to the default.
            case Build.VERSION_CODES.CUR_DEVELOPMENT: {   // current development build
                nameToReturn = "Current Development";
                break;
            }
            default: {   // unknown version
                nameToReturn = "Android";
                break;
            }
        }
        return nameToReturn;
    }

    /**
     * Logs at error level under a fixed tag, and the same tag is also prefixed to the message
     * text.
     */
    private static void logError(String toLog) {
        Log.e("HJM", "HJM " + toLog);
    }
}
