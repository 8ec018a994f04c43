package com.ralnerix.schoolkhb.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A school's data sheet as the Map tab's detail button opens it → gallery → a photo full size. School 108's
 * seed posts hold five photos; the oldest is photo3.jpg.
 */
@RunWith(RobolectricTestRunner.class)
public class SchoolGalleryTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void detailGalleryPhoto() throws Exception {
        // the intent the Map tab's detail button builds for the pin of school 108 (MapFragmentTest goes that far)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDataDetail.class);
        intent.putExtra("mID", 108);
        // 1 asks the sheet to show its gallery button, unlike the 0 the school lists pass.
        intent.putExtra("isNeedGalery", 1);
        ActivityDataDetail sheet = Robolectric.buildActivity(ActivityDataDetail.class, intent).setup().get();
        TestServer.idleUntil(() -> TestServer.text(sheet, R.id.txtName).length() > 0);

        View btnGalery = sheet.findViewById(R.id.btnGalery);
        assertEquals(View.VISIBLE, btnGalery.getVisibility());
        btnGalery.performClick();
        ActivitySchoolKhum3Pic gallery = TestServer.started(sheet, ActivitySchoolKhum3Pic.class);
        // The gallery receives the school id as a string extra, though the sheet got it as an int.
        assertEquals("108", gallery.getIntent().getStringExtra("strID"));
        RecyclerView list = gallery.findViewById(R.id.list_schoolkhum3_pic);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() >= 6); // five photos and the loading row
        // 20000 px tall so all six rows are laid out and have view holders.
        TestServer.layOut(list, 1080, 20000);
        // The loading row is last, so count − 2 is the last photo; with 6 items that is position
        // 4, the oldest, photo3.jpg.
        int last = list.getAdapter().getItemCount() - 2;
        list.findViewHolderForAdapterPosition(last).itemView.performClick();

        ActivityImageView2 photo = TestServer.started(gallery, ActivityImageView2.class);
        // The full-size screen gets the absolute upload URL built on Config.ADMIN_PANEL_URL.
        assertEquals(Config.ADMIN_PANEL_URL + "public/upload/image/photo3.jpg",
                photo.getIntent().getStringExtra("strImage"));
        assertEquals("រូបភាព", TestServer.text(photo, R.id.toolbar_title));
        ImageView full = photo.findViewById(R.id.img_full);
        TestServer.idleUntil(() -> full.getDrawable().getIntrinsicWidth() > 4); // the photo replaces the 4-px placeholder
    }
}
