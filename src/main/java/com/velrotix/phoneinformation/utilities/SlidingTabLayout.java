/*
 * Keeps a row of tab views in step with a ViewPager. setViewPager clears the row, listens for page
 * changes and calls populateTabStrip, which inflates one tab per adapter page and wires each tab's
 * click to setCurrentItem. selectTab runs from the listener and once after populating: it marks
 * the matching tab and scrolls it to the middle. setDistributeEvenly and setCustomTabView must be
 * called before setViewPager, because populateTabStrip reads their fields.
 */
package com.velrotix.phoneinformation.utilities;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A horizontally scrolling strip with one tab per pager page. Tapping a tab shows its page, and the
 * tab of the shown page is marked selected and scrolled into view as the pager moves.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The scroll view's single child; every tab is added here, so tab i is this layout's child i.
     */
    LinearLayout tabStrip;
    ViewPager viewPager;
    boolean distributeEvenly;
    /**
     * Zero until setCustomTabView is called; populateTabStrip inflates from it with no fallback.
     */
    int tabViewLayoutId;
    int tabViewTextViewId;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // With even distribution the strip must fill the view's width to share it among the tabs.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Each tab is inflated from layoutResId, and the page title is set on its textViewId.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        populateTabStrip();
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Inflated against tabStrip without attaching, so the tab gets
            // LinearLayout.LayoutParams, which the even-distribution branch casts to.
            View tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
            TextView tabTitleView = (TextView) tabView.findViewById(tabViewTextViewId);
            tabTitleView.setText(adapter.getPageTitle(i));

            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                // Zero width with weight 1 on every tab splits the strip's width equally: 4 tabs
                // on a 1080 px strip get 270 px each.
                lp.width = 0;
                lp.weight = 1;
            }

            // A final copy of i for the listener, so each tab opens its own page rather than the
            // loop's last value.
            final int position = i;
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
        }
        selectTab(viewPager.getCurrentItem());
    }

    private void selectTab(final int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        // Waits for a layout pass, so a tab added just now has its place before the strip scrolls.
        post(new Runnable() {
            @Override
            public void run() {
                View selectedTab = tabStrip.getChildAt(position);
                // A position with no tab, as with an empty adapter, leaves the scroll where it is.
                if (selectedTab != null) {
                    // Puts the tab's middle at the view's middle: a 200 px tab at left 600 in a
                    // 1000 px view scrolls to 600 - 400 = 200, which leaves the tab at 400 to 600.
                    smoothScrollTo(selectedTab.getLeft() - (getWidth() - selectedTab.getWidth()) / 2, 0);
                }
            }
        });
    }
}
