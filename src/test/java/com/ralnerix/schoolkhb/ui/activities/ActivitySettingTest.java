/*
 * Logged in as inspector, opens ActivitySetting from the Map tab and changes five settings through
 * popup menus and the school types through a list dialog. It then checks each value saved in the
 * MyPreferences shared preferences. Tapping the default switch must then rewrite all seven keys
 * checked before. choose() finds the popup's ListView with findList() in the newest window root,
 * so it must run right after the click that opens the popup.
 */
package com.ralnerix.schoolkhb.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.ralnerix.schoolkhb.MainActivity;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Map tab → settings: zoom, distance, pins, counter, school types and style are kept; "default" resets them all. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySettingTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    // taps the item of the popup menu just shown
    private static void choose(int itemId) {
        // The last root name is taken as the popup just opened. If another window opened later,
        // the wrong tree would be searched.
        String[] roots = WindowManagerGlobal.getInstance().getViewRootNames();
        // findList returns null when no ListView exists in that window, and the next line then
        // throws NullPointerException.
        ListView list = findList(WindowManagerGlobal.getInstance().getRootView(roots[roots.length - 1]));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by id, not by position. There is no break, so every item with that
            // id is clicked.
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) list.performItemClick(null, i, i);
        }
    }

    private static ListView findList(View v) {
        // Depth-first search: the first ListView in child order is returned. Views that are
        // neither a ListView nor a ViewGroup yield null.
        if (v instanceof ListView) return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = findList(((ViewGroup) v).getChildAt(i));
            if (l != null) return l;
        }
        return null;
    }

    @Test
    public void settingsAreKeptAndDefaultResetsThem() throws Exception {
        TestServer.logIn("3", "អធិការអប់រំ", "4", "inspector@schoolkhb.test");
        SharedPreferences pref = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        MainActivity main = TestServer.onTab(R.id.navigation_map);
        TestServer.idleUntil(() -> true);
        main.findViewById(R.id.setting).performClick();
        ActivitySetting setting = TestServer.started(main, ActivitySetting.class);

        // Each pair is the setting row to tap and the popup item to choose for it.
        int[][] taps = {{R.id.txt_zoom2, R.id.z13}, {R.id.txt_dist2, R.id.m500}, {R.id.txt_num2, R.id.s40},
                {R.id.txt_counter2, R.id.c8}, {R.id.txt_mapstyle2, R.id.m3}};
        for (int[] tap : taps) {
            setting.findViewById(tap[0]).performClick();
            TestServer.idleUntil(() -> true);
            choose(tap[1]);
        }
        setting.findViewById(R.id.txt_type2).performClick();
        TestServer.idleUntil(() -> true);
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        types.performItemClick(null, 0, 0); // pre-school off
        // The choices are stored as strings and ints: z13 as "13.0", m500 as "0.5", s40 as 40, c8
        // as 8 and m3 as 3. The -1 and 0 fallbacks make a missing key fail.
        assertEquals("13.0", pref.getString("strZOOM", ""));
        assertEquals("0.5", pref.getString("strDIST", ""));
        assertEquals(40, pref.getInt("strPIN", 0));
        assertEquals(8, pref.getInt("strCOUNTER", 0));
        assertEquals(3, pref.getInt("strMAPSTYLE", 0));
        assertEquals(0, pref.getInt("strTYPE1", -1));
        assertEquals(0, pref.getInt("iSwitch1Value", -1));

        // No wait follows this tap, so the reset must write the preferences during the click
        // itself.
        setting.findViewById(R.id.switch_DefaultSet).performClick();
        assertEquals("15", pref.getString("strZOOM", ""));
        assertEquals("2.0", pref.getString("strDIST", ""));
        assertEquals(10, pref.getInt("strPIN", 0));
        assertEquals(10, pref.getInt("strCOUNTER", 0));
        assertEquals(1, pref.getInt("strMAPSTYLE", 0));
        assertEquals(1, pref.getInt("strTYPE1", -1));
        assertEquals(1, pref.getInt("iSwitch1Value", -1));
    }
}
