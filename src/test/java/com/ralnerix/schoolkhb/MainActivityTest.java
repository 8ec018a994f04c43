/*
 * Checks that MainActivity starts on Home with its toolbar title and a feed of more than twenty
 * items. It then selects each bottom-navigation tab in turn and expects exactly one resumed
 * fragment of the matching class. The server replacement is started once for the class, so its
 * address is set before any activity is built.
 */
package com.ralnerix.schoolkhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralnerix.schoolkhb.ui.home.HomeFragment;
import com.ralnerix.schoolkhb.ui.map.MapFragment;
import com.ralnerix.schoolkhb.ui.mypost.MyPostFragment;
import com.ralnerix.schoolkhb.ui.school.SchoolFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The start shows Home with the feed, and the bottom navigation switches between the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Runs once before this class's tests; TestServer.start starts a server only when none runs in
     * this JVM, so other test classes share it.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void startShowsHomeAndTheFourTabs() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("ទំព័រដើម", TestServer.text(main, R.id.toolbar_title));
        RecyclerView list = main.findViewById(R.id.list_home);
        // The count grows only while idleUntil runs the main looper, where Volley's answers
        // arrive; the wait fails after 10 s.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 20);

        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        // Tabs and expected fragment classes are paired by index; Home comes last, so the loop
        // also checks that going back to Home replaces the other fragment.
        int[] tabs = {R.id.navigation_mypost, R.id.navigation_map, R.id.navigation_school, R.id.navigation_home};
        Class<?>[] shown = {MyPostFragment.class, MapFragment.class, SchoolFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(tabs[i]);
            // A condition that holds at once makes idleUntil run the looper a single pass, enough
            // for the fragment transaction to commit before the fragments are read.
            TestServer.idleUntil(() -> true);
            if (tabs[i] == R.id.navigation_mypost) { // its random photo arrives before the tab is left
                TestServer.idleUntil(() -> main.findViewById(R.id.txt_name_temp).getVisibility() == View.VISIBLE);
            }
            List<Fragment> fragments = main.getSupportFragmentManager().getFragments();
            // Exactly one fragment means the previous tab's fragment was removed, not merely
            // hidden next to the new one.
            assertEquals(1, fragments.size());
            assertEquals(shown[i], fragments.get(0).getClass());
            assertTrue(fragments.get(0).isResumed());
        }
    }
}
