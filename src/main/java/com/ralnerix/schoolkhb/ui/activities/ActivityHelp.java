/*
 * Shows a bundled HTML help page in a WebView under a custom toolbar title, picking the page from
 * the "iFrom" extra and filling the app version and current year into it after it loads. onCreate
 * reads the "sTitle" and "iFrom" extras, hides the support action bar, and wires the toolbar's
 * back icon to onBackPressed, which adds a slide-right exit animation. The inner WebViewClient
 * injects the two values when a page finishes and sends tel: and mailto: links to other apps,
 * leaving http(s) and any other scheme to the WebView.
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;

import java.util.Calendar;

public class ActivityHelp extends AppCompatActivity {

    public static Typeface FONT_KHMER0;
    public static Typeface FONT_KHMER1;
    public static Typeface FontFont;
    private Context mContext;
    private String sTitle;
    private Integer iFrom;
    ProgressBar progressBar;
    WebView browser;
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getApplicationContext();
        setContentView(R.layout.activity_help);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Applies the slide-up animation as this screen opens.
        overridePendingTransition(R.anim.up_from_bottom, R.anim.up_from_bottomp);

        //==== My FONT=========//
        FONT_KHMER0 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");
        FONT_KHMER1 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khmeros.ttf");
        FontFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/font.otf");

        //==== GET EXTRAS ===//
        sTitle = getIntent().getExtras().getString("sTitle");
        // getInt gives 0 when the key is missing, so the page for 0 is what loads then; a value
        // outside 0 to 3 loads no page at all.
        iFrom = getIntent().getExtras().getInt("iFrom"); //==iFrom=0 is help mony


        //==== ToolBar ===//
        Toolbar toolbarReg = (Toolbar) findViewById(R.id.toolbar);
        // The layout's own toolbar and title view take its place, so the support action bar is
        // hidden and its title cleared.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setTitle("");
        Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView mTitleTextView = (TextView) findViewById(R.id.toolbar_title);
        mTitleTextView.setText(sTitle);
        mTitleTextView.setTypeface(FONT_KHMER0);

        //==== Back-Button ===//
        toolbarReg.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbarReg.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Handle navigation icon press
                onBackPressed();
            }
        });



        //========== Display html Page in WebView ====//
        webView = (WebView) findViewById(R.id.webloadhtml);
        WebSettings webSetting = webView.getSettings();
        webSetting.setBuiltInZoomControls(true); // display zoom button
        // Needed for the replace(...) scripts run after each page load.
        webSetting.setJavaScriptEnabled(true);

        // Both values are computed once here and captured by the client below.
        String iYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        String sVERSION = String.valueOf(Config.gVERSION);

        // This anonymous class extends the inner WebViewClient, so it keeps the tel:/mailto:
        // routing while adding the injection on page finish.
        webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Values are joined unquoted into the script, so they arrive as JavaScript
                // literals: a version of 3 gives javascript:replace('replace0',3). The page must
                // define replace for this to have any effect, and it runs again after every page
                // finishes, including pages reached by links.
                view.loadUrl("javascript:replace('replace0'," + sVERSION + ")");
                view.loadUrl("javascript:replace('replace1'," + iYear + ")");
            }
        });

        // Maps 0 to 3 onto four asset pages; page 1 here is about_help.html.
        if(iFrom==0){
            webView.loadUrl("file:///android_asset/about_help0_mony.html");
        }else if(iFrom==1){
            webView.loadUrl("file:///android_asset/about_help.html");
        }else if(iFrom==2){
            webView.loadUrl("file:///android_asset/about_help2.html");
        }else if(iFrom==3){
            webView.loadUrl("file:///android_asset/about_help3.html");
        }

    } // On Create();
 

    /*
    * ==== Back Pressed =====//
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is treated like the back key.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // The exit animation is set right after the default back handling, so it replaces the
        // default close transition.
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }


    /**
     * Shares the framework class's simple name, so in this file WebViewClient means this subclass,
     * including in onCreate.
     */
    private class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links return false and load inside the WebView.
            if ((!url.startsWith("http:"))
                    && (!url.startsWith("https:"))) {
                // Could be cell phone (tel:), email (mailto:), map (geo:),
                // or other specialized URI.
                if (url.startsWith("tel:")) {
                    // ACTION_DIAL opens the dialer with the number filled in; the user still has
                    // to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                            .parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    // The address in the mailto link is not used; a fixed recipient, a subject
                    // carrying the app version and a prompt body are set instead.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("application/octet-stream");
                    intent.putExtra(Intent.EXTRA_EMAIL,
                            new String[] {"support@company.example"});
                    intent.putExtra(Intent.EXTRA_SUBJECT, "Ref: SignKH ADR Ver."+Config.gVERSION);
                    intent.putExtra(Intent.EXTRA_TEXT, "Enter your Question, Enquiry or Feedback below:\n\n");
                    startActivity(intent);
                    return true;
                }

                // Other schemes, such as geo:, are left for the WebView to handle.
                return false;
            }
            return false;
        }




    }

}
