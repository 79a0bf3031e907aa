/*
 * Navigation drawer entry, either a section header or a selectable item, with a comparator that
 * orders entries by title.
 */
package com.velrotix.phoneinformation.models;

import java.util.Comparator;

public class NavDrawerItem {
    public int iconId;
    public String title;
    /**
     * Meant to hold NAV_HEADER or NAV_ITEM, but nothing here enforces that.
     */
    public int type;
    public int launchIndex;
    public static final int NAV_HEADER = 0;
    public static final int NAV_ITEM = 1;

    public static Comparator<NavDrawerItem> sortAscending = new Comparator<NavDrawerItem>() {
        @Override
        public int compare(NavDrawerItem lhs, NavDrawerItem rhs) {
            return lhs.title.compareTo(rhs.title);
        }
    };
}
