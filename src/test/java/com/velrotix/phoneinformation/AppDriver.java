/*
 * Test base that starts the app through Robolectric and acts on it. launch follows the chain of
 * started activities and records each controller in the static started list, which closeApp walks
 * after every test. The helpers find the tab strip and the current page, tap tabs, answer
 * permission requests, run the main looper and gather shown texts for assertions. Every helper
 * that changes the UI idles the main looper afterwards, so queued work has run before the test
 * looks.
 */
package com.velrotix.phoneinformation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hotchemi.android.rate.AppRate;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does and drives MainActivity the way a user does, for the tests
 * and for AppStart, which extend it. After each test the started activities are closed, as a user
 * leaving the app closes them, so that no tab keeps polling into the next test.
 */
public class AppDriver {

    /**
     * Static, so it is shared by the test instances of one class loader; closeApp empties it after
     * each test.
     */
    static final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @After
    public void closeApp() {
        // Walks newest first, closing the activity started last before the one that started it.
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = started.get(i);
            // Activities already destroyed are left alone; the rest go through pause, stop and
            // destroy in the order a leaving user causes.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        started.clear();
        // Runs what the destroy steps posted to the main looper, so that work does not spill into
        // the next test.
        idle();
        // A new process starts with no rate prompt singleton (it holds the old application).
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
    }

    /**
     * Starts the launcher activity from the manifest, then each activity that the last one started,
     * until one starts none; returns that one.
     */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // A missing launch intent, or one without a component, ends the loop; if the very first is
        // missing, launch returns null.
        while (intent != null && intent.getComponent() != null) {
            Class<? extends Activity> activityClass =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent);
            started.add(controller);
            // setup drives the activity through create, start, resume and visible, so it is fully
            // shown before its next started intent is read.
            activity = controller.setup().get();
            idle();
            // getNextStartedActivity consumes the intent, so each started activity is launched
            // once; it gives null when none was started, which ends the chain.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    public static MainActivity launchMain() throws Exception {
        // Throws ClassCastException if the chain ends on an activity other than MainActivity.
        return (MainActivity) launch();
    }

    /** The tab strip's row of tabs, one a page. */
    public static ViewGroup tabStrip(MainActivity activity) {
        // R.id.tabs is expected to be the sliding tab layout, whose one child holds the tabs.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
    }

    /** Taps the tab strip's tab for the page. */
    public static View showTab(MainActivity activity, int page) {
        tabStrip(activity).getChildAt(page).performClick();
        idle();
        return currentPage(activity);
    }

    public static View currentPage(MainActivity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        // Takes the fragment from MainActivity's own list at the pager's position; getView gives
        // null if that fragment has not built its view yet.
        return activity.fragmentList.get(pager.getCurrentItem()).getView();
    }

    /** Answers the activity's last permission request as the system's dialog does; returns what it asked. */
    public static String[] answerPermissions(Activity activity, boolean grant) {
        // Granting answers with the request's own permissions, all of them granted; refusing
        // passes an empty set, so every result is denied.
        return answerPermissions(activity,
                grant ? shadowOf(activity).getLastRequestedPermission().requestedPermissions : new String[0]);
    }

    /** Answers the last permission request granting these permissions and refusing the rest. */
    public static String[] answerPermissions(Activity activity, String... granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            // Example: a request for A, B and C with only B granted gives denied, granted, denied.
            results[i] = Arrays.asList(granted).contains(request.requestedPermissions[i])
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        // Granted before the callback, so checks the activity makes inside
        // onRequestPermissionsResult already see them.
        shadowOf(activity.getApplication()).grantPermissions(granted);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
        return request.requestedPermissions;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's threads and main looper run until done holds, for at most the given time. */
    public static void idleUntil(BooleanSupplier done, long millis) throws InterruptedException {
        // Polls every 20 ms, so a limit of 3000 ms allows about 150 rounds; on timeout it returns
        // quietly and leaves the check to the caller's assertions.
        for (long waited = 0; waited < millis && !done.getAsBoolean(); waited += 20) {
            Thread.sleep(20);
            idle();
        }
    }

    /** The texts of every shown TextView under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Subclasses of TextView, such as Button, are collected too.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
