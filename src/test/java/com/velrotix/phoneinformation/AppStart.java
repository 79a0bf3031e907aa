/*
 * Launches the app as AppDriver's tests do and can tap another tab. It waits for the shown page's
 * progress bar to go, then prints the toolbar title, the tab titles and every visible text on the
 * page.
 */
package com.velrotix.phoneinformation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric as a phone does and prints MainActivity's screen: the toolbar
 * title, the tab titles and the texts of the shown tab (-Dtab=N for page N). Not a test: run it
 * with mvn test -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppDriver {

    @Test
    public void start() throws Exception {
        MainActivity activity = launchMain();
        View page = currentPage(activity);
        String tab = System.getProperty("tab");
        if (tab != null && !tab.isEmpty()) {
            page = showTab(activity, Integer.parseInt(tab));
        }
        // The Interface tab fills itself when its lookup answers.
        View progressBar = page.findViewById(R.id.progress_bar);
        // The lambda captures progressBar, not page, because page may be reassigned above and so
        // cannot be captured; a page with no progress bar ends the wait at once, and otherwise the
        // wait lasts up to 5 s.
        idleUntil(() -> progressBar == null || progressBar.getVisibility() != View.VISIBLE, 5000);

        System.out.println("Activity: " + activity.getClass().getSimpleName());
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        ViewGroup strip = tabStrip(activity);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            // Casts each tab to TextView, so the tab layout in use must have a TextView as its
            // root; the selected tab prints in brackets, as in [DEVICE] INTERFACE.
            TextView tabView = (TextView) strip.getChildAt(i);
            tabs.add(tabView.isSelected() ? "[" + tabView.getText() + "]" : tabView.getText().toString());
        }
        System.out.println("Tabs: " + String.join(" ", tabs));
        for (String text : texts(page)) {
            // Indents every following line of a multi-line text under its first.
            System.out.println("  " + text.replace("\n", "\n  "));
        }
    }
}
