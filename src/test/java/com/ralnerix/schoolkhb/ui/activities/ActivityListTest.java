package com.ralnerix.schoolkhb.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnerix.schoolkhb.MainActivity;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: on Home, a tap on a post's avatar lists all posts of that school or user. */
@RunWith(RobolectricTestRunner.class)
public class ActivityListTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void tapOnAvatarListsThatUsersPosts() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.list_home);
        TestServer.idleUntil(() -> feed.getAdapter().getItemCount() > 20);
        View row = feed.getLayoutManager().findViewByPosition(0);
        String name = TestServer.text(row, R.id.user_name);
        row.findViewById(R.id.img_user).performClick();

        ActivityList activity = TestServer.started(main, ActivityList.class);
        assertEquals(name.replace(" ✓", ""), TestServer.text(activity, R.id.toolbar_title));
        RecyclerView list = activity.findViewById(R.id.list_item);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 1);
        TestServer.layOut(list, 1000, 100000);
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView user = list.getChildAt(i).findViewById(R.id.user_name);
            if (user == null) continue; // the loading row
            assertEquals(name, user.getText().toString());
            rows++;
        }
        assertTrue(rows > 0 && rows == list.getAdapter().getItemCount() - 1);
    }
}
