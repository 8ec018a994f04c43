/*
 * Checks the School tab's first row, the nationwide totals, in three ways. Tapping the row must
 * open a totals dialog rather than a new screen. The row's totals must survive a recreate of the
 * activity. A logged-in officer must get a shortcut button that opens their own district. The
 * firstRow helper waits for the list, lays it out and returns position 0, and every test calls it
 * before touching the list.
 */
package com.ralnerix.schoolkhb.ui.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralnerix.schoolkhb.MainActivity;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.TestServer;
import com.ralnerix.schoolkhb.ui.activities.ActivitySchool3;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The nationwide totals (School tab → first row), and a type-3 officer's shortcut to their own district. */
@RunWith(RobolectricTestRunner.class)
public class SchoolTotalsTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void firstRowShowsNationwideTotals() throws Exception {
        MainActivity main = TestServer.onTab(R.id.navigation_school);
        View row = firstRow(main);
        assertEquals(View.GONE, main.findViewById(R.id.btnSpesData).getVisibility()); // logged out: no shortcut
        assertEquals("ព្រះរាជាណាចក្រកម្ពុជា", TestServer.text(row, R.id.txtTitle));
        assertEquals("18", TestServer.text(row, R.id.txtNumber));

        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // getLatestDialog is the dialog opened by the click just before it.
        assertEquals("*** សាលាទូទាំងប្រទេស ***", TestServer.text(dialog, R.id.alertTitle));
        String message = TestServer.text(dialog, android.R.id.message);
        // The parts must add up to the totals checked next: preschool 4 + 2 = 6, and 6 + 3 + 1 + 2
        // = 12.
        assertTrue(message, message.contains("មត្តេយ្យសិក្សា: 4\n\nមត្តេយ្យធនធាន: 2\n\nបឋមសិក្សា: 6\n\nអនុវិទ្យាល័យ: 3"
                + "\n\nវិទ្យាល័យកំរិត២: 1\n\nវិទ្យាល័យ: 2"));
        // 6 + 12 = 18, the same number the row shows.
        assertTrue(message, message.endsWith("សរុប មត្តេយ្យ: 6\n\nសរុប បឋម+អនុ+វិ២+វិទ្យាល័យ: 12"
                + "\n---------------------\nទាំងអស់: 18"));
        // The tap opens only the dialog and starts no activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void turningTheScreenKeepsTheTotals() throws Exception {
        // The test builds its own controller rather than using TestServer.onTab, because it needs
        // the controller to call recreate.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) controller.get().findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_school);
        // Waiting here first means the totals have loaded before the recreate.
        firstRow(controller.get());
        controller.recreate(); // the screen turns; the fragment is retained
        // firstRow waits again, this time on the new activity's list.
        View row = firstRow(controller.get());
        assertEquals("ព្រះរាជាណាចក្រកម្ពុជា", TestServer.text(row, R.id.txtTitle));
        assertEquals("18", TestServer.text(row, R.id.txtNumber));
    }

    @Test
    public void officerShortcutOpensOwnDistrict() throws Exception {
        // Only this login makes btnSpesData visible, as the first test shows it hidden when logged
        // out.
        TestServer.logIn("2", "ការិយាល័យអប់រំខណ្ឌចំការមន", "3", "1201office@schoolkhb.test");
        MainActivity main = TestServer.onTab(R.id.navigation_school);
        firstRow(main);
        View shortcut = main.findViewById(R.id.btnSpesData);
        assertEquals(View.VISIBLE, shortcut.getVisibility());

        shortcut.performClick();
        ActivitySchool3 school3 = TestServer.started(main, ActivitySchool3.class);
        assertEquals("ចំការមន", TestServer.text(school3, R.id.toolbar_title));
        RecyclerView list = school3.findViewById(R.id.list_school2);
        // Four commune rows plus the loading row make an item count of 5.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 5); // communes 1 to 4, then the loading row
    }

    private static View firstRow(MainActivity main) throws Exception {
        TestServer.idleUntil(() -> main.findViewById(R.id.list_school) != null
                && ((RecyclerView) main.findViewById(R.id.list_school)).getAdapter().getItemCount() > 1);
        RecyclerView list = main.findViewById(R.id.list_school);
        TestServer.layOut(list, 1080, 5000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}
