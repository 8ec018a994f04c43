/*
 * Walks the two-step password reset under Robolectric. Step one takes an e-mail and, once its
 * alert is confirmed, finishes and starts step two with that address in the intent. Step two takes
 * the six-digit code, read from the server's record through TestServer.mailedCode, and the new
 * password twice. Each alert is read only after a wait, because progress dialogs appear too and an
 * old alert can still be the latest dialog. A later login shows the outcome: the login screen
 * finishes and stores the userID of the account that logged in.
 */
package com.ralnerix.schoolkhb.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.ralnerix.schoolkhb.MainActivity;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Login → forgot password → e-mail → the mailed code and the new password twice (differing ones refused) → the
 *  new password logs in; an unknown e-mail and a wrong code are refused. */
@RunWith(RobolectricTestRunner.class)
public class ActivityForgetPassTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    // waits for the screen's alert (not its progress dialog) and returns its message
    private static AlertDialog alert() throws Exception {
        // While a request runs, the latest dialog can be a progress dialog; requiring a showing
        // AlertDialog waits past it.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // OK closes the alert; the screen stays
    private static void okKeepsTheScreen(AlertDialog dialog, Activity screen) throws Exception {
        // OK should only dismiss; isFinishing staying false shows the screen did not close the way
        // it does after success.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(() -> !dialog.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void newPasswordInTwoStepsThenLogsIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One looper pass lets MainActivity finish starting before the login button is tapped.
        TestServer.idleUntil(() -> true);
        main.findViewById(R.id.login).performClick();
        // The login screen is built from the intent MainActivity started, as a user would reach
        // it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.btnForgetPass).performClick();
        ActivityForgetPass step1 = TestServer.started(login, ActivityForgetPass.class);
        ((EditText) step1.findViewById(R.id.etLoginUserEmail)).setText("ministry@schoolkhb.test");
        step1.findViewById(R.id.btnRequestSendEmail).performClick();
        // Confirming the first alert is what makes step one finish and start step two.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(step1::isFinishing);
        Intent intent = shadowOf(step1).getNextStartedActivity();
        assertEquals(ActivityForgetPass2.class.getName(), intent.getComponent().getClassName());
        assertEquals("ministry@schoolkhb.test", intent.getStringExtra("user_email"));

        // The code comes from the server's record of what it mailed, so the test needs no mailbox.
        ActivityForgetPass2 step2 = Robolectric.buildActivity(ActivityForgetPass2.class, intent).setup().get();
        ((EditText) step2.findViewById(R.id.etCode6Digit)).setText(TestServer.mailedCode("ministry@schoolkhb.test"));
        EditText pass = step2.findViewById(R.id.etPassword), pass2 = step2.findViewById(R.id.etConfirmPassword);
        pass.setText("newpass8");
        pass2.setText("newpass9");
        // The two passwords differ, so this submit is expected to bring the mismatch alert.
        step2.findViewById(R.id.btnSubmit).performClick();
        AlertDialog differ = alert();
        assertEquals("លេខសំងាត់មិនដូចគ្នា", TestServer.text(differ, android.R.id.message));
        okKeepsTheScreen(differ, step2);
        pass2.setText("newpass8");
        step2.findViewById(R.id.btnSubmit).performClick();
        // After dismissal, differ is still the latest dialog; waiting for a different AlertDialog
        // keeps alert() from returning the old one.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != differ && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = alert();
        assertEquals("លោកអ្នកអាច Login បានហើយ", TestServer.text(done, android.R.id.message));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(step2::isFinishing);

        // A fresh LoginActivity logs in with the new password; its finishing is the sign of
        // success.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.etLoginUserEmail)).setText("ministry@schoolkhb.test");
        ((EditText) again.findViewById(R.id.etLoginPassword)).setText("newpass8");
        again.findViewById(R.id.btnLogin).performClick();
        TestServer.idleUntil(again::isFinishing);
        // The ministry e-mail is expected to belong to userID 4; any other value means another
        // account logged in.
        assertEquals("4", again.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getString("userID", ""));
    }

    @Test
    public void unknownEmailAndWrongCodeAreRefused() throws Exception {
        ActivityForgetPass step1 = Robolectric.buildActivity(ActivityForgetPass.class).setup().get();
        EditText email = step1.findViewById(R.id.etLoginUserEmail);
        email.setText("inspecter@schoolkhb.test"); // mistyped
        step1.findViewById(R.id.btnRequestSendEmail).performClick();
        AlertDialog unknown = alert();
        assertEquals("រកមិនឃើញអ៊ីមែលនេះទេ", TestServer.text(unknown, android.R.id.message));
        okKeepsTheScreen(unknown, step1);

        email.setText("inspector@schoolkhb.test");
        step1.findViewById(R.id.btnRequestSendEmail).performClick();
        // As with the mismatch alert, waits for an alert other than the unknown-e-mail one before
        // reading it.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != unknown && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(step1::isFinishing);
        ActivityForgetPass2 step2 = TestServer.started(step1, ActivityForgetPass2.class);
        String code = TestServer.mailedCode("inspector@schoolkhb.test");
        // Changes only the sixth character: a 1 becomes 7 and anything else becomes 1, so the code
        // is always wrong but keeps its length; "482651" gives "482657".
        String mistyped = code.substring(0, 5) + (code.charAt(5) == '1' ? '7' : '1');
        ((EditText) step2.findViewById(R.id.etCode6Digit)).setText(mistyped);
        ((EditText) step2.findViewById(R.id.etPassword)).setText("newpass7");
        ((EditText) step2.findViewById(R.id.etConfirmPassword)).setText("newpass7");
        step2.findViewById(R.id.btnSubmit).performClick();
        AlertDialog wrong = alert();
        assertEquals("អ៊ីមែល ឬលេខ៦ខ្ទង់មិនត្រឹមត្រូវ", TestServer.text(wrong, android.R.id.message));
        okKeepsTheScreen(wrong, step2);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etLoginUserEmail)).setText("inspector@schoolkhb.test");
        ((EditText) login.findViewById(R.id.etLoginPassword)).setText("inspect4"); // the old one still logs in
        // The refused code must have left the old password working; userID 3 is expected for the
        // inspector's account.
        login.findViewById(R.id.btnLogin).performClick();
        TestServer.idleUntil(login::isFinishing);
        assertEquals("3", login.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getString("userID", ""));
    }
}
