/*
 * Checks the chart screens reached from the School tab's graph buttons against the seeded server.
 * Each test logs in, taps through the lists and then reads the bar chart and its labels. Province,
 * district and school lists live on separate screens, so every step hands the current activity to
 * TestServer.started to get the next one. The helpers at the end wrap login, the Phnom Penh and
 * district taps, and row clicks, and each one lays out the list before reading or tapping a row.
 */
package com.ralnerix.schoolkhb.ui.activities;

import static com.ralnerix.schoolkhb.TestServer.started;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralnerix.schoolkhb.MainActivity;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * School tab → graph button → national graphs; a province → its graphs per district; a district →
 * the lists of schools that have not sent. Percentages and counts come from the seed (13 schools in Phnom Penh, 10 of
 * them with a photo; 7 in its district 1, of which 3 sent data and only school 107 no photo).
 */
@RunWith(RobolectricTestRunner.class)
public class DataGraphTest {

    /**
     * The seeded server is started once for the whole class, before any test runs.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void nationalGraphShowsTheShareOfSchoolsThatSentPhotosPerProvince() throws Exception {
        MainActivity main = TestServer.onTab(R.id.navigation_school);
        BottomNavigationView nav = main.findViewById(R.id.nav_view);
        TestServer.idleUntil(() -> main.findViewById(R.id.btnGraph) != null);
        // With no session, the School tab hides the graph button.
        assertEquals(View.GONE, main.findViewById(R.id.btnGraph).getVisibility()); // logged out: no graphs

        login("3", "inspector@schoolkhb.test", "4");
        nav.setSelectedItemId(R.id.navigation_home);
        nav.setSelectedItemId(R.id.navigation_school);
        TestServer.idleUntil(() -> main.findViewById(R.id.btnGraph) != null);
        View btnGraph = main.findViewById(R.id.btnGraph);
        assertEquals(View.VISIBLE, btnGraph.getVisibility());
        btnGraph.performClick();
        ActivityDataResult result = started(main, ActivityDataResult.class);

        ActivityDataGraph graph = started(clickRow(result.findViewById(R.id.list), 0), ActivityDataGraph.class);
        BarChart chart = graph.findViewById(R.id.chart1);
        TestServer.idleUntil(() -> chart.getData() != null);
        // The national chart has 25 bars in its first data set, one per province.
        assertEquals(25, chart.getData().getDataSetByIndex(0).getEntryCount());
        BarEntry phnomPenh = chart.getData().getDataSetByIndex(0).getEntryForIndex(11);
        // The bar at index 11 has x = 12, Phnom Penh's code, the same number that the txtKhet12
        // label starts with.
        assertEquals(12f, phnomPenh.getX(), 0f);
        // The value is a percentage: 10 schools with a photo out of 13 gives 10 × 100 / 13 =
        // 76.92.
        assertEquals(1000f / 13, phnomPenh.getY(), 0.01f);
        // The seed lets the province at index 2 reach 100%, which shows that a full province is
        // plotted as 100 and not as 1.
        assertEquals(100f, chart.getData().getDataSetByIndex(0).getEntryForIndex(2).getY(), 0.01f);
        // The label lists code, name, the count sent, the total in parentheses and the percentage
        // rounded to two decimals, so 10 of 13 is shown as 76.92%.
        assertEquals("12 -ភ្នំពេញ: បានផ្ញើមក  10 (13) => 76.92%", TestServer.text(graph, R.id.txtKhet12));
    }

    @Test
    public void provincialGraphShowsTheShareOfSchoolsThatSentDataPerDistrict() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        login("101", "school101@schoolkhb.test", "1");
        ActivitySchool2 province = openPhnomPenh(main);
        View btnGraph = province.findViewById(R.id.btnGraph);
        assertEquals(View.VISIBLE, btnGraph.getVisibility());
        btnGraph.performClick();
        ActivityDataResult2 result = started(province, ActivityDataResult2.class);

        ActivityDataGraph2 graph = started(clickRow(result.findViewById(R.id.list), 2), ActivityDataGraph2.class);
        BarChart chart = graph.findViewById(R.id.chart1);
        TestServer.idleUntil(() -> chart.getData() != null);
        // Each value is sent ÷ total × 100 for one district. District 1 gives 3 × 100 / 7 = 42.86,
        // which matches the txtKhet1 label below.
        float[] expected = {300f / 7, 100f / 3, 50f, 0f}; // districts 1 to 4 of Phnom Penh
        assertEquals(expected.length, chart.getData().getDataSetByIndex(0).getEntryCount());
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], chart.getData().getDataSetByIndex(0).getEntryForIndex(i).getY(), 0.01f);
        assertEquals("1 -ចំការមន: បានផ្ញើមក  3 (7) => 42.86%", TestServer.text(graph, R.id.txtKhet1));
    }

    @Test
    public void notSentListsOpenOnlyInTheSchoolsOwnDistrict() throws Exception {
        // a school of district 12/2 gets no "not sent" button in district 12/1
        MainActivity other = Robolectric.buildActivity(MainActivity.class).setup().get();
        login("108", "school108@schoolkhb.test", "1");
        ActivitySchool3 refused = openDistrict(openPhnomPenh(other), "ចំការមន");
        // userLoc2 is filled in only after the screen has loaded, so the test waits for it. School
        // 108's district is "2", which differs from the district 1 opened here.
        TestServer.idleUntil(() -> refused.userLoc2 != null);
        assertEquals("2", refused.userLoc2);
        // The button stays hidden because the account's district does not match the district on
        // screen.
        assertEquals(View.GONE, refused.findViewById(R.id.btnGraphPlus).getVisibility());

        ActivityDataResult3 result = notSentOfSchool101();

        ActivityDataResult3List counts = started(clickRow(result.findViewById(R.id.list), 0), ActivityDataResult3List.class);
        ListView countList = counts.findViewById(R.id.list);
        TestServer.idleUntil(() -> countList.getAdapter() != null);
        // The total row counts one school that has not sent out of the district's 7, namely school
        // 107 with no photo.
        assertEquals("ទូទាំងស្រុក 1 (7)", rowTitle(countList, 0));
        assertEquals("បឋមសិក្សា (1)", rowTitle(countList, 3));
        // Row 1 is the pre-school row. Its title is hidden because no pre-school is missing a
        // photo.
        assertEquals(View.GONE, countList.getChildAt(1).findViewById(R.id.txtTitle).getVisibility()); // no pre-school

        ActivityDataResult3List2 schools = started(clickRow(countList, 3), ActivityDataResult3List2.class);
        ListView schoolList = schools.findViewById(R.id.list);
        TestServer.idleUntil(() -> schoolList.getAdapter() != null);
        assertEquals(1, schoolList.getAdapter().getCount()); // school 107
        assertEquals("សាលាបឋមសិក្សាទួលស្វាយព្រៃ", rowTitle(schoolList, 0));
    }

    @Test
    public void notSentDataListShowsTheSchoolsWithoutData() throws Exception {
        // district 12/1: the pre-school 102 has sent a photo but no data
        ActivityDataResult3 result = notSentOfSchool101();

        // Row 2 of the result list leads to the schools that sent no data, whereas row 0 leads to
        // the photo list.
        ActivityDataResult3List counts = started(clickRow(result.findViewById(R.id.list), 2), ActivityDataResult3List.class);
        ListView countList = counts.findViewById(R.id.list);
        TestServer.idleUntil(() -> countList.getAdapter() != null);
        // Pre-school 102 sent a photo but no data, so it is counted here.
        assertEquals("មត្តេយ្យសិក្សា (1)", rowTitle(countList, 1));

        ActivityDataResult3List2 schools = started(clickRow(countList, 1), ActivityDataResult3List2.class);
        ListView schoolList = schools.findViewById(R.id.list);
        TestServer.idleUntil(() -> schoolList.getAdapter() != null);
        assertEquals("សាលាមត្តេយ្យទន្លេបាសាក់", rowTitle(schoolList, 0));
    }

    // school 101 opens its own district's "not sent" graphs (button graph plus)
    private static ActivityDataResult3 notSentOfSchool101() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        login("101", "school101@schoolkhb.test", "1");
        ActivitySchool3 district = openDistrict(openPhnomPenh(main), "ចំការមន");
        View btnGraphPlus = district.findViewById(R.id.btnGraphPlus);
        TestServer.idleUntil(() -> btnGraphPlus.getVisibility() == View.VISIBLE);
        btnGraphPlus.performClick();
        return started(district, ActivityDataResult3.class);
    }

    // logged in as LoginActivity leaves it
    private static void login(String id, String email, String type) {
        // The email is passed both as the user name and as the email, and these tests never check
        // the name.
        TestServer.logIn(id, email, type, email);
    }

    // School tab → the row of Phnom Penh
    private static ActivitySchool2 openPhnomPenh(MainActivity main) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_school);
        // The list view exists only once the School fragment has been created, so the test waits
        // for it before casting or tapping.
        TestServer.idleUntil(() -> main.findViewById(R.id.list_school) != null);
        RecyclerView provinces = main.findViewById(R.id.list_school);
        clickRecyclerRow(provinces, "ភ្នំពេញ");
        return started(main, ActivitySchool2.class);
    }

    private static ActivitySchool3 openDistrict(ActivitySchool2 province, String name) throws Exception {
        clickRecyclerRow(province.findViewById(R.id.list_school2), name);
        return started(province, ActivitySchool3.class);
    }

    // waits for the list's answer, lays it out and taps the row (the view the adapter listens on) with that title
    private static void clickRecyclerRow(RecyclerView list, String title) throws Exception {
        // A count above 1 means at least one real row has arrived besides the loading row.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 1);
        // A tall layout lays out every row, so TestServer.row can find a row by its title.
        TestServer.layOut(list, 1080, 4000);
        View row = TestServer.row(list, R.id.txtTitle, title);
        if (row == null) throw new AssertionError("no row " + title);
        row.performClick();
    }

    private static Activity clickRow(ListView list, int position) {
        TestServer.layOut(list, 1080, 4000);
        // getChildAt indexes the laid-out children. These equal adapter positions only because the
        // list is unscrolled and tall enough to hold every row.
        list.getChildAt(position).performClick();
        // The hosting activity is returned so that the caller can find the screen this click
        // started.
        return (Activity) list.getContext();
    }

    private static String rowTitle(ListView list, int position) {
        TestServer.layOut(list, 1080, 4000);
        return TestServer.text(list.getChildAt(position), R.id.txtTitle);
    }
}
