/*
 * Drives the main activity's toolbar menu by calling onOptionsItemSelected directly, then reads
 * the intent it started from Robolectric's activity shadow. Fake handler apps registered in the
 * shadow package manager decide what the app can resolve. Share must start nothing until a
 * text/plain ACTION_SEND handler exists. Rate must use a market URI once something handles that
 * scheme, and otherwise the http store page. The prompt test counts launches within one test: no
 * dialog on the first three and a showing dialog on the fourth.
 */
package com.velrotix.phoneinformation;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 and 5: the menu's Share and Rate, and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppDriver {

    /**
     * The store page shared by the https share text and the http rate fallback, without its
     * scheme.
     */
    static final String STORE_PAGE = "play.google.com/store/apps/details?id=com.velrotix.phoneinformation";

    /** Installs an app whose activity handles the action with the MIME type or URI scheme. */
    static void installHandler(String action, String type, String scheme) throws Exception {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The package is derived from the action's hash, so each action gets its own fake app. A
        // second call with the same action reuses that component and adds another filter to it.
        ComponentName handler = new ComponentName("com.example." + action.hashCode(), "com.example.Handler");
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents sent through startActivity only match filters that carry the default
        // category.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // A null type means the filter matches by URI scheme instead.
        if (type != null) {
            filter.addDataType(type);
        } else {
            filter.addDataScheme(scheme);
        }
        packageManager.addActivityIfNotPresent(handler);
        packageManager.addIntentFilterForActivity(handler, filter);
    }

    static Intent choose(MainActivity activity, int itemId) {
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        activity.onOptionsItemSelected(menu.findItem(itemId));
        // Returns null when nothing was started, and takes the intent off the queue, so each call
        // sees only what this menu choice started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void shareSendsTheStoreLinkWhenSomethingHandlesIt() throws Exception {
        MainActivity activity = launchMain();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        assertEquals("Share", menu.findItem(R.id.menu_share_app).getTitle().toString());
        assertEquals("Rate", menu.findItem(R.id.menu_rate_app).getTitle().toString());

        // With no handler installed, Share starts nothing.
        assertNull(choose(activity, R.id.menu_share_app));

        installHandler(Intent.ACTION_SEND, "text/plain", null);
        Intent shared = choose(activity, R.id.menu_share_app);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("text/plain", shared.getType());
        // Only the ending is fixed: a newline followed by the https store link.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://" + STORE_PAGE));
    }

    @Test
    public void rateOpensTheMarketAndFallsBackToTheWebPage() throws Exception {
        // With activity checking on, starting an intent nothing resolves fails. That is how the
        // market attempt fails here and the http fallback is seen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // At first only http is handled.
        installHandler(Intent.ACTION_VIEW, null, "http");
        MainActivity activity = launchMain();

        assertEquals("http://" + STORE_PAGE, choose(activity, R.id.menu_rate_app).getDataString());

        // Once a market handler exists, Rate picks the market link over the web page.
        installHandler(Intent.ACTION_VIEW, null, "market");
        assertEquals("market://details?id=com.velrotix.phoneinformation",
                choose(activity, R.id.menu_rate_app).getDataString());
    }

    @Test
    public void theRatePromptShowsFromTheFourthLaunch() throws Exception {
        // Launches within one test add up; each of the first three must leave no dialog.
        for (int launch = 1; launch <= 3; launch++) {
            launchMain();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        launchMain();
        // The fourth launch must have shown the prompt.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals("Rate this app", shadowOf(prompt).getTitle().toString());
    }
}
