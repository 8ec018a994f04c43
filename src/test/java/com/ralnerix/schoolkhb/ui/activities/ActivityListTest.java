/*
 * Covers ActivityList, the list of one user's posts, in two ways. The first test taps the first
 * Home feed post's avatar and checks that every row in the opened list carries that post's user
 * name. The second starts ActivityList straight from an intent for school 114, logged in as admin,
 * and runs replyThenPull on a report of that school. replyThenPull is static and package-visible.
 * It takes any Activity whose layout has swipeRefreshLayout, together with that screen's list.
 */
package com.ralnerix.schoolkhb.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralnerix.schoolkhb.MainActivity;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** On Home, a tap on a post's avatar lists all posts of that school or user. */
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
        // Waits until the feed holds more than 20 items, so the first row read is from the loaded
        // feed.
        TestServer.idleUntil(() -> feed.getAdapter().getItemCount() > 20);
        View row = feed.getLayoutManager().findViewByPosition(0);
        String name = TestServer.text(row, R.id.user_name);
        row.findViewById(R.id.img_user).performClick();

        ActivityList activity = TestServer.started(main, ActivityList.class);
        // The toolbar title is the feed name with any " ✓" mark removed. The list rows below must
        // still match the full name, mark included.
        assertEquals(name.replace(" ✓", ""), TestServer.text(activity, R.id.toolbar_title));
        RecyclerView list = activity.findViewById(R.id.list_item);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 1);
        // The 100000 px height lays out every item at once. This lets getChildCount in the loop be
        // compared with the adapter count below.
        TestServer.layOut(list, 1000, 100000);
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView user = list.getChildAt(i).findViewById(R.id.user_name);
            if (user == null) continue; // the loading row
            assertEquals(name, user.getText().toString());
            rows++;
        }
        // Every adapter item except one, the loading row, must be a post row with the name. For
        // example, 6 items means exactly 5 matching rows. Zero rows fails.
        assertTrue(rows > 0 && rows == list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void pullReloadsTheListWithTheNewReply() throws Exception {
        TestServer.logIn("5", "អ្នកគ្រប់គ្រង", "6", "admin@schoolkhb.test");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityList.class).putExtra("fromAct", 1)
                .putExtra("ssTitle", "សាលាបឋមសិក្សាឈូក").putExtra("selectedUserID", "114");
        ActivityList activity = Robolectric.buildActivity(ActivityList.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list_item);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 1);
        TestServer.layOut(list, 1000, 100000);

        replyThenPull(activity, list, "ផ្លូវទៅសាលាខូច", "អាជ្ញាធរមូលដ្ឋាននឹងជួសជុលផ្លូវ"); // a new reply to the school's report
    }

    /** From the list's row with that report, detail → edit saves the reply; then a pull on the list shows it. */
    static void replyThenPull(Activity screen, RecyclerView list, String report, String reply) throws Exception {
        // TestServer.row can return null, as the polling below relies on. A missing report row
        // therefore throws NullPointerException here.
        TestServer.row(list, R.id.report, report).findViewById(R.id.report).performClick();
        ActivityDetail detail = TestServer.started(screen, ActivityDetail.class);
        detail.findViewById(R.id.btnEdit).performClick();
        // Robolectric records the started intent instead of launching the activity, so
        // ActivityEdit is built from the intent that detail started for a result.
        ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) edit.findViewById(R.id.report_reply)).setText(reply);
        edit.findViewById(R.id.ic_save).performClick();
        // Waiting for RESULT_OK puts the refresh after the save completes. Otherwise the reload
        // could run before the reply is stored.
        TestServer.idleUntil(() -> shadowOf(edit).getResultCode() == Activity.RESULT_OK);

        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        TestServer.idleUntil(() -> {
            // Each poll lays the list out again, because reloaded rows have no views until a
            // layout pass.
            TestServer.layOut(list, 1000, 100000);
            return TestServer.row(list, R.id.report_reply, reply) != null;
        });
    }
}
