/*
 * Shows an About screen: onCreate inflates the layout, puts a Khmer font on the toolbar title,
 * wires the navigation arrow to the back handler, sets up the WebView and then calls setupPage.
 * setupPage builds one HTML string from fixed Khmer and English text. Short brace placeholders in
 * that text are swapped for HTML tags at the end, and the page is loaded with the assets folder as
 * base URL, so the stylesheet and icon resolve locally. Links tapped in the page pass through the
 * inner WebViewClient, which keeps web links in the view and hands tel: and mailto: links to other
 * apps. Back navigation by the arrow, the home item or the back key goes through onBackPressed,
 * which adds a slide-out animation.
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
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;

public class ActivityInfo extends AppCompatActivity {

    Context context;
    /**
     * Static fields, shared by every instance of the activity; FONT_KHMER0 is loaded again on each
     * onCreate, so it holds the font from the most recent instance.
     */
    public static Typeface FONT_KHMER0, FONT_KHMER1;

    /**
     * Kept as a field because onCreate configures the view and setupPage later loads content into
     * the same instance.
     */
    WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_info);

        // Called right after setContentView, so the screen enters with the custom bottom-up
        // animations instead of the default activity transition.
        overridePendingTransition(R.anim.up_from_bottom, R.anim.up_from_bottomp);

        // Reads the Khmer TrueType file from the APK's assets folder, so the title renders with
        // that font whatever fonts the device has.
        FONT_KHMER0 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");

        // MyToolbar
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // hide the action bar
        if (getSupportActionBar() != null){
            // The action bar is hidden, so only the layout's own toolbar, with its custom title
            // TextView, shows at the top.
            getSupportActionBar().hide();
        }

        //*============================================
        // Toolbar Title Font Title
        //*============================================
        setTitle("");
        int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        // The visible title is a TextView inside the toolbar layout, not the toolbar's built-in
        // title. That is why setTitle("") blanks the default title and the font is applied to this
        // view directly.
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvTitle.setText(R.string.toolbar_title_about);
        tvTitle.setTypeface(FONT_KHMER0);

        // back arrow as navigation icon
        mToolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);

        // The arrow tap goes through onBackPressed rather than finish, so the same slide-out
        // transition plays as for the back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //========= WEB VIEW =========
        // get the WebView by its ID
        webView = (WebView) findViewById(R.id.webloadhtml);

        // enable built-in zoom controls
        webView.getSettings().setBuiltInZoomControls(true);

        // enable Javascript
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Paints the view's grey background again each time a page finishes loading.
                view.setBackgroundColor(getResources().getColor(R.color.lightGrayAA));
            }
        });

        // add background toward the web view
        webView.setBackgroundColor(getResources().getColor(R.color.lightGrayAA));
        // This is the later setWebViewClient call, so this is the client the WebView keeps. Here
        // new WebViewClient() names the private inner class below, not the platform class. Its
        // shouldOverrideUrlLoading routing therefore applies, and this anonymous subclass only
        // adds an onPageFinished that defers to the parent.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        // continue to load & display webview
        setupPage();

    }


    /**
     * Builds the whole page as one string in three phases: head markup, body text with
     * placeholders, then a run of literal replace calls that turn the placeholders into tags. Text
     * appended after the replace run is kept as written, as with the closing html tag.
     */
    private void setupPage()
    {
        String fullDoc = "";
        // {fz} marks a line break and becomes <br /> in the replace run, so three in a row give
        // three breaks.
        String newLine = "{fz}";

        // A relative path, resolved against the base URL given to loadDataWithBaseURL, so it
        // points at style.css in the assets folder.
        String styleFilePath = "style.css";


        // css
        fullDoc += "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + styleFilePath + "\" />";

        // doc html
        fullDoc += "<!DOCTYPE html>";

        // title html
        fullDoc += "<head>" +
                "<title>Loading files from res/drawable directory</title>" +
                "</head>";

        // body
        fullDoc += "<body>";

        // summary collects the visible body text and is joined to fullDoc only later, which puts
        // the head markup in front of it.
        String summary = "";

        // The image path is also relative, so imgs/icon-144.png is loaded from the assets folder.
        summary += "Cambodia School" + newLine + newLine + "<td width=\"35%\"><img src=\"imgs/icon-144.png\" id=\"SchoolKH\" alt=\"SchoolKH\" width=\"80\" /></td>";
        summary += "&nbsp;&nbsp; FOPs/POE &nbsp;&nbsp;";
        // The version is read from Config at runtime. For example, a gVERSION of "1.2" renders as
        // "Ver. 1.2" followed by three line breaks.
        summary += "Ver. " + Config.gVERSION + newLine + newLine + newLine ;

        // Khmer description
        summary += "\u1782\u17c4\u179b\u1794\u17c6\u178e\u1784\u1793\u17b7\u1784\u17a2\u178f\u17d2\u1790\u1794\u17d2\u179a\u1799\u17c4\u1787\u1793\u17cd\u1793\u17c3\u1780\u1798\u17d2\u1798\u179c\u17b7\u1792\u17b8\u17d6{fz}\u179f\u17b6\u179b\u17b6\u179a\u17c0\u1793\u1782\u17ba\u1787\u17b6\u1791\u17b8\u1780\u1793\u17d2\u179b\u17c2\u1784\u179f\u1798\u17d2\u179a\u17b6\u1794\u17cb\u1780\u179f\u17b6\u1784\u1792\u1793\u1792\u17b6\u1793\u1798\u1793\u17bb\u179f\u17d2\u179f \u178a\u17be\u1798\u17d2\u1794\u17b8\u17a2\u1797\u17b7\u179c\u178c\u17d2\u178d\u179f\u1784\u17d2\u1782\u1798 \u1793\u17b7\u1784\u179f\u17c1\u178a\u17d2\u178b\u1780\u17b7\u1785\u17d2\u1785\u17d4 \u1780\u17b6\u179a\u1794\u1784\u17d2\u1780\u17be\u178f\u1780\u1798\u17d2\u1798\u179c\u17b7\u1792\u17b8\u178a\u17c2\u179b\u1798\u17b6\u1793\u1788\u17d2\u1798\u17c4\u17c7 \u00abCambodia School\u00bb \u178a\u17be\u1798\u17d2\u1794\u17b8\u1794\u1784\u17d2\u17a0\u17b6\u1789\u1791\u17b8\u178f\u17b6\u17c6\u1784\u1797\u17bc\u1798\u17b7\u179f\u17b6\u179f\u17d2\u178f\u17d2\u179a\u179f\u17b6\u179b\u17b6\u179a\u17c0\u1793\u1787\u17b6\u1780\u17cb\u179b\u17b6\u1780\u17cb\u1784\u17b6\u1799\u179f\u17d2\u179a\u17bd\u179b\u178a\u179b\u17cb\u1780\u17b6\u179a\u1787\u17bd\u1799\u17a2\u1797\u17b7\u179c\u178c\u17d2\u178d\u1793\u17cd\u179f\u17b6\u179b\u17b6\u179a\u17c0\u1793\u17d4 \u1791\u1793\u17d2\u1791\u17b9\u1798\u1793\u17b7\u1784\u1793\u17c1\u17c7\u179f\u17b6\u179b\u17b6\u179a\u17c0\u1793\u1780\u17cf\u17a2\u17b6\u1785\u1794\u17d2\u179a\u17be\u1794\u17d2\u179a\u17b6\u179f\u17cb\u1793\u17b7\u1784\u1794\u1784\u17d2\u17a0\u17b6\u1789\u1796\u17b8\u179f\u17d2\u1790\u17b6\u1793\u1797\u17b6\u1796\u179f\u17b6\u179b\u17b6\u179a\u17c0\u1793\u179a\u1794\u179f\u17cb\u1781\u17d2\u179b\u17bd\u1793\u1787\u17bc\u1793\u17a2\u17d2\u1793\u1780\u1782\u17d2\u179a\u1794\u17cb\u1782\u17d2\u179a\u1784\u1782\u17d2\u179a\u1794\u17cb\u179b\u17c6\u178a\u17b6\u1794\u17cb\u1790\u17d2\u1793\u17b6\u1780\u17cb \u1793\u17b7\u1784\u179f\u17b6\u1792\u17b6\u179a\u178e\u17c8\u1787\u1793\u178a\u17be\u1798\u17d2\u1794\u17b8\u1794\u17b6\u1793\u178a\u17b9\u1784\u1793\u17b7\u1784\u1787\u17b6\u1798\u17bc\u179b\u178a\u17d2\u178b\u17b6\u1793\u1780\u17d2\u1793\u17bb\u1784\u1780\u17b6\u179a\u1785\u17bc\u179b\u179a\u17bd\u1798\u1787\u17bd\u1799\u179f\u17b6\u179b\u17b6\u179a\u17c0\u1793\u179c\u17b7\u1789\u17d4{fz}\u179f\u17b6\u179b\u17b6\u179a\u17c0\u1793\u1798\u17b6\u1793\u179b\u1791\u17d2\u1792\u1797\u17b6\u1796\u1790\u178f\u179a\u17bc\u1794\u178a\u17c2\u179b\u17a2\u17b6\u1785\u1794\u1784\u17d2\u17a0\u17b6\u1789\u1791\u17b8\u178f\u17b6\u17c6\u1784\u1793\u17c5\u179b\u17be App \u1793\u17b7\u1784\u179a\u17bc\u1794\u1790\u178f\u1787\u17b6\u1791\u17b7\u178a\u17d2\u178b\u1797\u17b6\u1796\u1787\u17b6\u1780\u17cb\u179f\u17d2\u178f\u17c2\u1784\u178a\u17c2\u179b\u1787\u17b6\u1797\u179f\u17d2\u178f\u17bb\u178f\u17b6\u1784\u1793\u17c3\u1780\u17b6\u179a\u17a2\u1797\u17b7\u179c\u178c\u17d2\u178d\u179f\u17b6\u179b\u17b6\u179a\u17c0\u1793\u1793\u17b8\u1798\u17bd\u1799\u17d7\u17d4 \u178a\u17bc\u1785\u17d2\u1793\u17c1\u17c7\u1782\u178e\u17c8\u1782\u17d2\u179a\u1794\u17cb\u1782\u17d2\u179a\u1784\u179f\u17b6\u179b\u17b6\u179a\u17c0\u1793 \u17a2\u17b6\u1785\u178f\u17b6\u17c6\u1784\u179a\u17bc\u1794\u1790\u178f\u178a\u17c2\u179b\u1787\u17b6\u1785\u17c6\u178e\u17bb\u1785\u179b\u17d2\u17a2 \u17ac \u1781\u17d2\u179c\u17c7\u1781\u17b6\u178f\u179f\u1798\u17d2\u179a\u17b6\u1794\u17cb\u1794\u1784\u17d2\u17a0\u17b6\u1789\u17a2\u17d2\u1793\u1780\u1782\u17d2\u179a\u1794\u17cb\u1782\u17d2\u179a\u1784\u179a\u1794\u179f\u17cb\u1781\u17d2\u179b\u17bd\u1793 \u1780\u17cf\u178a\u17bc\u1785\u1787\u17b6\u179f\u17b6\u1792\u17b6\u179a\u178e\u17c8\u1787\u1793\u1795\u1784\u178a\u17c2\u179a\u17d4 \u178a\u17c4\u1799\u17a1\u17c2\u1780\u1785\u17c6\u1796\u17c4\u17c7\u1790\u17d2\u1793\u17b6\u1780\u17cb\u178a\u17b9\u1780\u1793\u17b6\u17c6\u1782\u17d2\u179a\u1794\u17cb\u179b\u17c6\u178a\u17b6\u1794\u17cb\u1790\u17d2\u1793\u17b6\u1780\u17cb\u17a2\u17b6\u1785\u1794\u17d2\u179a\u17be\u1794\u17d2\u179a\u17b6\u179f\u17cb App \u1793\u17c1\u17c7 \u178a\u17c2\u179b\u17a2\u17b6\u1785\u1783\u17be\u1789\u179f\u17b6\u179b\u17b6\u179a\u17c0\u1793 \u1793\u17b7\u1784\u1791\u17b7\u178a\u17d2\u178b\u1797\u17b6\u1796\u1795\u17d2\u179f\u17c1\u1784\u17d7\u1791\u17c4\u17c7\u1787\u17b6\u1781\u17d2\u179b\u17bd\u1793\u179f\u17d2\u1790\u17b7\u178f\u1793\u17c5\u1791\u17b8\u178f\u17b6\u17c6\u1784\u178e\u17b6\u1780\u17cf\u178a\u17c4\u1799\u17d4 \u1780\u17b6\u1793\u17cb\u178f\u17c2\u1784\u17b6\u1799\u179f\u17d2\u179a\u17bd\u179b \u17a2\u17d2\u1793\u1780\u1782\u17d2\u179a\u1794\u17cb\u1782\u17d2\u179a\u1784\u1780\u17cf\u17a2\u17b6\u1785\u1794\u17d2\u179a\u17be\u1794\u17d2\u179a\u17b6\u179f\u17cb App \u1793\u17c1\u17c7 \u1785\u17bb\u17c7\u1791\u17c5\u178a\u179b\u17cb\u179f\u17b6\u179b\u17b6\u179a\u17c0\u1793\u1795\u17d2\u1791\u17b6\u179b\u17cb\u178a\u17c4\u1799\u1781\u17d2\u179b\u17bd\u1793\u17af\u1784\u1794\u17b6\u1793 \u1794\u17be\u1791\u17c4\u17c7\u1787\u17b6\u179f\u17b6\u179b\u17b6\u179a\u17c0\u1793\u1793\u17c4\u17c7\u179f\u17d2\u1790\u17b7\u178f\u1793\u17c5\u1791\u17b8\u178e\u17b6\u1780\u17cf\u178a\u17c4\u1799\u1796\u17b7\u179f\u17c1\u179f\u1794\u17d2\u179a\u17be\u1780\u17d2\u1793\u17bb\u1784\u1782\u17c4\u179b\u178a\u17c5\u1785\u17bb\u17c7\u1796\u17b7\u1793\u17b7\u178f\u17d2\u1799\u178f\u17b6\u1798\u178a\u17b6\u1793 \u1793\u17b7\u1784\u179c\u17b6\u1799\u178f\u1798\u17d2\u179b\u17c3\u179f\u17b6\u179b\u17b6\u179a\u17c0\u1793\u1787\u17b6\u178a\u17be\u1798\u17d4{fz}App \u1793\u17c1\u17c7\u1798\u17b6\u1793\u1782\u17bb\u178e\u178f\u1798\u17d2\u179b\u17c3\u1780\u17d2\u1793\u17bb\u1784\u1780\u17b6\u179a\u1794\u17d2\u179a\u17be\u1794\u17d2\u179a\u17b6\u179f\u17cb\u1780\u17d2\u1793\u17bb\u1784\u178a\u17c6\u178e\u17be\u179a\u1780\u17b6\u179a\u1787\u17bd\u1799 \u1793\u17b7\u1784\u17a2\u1797\u17b7\u179c\u178c\u17d2\u178d\u179f\u17b6\u179b\u17b6\u179a\u17c0\u1793\u17d4 \u178a\u17bc\u1785\u1793\u17c1\u17c7\u1791\u17b6\u17c6\u1784\u179f\u17b6\u179b\u17b6\u179a\u17c0\u1793\u17a2\u17b6\u1785\u1794\u1784\u17d2\u17a0\u17b6\u1789\u1796\u17b8\u179c\u178c\u17d2\u178d\u1793\u1797\u17b6\u1796 \u1793\u17b7\u1784\u178f\u1798\u17d2\u179a\u17bc\u179c\u1780\u17b6\u179a\u179a\u1794\u179f\u17cb\u1781\u17d2\u179b\u17bd\u1793 \u179a\u17b8\u17af\u17a2\u17d2\u1793\u1780\u1782\u17d2\u179a\u1794\u17cb\u1782\u17d2\u179a\u1784\u17a2\u17b6\u1785\u1798\u17b6\u1793\u1796\u17d0\u178f\u17cc\u1798\u17b6\u1793\u1785\u17d2\u179a\u17be\u1793\u17a2\u17c6\u1796\u17b8\u179f\u17b6\u179b\u17b6\u179a\u17c0\u1793\u1793\u17b8\u1798\u17bd\u1799\u17d7 \u1793\u17b7\u1784\u1780\u17b6\u1793\u17cb\u178f\u17c2\u1785\u17d2\u1794\u17b6\u179f\u17cb\u179b\u17b6\u179f\u17cb\u178a\u17c2\u179b\u1787\u17b6\u1780\u1798\u17d2\u1798\u179c\u178f\u17d2\u1790\u17bb\u1780\u17d2\u1793\u17bb\u1784\u1780\u17b6\u179a\u1795\u17d2\u178f\u179b\u17cb \u179f\u17c1\u179c\u17b6\u17a2\u1794\u17cb\u179a\u17c6\u1793\u17c5\u1780\u1798\u17d2\u1796\u17bb\u1787\u17b6\u1794\u17d2\u179a\u1780\u1794\u178a\u17c4\u1799\u1782\u17bb\u178e\u1797\u17b6\u1796\u1793\u17b7\u1784\u179f\u1798\u1792\u1798\u17cc\u17d4{fz}{fz}     \u1782\u17c4\u179b\u1794\u17c6\u178e\u1784\u17d6{fz}\u1780\u17b6\u179a\u179a\u17c0\u1794\u1785\u17c6 App \u1793\u17c1\u17c7\u17a1\u17be\u1784\u1780\u17d2\u1793\u17bb\u1784 \u1782\u17c4\u179b\u1794\u17c6\u178e\u1784\u178a\u17be\u1798\u17d2\u1794\u17b8\u17d6{fz}\u17e1.  \u179b\u17be\u1780\u1780\u1798\u17d2\u1796\u179f\u17cb\u179f\u17c1\u179c\u17b6\u17a2\u1794\u17cb\u179a\u17c6\u1793\u17c5\u1780\u1798\u17d2\u1796\u17bb\u1787\u17b6{fz}\u17e2. \u179b\u17be\u1780\u1780\u1798\u17d2\u1796\u179f\u17cb\u179c\u1794\u17d2\u1794\u1792\u1798\u17cc\u1787\u17bd\u1799\u17a2\u1797\u17b7\u179c\u178c\u17d2\u178d\u1793\u17cd\u179f\u17b6\u179b\u17b6\u179a\u17c0\u1793 \u178a\u17c4\u1799\u1795\u17d2\u178f\u17c4\u178f\u179b\u17be\u1782\u17c4\u179b\u1780\u17b6\u179a\u178e\u17cd\u178f\u1798\u17d2\u179a\u17bc\u179c\u1780\u17b6\u179a \u1793\u17b7\u1784\u1780\u17b6\u179a\u1795\u17d2\u1782\u178f\u17cb\u1795\u17d2\u1782\u1784\u17cb {fz}\u2003{fz}";

        // English description
        summary += "Schools are places where human recourses are built for the social and economic developments.{fz}The creation of Application so called \u201cCambodia School\u201c  is made in the purpose of the demonstration of specific school geographic locations in order that developed facilitations would be easily reachable.{fz}In the mean time, individual school could make use of it to indicate its situation to the public and management teams at all levels to keep track with it as well as participating assistances in return.{fz}Those that are affordable to provide pictures can be placed on post App including actual and current proof of each school development on course.{fz}Therefore, individual school management team could post pictures both good points or any shortages to update their management teams afford and public, too. Apart from this, management teams at all levels are able to use the App, from which school location and surrounding areas could be viewed no matter which location you have been to this process has easily enabled our management team to use the App straight to all schools no matter where they locate, especially in favor of the evaluation and follow-up.{fz}The App is highly worth to usage in the course of assisting and developing those school. Thus, all schools could present its progressing and needs while our management team is able to obtain Data from individual school and will have a clear picture of the objectives in providing education services with higher quality and equity in Cambodia.{fz}Objectives:{fz}This App Preparation is made for {fz}1-\tStrengthening education services in Cambodia{fz}2-\tStrengthening culture to help develop our schools by focusing on needs and supplies policy.{fz}{fz}";

        // The last line of body text, written as Unicode escapes like the Khmer block above; the
        // compiler turns them into the actual characters.
        summary += "\u1794\u17d2\u179a\u1792\u17b6\u1793\u1780\u17d2\u179a\u17bb\u1798\u1780\u17b6\u179a\u1784\u17b6\u179a";

        // document head, then the summary wrapped in a span
        summary = fullDoc + "{sk}" + summary + "{f}{fz}{fz}";

        // By now summary holds the head markup and then the body text wrapped between {sk} and
        // {f}. Tapping this link reaches the mailto branch of the inner WebViewClient, which
        // builds its own email. That branch reads neither the address nor the subject from this
        // href, so the {version} text here never reaches the user.
        summary += "<a href=\"mailto:support@devteam.example?subject=Ref:SchoolKH ADR Ver. {version}\"> ";

        // Email me as a link
        summary =
                summary +
                        "<div align=\"center\">*** Contact Dev ***</div></a>{fz}{fz}";

        // The body is closed before the replace run, so this newLine also becomes a break.
        summary += newLine + "</body>";

        // String.replace swaps every occurrence of a placeholder. For example, "{sk}Cambodia
        // School{fz}" ends up as "<span class='sk'>Cambodia School<br />".
        summary = summary.replace("{skk}", "<span class='skk'>");
        summary = summary.replace("{sk}", "<span class='sk'>");
        summary = summary.replace("{ssk}", "<span class='ssk'>");
        summary = summary.replace("{stk}", "<span class='stk'>");
        summary = summary.replace("{ske}", "<span class='ske'>");
        // {fz} is replaced before {f}, but the two never overlap, because "{f}" needs a closing
        // brace right after the f. The order between them does not change the result.
        summary = summary.replace("{fz}", "<br />");
        // {f} becomes the closing tag for the span opened by {sk}, ending the styled block just
        // before the contact link.
        summary = summary.replace("{f}", "</span>");


        // Finishing
        summary += "</html>";

        // load the html string with the assets folder as base
        webView.loadDataWithBaseURL("file:///android_asset/", summary, "text/html", "UTF-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // android.R.id.home is the up button. onBackPressed plays the slide-out transition, finish
        // closes the activity, and returning true marks the item as handled.
        if (id == android.R.id.home) {
            onBackPressed();
            ActivityInfo.this.finish();
            return true;
        }

        // Any other menu item falls through to the superclass's default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super, which starts finishing the activity, so this sets the exit animation
        // for that finish.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    // WEBVIEW redirection
    private class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView test, String url) {
            // Returning false for web links lets the WebView load the page itself inside this
            // screen.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                return false;
            } else if (url.startsWith("tel:")) {
                // ACTION_DIAL opens the dialer with the number already filled in but does not
                // place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.startsWith("mailto:")) {
                // Send mail
                String myaddress = "support@devteam.example"; //send to myaddress
                // The recipient, subject and body come from fixed values, not from the tapped
                // mailto URL. The subject appends Config.gVERSION with no space, e.g.
                // "Ref:SchoolKH ADR Ver.1.2" for a version of "1.2".
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("application/octet-stream") ;
                i.putExtra(Intent.EXTRA_EMAIL  , new String[]{myaddress});
                i.putExtra(Intent.EXTRA_SUBJECT, "Ref:SchoolKH ADR Ver." + Config.gVERSION);
                i.putExtra(Intent.EXTRA_TEXT   , "Enter your message below:\n\n");
                startActivity(i);

                // Returning true tells the WebView not to navigate to the mailto URL itself once
                // the intent has been handed off.
                return true;
            }
            // Any other scheme returns false, so the WebView tries to load it as usual.
            return false;
        }
    }

}
