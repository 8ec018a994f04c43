/*
 * Walks from My posts, logged in as school 101, to the homework list and checks its rows. It waits
 * for the list adapter to hold four items and lays the list out so view holders exist. It then
 * compares the three task titles in order and waits for each row's Glide icon request to complete.
 * Finally it taps the second task and expects the update toast with no new activity.
 */
package com.ralnerix.schoolkhb.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralnerix.schoolkhb.MainActivity;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * My posts (school 101) → homework → the seed's three tasks for schools, each with its icon; any task but
 * the first is not there yet.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomeWorkTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void homeworkListsTheTasks() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.logIn("101", "សាលាបឋមសិក្សាទន្លេបាសាក់", "1", "school101@schoolkhb.test");
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_mypost);
        // Polls until the tab's fragment has inflated the homework button, because findViewById
        // returns null until then.
        TestServer.idleUntil(() -> main.findViewById(R.id.btnHomeWork) != null);
        View btnHomeWork = main.findViewById(R.id.btnHomeWork);
        assertEquals(View.VISIBLE, btnHomeWork.getVisibility());
        btnHomeWork.performClick();

        ActivityHomeWork homework = TestServer.started(main, ActivityHomeWork.class);
        assertEquals("កិច្ចការ", TestServer.text(homework, R.id.toolbar_title));
        RecyclerView list = homework.findViewById(R.id.list_home_work);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 4); // three tasks and the loading row
        // A RecyclerView has no view holders before a layout pass, and
        // findViewHolderForAdapterPosition would return null. The tall 4000 px height lets all
        // rows be laid out at once.
        TestServer.layOut(list, 1080, 4000);
        String[] tasks = {"បញ្ចូលទិន្នន័យប្រចាំឆ្នាំរបស់សាលា", "ថតរូបអគារសិក្សា", "ផ្ទៀងផ្ទាត់ទីតាំងសាលា"};
        for (int i = 0; i < tasks.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(tasks[i], TestServer.text(row, R.id.txtTitle));
            // the icon named by the task's t_img is one of the app's mipmaps: Glide completes its load
            Request icon = (Request) row.findViewById(R.id.img_khet).getTag(R.id.glide_custom_view_target_tag);
            TestServer.idleUntil(icon::isComplete);
        }

        // Position 1 is the second task. Tapping it must show the update toast, and the null
        // next-started activity proves no screen was opened.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("សូមរង់ចាំអាប់ដេតទៅជំនាន់ចុងក្រោយ!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(homework).getNextStartedActivity());
    }
}
