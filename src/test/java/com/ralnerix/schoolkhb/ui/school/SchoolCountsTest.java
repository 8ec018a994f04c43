/*
 * Walks the School tab's drill-down with Robolectric against TestServer, which is started once for
 * the class. Each step waits until a screen's list holds the expected rows plus its loading row,
 * lays the list out so its rows exist, and checks one row's texts. It then taps that row and takes
 * the activity it launched as the next screen. The power-user test skips the chain and builds its
 * screen straight from an intent with the same extras.
 */
package com.ralnerix.schoolkhb.ui.school;

import static com.ralnerix.schoolkhb.TestServer.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnerix.schoolkhb.MainActivity;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.TestServer;
import com.ralnerix.schoolkhb.ui.activities.ActivitySchool2;
import com.ralnerix.schoolkhb.ui.activities.ActivitySchool3;
import com.ralnerix.schoolkhb.ui.activities.ActivitySchoolKhum;
import com.ralnerix.schoolkhb.ui.activities.ActivitySchoolKhum2;
import com.ralnerix.schoolkhb.ui.activities.ActivitySchoolPowerU;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * School tab → Phnom Penh (12) → district 1 → commune 2 → lower secondary → its school, with the seed's counts
 * (logged out: the school shows "has pictures" but not "has data").
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolCountsTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void provinceDistrictCommuneTypeSchool() throws Exception {
        MainActivity main = TestServer.onTab(R.id.navigation_school);
        // Position 0 is the nation row and 1 is province 3, so row(list, 2) is province 12.
        RecyclerView list = waitForRows(main, R.id.list_school, 4); // the nation, then provinces 3, 12, 25
        View row = row(list, 2);
        assertEquals("ភ្នំពេញ", text(row, R.id.txtTitle));
        assertEquals("13", text(row, R.id.txtNumber));
        // Each count string is compared whole, so both the order of the numbers and the bullet
        // separators must match.
        assertEquals("3 • 2 • 3", text(row, R.id.txtKid22));
        assertEquals("2 • 1 • 2", text(row, R.id.txtPSH2));

        // The toolbar title of the new screen must come from the province name the tapped row put
        // in its intent.
        ActivitySchool2 school2 = next(main, row, ActivitySchool2.class);
        assertEquals("ភ្នំពេញ", text(school2, R.id.toolbar_title));
        list = waitForRows(school2, R.id.list_school2, 4);
        row = row(list, 0);
        assertEquals("ចំការមន", text(row, R.id.txtTitle));
        assertEquals("1 • 1 • 2", text(row, R.id.txtKid22));
        assertEquals("1 • 1 • 1", text(row, R.id.txtPSH2));

        ActivitySchool3 school3 = next(school2, row, ActivitySchool3.class);
        list = waitForRows(school3, R.id.list_school2, 4);
        // Position 1 is the district's second commune; the toolbar title is not checked here, only
        // on the next screen.
        row = row(list, 1);
        assertEquals("បឹងកេងកងទី១", text(row, R.id.txtTitle));
        assertEquals("0 • 1 • 0", text(row, R.id.txtKid22));
        assertEquals("1 • 0 • 1", text(row, R.id.txtPSH2));

        ActivitySchoolKhum khum = next(school3, row, ActivitySchoolKhum.class);
        assertEquals("បឹងកេងកងទី១", text(khum, R.id.toolbar_title));
        // Three school-type rows, so waitForRows waits for an item count of 4.
        list = waitForRows(khum, R.id.list_schoolkhum, 3);
        assertEquals("មត្តេយ្យធនធាន (1)", text(row(list, 0), R.id.txtTitle));
        assertEquals("វិទ្យាល័យ (1)", text(row(list, 2), R.id.txtTitle));
        row = row(list, 1);
        assertEquals("អនុវិទ្យាល័យ (1)", text(row, R.id.txtTitle));

        ActivitySchoolKhum2 khum2 = next(khum, row, ActivitySchoolKhum2.class);
        assertEquals("អនុវិទ្យាល័យ (1)", text(khum2, R.id.toolbar_title));
        list = waitForRows(khum2, R.id.list_schoolkhum2, 1);
        row = row(list, 0);
        // The title is matched in full, including the trailing mark.
        assertEquals("អនុវិទ្យាល័យបឹងកេងកង ✓", text(row, R.id.txtTitle));
        assertEquals("បឹងកេងកងទី១ ចំការមន ភ្នំពេញ", text(row, R.id.txtLoc));
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtHavePic).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.txtHaveData).getVisibility());
    }

    @Test
    public void powerUserScreenShowsTheDistrictsOfAProvince() throws Exception {
        // ActivitySchool2's twin, launched with the intent the School tab builds for a province
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivitySchoolPowerU.class);
        // These extra keys and the int code 12 are what the screen reads, and 12 is the same
        // province as in the first test.
        intent.putExtra("strKhet", "ភ្នំពេញ");
        intent.putExtra("codeKhet", 12);
        ActivitySchoolPowerU powerU = Robolectric.buildActivity(ActivitySchoolPowerU.class, intent).setup().get();
        assertEquals("ភ្នំពេញ", text(powerU, R.id.toolbar_title));
        View row = row(waitForRows(powerU, R.id.list_school2, 4), 0);
        assertEquals("ចំការមន", text(row, R.id.txtTitle));
        // For the same district, this screen's first count has two parts, where ActivitySchool2
        // shows three.
        assertEquals("1 • 1", text(row, R.id.txtKid22));
        assertEquals("2 • 1 • 1", text(row, R.id.txtPSH2));
    }

    /** Waits for the screen's list to hold n rows besides its loading row. */
    private static RecyclerView waitForRows(Activity activity, int id, int n) throws Exception {
        // The count must equal n + 1 exactly, so a list that fills past n rows keeps the wait
        // going instead of passing early.
        TestServer.idleUntil(() -> activity.findViewById(id) != null
                && ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount() == n + 1);
        return activity.findViewById(id);
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out, and
        // the next line would then throw, so layout must come first.
        TestServer.layOut(list, 1080, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row and starts the screen it asks for, with the intent it built. */
    private static <T extends Activity> T next(Activity from, View row, Class<T> screen) {
        // The click runs the row's own listener, which builds the intent; started then returns the
        // activity launched from that screen.
        row.performClick();
        return TestServer.started(from, screen);
    }
}
