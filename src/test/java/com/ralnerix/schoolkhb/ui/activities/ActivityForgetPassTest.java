package com.ralnerix.schoolkhb.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

/** Job 7: login → forgot password → e-mail → new password twice (differing ones refused) → the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class ActivityForgetPassTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    // waits for the screen's alert (not its progress dialog) and returns its message
    private static AlertDialog alert() throws Exception {
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newPasswordInTwoStepsThenLogsIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.idleUntil(() -> true);
        main.findViewById(R.id.login).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        login.findViewById(R.id.btnForgetPass).performClick();
        ActivityForgetPass step1 = TestServer.started(login, ActivityForgetPass.class);
        ((EditText) step1.findViewById(R.id.etLoginUserEmail)).setText("ministry@schoolkhb.test");
        step1.findViewById(R.id.btnRequestSendEmail).performClick();
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(step1::isFinishing);
        Intent intent = shadowOf(step1).getNextStartedActivity();
        assertEquals(ActivityForgetPass2.class.getName(), intent.getComponent().getClassName());
        assertEquals("ministry@schoolkhb.test", intent.getStringExtra("user_email"));

        ActivityForgetPass2 step2 = Robolectric.buildActivity(ActivityForgetPass2.class, intent).setup().get();
        EditText pass = step2.findViewById(R.id.etPassword), pass2 = step2.findViewById(R.id.etConfirmPassword);
        pass.setText("newpass8");
        pass2.setText("newpass9");
        step2.findViewById(R.id.btnSubmit).performClick();
        AlertDialog differ = alert();
        assertEquals("លេខសំងាត់មិនដូចគ្នា", TestServer.text(differ, android.R.id.message));
        differ.cancel(); // back closes the alert; the screen stays
        pass2.setText("newpass8");
        step2.findViewById(R.id.btnSubmit).performClick();
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != differ && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = alert();
        assertEquals("លោកអ្នកអាច Login បានហើយ", TestServer.text(done, android.R.id.message));
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(step2::isFinishing);

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.etLoginUserEmail)).setText("ministry@schoolkhb.test");
        ((EditText) again.findViewById(R.id.etLoginPassword)).setText("newpass8");
        again.findViewById(R.id.btnLogin).performClick();
        TestServer.idleUntil(again::isFinishing);
        assertEquals("4", again.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getString("userID", ""));
    }
}
