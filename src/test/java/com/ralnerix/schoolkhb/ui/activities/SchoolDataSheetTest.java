/*
 * Covers the "has data" link on a school row and the data sheet it opens. One helper taps down the
 * School tab to school 108's row, using a generic helper that waits for each list, taps a titled
 * row and returns the started screen. The inspector test reads the intent the link fires and
 * builds the sheet from it. It then compares this year's figures with last year's. The
 * school-account test only checks which row links are shown.
 */
package com.ralnerix.schoolkhb.ui.activities;

import static com.ralnerix.schoolkhb.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralnerix.schoolkhb.MainActivity;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * School tab → Phnom Penh → Daun Penh → Phsar Thmei I → primary → school 108's "has data" → its data sheet,
 * this year against last year (seed). The "has data" link is only for types 4 to 6 (and type 3 in its own area).
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolDataSheetTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void inspectorOpensTheDataSheetOfASchool() throws Exception {
        // Type "4" is within the 4 to 6 range that gets the "has data" link.
        View row = school108Row(login("3", "inspector@schoolkhb.test", "4"));
        View hasData = row.findViewById(R.id.txtHaveData);
        assertEquals(View.VISIBLE, hasData.getVisibility());
        hasData.performClick();
        Intent intent = shadowOf((Activity) row.getContext()).getNextStartedActivity();
        assertEquals(ActivityDataDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals(108, intent.getIntExtra("mID", 0));
        assertEquals(0, intent.getIntExtra("isNeedGalery", -1));

        ActivityDataDetail sheet = Robolectric.buildActivity(ActivityDataDetail.class, intent).setup().get();
        // The name is filled in only once the server answers, so an empty name means the sheet is
        // still loading.
        TestServer.idleUntil(() -> text(sheet, R.id.txtName).length() > 0);
        // The expected years come from the device clock, because the sheet labels its two columns
        // this year and the year before.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        assertEquals("សាលាបឋមសិក្សាផ្សារថ្មី", text(sheet, R.id.txtName));
        assertEquals("12020101", text(sheet, R.id.txtCode));
        assertEquals(String.valueOf(year), text(sheet, R.id.txtYear));
        assertEquals(String.valueOf(year - 1), text(sheet, R.id.txtYear2));
        // 95 is more than last year's 90, so the current-year figure gets the ▲ mark. Last year's
        // column carries no mark.
        assertEquals("▲ 95 • 47", text(sheet, R.id.txtAll1));
        assertEquals("90 • 44", text(sheet, R.id.txtAll12));
        assertEquals("\uD83D\uDD3B 70 • 35", text(sheet, R.id.txtAll4)); // fewer than last year's 75
        assertEquals("75 • 36", text(sheet, R.id.txtAll42));
        // The teacher counts, 13 against 12, are shown without any up or down mark.
        assertEquals("13", text(sheet, R.id.txtTeacher));
        assertEquals("12", text(sheet, R.id.txtTeacher2));
        assertEquals("✓", text(sheet, R.id.txtLibrary));
        // The facility fields show ✓ or ✕ instead of a number.
        assertEquals("✕", text(sheet, R.id.txtBasketball));
        assertEquals(View.GONE, sheet.findViewById(R.id.btnGalery).getVisibility());
    }

    @Test
    public void aSchoolAccountSeesNoHasData() throws Exception {
        View row = school108Row(login("101", "school101@schoolkhb.test", "1"));
        // A school account still sees the ✓ in the title and the photo link, but not the data
        // link.
        assertEquals("សាលាបឋមសិក្សាផ្សារថ្មី ✓", text(row, R.id.txtTitle));
        assertEquals(View.VISIBLE, row.findViewById(R.id.txtHavePic).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.txtHaveData).getVisibility());
    }

    // logged in as LoginActivity leaves it
    private static MainActivity login(String id, String email, String type) {
        // The activity is set up before logIn, so the session is written while Home already
        // exists, as it would be after LoginActivity closes.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.logIn(id, email, type, email);
        return main;
    }

    // School tab → ភ្នំពេញ → ដូនពេញ → ផ្សារថ្មីទី១ → បឋមសិក្សា: the row of its only school, 108
    private static View school108Row(MainActivity main) throws Exception {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_school);
        TestServer.idleUntil(() -> main.findViewById(R.id.list_school) != null);
        ActivitySchool2 province = open(main, R.id.list_school, "ភ្នំពេញ", ActivitySchool2.class);
        ActivitySchool3 district = open(province, R.id.list_school2, "ដូនពេញ", ActivitySchool3.class);
        ActivitySchoolKhum commune = open(district, R.id.list_school2, "ផ្សារថ្មីទី១", ActivitySchoolKhum.class);
        ActivitySchoolKhum2 schools = open(commune, R.id.list_schoolkhum, "បឋមសិក្សា (1)", ActivitySchoolKhum2.class);
        RecyclerView list = schools.findViewById(R.id.list_schoolkhum2);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 2); // the school and the loading row
        TestServer.layOut(list, 1080, 5000);
        // With the list laid out 5000 px tall, position 0 is the school's own row, not the loading
        // row.
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    // waits for the screen's list, taps the row with that title and starts the screen it asks for
    private static <T extends Activity> T open(Activity from, int listId, String title, Class<T> screen)
            throws Exception {
        RecyclerView list = from.findViewById(listId);
        // A count above 1 means a real row has arrived besides the loading row.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 1);
        TestServer.layOut(list, 1080, 5000);
        View row = TestServer.row(list, R.id.txtTitle, title);
        if (row == null) throw new AssertionError("no row " + title);
        row.performClick();
        return TestServer.started(from, screen);
    }
}
