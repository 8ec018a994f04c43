/*
 * Drives a photo post end to end as school 101. Location permission and a simulated GPS fix are
 * set up before MainActivity is built. The test opens My posts, uses the camera button to start
 * ActivityTakePic, and first checks that a save without a photo is refused. A camera result then
 * supplies a bitmap, the report and three place spinners are filled, and the save finishes the
 * activity. After a pause and resume of MainActivity, the first row must show the report, place
 * and coordinates. Finally the test reads the post and its photo straight from the server over
 * HTTP.
 */
package com.ralnerix.schoolkhb.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

/** A school (type 1, under its limit of 5 photos) posts a camera photo with a report and a place. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTakePicTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void schoolPostsAPhotoWithReportAndPlace() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        TestServer.logIn("101", "សាលាបឋមសិក្សាទន្លេបាសាក់", "1", "school101@schoolkhb.test");
        // The permission and the fix are in place before any screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(11.5521);
        here.setLongitude(104.9282);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_mypost);
        TestServer.idleUntil(() -> main.findViewById(R.id.list_mypost) != null);
        RecyclerView list = main.findViewById(R.id.list_mypost);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 0);

        main.findViewById(R.id.btnCamera).performClick(); // the number of photos is checked first
        // The camera button starts ActivityTakePic only after the photo count check completes, so
        // the test polls for a started activity.
        TestServer.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityTakePic pic = TestServer.started(main, ActivityTakePic.class);

        pic.findViewById(R.id.ic_save).performClick(); // no photo yet: refused
        assertEquals("សូមថតរូប ឬជ្រើសរូបភាពជាមុនសិន", ShadowToast.getTextOfLatestToast());

        pic.findViewById(R.id.btnCamera).performClick();
        // The capture intent is only recorded. receiveResult below feeds back a 64×48 bitmap under
        // the data extra as the camera's result.
        ShadowActivity.IntentForResult camera = shadowOf(pic).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Intent result = new Intent().putExtra("data", Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        shadowOf(pic).receiveResult(camera.intent, Activity.RESULT_OK, result);

        String report = "ថ្នាក់រៀនថ្មីសាងសង់រួច";
        ((EditText) pic.findViewById(R.id.report)).setText(report);
        choose(pic, R.id.edit_khet, 12); // Phnom Penh
        choose(pic, R.id.edit_srok, 1);
        choose(pic, R.id.edit_khum, 1);
        // The expected place joins the khum, srok and khet names with spaces. The khet name is
        // Config.sKhet[11], while the khet spinner sits at position 12.
        String place = ((Spinner) pic.findViewById(R.id.edit_khum)).getSelectedItem() + " "
                + ((Spinner) pic.findViewById(R.id.edit_srok)).getSelectedItem() + " " + Config.sKhet[11];
        pic.findViewById(R.id.ic_save).performClick();
        TestServer.idleUntil(pic::isFinishing);

        // Pausing and resuming runs MainActivity's onResume again, and My posts reloads there.
        controller.pause().resume(); // back on My posts: it reloads
        TestServer.idleUntil(() -> TestServer.first(list, R.id.report, report));
        View first = list.getChildAt(0);
        assertEquals(place, TestServer.text(first, R.id.loc));
        assertEquals("11.5521, 104.9282", TestServer.text(first, R.id.txtLatLon));

        // the server has the photo and serves it
        JSONObject post = new JSONArray(read(Config.ADMIN_PANEL_URL + Config.GET_ITEMS_BY_ID_WTICK + "101&page=0"))
                .getJSONObject(0);
        assertEquals(report, post.getString("t_report"));
        assertEquals("12", post.getString("t_loc1"));
        byte[] jpeg = readBytes(Config.ADMIN_PANEL_URL + Config.PATH_PHOTO + post.getString("t_img"));
        // & 0xff turns each signed Java byte into the range 0 to 255. FF D8 is the start-of-image
        // marker every JPEG file begins with.
        assertTrue(jpeg.length > 2 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);
    }

    private static void choose(Activity activity, int spinnerId, int position) throws Exception {
        Spinner spinner = activity.findViewById(spinnerId);
        // Fails with an assertion, rather than a silent clamp, when the spinner has too few
        // entries. For example, position 12 needs at least 13 items.
        assertFalse(spinner.getAdapter().getCount() <= position);
        spinner.setSelection(position);
        // The shown TextView changes only after a layout pass, so the test polls until its text
        // equals the adapter item at that position.
        TestServer.idleUntil(() -> spinner.getSelectedView() instanceof TextView
                && ((TextView) spinner.getSelectedView()).getText().equals(spinner.getAdapter().getItem(position)));
    }

    private static String read(String url) throws Exception {
        return new String(readBytes(url), "UTF-8");
    }

    private static byte[] readBytes(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // readAllBytes reads to end of stream. The try-with-resources closes the stream even
            // when reading fails.
            return in.readAllBytes();
        }
    }
}
