package com.ralnerix.schoolkhb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start on these machines (not one of the tests): the server replacement, then MainActivity under
 * Robolectric with schoolkhb.server pointing at it; prints the texts the first screen shows.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // The server is started first, so the printed address and MainActivity both see
        // schoolkhb.server.
        TestServer.start();
        System.out.println("server: " + Config.ADMIN_PANEL_URL);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.list_home);
        // More than one row, so that the loading row alone does not count.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 1);
        View root = main.getWindow().getDecorView();
        // Without a layout pass the RecyclerView has no child rows to print.
        TestServer.layOut(root, 1080, 1920);
        print(root);
    }

    private static void print(View view) {
        // A hidden view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
