/*
 * Covers the login screen opened from Home. An empty password is refused locally with a toast and
 * no dialog. A wrong password is refused only after the server answers. The right password stores
 * the session in shared preferences and closes the screen, and Home then hides its login button.
 * The steps share one activity and one preferences object, so they must run in this order.
 */
package com.ralnerix.schoolkhb.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ralnerix.schoolkhb.MainActivity;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.TestServer;
import com.ralnerix.schoolkhb.ui.utilities.SessionHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home → login button; an empty field and a wrong password are refused, the right one logs in and Home hides it. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void loginRefusesEmptyAndWrongThenLogsIn() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        TestServer.idleUntil(() -> true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.login).getVisibility());
        main.findViewById(R.id.login).performClick();
        controller.pause(); // Home is left while LoginActivity is up
        LoginActivity login = TestServer.started(main, LoginActivity.class);
        EditText email = login.findViewById(R.id.etLoginUserEmail);
        EditText pass = login.findViewById(R.id.etLoginPassword);
        // The session keys are read straight from these preferences, as well as through
        // SessionHandler.
        SharedPreferences pref = login.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        email.setText("school101@schoolkhb.test");
        login.findViewById(R.id.btnLogin).performClick();
        // The empty-field check happens before any request is made: there is a toast, no progress
        // dialog, and nothing is stored.
        assertEquals("សូមបញ្ចូលអ៊ីមែល និងពាក្យសម្ងាត់", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(pref.contains("userID"));

        pass.setText("wrong");
        login.findViewById(R.id.btnLogin).performClick();
        // The wrong-password refusal only comes back after the server round trip, so the test
        // waits for that toast instead of asserting right away.
        TestServer.idleUntil(() -> "អ៊ីមែល ឬពាក្យសម្ងាត់មិនត្រឹមត្រូវ".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new SessionHandler(login).isLoggedIn());
        // After a failed login the screen stays open so the user can try again.
        assertFalse(login.isFinishing());

        pass.setText("school1");
        login.findViewById(R.id.btnLogin).performClick();
        // A successful login closes the login screen, and the session keys are checked only after
        // that.
        TestServer.idleUntil(login::isFinishing);
        assertTrue(new SessionHandler(login).isLoggedIn());
        assertEquals("101", pref.getString("userID", ""));
        // The stored name is the school's name as the server returns it, not the email the user
        // typed.
        assertEquals("សាលាបឋមសិក្សាទន្លេបាសាក់", pref.getString("userNAME", ""));
        assertEquals("1", pref.getString("userTYPE", ""));
        assertEquals("school101@schoolkhb.test", pref.getString("userEMAIL", ""));

        controller.resume(); // back on Home
        assertEquals(View.GONE, main.findViewById(R.id.login).getVisibility());
    }
}
