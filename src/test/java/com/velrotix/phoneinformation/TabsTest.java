/*
 * Checks each tab's display. Values are set up front through Robolectric shadows, or through the
 * two GL shadows declared here, and the activity is then launched and the tab shown by page index.
 * Texts are read in view order, and most list containers alternate header and value. The GL
 * shadows keep static state, a string map and a current-context flag, and the GPU test clears and
 * reads that state around its launches. The battery and sensor tests then feed broadcasts or
 * events after launch and check that the shown values follow them.
 */
package com.velrotix.phoneinformation;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.BatteryManager;
import android.os.ParcelUuid;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 9 to 19 but 10 and 16: each tab shows the values set through Robolectric's shadows. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest extends AppDriver {

    /**
     * The application context, whose system services the activity's shadows share.
     */
    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The texts of a header/value list: header, value, header, value... */
    static List<String> rows(View page, int containerId) {
        return texts(page.findViewById(containerId));
    }

    @Test
    public void bluetoothShowsTheAdapterAndEachPairedDevice() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setAddress("00:11:22:AA:BB:CC");
        BluetoothDevice headset = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(headset).setName("Headset");
        shadowOf(headset).setType(BluetoothDevice.DEVICE_TYPE_DUAL);
        shadowOf(headset).setBondState(BluetoothDevice.BOND_BONDED);
        // BluetoothClass is built by reflection from the device-class constant.
        shadowOf(headset).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass.class,
                ClassParameter.from(int.class, BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET)));
        shadowOf(headset).setUuids(new ParcelUuid[]{ParcelUuid.fromString("0000110b-0000-1000-8000-00805f9b34fb")});
        shadowOf(adapter).setBondedDevices(Collections.singleton(headset));

        View page = showTab(launchMain(), 3);

        assertEquals("True", text(page, R.id.textview_bluetooth_enabled));
        assertEquals("00:11:22:AA:BB:CC", text(page, R.id.textview_bluetooth_mac));
        assertEquals("On", text(page, R.id.textview_bluetooth_state));
        // The expected row order is name, address, type, major class, device class, bond state,
        // then each UUID.
        assertEquals(Arrays.asList("Headset", "00:11:22:33:44:55", "Dual", "Audio Video", "Wearable Headset", "Bonded",
                "0000110b-0000-1000-8000-00805f9b34fb"), rows(page, R.id.paired_devices_container));
    }

    @Test
    public void memoryShowsRamAndTheMeminfoRows() throws Exception {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // Each byte count is shown with thousands grouping and "bytes", for example 3809345536 as
        // "3,809,345,536 bytes".
        memoryInfo.totalMem = 3809345536L;
        memoryInfo.availMem = 1234567890L;
        memoryInfo.threshold = 226492416L;
        memoryInfo.lowMemory = true;
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memoryInfo);

        View page = showTab(launchMain(), 5);

        assertEquals("3,809,345,536 bytes", text(page, R.id.textview_total_memory));
        assertEquals("1,234,567,890 bytes", text(page, R.id.textview_free_memory));
        assertEquals("226,492,416 bytes", text(page, R.id.textview_threshold_memory));
        assertEquals("True", text(page, R.id.textview_low_memory));
        // This machine's /proc/meminfo, after the abi line.
        assertEquals("MemTotal:", rows(page, R.id.linearlayout_ram_specs_container).get(2));
    }

    @Test
    public void androidBuildShowsTheBuildFieldsAndACopyIconCopiesItsValue() throws Exception {
        ShadowBuild.setModel("Pixel 9");
        ShadowBuild.setManufacturer("google");

        View page = showTab(launchMain(), 6);
        List<String> rows = rows(page, R.id.linearlayout_android_info_container);

        // Values are looked up by their header's position plus one, so rows added or reordered
        // elsewhere do not matter.
        assertEquals("Pixel 9", rows.get(rows.indexOf("Model") + 1));
        assertEquals("google", rows.get(rows.indexOf("Manufacturer") + 1));
        assertEquals("35", rows.get(rows.indexOf("SDK INT") + 1));
        assertEquals("Android", rows.get(rows.indexOf("Version Name") + 1));

        // Job 19: the copy icon of the Model row.
        ViewGroup modelRow = (ViewGroup) ((ViewGroup) page.findViewById(R.id.linearlayout_android_info_container))
                .getChildAt(rows.indexOf("Model") / 2);
        // Each row adds a header and a value to rows, so the Model row is child indexOf("Model") /
        // 2. A header at index 4, for example, means child 2.
        modelRow.findViewById(R.id.copy_device_pair_value).performClick();
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Pixel 9", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied 'Pixel 9'", ShadowToast.getTextOfLatestToast());
    }

    /**
     * GL strings as a driver would give them: only while a context is current, and none unless a
     * test sets them.
     */
    @Implements(GLES20.class)
    public static class GLStrings extends ShadowGLES20 {
        /**
         * Static, so values persist between launches; the GPU test clears the map first.
         */
        static final Map<Integer, String> strings = new HashMap<>();

        @Implementation
        protected static String glGetString(int name) {
            // Null while no context is current, and also for any name the map has no entry for.
            return GLContext.current ? strings.get(name) : null;
        }
    }

    /** Keeps track of whether a GL context is current, as a driver does. */
    @Implements(EGL14.class)
    public static class GLContext extends ShadowEGL14 {
        /**
         * Static; every eglMakeCurrent call overwrites it.
         */
        static boolean current;

        @Implementation
        protected static boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
            // Both null and EGL_NO_CONTEXT count as releasing the context.
            current = context != null && context != EGL14.EGL_NO_CONTEXT;
            // Always reports success, so the tab's GL setup goes on.
            return true;
        }
    }

    @Test
    @Config(shadows = {GLStrings.class, GLContext.class})
    public void gpuShowsTheGlStringsOrUnavailable() throws Exception {
        GLStrings.strings.clear();
        View page = showTab(launchMain(), 7);
        // texts(page) covers the whole page: four values, all Unavailable when no strings are set.
        assertEquals(Arrays.asList("Unavailable", "Unavailable", "Unavailable", "Unavailable"), texts(page));
        // Closes the first activity so the next launch builds the tab afresh with the new strings.
        closeApp();

        GLStrings.strings.put(GLES20.GL_RENDERER, "Mali-G78");
        GLStrings.strings.put(GLES20.GL_VENDOR, "ARM");
        GLStrings.strings.put(GLES20.GL_VERSION, "OpenGL ES 3.2 v1.r20p0");
        GLStrings.strings.put(GLES20.GL_EXTENSIONS, "GL_OES_EGL_image GL_OES_depth24");
        page = showTab(launchMain(), 7);
        // The version keeps its number and drops the driver's suffix, the extensions put one to a line.
        assertEquals(Arrays.asList("Mali-G78", "ARM", "OpenGL ES 3.2", "GL_OES_EGL_image\nGL_OES_depth24"),
                texts(page));
        // The context made for the queries is released.
        assertFalse(GLContext.current);
    }

    @Test
    public void displayShowsTheDisplaysValues() throws Exception {
        Display display = ShadowDisplay.getDefaultDisplay();
        shadowOf(display).setName("Panel");
        // Both flags are set, so both capabilities must show, joined by a comma.
        shadowOf(display).setFlags(Display.FLAG_SECURE | Display.FLAG_SUPPORTS_PROTECTED_BUFFERS);
        shadowOf(display).setRefreshRate(90f);
        shadowOf(display).setState(Display.STATE_DOZE);

        View page = showTab(launchMain(), 8);
        // The display values appear after the tab is shown, so this waits up to 2000 ms for the
        // name.
        idleUntil(() -> !text(page, R.id.textview_display_name).isEmpty(), 2000);

        assertEquals("Panel", text(page, R.id.textview_display_name));
        assertEquals("Secure, Supports Protected Buffers", text(page, R.id.textview_display_capabilities));
        assertEquals("90.0 Hz", text(page, R.id.textview_display_refresh_rate));
        assertEquals("Doze", text(page, R.id.textview_display_state));
        assertEquals("Valid", text(page, R.id.textview_display_is_valid));
    }

    @Test
    public void batteryShowsTheBatteryBroadcastAndCapacity() throws Exception {
        BatteryManager batteryManager = (BatteryManager) context().getSystemService(Context.BATTERY_SERVICE);
        // The counter is in microampere-hours.
        shadowOf(batteryManager).setLongProperty(BatteryManager.BATTERY_PROPERTY_CHARGE_COUNTER, 1500000);
        // A counter of 1500000 µAh is 1500 mAh at 50% capacity, so the full capacity shown is
        // 3000mAh.
        shadowOf(batteryManager).setLongProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 50);
        View page = showTab(launchMain(), 9);

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PRESENT, true)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50)
                .putExtra(BatteryManager.EXTRA_SCALE, 200)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 250)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200);
        // Level 50 of scale 200 gives 25%, temperature 250 in tenths gives 25.0°C, and voltage
        // 4200 is shown in mV.
        context().sendStickyBroadcast(battery);
        idle();
        List<String> shown = Arrays.asList("Present", "Good", "25%", "USB", "Charging", "Li-ion",
                "25.0\u00b0C (77.0\u00b0F)", "4200mV", "3000mAh");
        assertEquals(shown, texts(page));

        // Plugging in sends a broadcast with no battery extras; the battery stays present.
        context().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        // The broadcast with no extras must leave every shown value unchanged.
        assertEquals(shown, texts(page));
    }

    @Test
    public void cameraShowsEachCamerasDetailsSorted() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        // Orientation shows with " Degrees"; canDisableShutterSound left false shows "Always on".
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        front.canDisableShutterSound = true;
        // Cameras are listed by id: back at 0, front at 1.
        ShadowCamera.addCameraInfo(1, front);

        View page = showTab(launchMain(), 11);

        assertEquals(Arrays.asList(
                "Camera ID", "0", "Facing", "Back", "Orientation", "90 Degrees", "Shutter Sound", "Always on",
                "Camera ID", "1", "Facing", "Front", "Orientation", "270 Degrees", "Shutter Sound", "Can be disabled"),
                rows(page, R.id.linearlayout_camera_info_container));
    }

    @Test
    public void sensorsShowEachSensorAndItsLiveValues() throws Exception {
        SensorManager sensorManager = (SensorManager) context().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensorManager = shadowOf(sensorManager);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(accelerometer).setName("Accel 3000");
        // The minimum delay shows in µs as the sixth row, at index 5.
        shadowOf(accelerometer).setMinDelay(10000);
        shadowSensorManager.addSensor(accelerometer);

        View page = showTab(launchMain(), 12);
        List<String> rows = rows(page, R.id.linearlayout_sensors_container);
        // The first row pair is the type name, then the sensor's own name.
        assertEquals(Arrays.asList("Accelerometer", "Accel 3000"), rows.subList(0, 2));
        assertEquals("10000 \u00b5s", rows.get(5));

        // A reading shows once 250 ms have passed since the last one shown; one sooner is dropped.
        Thread.sleep(300);
        // The 300 ms wait exceeds the 250 ms gap, so this reading shows. The next one comes at
        // once and is dropped, so the first values remain.
        shadowSensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                new float[]{0.5f, -9.8f, 1.2f}).build());
        shadowSensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                new float[]{7f, 7f, 7f}).build());
        assertEquals("x= 0.5 y= -9.8 z= 1.2 (m/s^2)", text(page, R.id.textview_sensor_values));
    }
}
