package com.ralnerix.schoolkhb.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnerix.schoolkhb.MainActivity;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home shows page 0 with dates, scrolling to the loading row adds page 1, pulling at the top reloads page 0. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /**
     * Scrolls to the top and waits for row 0 to be laid out before reading it; also used only to
     * get back to the top.
     */
    private static String firstRow(RecyclerView list, int id) throws Exception {
        list.scrollToPosition(0);
        TestServer.idleUntil(() -> list.getLayoutManager().findViewByPosition(0) != null);
        return TestServer.text(list.getLayoutManager().findViewByPosition(0), id);
    }

    @Test
    public void feedPagesAndRefreshes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.list_home);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 21); // 20 posts and the loading row
        String newest = firstRow(list, R.id.user_name);
        String date = firstRow(list, R.id.time_stamp);
        // Two digits, two digits, four-digit year, then hours and minutes; the date itself is the
        // failure message.
        assertTrue(date, date.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));

        list.scrollToPosition(20); // the loading row comes into view: page 1
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 21);

        firstRow(list, R.id.user_name); // back to the top, where the list can be pulled
        // Home is the shown tab, so its fragment is the first in the manager.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        home.onRefresh(); // the swipe's listener
        // The refresh empties the list to the loading row at once, before page 0 comes back.
        assertEquals(1, list.getAdapter().getItemCount());
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 21);
        // After the reload the newest post is first again.
        assertEquals(newest, firstRow(list, R.id.user_name));
    }
}
