/*
 * Checks that the help buttons of two tabs each open ActivityHelp with the expected toolbar title
 * and asset page. The test logs in as admin, builds MainActivity once, then runs help() for the
 * Map tab and then for My posts on that same activity. TestServer is started once for the class
 * before any test.
 */
package com.ralnerix.schoolkhb.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralnerix.schoolkhb.MainActivity;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

/** The help pages, from the Map tab (about_help.html) and from My posts (about_help2.html). */
@RunWith(RobolectricTestRunner.class)
public class ActivityHelpTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    // the tab's help button → ActivityHelp: its title and the asset page its WebView loads
    private static void help(MainActivity main, int tab, String title, String page) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        // Called with a condition that is already true, right after the tab switch and before the
        // fragment's view is looked up.
        TestServer.idleUntil(() -> true);
        // The first fragment held by the manager is taken as the shown tab. If it has no view yet,
        // getView returns null and the lookup throws NullPointerException.
        main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.btnHelp).performClick();
        ActivityHelp help = TestServer.started(main, ActivityHelp.class);
        assertEquals(title, TestServer.text(help, R.id.toolbar_title));
        WebView web = help.findViewById(R.id.webloadhtml);
        // The URL is compared exactly, so the page name passed in must match what ActivityHelp
        // loads, down to case.
        assertEquals("file:///android_asset/" + page, shadowOf(web).getLastLoadedUrl());
        try (InputStream in = help.getAssets().open(page)) {
            // With the \A delimiter, Scanner returns the whole stream as one token, so the check
            // searches the full page for the replace0 element.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("id=\"replace0\""));
        }
    }

    @Test
    public void mapAndMyPostsOpenTheirHelpPages() throws Exception {
        TestServer.logIn("5", "អ្នកគ្រប់គ្រង", "6", "admin@schoolkhb.test");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        help(main, R.id.navigation_map, "ជំនួយពីផែនទី", "about_help.html");
        help(main, R.id.navigation_mypost, "ទំព័រគ្រឹះស្ថានសិក្សា", "about_help2.html");
    }
}
