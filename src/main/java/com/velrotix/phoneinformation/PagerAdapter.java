/*
 * Hands the ViewPager its pages and tab titles: getItem and getCount read the fragment list given
 * at construction, and getPageTitle reads a fixed title array by the same position.
 */
package com.velrotix.phoneinformation;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Serves MainActivity's fragmentList to the ViewPager. The titles follow the same order as the
 * list: Device 0, Interface 1, through Sensors 12.
 */
public class PagerAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"DEVICE", "INTERFACE", "WIFI", "BLUETOOTH", "CPU", "MEMORY",
            "ANDROID", "GPU", "DISPLAY", "BATTERY", "SOUND", "CAMERA", "SENSORS"};

    /**
     * Holds the caller's list itself, since the constructor stores the reference without copying
     * it.
     */
    List<Fragment> fragmentList;

    public PagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
        super(fragmentManager);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the thirteenth title throws ArrayIndexOutOfBoundsException, so the list
        // must not hold more pages than TITLES.
        return TITLES[position];
    }
}
