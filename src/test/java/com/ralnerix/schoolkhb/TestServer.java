package com.ralnerix.schoolkhb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralnerix.schoolkhb.ui.utilities.SessionHandler;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import server.SchoolServer;

/** The tests' one way to the server replacement: started once per JVM, on a free port, with schoolkhb.server at it. */
public final class TestServer {
    private static SchoolServer server;

    /**
     * synchronized with the null check, so several test classes in one JVM share a single server.
     * Port 0 lets the system pick a free port.
     */
    public static synchronized void start() throws Exception {
        if (server == null) {
            server = SchoolServer.start(0);
            // The property can only be set after the server is running, because the port is known
            // only then.
            System.setProperty("schoolkhb.server", "http://localhost:" + server.getPort() + "/");
        }
    }

    /** The password-reset code the server last "mailed" to that e-mail (its mail stand-in). */
    public static String mailedCode(String email) throws Exception {
        return server.mailedCode(email);
    }

    /** Runs the main looper until the condition holds: Volley's answers arrive there. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // A 10 s deadline makes a missing answer fail the test instead of hanging it.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // The looper idles before each check, so answers already posted to it are handled
            // first.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The pause leaves time to the server's and Volley's worker threads between rounds.
            Thread.sleep(20);
        }
        fail("not shown within 10 s");
    }

    /** Logged in as LoginActivity leaves it: a session and the user in "MyPreferences". */
    public static void logIn(String id, String name, String type, String email) {
        Context app = RuntimeEnvironment.getApplication();
        // The session is created first, then the user fields. apply updates the in-memory
        // preferences at once, so screens built right after see them.
        new SessionHandler(app).loginUser();
        app.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit().putString("userID", id)
                .putString("userNAME", name).putString("userTYPE", type).putString("userEMAIL", email).apply();
    }

    /** Measures and lays out the view at that size, so that a list binds the rows that fit. */
    public static void layOut(View view, int width, int height) {
        // EXACTLY on both axes makes the view take that size whatever its layout parameters.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** The laid-out row of the list whose view with that id shows that text, or null. */
    public static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            // Only direct children that are laid out are searched, so the list must be laid out
            // first.
            if (view != null && text.equals(view.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** Lays the list out and tells whether its first row shows that text in the view with that id. */
    public static boolean first(RecyclerView list, int id, String text) {
        // The 100000 px height lets every row of the list bind, not only one screen's worth.
        layOut(list, 1000, 100000);
        TextView view = list.getChildCount() > 0 ? list.getChildAt(0).findViewById(id) : null;
        return view != null && text.equals(view.getText().toString());
    }

    /** MainActivity, started, with that tab of the bottom navigation selected. */
    public static MainActivity onTab(int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        return main;
    }

    /** The screen the caller started, launched with the caller's intent. */
    public static <T extends Activity> T started(Activity caller, Class<T> screen) {
        // getNextStartedActivity takes the intent off the queue, so a second call sees the next
        // one.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The text of the TextView with that id. */
    public static String text(View view, int id) {
        // A missing id gives a NullPointerException, and a view that is not a TextView gives a
        // ClassCastException.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
