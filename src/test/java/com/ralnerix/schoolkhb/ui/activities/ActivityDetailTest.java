/*
 * With no login written by this test, opens Home and lays the feed out. It then finds the first
 * row that has a report longer than two characters and a visible big photo, and taps that photo.
 * The ActivityDetail it starts must show the same user name and report, the photo, and no edit
 * button.
 */
package com.ralnerix.schoolkhb.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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

/** From Home, a tap on a post's photo opens its detail; logged out, there is no edit button. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDetailTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void tapOnAPostsPhotoShowsItsDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.list_home);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 20);
        TestServer.layOut(list, 1000, 100000);

        // the first photo post with a report
        View row = null;
        // Because row is set on a match, the loop ends at the first row found; rows without a
        // report view are skipped by the null check.
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            View child = list.getChildAt(i);
            TextView report = child.findViewById(R.id.report);
            if (report != null && report.getText().length() > 2
                    && child.findViewById(R.id.img_big).getVisibility() == View.VISIBLE) row = child;
        }
        assertNotNull(row);
        // The feed adds " ✓" to some names, and the detail is expected to show the bare name, so
        // the mark is stripped before comparing.
        String name = TestServer.text(row, R.id.user_name).replace(" ✓", "");
        String report = TestServer.text(row, R.id.report);
        row.findViewById(R.id.img_big).performClick();

        ActivityDetail detail = TestServer.started(main, ActivityDetail.class);
        assertEquals(name, TestServer.text(detail, R.id.user_name));
        assertEquals(report, TestServer.text(detail, R.id.report));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_big).getVisibility());
        // No session was written, so the edit button is expected to be gone.
        assertEquals(View.GONE, detail.findViewById(R.id.btnEdit).getVisibility());
    }
}
