/*
 * Finds the first visible group icon in the Home feed and taps it. It then checks the intent that
 * opens the school list in group mode for group 103, builds that screen and reads its three school
 * titles. The feed loads from the server, so the icon lookup is repeated until the list and the
 * icon exist.
 */
package com.ralnerix.schoolkhb.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnerix.schoolkhb.MainActivity;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home → the group icon of a post of a school in group 103 → the three schools at that place. */
@RunWith(RobolectricTestRunner.class)
public class SchoolGroupTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void groupIconListsTheGroupsSchools() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A one-slot array lets the lambda store the icon it finds, because a lambda cannot assign
        // to a local variable.
        View[] icon = new View[1];
        TestServer.idleUntil(() -> (icon[0] = groupIcon(main.findViewById(R.id.list_home))) != null);

        icon[0].performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivitySchoolKhum2.class.getName(), intent.getComponent().getClassName());
        // The extras make the school list run in group mode ("fromActivity" 2) for group 103, not
        // for a commune.
        assertEquals(2, intent.getIntExtra("fromActivity", 0));
        assertEquals(103, intent.getIntExtra("sid", 0));
        ActivitySchoolKhum2 group = Robolectric.buildActivity(ActivitySchoolKhum2.class, intent).setup().get();
        assertEquals("ទីតាំងតែមួយ", TestServer.text(group, R.id.toolbar_title));
        RecyclerView list = group.findViewById(R.id.list_schoolkhum2);
        // Four items means the three schools plus the loading row.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 4);
        TestServer.layOut(list, 1080, 20000);
        String[] names = {"អនុវិទ្យាល័យបឹងកេងកង ✓", "វិទ្យាល័យបឹងកេងកង ✓", "សាលាមត្តេយ្យធនធានបឹងកេងកង ✓"};
        for (int i = 0; i < 3; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(names[i], TestServer.text(row, R.id.txtTitle));
        }
    }

    /** The first laid-out feed row showing the group icon: only schools 103 to 105 have a group. */
    private static View groupIcon(RecyclerView list) {
        // This returns null until the Home fragment has made its list, and idleUntil keeps asking.
        if (list == null) return null;
        TestServer.layOut(list, 1080, 20000);
        // Only laid-out children are scanned, hence the 20000-px layout, which brings the whole
        // first page into view.
        for (int i = 0; i < list.getChildCount(); i++) {
            View icon = list.getChildAt(i).findViewById(R.id.btnSchoolGroup);
            if (icon != null && icon.getVisibility() == View.VISIBLE) return icon;
        }
        return null;
    }
}
