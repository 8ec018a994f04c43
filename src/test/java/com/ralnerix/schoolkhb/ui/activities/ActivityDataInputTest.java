/*
 * Drives the yearly-data form the way a user reaches it. dataInputIntent logs in, opens My posts,
 * taps homework and then the first task, and returns the intent that tap started. lastYear builds
 * a form from that intent and switches it to last year. The tests check that too many digits and a
 * number beyond int range bring a warning and leave the stored data alone, and that saved figures
 * come back normalised on a fresh form. They also check that type 4 gets an information dialog and
 * an unclickable save button, and that a user with no record can still set strLibrary_YN with a
 * tap.
 */
package com.ralnerix.schoolkhb.ui.activities;

import static com.ralnerix.schoolkhb.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralnerix.schoolkhb.MainActivity;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * My posts → homework → first task → school 101's yearly data; last year's figures changed, saved and read
 * back (a number too long is refused; leading zeros and a decimal area are normalised). Other user types may not save.
 * Only this test changes school 101's last year.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityDataInputTest {

    /**
     * Taken from the machine's calendar when the class loads and compared with the form's year
     * field after the switch.
     */
    private static final String LAST_YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1);

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void schoolSavesLastYearsData() throws Exception {
        Intent intent = dataInputIntent("101", "school101@schoolkhb.test", "1");
        // The intent carries the logged-in id and type, which is why dataInputIntent writes the
        // login before the homework screen is opened.
        assertEquals("101", intent.getStringExtra("USER_ID"));
        assertEquals("1", intent.getStringExtra("USER_TYPE"));

        ActivityDataInput form = lastYear(intent);
        assertEquals("សាលាបឋមសិក្សាទន្លេបាសាក់", text(form, R.id.txtName));
        assertEquals("18", text(form, R.id.txtTeacher));
        ((TextView) form.findViewById(R.id.txtTeacher)).setText("1234"); // at most 3 digits
        form.findViewById(R.id.btnSave).performClick();
        // The warning is read without idling, so the click must show it at once.
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("សូមពិនិត្យតួលេខឡើងវិញ!", text(warning, android.R.id.message));

        // A fresh form loads the stored figures again, showing whether the refused save changed
        // anything.
        form = lastYear(intent);
        assertEquals("18", text(form, R.id.txtTeacher)); // nothing was saved
        assertEquals("120", text(form, R.id.txtAll1));
        ((TextView) form.findViewById(R.id.txtAll1)).setText("0125");
        ((TextView) form.findViewById(R.id.txtArea)).setText("2400.50");
        form.findViewById(R.id.btnSave).performClick();
        // Saving is asynchronous; the toast's text is the sign that the server has answered.
        TestServer.idleUntil(() -> "Update Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The field itself is rewritten after the save: "0125" becomes "125".
        assertEquals("125", text(form, R.id.txtAll1));

        form = lastYear(intent);
        // Read back on a new form: 125 was stored, txtGirl1 kept its 60, and "2400.50" comes back
        // as "2400.5".
        assertEquals("125", text(form, R.id.txtAll1));
        assertEquals("60", text(form, R.id.txtGirl1));
        assertEquals("2400.5", text(form, R.id.txtArea));
    }

    @Test
    public void anInspectorMayNotSave() throws Exception {
        // User type 4 is not type 1; the dialog is expected straight from setup, without idling.
        ActivityDataInput form = Robolectric.buildActivity(ActivityDataInput.class,
                dataInputIntent("3", "inspector@schoolkhb.test", "4")).setup().get();
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("ទិន្នន័យនេះសម្រាប់តែសាលាបំពេញតែប៉ុណ្ណោះ", text(info, android.R.id.message));
        assertFalse(form.findViewById(R.id.btnSave).isClickable());
    }

    @Test
    public void aFacilityTapsWithoutARecord() throws Exception {
        // user 999 is neither a school nor a user of the seed: the server has no record for the form
        ActivityDataInput form = Robolectric.buildActivity(ActivityDataInput.class,
                dataInputIntent("999", "school999@schoolkhb.test", "1")).setup().get();
        // The progress bar going away marks the end of the load, even though there is no record to
        // show.
        TestServer.idleUntil(() -> form.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
        form.findViewById(R.id.btnLibrary_YN).performClick();
        // strLibrary_YN is read straight from the activity; one tap is expected to set it to "1".
        assertEquals("1", form.strLibrary_YN);
    }

    @Test
    public void aNumberTooLongForAnIntIsRefused() throws Exception {
        ActivityDataInput form = Robolectric.buildActivity(ActivityDataInput.class,
                dataInputIntent("101", "school101@schoolkhb.test", "1")).setup().get();
        // This test stays on the current year, so it only waits for the year field to fill.
        TestServer.idleUntil(() -> text(form, R.id.txtYear).length() > 0);
        TextView total1 = form.findViewById(R.id.txtAll1);
        // Focus moves into the field and then away from it, so whatever runs when the field is
        // left has run before save.
        total1.requestFocus();
        total1.setText("99999999999");
        form.findViewById(R.id.txtGirl1).requestFocus(); // leaves the field
        form.findViewById(R.id.btnSave).performClick();
        // Eleven nines exceed Integer.MAX_VALUE (2147483647), so the save is refused with the same
        // warning, and the field keeps the text as typed, unnormalised.
        assertEquals("សូមពិនិត្យតួលេខឡើងវិញ!", text(ShadowDialog.getLatestDialog(), android.R.id.message));
        assertEquals("99999999999", text(form, R.id.txtAll1));
    }

    // logged in as LoginActivity leaves it: My posts → homework → the first task
    private static Intent dataInputIntent(String id, String email, String type) throws Exception {
        // MainActivity is built before logIn, so it starts without a session; the login is written
        // before the My posts tab is selected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The e-mail also serves as the user name; the callers check only the id and type.
        TestServer.logIn(id, email, type, email);
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_mypost);
        TestServer.idleUntil(() -> main.findViewById(R.id.btnHomeWork) != null);
        main.findViewById(R.id.btnHomeWork).performClick();
        ActivityHomeWork homework = Robolectric.buildActivity(ActivityHomeWork.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = homework.findViewById(R.id.list_home_work);
        // Waits for the task list to fill and lays it out, because
        // findViewHolderForAdapterPosition finds a holder only for a row that has been laid out.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 1);
        TestServer.layOut(list, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(homework).getNextStartedActivity();
        assertEquals(ActivityDataInput.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    // opens the form (this year) and switches it to last year
    private static ActivityDataInput lastYear(Intent intent) throws Exception {
        ActivityDataInput form = Robolectric.buildActivity(ActivityDataInput.class, intent).setup().get();
        // The year field stays empty until the first load answers, so its text marks the form as
        // ready for the switch.
        TestServer.idleUntil(() -> text(form, R.id.txtYear).length() > 0);
        form.findViewById(R.id.btnLastYear).performClick();
        // The switch reloads asynchronously; the year field showing LAST_YEAR signals that last
        // year's figures are on screen.
        TestServer.idleUntil(() -> LAST_YEAR.equals(text(form, R.id.txtYear)));
        return form;
    }
}
