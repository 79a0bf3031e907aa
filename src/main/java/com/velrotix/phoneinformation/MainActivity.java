/*
 * Hosts a tabbed set of device-information pages with a navigation drawer that jumps between them.
 * onCreate builds the toolbar, title, ViewPager and tab strip first, and then the drawer. The
 * drawer toggle and the hamburger tint both depend on the toolbar already being set. The drawer
 * list built here is handed to NavDrawerAdapter, which calls back into scrollToTab with each row's
 * launchIndex, so those indexes must match positions in fragmentList. The options menu shares a
 * store link as plain text or opens the store listing, and a rating prompt is scheduled through
 * AppRate on each create.
 */
package com.velrotix.phoneinformation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.velrotix.phoneinformation.fragments.AndroidFragment;
import com.velrotix.phoneinformation.fragments.BatteryFragment;
import com.velrotix.phoneinformation.fragments.BlueToothFragment;
import com.velrotix.phoneinformation.fragments.CPUFragment;
import com.velrotix.phoneinformation.fragments.CameraFragment;
import com.velrotix.phoneinformation.fragments.DeviceFragment;
import com.velrotix.phoneinformation.fragments.DisplayFragment;
import com.velrotix.phoneinformation.fragments.GPUFragment;
import com.velrotix.phoneinformation.fragments.InterfaceFragment;
import com.velrotix.phoneinformation.fragments.MemoryFragment;
import com.velrotix.phoneinformation.fragments.SensorsFragment;
import com.velrotix.phoneinformation.fragments.SoundCardFragment;
import com.velrotix.phoneinformation.fragments.WiFiFragment;
import com.velrotix.phoneinformation.models.NavDrawerItem;
import com.velrotix.phoneinformation.utilities.SlidingTabLayout;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Pages in tab order; a position in this list is what the ViewPager and each drawer row's
     * launchIndex refer to.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    ViewPager viewPager;
    Toolbar toolbar;

    /**
     * Drawer rows, shared by reference with NavDrawerAdapter; index 0 has to be the header because
     * the adapter picks the row type from position alone.
     */
    List<NavDrawerItem> list = new ArrayList<>();
    RecyclerView recyclerView;
    NavDrawerAdapter adapter;
    DrawerLayout drawerLayout;
    ActionBarDrawerToggle drawerToggle;
    ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Must run before setupNavDrawer: the drawer toggle is bound to toolbar, and
        // setHamburgerColor walks the toolbar's children.
        setupToolbar();

        setupNavDrawer();

        // Rating prompt settings: install days of 0, a launch count of 4 and a remind interval of
        // 1, with a later button; the index of the button the user picks is only logged.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(4)
                .setRemindInterval(1)
                .setShowLaterButton(true)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() { // callback listener.
                    @Override
                    public void onClickButton(int which) {
                        logMessage(MainActivity.class.getName() + " " + Integer.toString(which));
                    }
                })
                .monitor();

        // Show a dialog if meets conditions
        AppRate.showRateDialogIfMeetsConditions(this);

    }

    /**
     * Called from NavDrawerAdapter when a row is tapped; index is the row's launchIndex, a
     * position in fragmentList. Closing the drawers and then syncing the toggle leaves the
     * hamburger icon in its closed state after the jump.
     */
    public void scrollToTab(int index)
    {
        viewPager.setCurrentItem(index);
        drawerLayout.closeDrawers();
        drawerToggle.syncState();
    }

    private void setHamburgerColor()
    {
        // SRC_ATOP keeps the icon's shape from its alpha but paints it white.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // The toolbar's navigation button is found only by being an ImageButton child, so any
        // other ImageButton in the toolbar is tinted as well.
        for(int i = 0; i < toolbar.getChildCount(); i++){
            View v = toolbar.getChildAt(i);

            // Changing the color of back button (or open drawer button).
            if(v instanceof ImageButton){
                //Action Bar back button
                ((ImageButton)v).setColorFilter(colorFilter);
            }
        }
    }

    private void setupNavDrawer()
    {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);

        // Given the toolbar, the toggle drives the toolbar's navigation button that opens and
        // closes the drawer; the overridden callbacks only defer to the base class.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.open, R.string.close) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        // Registering the toggle as listener lets it follow the drawer's movement; syncState then
        // matches the icon to whether the drawer is open or closed right now.
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Runs after the toggle is attached to the toolbar, so the navigation button it tints is
        // already among the toolbar's children.
        setHamburgerColor();

        //Add header and slected items
        initializeNavItems();

        recyclerView = (RecyclerView)findViewById(R.id.recyclerview_nav_drawer);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives this same list, which is why initializeNavItems has to fill it
        // before this point.
        adapter = new NavDrawerAdapter(this, list);
        recyclerView.setAdapter(adapter);

        //This puts the nav drawer on top, instead of keeping the position from the last visit
        scrollView = (ScrollView) findViewById(R.id.scrollview_nav_drawer);
        scrollView.scrollTo(0, 0);
    }

    private void initializeNavItems()
    {
        //Add header and slected items
        NavDrawerItem navdraweritem = new NavDrawerItem();
        // NAV_HEADER marks the header row. Its launchIndex of -1 matches no tab and is never used
        // because the header gets no click listener.
        navdraweritem.type = NavDrawerItem.NAV_HEADER;
        // The adapter never reads the header's iconId; for the header row it only sets a fixed
        // title.
        navdraweritem.iconId = 32;
        navdraweritem.launchIndex = -1;
        navdraweritem.title = "Header";
        list.add(navdraweritem);

        navdraweritem = new NavDrawerItem();
        navdraweritem.type = NavDrawerItem.NAV_ITEM;
        navdraweritem.iconId = R.drawable.interface_icon;
        // Each launchIndex is the position of the matching fragment in fragmentList, not the
        // position of the row here: InterfaceFragment is added second there, so 1.
        navdraweritem.launchIndex = 1;
        navdraweritem.title = "Interface";
        list.add(navdraweritem);

        navdraweritem = new NavDrawerItem();
        navdraweritem.type = NavDrawerItem.NAV_ITEM;
        navdraweritem.iconId = R.drawable.device_icon;
        navdraweritem.launchIndex = 0;
        navdraweritem.title = "Device";
        list.add(navdraweritem);

        navdraweritem = new NavDrawerItem();
        navdraweritem.type = NavDrawerItem.NAV_ITEM;
        navdraweritem.iconId = R.drawable.wifi_icon;
        navdraweritem.launchIndex = 2;
        navdraweritem.title = "WiFi";
        list.add(navdraweritem);

        navdraweritem = new NavDrawerItem();
        navdraweritem.type = NavDrawerItem.NAV_ITEM;
        navdraweritem.iconId = R.drawable.bluetooth_icon;
        navdraweritem.launchIndex = 3;
        navdraweritem.title = "Bluetooth";
        list.add(navdraweritem);

        navdraweritem = new NavDrawerItem();
        navdraweritem.type = NavDrawerItem.NAV_ITEM;
        navdraweritem.iconId = R.drawable.cpu_icon;
        navdraweritem.launchIndex = 4;
        navdraweritem.title = "Cpu";
        list.add(navdraweritem);

        navdraweritem = new NavDrawerItem();
        navdraweritem.type = NavDrawerItem.NAV_ITEM;
        navdraweritem.iconId = R.drawable.memory_icon;
        navdraweritem.launchIndex = 5;
        navdraweritem.title = "Memory";
        list.add(navdraweritem);

        navdraweritem = new NavDrawerItem();
        navdraweritem.type = NavDrawerItem.NAV_ITEM;
        navdraweritem.iconId = R.drawable.build_icon;
        navdraweritem.launchIndex = 6;
        navdraweritem.title = "Android Build";
        list.add(navdraweritem);

        navdraweritem = new NavDrawerItem();
        navdraweritem.type = NavDrawerItem.NAV_ITEM;
        navdraweritem.iconId = R.drawable.gpu_icon;
        navdraweritem.launchIndex = 7;
        navdraweritem.title = "Gpu";
        list.add(navdraweritem);

        navdraweritem = new NavDrawerItem();
        navdraweritem.type = NavDrawerItem.NAV_ITEM;
        navdraweritem.iconId = R.drawable.display_icon;
        navdraweritem.launchIndex = 8;
        navdraweritem.title = "Display";
        list.add(navdraweritem);

        navdraweritem = new NavDrawerItem();
        navdraweritem.type = NavDrawerItem.NAV_ITEM;
        navdraweritem.iconId = R.drawable.battery_icon;
        navdraweritem.launchIndex = 9;
        navdraweritem.title = "Battery";
        list.add(navdraweritem);

        navdraweritem = new NavDrawerItem();
        navdraweritem.type = NavDrawerItem.NAV_ITEM;
        navdraweritem.iconId = R.drawable.sound_icon;
        navdraweritem.launchIndex = 10;
        navdraweritem.title = "Sound";
        list.add(navdraweritem);

        navdraweritem = new NavDrawerItem();
        navdraweritem.type = NavDrawerItem.NAV_ITEM;
        navdraweritem.iconId = R.drawable.camera_icon;
        navdraweritem.launchIndex = 11;
        navdraweritem.title = "Camera";
        list.add(navdraweritem);

        navdraweritem = new NavDrawerItem();
        navdraweritem.type = NavDrawerItem.NAV_ITEM;
        navdraweritem.iconId = R.drawable.sensors_icon;
        navdraweritem.launchIndex = 12;
        navdraweritem.title = "Sensors";
        list.add(navdraweritem);

        // The order comes from NavDrawerItem.sortAscending and may move the header anywhere, so it
        // is searched for again below.
        Collections.sort(list, NavDrawerItem.sortAscending);

        // Move the header back to the top after sorting
        for(int i = 0; i < list.size(); i++)
        {
            // The header is located by its title, so no nav item may use that same title.
            if(list.get(i).title.compareTo("Header") == 0)
            {
                NavDrawerItem ndi = list.get(i);
                // Removing and then inserting at 0 shifts the rows above it down by one; for a
                // header found at 3, rows 0 to 2 become 1 to 3. The break is needed because the
                // list has changed under the loop index.
                list.remove(i);
                list.add(0, ndi);
                break;
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open drawer instead of leaving the screen; the default back
        // behaviour runs only when the drawer is closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    private void setupToolbar()
    {
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        // Must come before getSupportActionBar, which then returns the action bar backed by this
        // toolbar for the title below.
        setSupportActionBar(toolbar);

        //Initialize references with the order they will appear
        fragmentList.add(new DeviceFragment());
        fragmentList.add(new InterfaceFragment());
        fragmentList.add(new WiFiFragment());
        fragmentList.add(new BlueToothFragment());
        fragmentList.add(new CPUFragment());
        fragmentList.add(new MemoryFragment());
        fragmentList.add(new AndroidFragment());
        fragmentList.add(new GPUFragment());
        fragmentList.add(new DisplayFragment());
        fragmentList.add(new BatteryFragment());
        fragmentList.add(new SoundCardFragment());
        fragmentList.add(new CameraFragment());
        fragmentList.add(new SensorsFragment());

        Spannable wordtoSpan = new SpannableString("PhoneInformation");
        // Two colour spans split the title: "Phone" has length 5, so characters 0 to 5 are white
        // and 5 to 16, the whole string's length, take colorTitle. EXCLUSIVE_EXCLUSIVE keeps each
        // span from growing when text is inserted at its edges.
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.WHITE), 0, "Phone".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        wordtoSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorTitle)), "Phone".length(), "PhoneInformation".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(wordtoSpan);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // fragmentList is handed to the pager adapter here, so every page must already be added
        // above.
        viewPager.setAdapter(new PagerAdapter(getSupportFragmentManager(), fragmentList));

        SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setDistributeEvenly(false);
        tabs.setCustomTabView(R.layout.sliding_tab_layout, R.id.tab_text);
        // Linked last, after the pager has its adapter and the tab view layout and text id are
        // configured.
        tabs.setViewPager(viewPager);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Share builds a plain-text ACTION_SEND whose store link uses this app's package name, so
        // any app that accepts text can handle it.
        if (item.getItemId() == R.id.menu_share_app) {

            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey! check out my Phone Tester Hardware Info app at: \n" + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            sendIntent.setType("text/plain");

            // startActivity would throw if nothing can handle the intent, so that case is only
            // logged.
            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(sendIntent);
            } else {
                logMessage("Email not found");
            }
        }
        else if (item.getItemId() == R.id.menu_rate_app) {

            // The market scheme opens a store app if one is installed; otherwise startActivity
            // throws ActivityNotFoundException and the catch opens the same listing as a web URL.
            Uri uri = Uri.parse("market://details?id=" + getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the store screen out of the history once the user leaves it, and
            // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        }

        // Returns true for every item, including ones that neither branch handles.
        return true;
    }

    private void logMessage(String s)
    {
        // Logs at error level under one fixed tag; it is used by the rating callback and by the
        // missing share handler.
        Log.e("HJM", "HJM" + " " +  s);
    }
}
