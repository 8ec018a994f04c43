/*
 * Shows the same three-row menu of data-report categories for one area, identified by the codeKhet
 * value read from the launching intent. onCreate loads two Khmer typefaces into static fields,
 * sets up the toolbar, and reads codeKhet before calling addList. addList builds the rows, binds
 * them through AdapterDataResult2, and then attaches the click handler. A tap starts
 * ActivityDataGraph2 with a title, a group number from 1 to 3 picked by position, and the same
 * codeKhet, so each graph is scoped to the area this screen was opened for. Back and the toolbar
 * arrow play the reverse slide animation.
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

public class ActivityDataResult2 extends AppCompatActivity implements View.OnClickListener {

    private String TAG = ActivityDataResult2.class.getSimpleName();
    private static final int MY_PERMISSIONS_REQUESTS = 0;

    public static final int REQUEST_PERMISSION = 200;
    private static final int REQUEST_CAPTURE_IMAGE = 100;
    private static final int REQUEST_GALLERY = 0;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_LOADLIST = 2;
    private static final int REQUEST_COPY = 3;

    JSONObject jsonObject;
    private Uri imageUri;
    private String imageFilePath = "";
    private ProgressDialog pDialog;
    RequestQueue rQueue;
    Context context;

    private ListView listView;
    private AdapterDataResult2 adapterSet;
    ArrayList<DataSetting> dataSettings;
    DataSetting current;

    private Bitmap bitmap;
    ImageView imageView;
    String IMAGE_NAME;
    ImageButton btnCamera,btnSave;
    Uri kkk1;
    String kkk2;
    File kkk3;
    String update_user_url;
    private static final String KEY_STATUS = "status";
    private static final String KEY_MESSAGE = "message";

    private static final String KEY_USER_PROFILE = "user_profile";
    private static final String KEY_USER_FNAME = "user_fname";
    private static final String KEY_USER_LNAME = "user_lname";
    private static final String KEY_USER_GENDER = "user_gender";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_USER_PHONE = "user_phone";

    String strTitle= "ទិន្នន័យ";
    /**
     * Holds the area code read once in onCreate; it is forwarded unchanged to every graph screen
     * this activity opens.
     */
    Integer codeKhet;

    /**
     * These stay null until this onCreate runs; each onCreate reloads them and replaces any values
     * set earlier.
     */
    public static Typeface FONT_KHMER0;
    public static Typeface FONT_KHMER1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "AAA-ActivityDataResult2...");
        setContentView(R.layout.activity_data_result2);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        FONT_KHMER0 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");
        FONT_KHMER1 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khmeros_battambang.ttf");
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The default action bar is hidden, and the title is shown by the layout's toolbar_title
        // TextView in FONT_KHMER0.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setTitle("");
        Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView textView = findViewById(R.id.toolbar_title);
        textView.setText(strTitle);
        textView.setTypeface(FONT_KHMER0);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        // The arrow goes through onBackPressed so it gets the same exit animation and finish as
        // the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView=findViewById(R.id.list);
        RelativeLayout rl_main = findViewById(R.id.rl_main);
        rl_main.setBackgroundColor(ContextCompat.getColor(getApplication(), R.color.lightGrayAA));
        // getExtras() returns null when the intent has no extras, so callers must always supply
        // them. A missing codeKhet key gives 0, getInt's default. It is read before addList so the
        // click handler has it.
        codeKhet = getIntent().getExtras().getInt("codeKhet");
        addList();
    }

    private void addList() {
        // Positions 0, 1 and 2 of these rows map to graph groups 1, 2 and 3 in the click handler,
        // so any reordering here must be matched there.
        dataSettings=new ArrayList();
        DataSetting setting1=new DataSetting("1","សាលាដែលបានផ្ញើរូបមក", "baseline_wallpaper_black_24","");
        dataSettings.add(setting1);

        DataSetting setting2=new DataSetting("2","សាលាដែលបានផ្ញើកូអ័រដោណេមក", "baseline_control_camera_black_24","");
        dataSettings.add(setting2);

        DataSetting setting3=new DataSetting("3","សាលាដែលបានផ្ញើទិន្នន័យមក", "baseline_gradient_black_24","");
        dataSettings.add(setting3);

        setAdapterTo();
        onItemClickListener();
    }

    /**
     * Each call makes a new adapter and drops the listener on the old one, so onItemClickListener
     * must run afterwards.
     */
    public void setAdapterTo() {
        listView=findViewById(R.id.list);
        adapterSet =new AdapterDataResult2(dataSettings,getApplication());
        listView.setAdapter(adapterSet);
        adapterSet.notifyDataSetChanged();
    }
    public void onItemClickListener() {
        adapterSet.setOnItemClickListener(new AdapterDataResult2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DataSetting obj, int position) {
                DataSetting p=dataSettings.get(position);
                Intent intent=new Intent(getApplication(),ActivityDataGraph2.class);
                // Example: the third row gives position 2 and sends strGraphGroup 3. Any other
                // position sends no title or group.
                if(position==0){
                    intent.putExtra("strTitle", "សាលាដែលបានផ្ញើរូបមក \n(គិតជាភាគរយ)តាមស្រុក");
                    intent.putExtra("strGraphGroup", 1);
                } else if(position==1){
                    intent.putExtra("strTitle", "សាលាដែលបានផ្ញើកូអ័រដោណេមក \n(គិតជាភាគរយ)តាមស្រុក");
                    intent.putExtra("strGraphGroup", 2);
                } else if(position==2){
                    intent.putExtra("strTitle", "សាលាដែលបានផ្ញើទិន្នន័យមក \n(គិតជាភាគរយ)តាមស្រុក");
                    intent.putExtra("strGraphGroup", 3);
                }
                // This is added for every position, including ones that set no title or group.
                intent.putExtra("codeKhet", codeKhet);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onClick(View view) {
        Log.d("LOG", "AAA-onClick.....");
    }

    /**
     * Shows a spinner that the user cannot cancel; it must be dismissed through pDialog.
     */
    private void displayLoader() {
        pDialog = new ProgressDialog(ActivityDataResult2.this);
        pDialog.setMessage("សូមរង់ចាំ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();

    }

    /**
     * Plays the reverse slide after the default back handling, then calls finish() so the screen
     * closes either way.
     */
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

}
