/*
 * Shows one post passed in the launching Intent's extras: the poster's name, either a photo from
 * the admin panel or the post's HTML text, its location and coordinates, and any report and reply.
 * onCreate reads the logged-in user's id and type from "MyPreferences", copies every extra into
 * fields and decides whether the edit button shows; setPage then fills the views from those
 * fields, so the fields must be set first. The edit button opens ActivityEdit, and a RESULT_OK
 * answer replaces the text, report and reply before setPage runs again.
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.utilities.SessionHandler;

public class ActivityDetail extends AppCompatActivity implements View.OnClickListener {

    private String TAG = ActivityDetail.class.getSimpleName();
    /**
     * Request code that lets onActivityResult pick out the answer from ActivityEdit.
     */
    private static final int REQUEST_EDIT = 1;

    /**
     * Static, so every instance shares these typefaces, and each onCreate loads them again from
     * the assets.
     */
    public static Typeface FONT_KHMER0;
    public static Typeface FONT_KHMER1;

    String sele_ID, seleUser_NAME, seleUser_ID;
    String strImage, strLat, strLon;
    String sLoc1, sLoc2, sLoc3, sLoc;
    String strTxtMain, strReport, strReportReply;

    String USER_ID;
    String USER_TYPE;

    TextView txtUserName, txtMain, txtLoc, txtLatLon, txtReport, txtReportReply;
    ImageView imageViewBig;
    ImageButton btnEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Log.d(TAG, "AAA-ActivityDetail....%%%%%%%%%%%%%%%%%%%%%%");
        // Plays the slide-in animations in place of the default transition into this screen.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        FONT_KHMER0 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");
        FONT_KHMER1 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khmeros_battambang.ttf");

        // Toolbar Custom
        Toolbar toolbar = findViewById(R.id.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide(); // hide the title bar
        }
        setTitle("");
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("ព័ត៌មានលម្អិត");
        toolbarTitle.setTypeface(FONT_KHMER0);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A missing key reads as an empty string, which matches neither user type 2 nor 6.
        SharedPreferences pref = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        USER_ID = pref.getString("userID", "");
        USER_TYPE = pref.getString("userTYPE", "");

        // The launching Intent must carry every key below as a string. A missing key reads as
        // null, and setPage and the edit check call methods on these values.
        sele_ID = getIntent().getExtras().getString("sele_ID");
        seleUser_NAME = getIntent().getExtras().getString("seleUser_NAME");
        seleUser_ID = getIntent().getExtras().getString("seleUser_ID");
        strImage = getIntent().getExtras().getString("strImage");
        strLat = getIntent().getExtras().getString("strLat");
        strLon = getIntent().getExtras().getString("strLon");
        sLoc1 = getIntent().getExtras().getString("sLoc1");
        sLoc2 = getIntent().getExtras().getString("sLoc2");
        sLoc3 = getIntent().getExtras().getString("sLoc3");
        sLoc = getIntent().getExtras().getString("sLoc");
        strTxtMain = getIntent().getExtras().getString("strTxtMain");
        strReport = getIntent().getExtras().getString("strReport");
        strReportReply = getIntent().getExtras().getString("strReportReply");

        txtUserName = findViewById(R.id.user_name);
        txtUserName.setTypeface(FONT_KHMER0);
        imageViewBig = findViewById(R.id.img_big);
        txtMain = findViewById(R.id.txt_Main);
        txtMain.setTypeface(FONT_KHMER1);
        txtLoc = findViewById(R.id.loc);
        txtLoc.setTypeface(FONT_KHMER1);
        txtLatLon = findViewById(R.id.txtLatLon);
        txtReport = findViewById(R.id.report);
        txtReport.setTypeface(FONT_KHMER1);
        txtReportReply = findViewById(R.id.report_reply);
        txtReportReply.setTypeface(FONT_KHMER1);

        // the owner of the post, and user types 2 and 6, may edit it
        btnEdit = findViewById(R.id.btnEdit);
        btnEdit.setOnClickListener(this);
        SessionHandler session = new SessionHandler(getApplicationContext());
        // isLoggedIn is tested first, so once the session has expired the button stays hidden,
        // even for the post's owner.
        if (session.isLoggedIn() && (seleUser_ID.equals(USER_ID) || USER_TYPE.equals("2") || USER_TYPE.equals("6"))) {
            btnEdit.setVisibility(View.VISIBLE);
        } else {
            btnEdit.setVisibility(View.GONE);
        }

        setPage();
    }

    private void setPage() {
        txtUserName.setText(seleUser_NAME);

        // An empty image name marks a text post: the photo view is hidden and the HTML text is
        // shown instead. Otherwise only the photo shows; for example, "a.jpg" is loaded from
        // ADMIN_PANEL_URL + PATH_PHOTO + "a.jpg".
        if (!strImage.isEmpty()) {
            imageViewBig.setVisibility(View.VISIBLE);
            txtMain.setVisibility(View.GONE);
            Glide.with(this)
                    .load(Config.ADMIN_PANEL_URL + Config.PATH_PHOTO + strImage)
                    .placeholder(R.mipmap.img_400x300)
                    .into(imageViewBig);
        } else {
            imageViewBig.setVisibility(View.GONE);
            txtMain.setVisibility(View.VISIBLE);
            // Legacy mode puts blank lines between block elements such as paragraphs.
            txtMain.setText(HtmlCompat.fromHtml(strTxtMain, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }

        txtLoc.setText(sLoc);
        // Coordinates show only when the latitude text is longer than three characters. For
        // example, "11.56" gives "11.56, 104.92", while "0.0" or "" leaves the line empty.
        txtLatLon.setText((strLat.length() > 3) ? strLat + ", " + strLon : "");

        txtReport.setText(strReport);
        // An empty report or reply hides its line, so no blank gap is left.
        txtReport.setVisibility(strReport.isEmpty() ? View.GONE : View.VISIBLE);
        txtReportReply.setText(strReportReply);
        txtReportReply.setVisibility(strReportReply.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // The activity is the click listener, so the view id decides what was tapped.
        if (view.getId() == R.id.btnEdit) {
            Intent intent = new Intent(getApplicationContext(), ActivityEdit.class);
            intent.putExtra("sele_ID", sele_ID);
            intent.putExtra("seleUser_ID", seleUser_ID);
            intent.putExtra("strTxtMain", strTxtMain);
            intent.putExtra("strReport", strReport);
            intent.putExtra("strReportReply", strReportReply);
            intent.putExtra("sLoc1", sLoc1);
            intent.putExtra("sLoc2", sLoc2);
            intent.putExtra("sLoc3", sLoc3);
            intent.putExtra("sLoc", sLoc);
            // Only the fields ActivityEdit needs are sent; the image, name and coordinates stay as
            // they are here.
            startActivityForResult(intent, REQUEST_EDIT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the text, report and reply come back; the location fields keep the values from the
        // launching Intent.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK && data != null) {
            Log.d(TAG, "AAA-back from ActivityEdit.....");
            // A missing extra sets the field to null, and setPage calls isEmpty on these three, so
            // ActivityEdit must return all of them.
            strTxtMain = data.getStringExtra("backText");
            strReport = data.getStringExtra("backReport");
            strReportReply = data.getStringExtra("backReportReply");
            setPage();
        }
    }
}
