package com.velrotix.phoneinformation;

import android.support.v4.view.ViewPager;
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

        assertEquals("PhoneInformation", activity.getSupportActionBar().getTitle().toString());
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        assertEquals(13, strip.getChildCount());
        assertEquals("DEVICE", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
