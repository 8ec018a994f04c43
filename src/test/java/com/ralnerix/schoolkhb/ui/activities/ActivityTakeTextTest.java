/*
 * Logged in as editor, opens My posts and starts ActivityTakeText. Saving with no text must show a
 * toast and keep the activity open. Saving a filled text finishes the activity. A pause and resume
 * of MainActivity then reloads My posts, and the first row must show that text.
 */
package com.ralnerix.schoolkhb.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The editor (type 2) writes a text post from My posts; an empty text is refused. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTakeTextTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void editorPostsAText() throws Exception {
        TestServer.logIn("1", "អ្នកកែសម្រួល", "2", "editor@schoolkhb.test");

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_mypost);
        TestServer.idleUntil(() -> main.findViewById(R.id.list_mypost) != null);
        RecyclerView list = main.findViewById(R.id.list_mypost);
        // Waiting for the first load to finish keeps it apart from the reload after the pause and
        // resume, which must bring the new post.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() > 0);

        main.findViewById(R.id.btnTakeText).performClick();
        ActivityTakeText write = TestServer.started(main, ActivityTakeText.class);

        write.findViewById(R.id.ic_save).performClick(); // empty: refused
        assertEquals("សូមសរសេរអត្ថបទជាមុនសិន", ShadowToast.getTextOfLatestToast());
        // A refused save leaves isFinishing false, which separates a refusal from a completed
        // post.
        assertFalse(write.isFinishing());

        String text = "សូមសាលារៀនទាំងអស់ចូលរួមប្រជុំនៅថ្ងៃច័ន្ទ";
        ((EditText) write.findViewById(R.id.txtMain)).setText(text);
        write.findViewById(R.id.ic_save).performClick();
        // The activity finishing is the only sign of a completed save. The reload below must come
        // after it, or the post may not exist yet.
        TestServer.idleUntil(write::isFinishing);

        controller.pause().resume(); // back on My posts: it reloads
        // TestServer.first is polled because rows appear only after the reload and a layout pass.
        TestServer.idleUntil(() -> TestServer.first(list, R.id.txt_Main, text));
    }
}
