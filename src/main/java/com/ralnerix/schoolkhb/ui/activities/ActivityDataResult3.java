/*
 * Shows a fixed three-row menu of data categories for one area, given by the codeKhet and codeSrok
 * extras, and opens ActivityDataResult3List for the tapped row. onCreate loads the Khmer fonts,
 * styles the toolbar and reads the two codes. addList then builds the rows, binds them through
 * setAdapterTo and attaches the click handler. A row's position decides which title and
 * strGraphGroup value (1, 2 or 3) the next screen receives. The two area codes are passed on
 * unchanged.
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.adapters.AdapterDataResult2;
import com.ralnerix.schoolkhb.ui.models.DataSetting;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class ActivityDataResult3 extends AppCompatActivity implements View.OnClickListener {
    private static final String KEY_STATUS = "status";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_USER_FNAME = "user_fname";
    private static final String KEY_USER_LNAME = "user_lname";
    private static final String KEY_USER_GENDER = "user_gender";
    private static final String KEY_USER_PROFILE = "user_profile";
    private static final String KEY_USER_PHONE = "user_phone";
    public static final int REQUEST_PERMISSION = 200;
    private static final int REQUEST_GALLERY = 0;
    private static final int MY_PERMISSIONS_REQUESTS = 0;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_LOADLIST  = 2;
    private final static int REQUEST_COPY = 3;

    /**
     * These are public static fields, so they are reassigned every time onCreate runs, and any
     * code reading them sees the most recent load.
     */
    public static Typeface FONT_KHMER0, FONT_KHMER1;

    private ListView listView;
    private AdapterDataResult2 adapterSet;

    String update_user_url;
    private ProgressDialog pDialog;

    Context context;
    ImageView imageView;
    ImageButton btnCamera,btnSave;
    private Uri imageUri;
    File pictureFile;
    Uri pictureUri;
    String pictureName;

    private String TAG = ActivityDataResult3.class.getSimpleName();
    private Bitmap bitmap;

    RequestQueue rQueue;
    private String imageFilePath = "";
    JSONObject jsonObject;

    private static final int REQUEST_CAPTURE_IMAGE = 100;
    String IMAGE_NAME;
    /**
     * This is the toolbar title for this screen; nothing here replaces it.
     */
    String strTitle = "ទិន្នន័យ";

    Integer codeKhet,codeSrok;

    /**
     * These are the rows shown in the list. The click handler reads them by adapter position, so
     * their order must match the data handed to the adapter.
     */
    ArrayList <DataSetting> dataSettings;
    DataSetting current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"AAA-ActivityDataResult3...&&&&&&&&&&&&&&&&&&&&&&&&&");

        setContentView(R.layout.activity_data_result3);
        // Plays the slide-in animation when the screen opens; onBackPressed plays the matching
        // reverse pair.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        FONT_KHMER0 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");
        FONT_KHMER1 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khmeros_battambang.ttf");

        Toolbar toolbar = findViewById(R.id.toolbar);

        // The framework action bar is hidden so that the layout's own toolbar, with its custom
        // title view, is the only bar shown.
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        setTitle("");
        Resources res = Resources.getSystem();
        int resId = res.getIdentifier("action_bar_title", "id", "android");
        TextView toolbarTitle =  findViewById(R.id.toolbar_title);
        // The title is drawn with FONT_KHMER0, so the font has to be loaded above before this
        // point.
        toolbarTitle.setText(strTitle);
        toolbarTitle.setTypeface(FONT_KHMER0);

        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        listView = findViewById(R.id.list);
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rl_main);
        rootView.setBackgroundColor(ContextCompat.getColor(getApplication(), R.color.lightGrayAA));

        // The launching intent must carry extras, or getExtras() returns null. A missing key reads
        // as 0 through Bundle.getInt, and that 0 is forwarded to the next screen.
        codeKhet=getIntent().getExtras().getInt("codeKhet");
        codeSrok=getIntent().getExtras().getInt("codeSrok");

        addList();
    }

    /**
     * Builds the three fixed rows in order. The row at position p has id p+1, which is the same
     * number the click handler sends as strGraphGroup for that position.
     */
    private void addList() {
        dataSettings = new ArrayList<>();

        DataSetting current = new DataSetting("1", "សាលាដែលមិនទាន់បានផ្ញើរូបមក","baseline_wallpaper_black_24","");
        dataSettings.add(current);

        current = new DataSetting("2", "សាលាដែលមិនទាន់បានផ្ញើកូអ័រដោណេមក","baseline_control_camera_black_24","");
        dataSettings.add(current);

        current = new DataSetting("3", "សាលាដែលមិនទាន់បានផ្ញើទិន្នន័យមក","baseline_gradient_black_24","");
        dataSettings.add(current);

        // The adapter has to exist before onItemClickListener runs, because that method registers
        // the listener on adapterSet.
        setAdapterTo();
        onItemClickListener();
    }

    /**
     * Creates a fresh adapter over dataSettings on each call. Calling it again replaces the
     * adapter that holds the current click listener, so onItemClickListener must be called
     * afterwards.
     */
    public void setAdapterTo() {
        listView = findViewById(R.id.list);
        adapterSet = new AdapterDataResult2(dataSettings, getApplication());
        listView.setAdapter(adapterSet);
        adapterSet.notifyDataSetChanged();
    }

    public void onItemClickListener() {
        adapterSet.setOnItemClickListener(new AdapterDataResult2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DataSetting obj, int position) {
                DataSetting currentitems = dataSettings.get(position);

                Intent intent = new Intent(getApplication(), ActivityDataResult3List.class);
                // For example, tapping the second row (position 1) sends strGraphGroup 2, which
                // ActivityDataResult3List turns into the lat/lon count endpoint.
                if(position==0){
                    intent.putExtra("strTitle", "សាលាដែលមិនបានផ្ញើរូបមក តាមស្រុក");
                    intent.putExtra("strGraphGroup", 1);
                }else if (position==1){
                    intent.putExtra("strTitle", "សាលាដែលមិនបានផ្ញើកូអ័រដោណេមក តាមស្រុក");
                    intent.putExtra("strGraphGroup", 2);
                }else if (position==2){
                    intent.putExtra("strTitle", "សាលាដែលមិនបានផ្ញើទិន្នន័យមក តាមស្រុក");
                    intent.putExtra("strGraphGroup", 3);
                }
                // The area codes are forwarded as they are, so the next screen builds its query
                // for the same area.
                intent.putExtra("codeKhet", codeKhet);
                intent.putExtra("codeSrok", codeSrok);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view){
        Log.d("LOG", "AAA-onClick.....");
    }

    /**
     * Builds a modal wait dialog that the user cannot dismiss, so any code that shows it must also
     * dismiss it.
     */
    private void displayLoader() {
        pDialog = new ProgressDialog(ActivityDataResult3.this);
        pDialog.setMessage("សូមរង់ចាំ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity. The right-slide pair set just after it
        // replaces the default exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

}
