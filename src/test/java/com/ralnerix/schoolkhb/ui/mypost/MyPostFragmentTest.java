package com.ralnerix.schoolkhb.ui.mypost;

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

/** The My posts tab shows a random school photo when logged out, and the user's own posts when logged in. */
@RunWith(RobolectricTestRunner.class)
public class MyPostFragmentTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void loggedOutShowsOneRandomSchoolPhoto() throws Exception {
        MainActivity main = TestServer.onTab(R.id.navigation_mypost);
        // The first check covers the tab's views not existing yet; the name shows once the random
        // photo's data is in.
        TestServer.idleUntil(() -> main.findViewById(R.id.txt_name_temp) != null
                && main.findViewById(R.id.txt_name_temp).getVisibility() == View.VISIBLE);
        assertEquals("សាលារៀន", TestServer.text(main, R.id.toolbar_title));
        assertEquals(View.VISIBLE, main.findViewById(R.id.img_big_temp).getVisibility());
        // The school name comes from the random row, so only a non-empty name is checked.
        assertTrue(((TextView) main.findViewById(R.id.txt_name_temp)).getText().length() > 0);
        assertEquals(View.GONE, main.findViewById(R.id.progressBar1).getVisibility()); // the photo is in
        assertEquals(View.GONE, main.findViewById(R.id.btnAdminPost).getVisibility()); // the admin list needs a login
    }

    @Test
    public void loggedInShowsOwnPostsWithTheGirlsAndAdminsIcons() throws Exception {
        // Editor account 1, type "2"; the seed gives this account three posts.
        TestServer.logIn("1", "អ្នកកែសម្រួល", "2", "editor@schoolkhb.test");
        MainActivity main = TestServer.onTab(R.id.navigation_mypost);
        TestServer.idleUntil(() -> main.findViewById(R.id.list_mypost) != null);
        assertEquals("ការផុសរបស់ខ្ញុំ", TestServer.text(main, R.id.toolbar_title));
        RecyclerView list = main.findViewById(R.id.list_mypost);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 3); // the editor's three seed posts
        // 100000 px tall so every post row is laid out as a child and can be scanned.
        TestServer.layOut(list, 1000, 100000);
        View reported = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView user = row.findViewById(R.id.user_name);
            if (user == null) continue; // the loading row
            // Every row is one of the logged-in editor's own posts.
            assertEquals("អ្នកកែសម្រួល", user.getText().toString());
            // Keeps the post with this report; its small icons are checked below.
            if (TestServer.text(row, R.id.report).equals("កុំព្យូទ័រក្នុងបន្ទប់ការិយាល័យខូច")) reported = row;
        }
        assertNotNull(reported);
        View row = reported;
        // the seed's editor is a woman (u_gender 2): her report shows prof_girl, the reply prof_admin
        TestServer.idleUntil(() -> shows(row.findViewById(R.id.img_user_small), R.mipmap.prof_girl)
                && shows(row.findViewById(R.id.img_admin_small), R.mipmap.prof_admin));
    }

    /** Whether Glide has shown the given mipmap in the view (the placeholder PNGs are all alike). */
    private static boolean shows(ImageView view, int mipmap) {
        // Glide keeps the view's current request in this tag.
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // Only a finished request for the given resource id counts; the comma after the id stops
        // 123 from matching a model of 1234.
        return request instanceof Request && ((Request) request).isComplete()
                && request.toString().contains("[model=" + mipmap + ",");
    }
}
