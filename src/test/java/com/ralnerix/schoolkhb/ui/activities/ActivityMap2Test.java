/*
 * Builds ActivitySchoolKhum2 from an intent for one khum's primary schools, taps the only school's
 * title, and checks where ActivityMap2 centers its camera. It then taps the map button and checks
 * the case with no place. showMap takes the activity most recently started by the schools screen,
 * so the second call sees the map opened by the second tap. The calls must therefore stay in this
 * order.
 */
package com.ralnerix.schoolkhb.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A school's title opens its place on a map; the map button without a place shows a message, no marker. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMap2Test {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void schoolTitleShowsItsPlace() throws Exception {
        // the intent ActivitySchoolKhum builds for the primary schools of Tonle Bassac (school 101)
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName("com.ralnerix.schoolkhb", ActivitySchoolKhum2.class.getName());
        intent.putExtra("fromActivity", 0);
        intent.putExtra("strSchoolType", "3");
        intent.putExtra("strSchoolCount", "1");
        intent.putExtra("sid", 0);
        intent.putExtra("codeKhet", 12);
        intent.putExtra("codeSrok", 1);
        intent.putExtra("codeKhum", 1);
        ActivitySchoolKhum2 schools = Robolectric.buildActivity(ActivitySchoolKhum2.class, intent).setup().get();
        RecyclerView list = schools.findViewById(R.id.list_schoolkhum2);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 2); // the school and the loading row
        TestServer.layOut(list, 1000, 2000);

        list.getChildAt(0).findViewById(R.id.txtTitle).performClick();
        MapView map = showMap(schools);
        // One child here against zero in the no-place case is how the test tells a shown map from
        // an empty MapView.
        assertEquals(1, map.getChildCount());
        GoogleMap[] google = new GoogleMap[1];
        // getMapAsync reports through a callback, so a one-slot array holds the map. The polling
        // lambda can only capture effectively final variables.
        map.getMapAsync(m -> google[0] = m);
        TestServer.idleUntil(() -> google[0] != null);
        // The camera must sit on the school's seeded coordinates, within 1e-6 degrees on each
        // axis.
        assertEquals(11.552, google[0].getCameraPosition().target.latitude, 1e-6);
        assertEquals(104.928, google[0].getCameraPosition().target.longitude, 1e-6);

        // not opened from a group: the map button passes empty values
        schools.findViewById(R.id.ic_map).performClick();
        assertEquals(0, showMap(schools).getChildCount());
        assertEquals("សូមទោស! មិនមានទីតាំងទេ", ShadowToast.getTextOfLatestToast());
    }

    private static MapView showMap(ActivitySchoolKhum2 schools) throws Exception {
        ActivityMap2 activity = TestServer.started(schools, ActivityMap2.class);
        // Called with a condition that is already true, after ActivityMap2 is taken and before its
        // map view is read.
        TestServer.idleUntil(() -> true);
        return activity.findViewById(R.id.map);
    }
}
