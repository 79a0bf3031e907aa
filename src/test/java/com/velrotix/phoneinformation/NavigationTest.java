/*
 * Checks the main activity's two ways of moving between pages. Tab titles, and the selected flag
 * on each strip child, must follow the pager whether a tab is shown or the pager is moved
 * directly. The drawer is opened through the toolbar's image button and driven by stepping the
 * main looper and computeScroll until its slide ends. The drawer's rows list the pages
 * alphabetically under a header row, and a row opens its page and closes the drawer. Back with the
 * drawer open closes the drawer instead of finishing the activity.
 */
package com.velrotix.phoneinformation;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 2 and 3: the tab strip and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends AppDriver {

    /**
     * Exactly one strip child is selected, the one at page; the tab index is the failure message.
     */
    static void assertSelectedTab(MainActivity activity, int page) {
        for (int i = 0; i < tabStrip(activity).getChildCount(); i++) {
            assertEquals("tab " + i, i == page, tabStrip(activity).getChildAt(i).isSelected());
        }
    }

    /** Lets the drawer's slide run to its end. */
    static void settle(DrawerLayout drawer) {
        // 100 steps of 16 ms give 1.6 s of looper time. computeScroll after each step advances the
        // drawer's scroller, which idling alone would not run.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void tappingATabShowsItsPageAndMovingThePagerMovesTheSelection() throws Exception {
        MainActivity activity = launchMain();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        List<String> titles = new ArrayList<>();
        // The strip's children are the tab views in page order, with titles in upper case.
        for (int i = 0; i < tabStrip(activity).getChildCount(); i++) {
            titles.add(((TextView) tabStrip(activity).getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("DEVICE", "INTERFACE", "WIFI", "BLUETOOTH", "CPU", "MEMORY", "ANDROID", "GPU",
                "DISPLAY", "BATTERY", "SOUND", "CAMERA", "SENSORS"), titles);
        assertSelectedTab(activity, 0);

        // Page 7 is GPU in the strip order.
        showTab(activity, 7);
        assertEquals(7, pager.getCurrentItem());
        assertSelectedTab(activity, 7);

        // Moves the pager directly; idling lets the page-change listener update the strip before
        // the check.
        pager.setCurrentItem(8);
        idle();
        assertSelectedTab(activity, 8);
    }

    @Test
    public void theDrawerListsTheTabsByTitleAndARowOpensItsTab() throws Exception {
        MainActivity activity = launchMain();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawerlayout);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);

        // Clicks every ImageButton in the toolbar, which per the note below is the drawer toggle.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();  // the drawer toggle
            }
        }
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        RecyclerView rows = (RecyclerView) activity.findViewById(R.id.recyclerview_nav_drawer);
        // The rows only become child views once the list has a size. 800 by 3000 is tall enough
        // for all 14 rows, so the child count covers the whole list.
        rows.measure(0, 0);
        rows.layout(0, 0, 800, 3000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.textview_nav_drawer_title)).getText().toString());
            // Row 0 is the header titled Phone Information, so its icon is not checked.
            if (i > 0) {
                assertNotNull(((ImageView) rows.getChildAt(i).findViewById(R.id.imageview_nav_drawer_icon)).getDrawable());
            }
        }
        // Unlike the strip, the drawer sorts pages by title after the header.
        assertEquals(Arrays.asList("Phone Information", "Android Build", "Battery", "Bluetooth", "Camera", "Cpu",
                "Device", "Display", "Gpu", "Interface", "Memory", "Sensors", "Sound", "WiFi"), titles);

        // Row 4 is Camera, which is page 11 in the strip order.
        rows.getChildAt(4).performClick();  // Camera
        settle(drawer);
        assertEquals(11, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // Opened without animation, so Back is pressed while the drawer is already fully open.
        drawer.openDrawer(Gravity.START, false);
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Back spent on closing the drawer must not finish the activity.
        assertFalse(activity.isFinishing());
    }
}
