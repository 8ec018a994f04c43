/*
 * Logs in as user 5 of type 6, opens the My posts tab, taps its admin button and checks the screen
 * that MainActivity starts. The first test checks the title, that every report row has text, and
 * the icons Glide loads into one known row. The second posts a reply on a reported row and pulls
 * to reload, through the shared helper in ActivityListTest. Both write the session and user into
 * the preferences before TestServer.onTab builds MainActivity.
 */
package com.ralnerix.schoolkhb.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.ralnerix.schoolkhb.MainActivity;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My posts → admin button lists the posts that carry a report, with the reporter's and the admin's icons. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAdminPostTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void adminButtonListsReportedPosts() throws Exception {
        TestServer.logIn("5", "អ្នកគ្រប់គ្រង", "6", "admin@schoolkhb.test");
        MainActivity main = TestServer.onTab(R.id.navigation_mypost);
        // The admin button belongs to the My posts fragment, so it exists only after that
        // fragment's view has been created.
        TestServer.idleUntil(() -> main.findViewById(R.id.btnAdminPost) != null);
        View button = main.findViewById(R.id.btnAdminPost);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();

        // TestServer.started checks that the click's next started intent names ActivityAdminPost,
        // then builds that screen from the same intent.
        ActivityAdminPost admin = TestServer.started(main, ActivityAdminPost.class);
        assertEquals("ទំព័រអភិបាល", TestServer.text(admin, R.id.toolbar_title));
        RecyclerView list = admin.findViewById(R.id.list_item);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 5); // the seed's six reported posts
        // Laying out at 1000 by 100000 pixels gives the list room to bind every row as a child, so
        // the loop below sees all rows and not only a screenful.
        TestServer.layOut(list, 1000, 100000);
        View editors = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView report = row.findViewById(R.id.report);
            if (report == null) continue; // the loading row
            assertTrue(report.getText().length() > 0);
            // The row with this report text is kept for the icon check; if several rows match, the
            // last one wins.
            if (report.getText().toString().equals("កុំព្យូទ័រក្នុងបន្ទប់ការិយាល័យខូច")) editors = row;
        }
        assertNotNull(editors);
        View row = editors;
        // the seed's editor is a woman (u_gender 2): her report shows prof_girl, the reply prof_admin
        TestServer.idleUntil(() -> shows(row.findViewById(R.id.img_user_small), R.mipmap.prof_girl)
                && shows(row.findViewById(R.id.img_admin_small), R.mipmap.prof_admin));
    }

    @Test
    public void pullReloadsTheListWithTheNewReply() throws Exception {
        TestServer.logIn("5", "អ្នកគ្រប់គ្រង", "6", "admin@schoolkhb.test");
        MainActivity main = TestServer.onTab(R.id.navigation_mypost);
        TestServer.idleUntil(() -> main.findViewById(R.id.btnAdminPost) != null);
        main.findViewById(R.id.btnAdminPost).performClick();
        ActivityAdminPost admin = TestServer.started(main, ActivityAdminPost.class);
        RecyclerView list = admin.findViewById(R.id.list_item);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 5);
        // The list must be laid out before the helper looks for the row among its children.
        TestServer.layOut(list, 1000, 100000);

        ActivityListTest.replyThenPull(admin, list, "សាលាត្រូវការតុកៅអីបន្ថែម", "នឹងផ្ញើតុកៅអីជូននៅខែក្រោយ"); // school 108's report
    }

    /** Whether Glide has shown the given mipmap in the view (the placeholder PNGs are all alike). */
    private static boolean shows(ImageView view, int mipmap) {
        // Glide stores the view's current request under this tag; the tag is null or another
        // object until Glide has loaded into the view.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // Matches on the text of Request.toString: for a mipmap id n it looks for "[model=n,",
        // whose trailing comma keeps an id apart from a longer one that starts with it.
        return request instanceof Request && ((Request) request).isComplete()
                && request.toString().contains("[model=" + mipmap + ",");
    }
}
