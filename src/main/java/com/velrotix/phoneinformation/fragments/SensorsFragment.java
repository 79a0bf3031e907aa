/*
 * Lists each sensor that SensorManager returns as one inflated row. Each row shows the sensor's
 * fixed properties, gives every field a copy-to-clipboard button, and keeps a live readout of its
 * latest values. onCreateView clears the per-sensor lists, then loadSensorList fills sensorList
 * with fullSensors and lastUpdated beside it, and addAllSensors builds one row per sensor into
 * layouts, so all four lists share one index per sensor. onResume registers this fragment for
 * every listed sensor and onPause unregisters it. Each event is matched to its index in
 * onSensorChanged, throttled by shouldUpdate to at most one redraw per 250 ms per sensor, and
 * rendered by formatSensorData into that row's values text.
 */
package com.velrotix.phoneinformation.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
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
import com.velrotix.phoneinformation.models.FullSensor;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own SensorEventListener, so the single instance passed to registerListener for each
 * sensor can be removed from all of them by one unregisterListener(this) call.
 */
public class SensorsFragment extends Fragment implements SensorEventListener {

    /**
     * Root view inflated in onCreateView and handed back to the framework as this fragment's UI.
     */
    View view;
    /**
     * Fetched in onCreateView; onResume and onPause both dereference it, so they rely on
     * onCreateView having run first.
     */
    SensorManager manager;
    /**
     * Replaced wholesale by loadSensorList, so its order sets the row order and the indexes the
     * other three lists must follow.
     */
    List<Sensor> sensorList = new ArrayList<>();
    /**
     * Container that receives one row per sensor; it is emptied in onCreateView before the rows
     * are added.
     */
    LinearLayout parent;
    /**
     * One property snapshot per sensor, appended in the same loop as lastUpdated, so index i
     * describes sensorList.get(i).
     */
    List<FullSensor> fullSensors = new ArrayList<>();
    /**
     * Row view for each sensor at the same index as sensorList; onSensorChanged finds a row's
     * values TextView through this list.
     */
    List<LinearLayout> layouts = new ArrayList<>();
    /**
     * Time in milliseconds of the last values redraw per sensor index, seeded with the load time,
     * so a sensor's first reading is shown only once more than 250 ms have passed since loading.
     */
    List<Long> lastUpdated = new ArrayList<>();

    //region private..............................................................................................................

    private void addAllSensors() {
        // Appends to layouts in sensorList order, so layouts.get(i) is the row for
        // sensorList.get(i); must run after loadSensorList has filled sensorList.
        for (int x = 0; x < sensorList.size(); x++) {


            // Inflated without a parent and not attached, so the row joins the screen only through
            // parent.addView at the end of this iteration.
            LinearLayout line = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.sensor_layout, null, false);
            // Final so the anonymous click listeners below can capture them; each iteration
            // declares a fresh set, so every copy button reads from its own row.
            final TextView nameTypeText, nameText, vendorText, versionText, powerText, delayText, resolutionText, valuesText;
            nameTypeText = (TextView) line.findViewById(R.id.textview_sensor_type_string);
            nameText = (TextView) line.findViewById(R.id.textview_sensor_name);
            vendorText = (TextView) line.findViewById(R.id.textview_sensor_vendor);
            versionText = (TextView) line.findViewById(R.id.textview_sensor_version);
            powerText = (TextView) line.findViewById(R.id.textview_sensor_power);
            delayText = (TextView) line.findViewById(R.id.textview_sensor_delay);
            resolutionText = (TextView) line.findViewById(R.id.textview_sensor_resolution);
            valuesText = (TextView) line.findViewById(R.id.textview_sensor_values);

            // The values field is not filled here; it keeps the layout's text until
            // onSensorChanged first writes a reading. An unlisted type code shows "Unknown".
            nameTypeText.setText(getTypeString(sensorList.get(x).getType()));
            nameText.setText(sensorList.get(x).getName());
            vendorText.setText(sensorList.get(x).getVendor());
            versionText.setText(sensorList.get(x).getVersion() + "");
            // Two decimals with the default locale, e.g. a power of 0.25 becomes "0.25 mA"; some
            // locales print a comma instead of a point.
            powerText.setText(String.format("%.2f", sensorList.get(x).getPower()) + " mA");
            delayText.setText(sensorList.get(x).getMinDelay() + " µs");
            // Rounded to two decimals, so a resolution below 0.005 displays as "0.00".
            resolutionText.setText(String.format("%.2f", sensorList.get(x).getResolution()));


            // Each copy button pairs with the text view of the same field in this row.
            ImageView nameTypeImage, nameImage, vendorImage, versionImage, powerImage, delayImage, resolutionImage, valuesImage;
            nameTypeImage = (ImageView) line.findViewById(R.id.copy_sensor_type_string);
            nameImage = (ImageView) line.findViewById(R.id.copy_sensor_name);
            vendorImage = (ImageView) line.findViewById(R.id.copy_sensor_vendor);
            versionImage = (ImageView) line.findViewById(R.id.copy_sensor_version);
            powerImage = (ImageView) line.findViewById(R.id.copy_sensor_power);
            delayImage = (ImageView) line.findViewById(R.id.copy_sensor_delay);
            resolutionImage = (ImageView) line.findViewById(R.id.copy_sensor_resolution);
            valuesImage = (ImageView) line.findViewById(R.id.copy_sensor_values);

            nameTypeImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Context and clipboard service are looked up at click time, not when the row
                    // is built.
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                    // The text is read when clicked, so the copied value is whatever the view
                    // shows at that moment.
                    ClipData clip = ClipData.newPlainText("label", nameTypeText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    // Echoes the copied text back, e.g. "Copied 'Accelerometer'".
                    Toast.makeText(getContext(), "Copied '" + nameTypeText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }
            });

            nameImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", nameText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied '" + nameText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }

            });
            vendorImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", vendorText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied '" + vendorText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }

            });
            versionImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", versionText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied '" + versionText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }

            });
            powerImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", powerText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied '" + powerText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }

            });
            delayImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", delayText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied '" + delayText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }

            });
            resolutionImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", resolutionText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied '" + resolutionText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }

            });
            // The values text changes as sensor events arrive, so this button copies the reading
            // on screen at the moment of the click.
            valuesImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", valuesText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Copied '" + valuesText.getText().toString() + "'", Toast.LENGTH_SHORT).show();
                }

            });


            // Added in the same iteration that reads sensorList.get(x), which keeps layouts.get(x)
            // paired with that sensor for onSensorChanged.
            layouts.add(line);

            // parent must already be set, which onCreateView does before it calls this method.
            parent.addView(line);




        }
    }


    private void loadSensorList() {
        // Replaces the list object instead of appending to it; the order of the returned list
        // fixes the row order and every parallel index.
        sensorList = manager.getSensorList(Sensor.TYPE_ALL);




        for(Sensor s: sensorList) {
            // Starts from the -1, null and false defaults so that any field skipped by the SDK
            // checks below keeps a recognisable marker.
            FullSensor fs = createFullSensor();
            // Each block calls only methods the running platform level provides, and the blocks
            // are independent, e.g. an API 21 device runs the LOLLIPOP, KITKAT_WATCH and KITKAT
            // blocks but skips the N one.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fs.id = s.getId();
                fs.isAdditionalInfoSupported = s.isAdditionalInfoSupported();
                fs.isDynamicSensor = s.isDynamicSensor();
            }


            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fs.reportingMode = s.getReportingMode();
                fs.maxDelay = s.getMaxDelay();
                fs.isWakeUpSensor =  s.isWakeUpSensor();
            }


            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                fs.stringType = s.getStringType();
            }


            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                fs.fifoMaxEventCount = s.getFifoMaxEventCount();
                fs.fifoReservedEventCount = s.getFifoReservedEventCount();
            }

            // These getters exist on every supported level, so they are read without a version
            // check.
            fs.maximumRange = s.getMaximumRange();
            fs.minDelay = s.getMinDelay();
            fs.name = s.getName();
            fs.power = s.getPower();
            fs.resolution = s.getResolution();
            fs.type = s.getType();
            fs.vendor = s.getVendor();
            fs.version = s.getVersion();

            // Appended in sensorList order so fullSensors.get(i) matches sensorList.get(i).
            fullSensors.add(fs);

            // Seeds the throttle clock for this index; shouldUpdate compares later event times
            // against it.
            lastUpdated.add(System.currentTimeMillis());
        }

    }

    /**
     * Returns true and stamps now only when more than 250 ms have passed since the last redraw for
     * index. Example: with a stamp of 1000, now = 1200 gives false and leaves the stamp unchanged,
     * now = 1250 still gives false, and now = 1251 gives true and stores 1251. The index must be
     * within lastUpdated, i.e. a valid sensorList index.
     */
    private boolean shouldUpdate(long now, int index) {
        boolean should = false;

        long old = lastUpdated.get(index);

        if((now - old) > 250) {
            should = true;
            // The stamp moves only on success, so the gap is measured from the last redraw, not
            // the last event, and a steady stream still redraws roughly every 250 ms.
            lastUpdated.set(index, now);
        }

        return should;
    }


    private void printSensor(Sensor s) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            logError("id: " + s.getId());
            logError("additional info:  " + s.isAdditionalInfoSupported());
            logError("isDynamic:  " + s.isDynamicSensor());
        } else {
            logError("NO id, additional info, isDynamic");
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            logError("reportingMode:: " + s.getReportingMode());
            logError("maxDelay: " + s.getMaxDelay());
            logError("isWakeup: " + s.isWakeUpSensor());
        } else {
            logError("NO reportingMode, maxDelay, isWakeup");
        }



        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            logError( s.getStringType());
        } else {
            logError("NO getStringType");
        }

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            logError("fifoMaxEventCount:  " +s.getFifoMaxEventCount());
            logError("fifoReservedEventCount:  " + s.getFifoReservedEventCount());
        } else {
            logError("NO fifoMaxEventCount, fifoReservedEventCount");
        }


        logError("maximumRange:  " + s.getMaximumRange());
        logError("minDelay:  " + s.getMinDelay());
        logError("name:  " + s.getName());
        logError("power:  " + s.getPower());
        logError("resolution:  " + s.getResolution());
        logError("type:  " + s.getType());
        logError("vendor:  " + s.getVendor());
        logError("version:  " + s.getVersion());


        logError("typeString:  " + getTypeString(s.getType()));


    }

    private void printSensor(FullSensor fs) {

        logError("-------------------------------------------------------------------------------------------");

        logError("             API 24");
        logError("iD:  " + fs.id);
        logError("isAdditionalInfoSupported:  " + fs.isAdditionalInfoSupported);
        logError("isDynamicSensor:  " + fs.isDynamicSensor);

        logError("             API 21");
        logError("reportingMode:  " + getReportingMode(fs.reportingMode));
        logError("maxDelay:  " + fs.maxDelay);
        logError("isWakeUpSensor:  " + fs.isWakeUpSensor);

        logError("             API 20");
        logError("stringType:  " + fs.stringType);

        logError("             API 19");
        logError("fifoMaxEventCount:  " + fs.fifoMaxEventCount);
        logError("fifoReservedEventCount:  " + fs.fifoReservedEventCount);

        logError("             API ANY");
        logError("name:  " + fs.name);
        logError("type:  " + fs.type);
        logError("vendor:  " + fs.vendor);
        logError("version:  " + fs.version);
        logError("maximumRange:  " + String.format("%.3f",fs.maximumRange));
        logError("minDelay:  " + fs.minDelay + "µs");
        logError("power:  " + String.format("%.2f", fs.power) + "mA");
        logError("resolution:  " + String.format("%.2f",fs.resolution));
        logError("typeString():  " + getTypeString(fs));

    }


    /**
     * Maps the stored type code; keep in step with getTypeString(int), which maps the same names.
     * Any code not listed, e.g. 22 to 27, gives "Unknown". TYPE_ALL (-1) gives "All".
     */
    private String getTypeString(FullSensor f) {
        String s;
        switch (f.type) {
            case Sensor.TYPE_ALL: s = "All";
                break;
            case Sensor.TYPE_ACCELEROMETER: s = "Accelerometer";
                break;
            case Sensor.TYPE_MAGNETIC_FIELD: s = "Magnetic Field";
                break;
            case Sensor.TYPE_ORIENTATION: s = "Orientation";
                break;
            case Sensor.TYPE_GYROSCOPE: s = "Gyroscope";
                break;
            case Sensor.TYPE_LIGHT: s = "Light";
                break;
            case Sensor.TYPE_PRESSURE: s = "Pressure";
                break;
            case Sensor.TYPE_TEMPERATURE: s = "Temperature";
                break;
            case Sensor.TYPE_PROXIMITY: s = "Proximity";
                break;
            case Sensor.TYPE_GRAVITY: s = "Gravity";
                break;
            case Sensor.TYPE_LINEAR_ACCELERATION: s = "Linear Acceleration";
                break;
            case Sensor.TYPE_ROTATION_VECTOR: s = "Rotation Vector";
                break;
            case Sensor.TYPE_RELATIVE_HUMIDITY: s = "Relative Humidity";
                break;
            case Sensor.TYPE_AMBIENT_TEMPERATURE: s = "Ambient Temperature";
                break;
            case Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED: s = "Magnetic Field Uncalibrated";
                break;
            case Sensor.TYPE_GAME_ROTATION_VECTOR: s = "Game Rotation Vector";
                break;
            case Sensor.TYPE_GYROSCOPE_UNCALIBRATED: s = "Gyroscope Uncalibrated";
                break;
            case Sensor.TYPE_SIGNIFICANT_MOTION: s = "Significant Motion";
                break;
            case Sensor.TYPE_STEP_DETECTOR: s = "Step Detector";
                break;
            case Sensor.TYPE_STEP_COUNTER: s = "Step Counter";
                break;
            case Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR: s = "Geomagnetic Rotation Vector";
                break;
            case Sensor.TYPE_HEART_RATE: s = "Heart Rate";
                break;
            case Sensor.TYPE_POSE_6DOF: s = "Pose 6 Degree of Freedom";
                break;
            case Sensor.TYPE_STATIONARY_DETECT: s = "Detect Stationary";
                break;
            case Sensor.TYPE_MOTION_DETECT: s = "Motion Detect";
                break;

            default:
                s = "Unknown";
                break;
        }
        return s;
    }

    /**
     * Produces the title text of each row from a raw type code; it maps the same names as the
     * FullSensor overload, e.g. Sensor.TYPE_LIGHT gives "Light" and any unlisted code gives
     * "Unknown".
     */
    private String getTypeString(int i) {
        String s;
        switch (i) {
            case Sensor.TYPE_ALL: s = "All";
                break;
            case Sensor.TYPE_ACCELEROMETER: s = "Accelerometer";
                break;
            case Sensor.TYPE_MAGNETIC_FIELD: s = "Magnetic Field";
                break;
            case Sensor.TYPE_ORIENTATION: s = "Orientation";
                break;
            case Sensor.TYPE_GYROSCOPE: s = "Gyroscope";
                break;
            case Sensor.TYPE_LIGHT: s = "Light";
                break;
            case Sensor.TYPE_PRESSURE: s = "Pressure";
                break;
            case Sensor.TYPE_TEMPERATURE: s = "Temperature";
                break;
            case Sensor.TYPE_PROXIMITY: s = "Proximity";
                break;
            case Sensor.TYPE_GRAVITY: s = "Gravity";
                break;
            case Sensor.TYPE_LINEAR_ACCELERATION: s = "Linear Acceleration";
                break;
            case Sensor.TYPE_ROTATION_VECTOR: s = "Rotation Vector";
                break;
            case Sensor.TYPE_RELATIVE_HUMIDITY: s = "Relative Humidity";
                break;
            case Sensor.TYPE_AMBIENT_TEMPERATURE: s = "Ambient Temperature";
                break;
            case Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED: s = "Magnetic Field Uncalibrated";
                break;
            case Sensor.TYPE_GAME_ROTATION_VECTOR: s = "Game Rotation Vector";
                break;
            case Sensor.TYPE_GYROSCOPE_UNCALIBRATED: s = "Gyroscope Uncalibrated";
                break;
            case Sensor.TYPE_SIGNIFICANT_MOTION: s = "Significant Motion";
                break;
            case Sensor.TYPE_STEP_DETECTOR: s = "Step Detector";
                break;
            case Sensor.TYPE_STEP_COUNTER: s = "Step Counter";
                break;
            case Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR: s = "Geomagnetic Rotation Vector";
                break;
            case Sensor.TYPE_HEART_RATE: s = "Heart Rate";
                break;
            case Sensor.TYPE_POSE_6DOF: s = "Pose 6 Degree of Freedom";
                break;
            case Sensor.TYPE_STATIONARY_DETECT: s = "Detect Stationary";
                break;
            case Sensor.TYPE_MOTION_DETECT: s = "Motion Detect";
                break;
            default:
                s = "Unknown";
                break;
        }
        return s;
    }

    /**
     * Fills every field with -1, null or false, so fields that loadSensorList skips for the SDK
     * level are recognisable as not read. A type of -1 maps to "All" in getTypeString.
     */
    private FullSensor createFullSensor() {
        FullSensor f = new FullSensor();

        f.name =null;
        f.type =-1;
        f.vendor = null;
        f.version = -1;

        f.fifoMaxEventCount = -1;
        f.fifoReservedEventCount = -1;

        f.id = -1;
        f.maxDelay = -1;
        f.maximumRange = -1;
        f.minDelay = -1;
        f.power = -1;
        f.reportingMode = -1;
        f.resolution = -1;
        f.stringType = null;

        f.isAdditionalInfoSupported = false;
        f.isDynamicSensor = false;
        f.isWakeUpSensor = false;

        return f;
    }



    /**
     * The four REPORTING_MODE constants are the only named modes; the -1 default from
     * createFullSensor and any other value give "Unknown".
     */
    private String getReportingMode(int i) {
        String s;

        switch (i) {
            case Sensor.REPORTING_MODE_CONTINUOUS: s = "Continuous";
                break;
            case Sensor.REPORTING_MODE_ON_CHANGE: s = "On Change";
                break;
            case Sensor.REPORTING_MODE_ONE_SHOT: s = "One Shot";
                break;
            case Sensor.REPORTING_MODE_SPECIAL_TRIGGER: s = "Special Trigger";
                break;
            default: s = "Unknown";
                break;
        }

        return s;
    }

    //endregion


    //region logger...............................................................................................................
    private void logError(String s) {
        Log.e("HJM", "HJM " + s);
    }
    //endregion

    //region fragment lifecycle...................................................................................................
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Not attached to container, because the framework adds the returned view itself.
        view = inflater.inflate(R.layout.fragment_sensors, container, false);
        parent = (LinearLayout) view.findViewById(R.id.linearlayout_sensors_container);

        // Drops any children the layout XML placed in the container, so only the rows built below
        // appear.
        parent.removeAllViews();


        // Must be set before loadSensorList, which asks this manager for the sensor list.
        manager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);

        // Fragment fields outlive a destroyed view, so when onCreateView runs again the lists are
        // replaced. Otherwise fullSensors, layouts and lastUpdated would keep entries from the
        // earlier view, and their indexes would drift from the new sensorList.
        if(sensorList.size() > 0 ) {
            sensorList = new ArrayList<>();
        }

        if(fullSensors.size() > 0) {
            fullSensors = new ArrayList<>();
        }

        if(layouts.size() > 0) {
            layouts = new ArrayList<>();
        }

        if(lastUpdated.size() > 0) {
            lastUpdated = new ArrayList<>();
        }

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        }.execute();


        // Order matters: loadSensorList sets sensorList, which addAllSensors iterates to build
        // layouts.
        loadSensorList();


        addAllSensors();


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


        // Runs after onCreateView, so sensorList already holds the loaded sensors; every one is
        // registered at the normal rate, and shouldUpdate limits how often each row actually
        // redraws.
        if(sensorList != null) {
            for(Sensor sensor: sensorList) {
                manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL );
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregistering without naming a sensor removes this listener from all sensors it was
        // registered for, pairing with the per-sensor registration in onResume.
        manager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // Linear search for the event's index; the match uses ==, so a row updates only when
        // event.sensor is the very object held in sensorList.
        for(int i = 0; i < sensorList.size(); i++){

            if(sensorList.get(i) == event.sensor) {

                // The throttle check comes after the match, so an event that arrives too soon for
                // its sensor is dropped and not retried; the next event after 250 ms is shown
                // instead.
                if(shouldUpdate(System.currentTimeMillis(), i)) {
                    float[] values = event.values;
                    TextView valueText = (TextView) layouts.get(i).findViewById(R.id.textview_sensor_values);
                    valueText.setText(formatSensorData(event.sensor.getType(),values));
                }

                // Stops at the first match, since each sensor maps to one row.
                break;
            }
        }

    }

    /**
     * Accuracy changes are ignored; the displayed readings do not depend on them.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
    //endregion


    private String formatSensorData(int type, float[] values) {
        // Builds a row's display text from one event's values according to the sensor type, with
        // each number at one decimal in the default locale. Fixed-index cases read values[0] up to
        // values[5] directly and expect that many entries, while the loop cases print every entry
        // followed by a space. Example for an accelerometer with values {0.03, 9.81, 0.2}: "x= 0.0
        // y= 9.8 z= 0.2 (m/s^2)".
        String s;

        switch (type) {
            // Returns the fixed text without reading values.
            case Sensor.TYPE_ALL:
                s = "All";
                break;
            case Sensor.TYPE_ACCELEROMETER: {
                String x = String.format("%.1f", values[0]);
                String y = String.format("%.1f", values[1]);
                String z = String.format("%.1f", values[2]);

                s = "x= " + x + " y= " + y + " z= " + z + " (m/s^2)";
            }
            break;
            case Sensor.TYPE_MAGNETIC_FIELD: {
                String x = String.format("%.1f", values[0]);
                String y = String.format("%.1f", values[1]);
                String z = String.format("%.1f", values[2]);

                s = "x= " + x + " y= " + y + " z= " + z + " (µT)";
            }
            break;
            case Sensor.TYPE_ORIENTATION: {
                String x = String.format("%.1f", values[0]);
                String y = String.format("%.1f", values[1]);
                String z = String.format("%.1f", values[2]);

                s = "x= " + x + "° y= " + y + "° z= " + z + "°";
            }
            break;
            case Sensor.TYPE_GYROSCOPE: {
                String x = String.format("%.1f", values[0]);
                String y = String.format("%.1f", values[1]);
                String z = String.format("%.1f", values[2]);
                s = "x= " + x + " y= " + y + " z= " + z + " (rads/s)";
            }
            break;
            case Sensor.TYPE_LIGHT: {
                String lux = String.format("%.1f",values[0]);
                // One value only, e.g. 320.46 becomes "320.5 SI Lux".
                s = lux + " SI Lux";
            }
            break;
            case Sensor.TYPE_PRESSURE: {
                String hPa = String.format("%.1f",values[0]);
                s = hPa + " (hPa)";
            }
            break;
            case Sensor.TYPE_TEMPERATURE:
                // Celsius to Fahrenheit as C × 9/5 + 32, e.g. 25.0 becomes 77.0, shown as "25.0°C
                // (77.0°F)".
                String f = String.format("%.1f", (values[0] * 9f/5f) + 32f);
                s = String.format("%.1f",values[0]) + "°C (" + f + "°F)";
                break;
            case Sensor.TYPE_PROXIMITY:
                s = String.format("%.1f",values[0]) + " (cm)";
                break;
            case Sensor.TYPE_GRAVITY:
                // x, y and z are declared here without braces, so they stay in scope for the whole
                // switch; the later cases assign them instead of redeclaring, and wrapping this
                // case in braces would stop those cases compiling.
                String x = String.format("%.1f", values[0]);
                String y = String.format("%.1f", values[1]);
                String z = String.format("%.1f", values[2]);

                s = "x= " + x + " y= " + y + " z= " + z + " (9.8m/s^2)";
                break;
            case Sensor.TYPE_LINEAR_ACCELERATION:
                x = String.format("%.1f", values[0]);
                y = String.format("%.1f", values[1]);
                z = String.format("%.1f", values[2]);

                s = "x= " + x + " y= " + y + " z= " + z + " (m/s^2)";
                break;
            case Sensor.TYPE_ROTATION_VECTOR:
                x = String.format("%.1f", values[0]);
                y = String.format("%.1f", values[1]);
                z = String.format("%.1f", values[2]);
                // theta is declared here and reused by the game and geomagnetic rotation vector
                // cases below, under the same switch-scope rule as x, y and z.
                String theta = String.format("%.1f", values[3]);
                s = "x= " + x + " y= " + y + " z= " + z + " w=" + theta;
                break;
            // Shows the single reading with a percent sign, e.g. 45.0 becomes "45.0%".
            case Sensor.TYPE_RELATIVE_HUMIDITY:
                String relHum = String.format("%.1f", values[0]);
                s = relHum + "%";
                break;
            case Sensor.TYPE_AMBIENT_TEMPERATURE:
                String degF = String.format("%.1f", (values[0] * 9f/5f) + 32f);
                s = String.format("%.1f",values[0]) + "°C (" + degF + "°F)";
                break;
            // The braces keep xBias, yBias and zBias local, so the gyroscope-uncalibrated case can
            // declare the same names again.
            case Sensor.TYPE_MAGNETIC_FIELD_UNCALIBRATED: {
                x = String.format("%.1f", values[0]);
                y = String.format("%.1f", values[1]);
                z = String.format("%.1f", values[2]);
                String xBias = String.format("%.1f", values[3]);
                String yBias = String.format("%.1f", values[4]);
                String zBias = String.format("%.1f", values[5]);

                // Two lines: the reading from values[0..2], then the bias from values[3..5], both
                // labelled in µT.
                s = "x= " + x + " y= " + y + " z= " + z + " (µT)" + "\n" +
                        "x= " + xBias + " y= " + yBias + " z= " + zBias + " (µT)";
                break;
            }
            case Sensor.TYPE_GAME_ROTATION_VECTOR:
                x = String.format("%.1f", values[0]);
                y = String.format("%.1f", values[1]);
                z = String.format("%.1f", values[2]);
                theta = String.format("%.1f", values[3]);
                s = "x= " + x + " y= " + y + " z= " + z + " w="+theta;
                break;
            case Sensor.TYPE_GYROSCOPE_UNCALIBRATED: {
                x = String.format("%.1f", values[0]);
                y = String.format("%.1f", values[1]);
                z = String.format("%.1f", values[2]);
                String xBias = String.format("%.1f", values[3]);
                String yBias = String.format("%.1f", values[4]);
                String zBias = String.format("%.1f", values[5]);

                // Same two-line layout as the uncalibrated magnetic field case, with the bias line
                // labelled xb, yb and zb and no unit.
                s = "x= " + x + " y= " + y + " z= " + z + "\n"+
                        "xb= " + xBias + " yb= " + yBias + " zb= " + zBias;
                break;
            }
            // Reads only values[0], so a trigger event with the value 1 shows "1.0".
            case Sensor.TYPE_SIGNIFICANT_MOTION:
                String move = String.format("%.1f",values[0]);
                s = move;
                break;
            case Sensor.TYPE_STEP_DETECTOR: {
                String stepdetector = "";
                // Prints every entry with a trailing space, e.g. {1.0} becomes "1.0 ".
                for (int j = 0; j < values.length; j++) {
                    stepdetector += String.format("%.1f", values[j]) + " ";
                }
                s = stepdetector;
                break;
            }
            case Sensor.TYPE_STEP_COUNTER: {
                String stepcounter = "";
                for (int j = 0; j < values.length; j++) {
                    stepcounter += String.format("%.1f", values[j]) + " ";
                }
                s = stepcounter;
                break;
            }
            case Sensor.TYPE_GEOMAGNETIC_ROTATION_VECTOR:
                x = String.format("%.1f", values[0]);
                y = String.format("%.1f", values[1]);
                z = String.format("%.1f", values[2]);
                theta = String.format("%.1f", values[3]);
                s = "x= " + x + " y= " + y + " z= " + z + " w=" + theta;
                break;
            case Sensor.TYPE_HEART_RATE:
                // One value only, e.g. 72.0 becomes "72.0 BPM".
                String bpm = String.format("%.1f", values[0]);
                s = bpm + " BPM";
                break;
            case Sensor.TYPE_POSE_6DOF: {
                String pose = "";
                for (int j = 0; j < values.length; j++) {
                    pose += String.format("%.1f", values[j]) + " ";
                }
                s = pose;
                break;
            }
            case Sensor.TYPE_STATIONARY_DETECT: {
                String detectStatonary = "";
                for (int j = 0; j < values.length; j++) {
                    detectStatonary += String.format("%.1f", values[j]) + " ";
                }
                s = detectStatonary;
                break;
            }
            case Sensor.TYPE_MOTION_DETECT:
                String motionDetect = String.format("%.1f", values[0]);
                s = motionDetect;
                break;
            // Any type code not listed prints all of its values space-separated, e.g. {1.5, 2.0}
            // becomes "1.5 2.0 ", so new sensor types still show raw numbers; an empty array gives
            // an empty string.
            default: {
                String defaultS = "";
                for (int j = 0; j < values.length; j++) {
                    defaultS += String.format("%.1f", values[j]) + " ";
                }
                s =  defaultS;
                break;
            }

        }


        return s;
    }


}
