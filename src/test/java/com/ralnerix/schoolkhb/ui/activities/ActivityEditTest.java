/*
 * Logs in as school 101 and checks two edits of its posts against the server. The first finds a
 * known post in the server's feed and taps it on Home. It opens the editor from ActivityDetail and
 * saves a new report. Then it checks the server's copy and, after handing the result back, the
 * detail. The second builds the editor's intent directly, resets the district and expects the
 * saved post to keep only its province. post() reads the feed over HTTP at Config.ADMIN_PANEL_URL,
 * so it sees what the app has saved.
 */
package com.ralnerix.schoolkhb.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.MainActivity;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.TestServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The owner of a post opens its detail from Home, edits its report, and the server and the detail show the new one;
 *  a place cut back to the province loses its commune. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEditTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    // school 101's post whose field holds the value, as its feed answers it
    private static JSONObject post(String field, String value) throws Exception {
        // Only page 0 of school 101's feed is read, so a post beyond that page ends in the
        // AssertionError below.
        try (InputStream in = new URL(Config.ADMIN_PANEL_URL + Config.GET_ITEMS_BY_ID_WTICK + "101&page=0").openStream()) {
            JSONArray rows = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < rows.length(); i++) {
                // The first row whose field equals the value exactly is returned; getString throws
                // if a row lacks the field.
                if (rows.getJSONObject(i).getString(field).equals(value)) return rows.getJSONObject(i);
            }
        }
        throw new AssertionError("no post of school 101 with " + field + " " + value);
    }

    @Test
    public void ownerEditsTheReport() throws Exception {
        TestServer.logIn("101", "សាលាបឋមសិក្សាទន្លេបាសាក់", "1", "school101@schoolkhb.test");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.list_home);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 20);
        TestServer.layOut(list, 1000, 100000);

        // a seed post of school 101, tapped on Home
        JSONObject p = post("t_report", "អណ្តូងទឹកថ្មីរួចរាល់ហើយ");
        // TestServer.row looks only among laid-out children, so the list was laid out tall
        // beforehand; null means the post is not shown on Home.
        View row = TestServer.row(list, R.id.report, p.getString("t_report"));
        assertNotNull(row);
        row.findViewById(R.id.img_big).performClick();
        ActivityDetail detail = TestServer.started(main, ActivityDetail.class);

        View btnEdit = detail.findViewById(R.id.btnEdit);
        assertEquals(View.VISIBLE, btnEdit.getVisibility());
        btnEdit.performClick();
        // The detail starts the editor for a result; keeping this IntentForResult lets the test
        // hand the editor's result back to that same request below.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, started.intent).setup().get();

        EditText report = edit.findViewById(R.id.report);
        assertTrue(report.isEnabled()); // the owner may edit the report
        String newReport = "អណ្តូងទឹកថ្មីប្រើបានហើយ";
        report.setText(newReport);
        edit.findViewById(R.id.ic_save).performClick();
        // RESULT_OK is taken as the sign that the save is done, after which the post is read back
        // from the server by its t_id.
        TestServer.idleUntil(() -> shadowOf(edit).getResultCode() == Activity.RESULT_OK);
        assertEquals(newReport, post("t_id", p.getString("t_id")).getString("t_report"));

        // Robolectric passes no result between built activities by itself; receiveResult hands the
        // editor's result intent to the detail, whose report is then expected to show the new
        // text.
        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals(newReport, TestServer.text(detail, R.id.report));
    }

    @Test
    public void districtBackToNoneDropsTheCommune() throws Exception {
        TestServer.logIn("101", "សាលាបឋមសិក្សាទន្លេបាសាក់", "1", "school101@schoolkhb.test");
        JSONObject p = post("t_img", "photo4.jpg"); // a seed photo post of school 101, in a commune of Phnom Penh
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ActivityEdit.class) // as ActivityDetail builds it
                .putExtra("sele_ID", p.getString("t_id")).putExtra("seleUser_ID", "101").putExtra("strTxtMain", "")
                .putExtra("strReport", "").putExtra("strReportReply", "").putExtra("sLoc1", p.getString("t_loc1"))
                .putExtra("sLoc2", p.getString("t_loc2")).putExtra("sLoc3", p.getString("t_loc3")).putExtra("sLoc", p.getString("t_loc"));
        ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, intent).setup().get();
        Spinner srok = edit.findViewById(R.id.edit_srok), khum = edit.findViewById(R.id.edit_khum);
        // The commune spinner fills asynchronously; its selected view showing adapter item 1
        // instead of the first entry shows the post's commune was restored.
        TestServer.idleUntil(() -> khum.getSelectedView() instanceof TextView
                && ((TextView) khum.getSelectedView()).getText().equals(khum.getAdapter().getItem(1))); // the post's commune

        srok.setSelection(0); // the district back to "choose"
        // Saving waits until the commune spinner is gone, so the reset has taken effect on screen
        // before the click.
        TestServer.idleUntil(() -> khum.getVisibility() == View.GONE);
        edit.findViewById(R.id.ic_save).performClick();
        TestServer.idleUntil(() -> shadowOf(edit).getResultCode() == Activity.RESULT_OK);
        JSONObject saved = post("t_id", p.getString("t_id"));
        // A t_loc3 of "0" means no commune; t_loc is expected to fall back to entry 11 of
        // Config.sKhet.
        assertEquals("0", saved.getString("t_loc3"));
        assertEquals(Config.sKhet[11], saved.getString("t_loc"));
    }
}
