/*
 * Launches the main activity and checks its first screen: the two-coloured title, the 13-tab strip
 * starting at DEVICE, and the pager on page 0.
 */
package com.velrotix.phoneinformation;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppDriver {

    @Test
    public void launcherOpensMainActivityWithTitleTabsAndDevicePage() throws Exception {
        MainActivity activity = launchMain();

        // The title is a Spanned, so its colour spans can be read back.
        Spanned title = (Spanned) activity.getSupportActionBar().getTitle();
        assertEquals("PhoneInformation", title.toString());
        // Characters 0 to 4 lie in "Phone" and must be white. Characters 6 to 16 lie in
        // "Information", which ends at the title's length of 16, and must use colorTitle.
        assertEquals(Color.WHITE, title.getSpans(0, 4, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(ContextCompat.getColor(activity, R.color.colorTitle),
                title.getSpans(6, 16, ForegroundColorSpan.class)[0].getForegroundColor());
        ViewGroup strip = tabStrip(activity);
        // One strip child per page, 13 in all.
        assertEquals(13, strip.getChildCount());
        assertEquals("DEVICE", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
