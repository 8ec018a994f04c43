package com.ralnerix.schoolkhb.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.ralnerix.schoolkhb.Config;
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

/** Job 5: the owner of a post opens its detail, edits its report, and the server and the detail show the new one. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEditTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    // school 101's post whose field holds the value, as its feed answers it
    private static JSONObject post(String field, String value) throws Exception {
        try (InputStream in = new URL(Config.ADMIN_PANEL_URL + Config.GET_ITEMS_BY_ID_WTICK + "101&page=0").openStream()) {
            JSONArray rows = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).getString(field).equals(value)) return rows.getJSONObject(i);
            }
        }
        throw new AssertionError("no post of school 101 with " + field + " " + value);
    }

    @Test
    public void ownerEditsTheReport() throws Exception {
        Context ctx = ApplicationProvider.getApplicationContext();
        TestServer.logIn("101", "សាលាបឋមសិក្សាទន្លេបាសាក់", "1", "school101@schoolkhb.test");

        // the intent Home's onItemDetailClickListener builds
        JSONObject p = post("t_report", "អណ្តូងទឹកថ្មីរួចរាល់ហើយ"); // a seed post of school 101
        Intent intent = new Intent(ctx, ActivityDetail.class);
        intent.putExtra("sele_ID", p.getString("t_id"));
        intent.putExtra("seleUser_NAME", p.getString("t_user_name"));
        intent.putExtra("seleUser_ID", p.getString("t_user_id"));
        intent.putExtra("seleUser_TYPE", p.getString("t_user_type"));
        intent.putExtra("strImage", p.getString("t_img"));
        intent.putExtra("strLat", p.getString("t_lat"));
        intent.putExtra("strLon", p.getString("t_lon"));
        intent.putExtra("sLoc1", p.getString("t_loc1"));
        intent.putExtra("sLoc2", p.getString("t_loc2"));
        intent.putExtra("sLoc3", p.getString("t_loc3"));
        intent.putExtra("sLoc", p.getString("t_loc"));
        intent.putExtra("strTxtMain", p.getString("t_text"));
        intent.putExtra("strReport", p.getString("t_report"));
        intent.putExtra("strReportReply", p.getString("t_report_reply"));
        intent.putExtra("sProfile", p.getString("t_user_profile"));
        ActivityDetail detail = Robolectric.buildActivity(ActivityDetail.class, intent).setup().get();

        View btnEdit = detail.findViewById(R.id.btnEdit);
        assertEquals(View.VISIBLE, btnEdit.getVisibility());
        btnEdit.performClick();
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, started.intent).setup().get();

        EditText report = edit.findViewById(R.id.report);
        assertTrue(report.isEnabled()); // the owner may edit the report
        String newReport = "អណ្តូងទឹកថ្មីប្រើបានហើយ";
        report.setText(newReport);
        edit.findViewById(R.id.ic_save).performClick();
        TestServer.idleUntil(() -> shadowOf(edit).getResultCode() == Activity.RESULT_OK);
        assertEquals(newReport, post("t_id", p.getString("t_id")).getString("t_report"));

        shadowOf(detail).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals(newReport, TestServer.text(detail, R.id.report));
    }
}
