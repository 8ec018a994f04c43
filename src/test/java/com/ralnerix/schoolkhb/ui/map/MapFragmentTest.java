/*
 * Covers the Map tab driven by simulated GPS fixes. An inspector sees nearby school pins,
 * selecting a pin enables the detail button, and tapping a pin's info window shows a toast with
 * the school's figures. Returning from the help screen must not double the count of fixes. A
 * logged-out user gets no pins. Location permission is granted before each test, and the fixes
 * counter spaces each simulated fix 3 s after the one before.
 */
package com.ralnerix.schoolkhb.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralnerix.schoolkhb.MainActivity;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.TestServer;
import com.ralnerix.schoolkhb.ui.activities.ActivityDataDetail;
import com.ralnerix.schoolkhb.ui.activities.ActivityHelp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The Map tab's pins around an inspector, pin → data sheet, info window → toast; logged out: own position only. */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    /**
     * Number of fixes simulated so far in this test instance. It pushes each new fix's time
     * further ahead.
     */
    private int fixes;

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void grantLocation() {
        // Location permission is granted before each test, so the Map tab can ask for updates
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    // a GPS fix at school 101, 3 s after the previous one
    private void fix() {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(11.552);
        l.setLongitude(104.928);
        l.setTime(System.currentTimeMillis() + 3000L * fixes);
        // The post-increment shares one counter between both timestamps. The third call, with
        // fixes = 2, adds 6000 ms and 6_000_000_000 ns.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + 3_000_000_000L * fixes++);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(l);
    }

    private ActivityController<MainActivity> openMap() throws Exception {
        // The first fix is fed before the activity is built. The method then waits until the
        // address view shows those coordinates.
        fix();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_map);
        TestServer.idleUntil(() -> true);
        TextView position = main.findViewById(R.id.location_address_view);
        TestServer.idleUntil(() -> position.getText().toString().equals("11.552, 104.928"));
        return controller;
    }

    /**
     * In this setup, pins are TextView children of the MapView whose text is the title. The method
     * returns null when no child matches.
     */
    private static TextView pin(ViewGroup map, String title) {
        for (int i = 0; i < map.getChildCount(); i++) {
            View v = map.getChildAt(i);
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(title)) return (TextView) v;
        }
        return null;
    }

    @Test
    public void inspectorSeesPinsOpensDataSheetAndToast() throws Exception {
        TestServer.logIn("3", "អធិការអប់រំ", "4", "inspector@schoolkhb.test");
        MainActivity main = openMap().get();
        MapView map = main.findViewById(R.id.map);
        fix();
        fix();
        fix();
        // A pin's title is the school id followed by its name.
        TestServer.idleUntil(() -> pin(map, "101សាលាបឋមសិក្សាទន្លេបាសាក់") != null);
        assertNotNull(pin(map, "104វិទ្យាល័យបឹងកេងកង"));
        assertEquals(null, pin(map, "110សាលាមត្តេយ្យមនោរម្យ")); // 2.1 km away, beyond the 2 km default

        View detail = main.findViewById(R.id.btnDetail);
        // The detail button stays disabled until a pin is selected.
        assertFalse(detail.isEnabled());
        pin(map, "101សាលាបឋមសិក្សាទន្លេបាសាក់").performClick();
        assertTrue(detail.isEnabled());
        detail.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityDataDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals(101, intent.getIntExtra("mID", 0));

        // The info-window pin adds the commune, district and province after a line break, and
        // tapping it loads the school's details into a toast.
        pin(map, "101សាលាបឋមសិក្សាទន្លេបាសាក់\nទន្លេបាសាក់ ចំការមន ភ្នំពេញ").performClick();
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast starts with the school's name and its code, each on its own line.
        assertTrue(toast, toast.startsWith("សាលាបឋមសិក្សាទន្លេបាសាក់\n12010101\n"));
        assertTrue(toast, toast.contains("សិស្សសរុប ត្រី១: 130 (ស្រី:66)"));
    }

    @Test
    public void backFromHelpCountsEachFixOnce() throws Exception {
        TestServer.logIn("3", "អធិការអប់រំ", "4", "inspector@schoolkhb.test");
        ActivityController<MainActivity> controller = openMap();
        MainActivity main = controller.get();
        TextView count = main.findViewById(R.id.t_count);
        fix();
        // The count fills in only once location updates arrive, which proves they are running
        // before the help screen is opened.
        TestServer.idleUntil(() -> count.getText().length() > 0); // the updates run

        main.findViewById(R.id.btnHelp).performClick();
        assertEquals(ActivityHelp.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().restart().resume(); // back from the help screen
        TestServer.idleUntil(() -> true);
        String before = count.getText().toString();
        fix();
        TestServer.idleUntil(() -> !count.getText().toString().equals(before));
        // One fix must add exactly 1. If resuming added a second listener, the count would rise by
        // 2.
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(count.getText().toString()));
    }

    @Test
    public void loggedOutSeesOnlyOwnPosition() throws Exception {
        MainActivity main = openMap().get();
        MapView map = main.findViewById(R.id.map);
        fix();
        fix();
        fix();
        TestServer.idleUntil(() -> true);
        // Logged out, no pins are added at all, even after three fixes.
        assertEquals(0, map.getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.btnDetail).getVisibility());
    }
}
