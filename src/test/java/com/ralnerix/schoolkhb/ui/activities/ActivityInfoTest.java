/*
 * Opens ActivityInfo from the Home screen's info button and inspects the HTML it hands to
 * loadDataWithBaseURL. The test checks that the page links the stylesheet and icon by relative
 * paths. It then opens both assets to show they exist and that the icon decodes as a bitmap.
 */
package com.ralnerix.schoolkhb.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.webkit.WebView;

import com.ralnerix.schoolkhb.MainActivity;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;

/** Home → info → ActivityInfo, a page built in code over the assets (style.css, imgs/icon-144.png). */
@RunWith(RobolectricTestRunner.class)
public class ActivityInfoTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void infoShowsTheAboutPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Called with a condition that is already true, before the info button is tapped.
        TestServer.idleUntil(() -> true);
        main.findViewById(R.id.btnInfo).performClick();
        ActivityInfo info = TestServer.started(main, ActivityInfo.class);

        ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) info.findViewById(R.id.webloadhtml))
                .getLastLoadDataWithBaseURL();
        // With this base URL, the relative style.css and imgs/icon-144.png links in page.data
        // resolve inside the assets folder. A different base would leave both links pointing
        // nowhere.
        assertEquals("file:///android_asset/", page.baseUrl);
        assertTrue(page.data.contains("href=\"style.css\""));
        assertTrue(page.data.contains("<img src=\"imgs/icon-144.png\""));
        assertTrue(page.data.contains("Ver. 1.9"));
        assertTrue(page.data.contains("mailto:support@devteam.example"));
        try (InputStream css = info.getAssets().open("style.css"); InputStream icon = info.getAssets().open("imgs/icon-144.png")) {
            // read() returns -1 only at end of stream, so this proves style.css holds at least one
            // byte.
            assertTrue(css.read() >= 0);
            assertTrue(BitmapFactory.decodeStream(icon) != null);
        }
    }
}
