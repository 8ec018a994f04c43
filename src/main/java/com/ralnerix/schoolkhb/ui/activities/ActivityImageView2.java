/*
 * Shows one picture full screen under a toolbar with a Khmer title, whose back arrow closes the
 * screen. The launching Intent must carry "strImage", and a placeholder shows until Glide finishes
 * loading it.
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.ralnerix.schoolkhb.R;

public class ActivityImageView2 extends AppCompatActivity {

    private String TAG = ActivityImageView2.class.getSimpleName();

    public static Typeface FONT_KHMER0;

    String strImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageview2);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        // Static, so every instance shares this typeface, and each onCreate replaces it.
        FONT_KHMER0 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");

        // Toolbar Custom
        Toolbar toolbar = findViewById(R.id.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide(); // hide the title bar
        }
        setTitle("");
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("រូបភាព");
        toolbarTitle.setTypeface(FONT_KHMER0);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        strImage = getIntent().getExtras().getString("strImage");
        Log.d(TAG, "AAA-strImage=" + strImage);

        ImageView imgFull = findViewById(R.id.img_full);
        Glide.with(this)
                .load(strImage)
                .placeholder(R.mipmap.img_400x300)
                .into(imgFull);
    }
}
