/*
 * Shows a list of schools from a server query, filtered by khet, srok and school type. The query
 * also picks one of three server lists by group number. onCreate reads the four numbers from the
 * launching intent, then getData queues a Volley request built by getDataFromServer. On success,
 * parseData turns the JSON array into DataSchool3 objects and setAdapterTo binds them to the
 * ListView and attaches the item click handler. The list field dataSchool3s is shared by the
 * adapter and the click handler, so it must be filled before either is used. onDestroy stops the
 * request queue.
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.adapters.AdapterDataResult3List2;
import com.ralnerix.schoolkhb.ui.models.DataSchool3;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDataResult3List2 extends AppCompatActivity implements View.OnClickListener {
    private String TAG = ActivityDataResult3List2.class.getSimpleName();
    private static final String KEY_STATUS = "status";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_USER_FNAME = "user_fname";
    private static final String KEY_USER_LNAME = "user_lname";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_USER_PHONE = "user_phone";
    private static final String KEY_USER_GENDER = "user_gender";
    private static final String KEY_USER_PROFILE = "user_profile";
    String update_user_url;

    Uri kkk1;
    String kkk2;
    File kkk3;

    private static final int REQUEST_LOADLIST = 2;
    private static final int REQUEST_COPY = 3;

    private ProgressDialog pDialog;
    String strTitle = "សាលាដែលមិនបានផ្ញើមក";
    /**
     * These four are filled from intent extras in onCreate and are later used to build the request
     * URL and to create the adapter.
     */
    Integer schType;
    Integer strGraphGroup;
    Integer codeKhet;
    Integer codeSrok;

    private static final int REQUEST_CAPTURE_IMAGE = 100;
    ImageView imageView;
    private Bitmap bitmap;
    ImageButton btnSave, btnCamera;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 0;
    private static final int MY_PERMISSIONS_REQUESTS = 0;
    String IMAGE_NAME;

    Context context;
    private RequestQueue requestQueue;
    public static Typeface FONT_KHMER0;
    public static Typeface FONT_KHMER1;
    public static final int REQUEST_PERMISSION = 200;
    /**
     * Replaced by a new list on every successful response and null until the first one arrives.
     */
    ArrayList<DataSchool3> dataSchool3s;
    DataSchool3 current;
    JSONObject jsonObject;
    RequestQueue rQueue;
    private ListView listView;
    private AdapterDataResult3List2 adapterSet;
    private Uri imageUri;
    private String imageFilePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"AAA-ActivityDataResult3List2...&&&&&&&&&&&&&&&&&&&&&&&&&");
        setContentView(R.layout.activity_data_result3_list2);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        // The typefaces are held in static fields, so they are reloaded each time this activity is
        // created.
        FONT_KHMER0 = Typeface.createFromAsset(getApplicationContext().getAssets(),"font/khbaphnom_limonr1_230.ttf");
        FONT_KHMER1 = Typeface.createFromAsset(getApplicationContext().getAssets(),"font/khmeros_battambang.ttf");

        // toolbar

        Toolbar tb_toolbar = findViewById(R.id.toolbar);
        // The support action bar is hidden; the title is shown instead in the toolbar_title
        // TextView with the Khmer font.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setTitle("");

        Resources r = Resources.getSystem();
        int resId = r.getIdentifier("action_bar_title", "id", "android");
        TextView tit1 = findViewById(R.id.toolbar_title);
        tit1.setText(strTitle);
        tit1.setTypeface(FONT_KHMER0);

        tb_toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        tb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // Requests are added in getData, and this queue is stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(getApplication());
        listView = (ListView) findViewById(R.id.list);
        RelativeLayout rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        rl_main.setBackgroundColor(ContextCompat.getColor(getApplication(), R.color.lightGrayAA));
        // getExtras() must not be null when the activity starts; a missing key makes getInt return
        // 0.
        schType = getIntent().getExtras().getInt("schType");
        codeKhet = getIntent().getExtras().getInt("codeKhet");
        codeSrok = getIntent().getExtras().getInt("codeSrok");
        strGraphGroup = getIntent().getExtras().getInt("strGraphGroup");
        Log.d(TAG,"AAA- codeKhet="+codeKhet+"codeSrok="+codeSrok + " schType="+schType);

        // Must run after all four codes are read, since the URL is built from them.
        getData();
    }


    private void getData() {
        Log.d(TAG,"AAA-I am in getData......");

        // The request runs asynchronously, and Volley delivers its callbacks on the main thread.
        requestQueue.add(getDataFromServer());
    }

    /**
     * A new adapter is made for each response, so the click listener has to be attached again,
     * because it is held by the adapter.
     */
    public void setAdapterTo() {
        listView = findViewById(R.id.list);
        adapterSet = new AdapterDataResult3List2(dataSchool3s, getApplication(),codeKhet,codeSrok);
        listView.setAdapter(adapterSet);
        adapterSet.notifyDataSetChanged();
        onItemClickListener();
    }

    public void  onItemClickListener() {
        adapterSet.setOnItemClickListener(new AdapterDataResult3List2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DataSchool3 obj, int position) {
                // position indexes the same list handed to the adapter, so c is the same element
                // as obj.
                DataSchool3 c = dataSchool3s.get(position);

                Log.d(TAG,"AAA-click....appear  codeKhet="+codeKhet+" codeSrok="+codeSrok);
            }
        });
    }


    @Override
    public void onClick(View v) {
        Log.d("LOG", "AAA-onClick.....");
    }
// *      ----------------- get data list ---------------

    private JsonArrayRequest getDataFromServer() {

        // The spinner is shown while the request is built and hidden in both the success and error
        // callbacks.
        final ProgressBar progressbar = (ProgressBar) findViewById(R.id.progressBar1);
        progressbar.setVisibility(View.VISIBLE);
        progressbar.setIndeterminate(true);
        // the group chosen in ActivityDataResult3: 1 image, 2 latlon, 3 data
        String url2= Config.ADMIN_PANEL_URL + (strGraphGroup==2 ? Config.GET_LIST_NOT_SEND_LATLON_BY_KHET_SROK_TYPE_ID
                : strGraphGroup==3 ? Config.GET_LIST_NOT_SEND_DATA_BY_KHET_SROK_TYPE_ID : Config.GET_LIST_NOT_SEND_IMAGE_BY_KHET_SROK_TYPE_ID) +
                codeKhet+"&id2="+codeSrok+"&id3="+schType;

        // A group of 2 selects the latlon list and 3 selects the data list; any other value,
        // including 1 or 0, selects the image list. For example, khet 12, srok 3 and type 1 end
        // the URL with 12&id2=3&id3=1.
        Log.d("TAG", "AAA2 str=" + url2);
        // A one-element array gives the anonymous listeners a final holder; the request is
        // returned for the caller to queue.
        final JsonArrayRequest[] request = {null};

        request[0] = new JsonArrayRequest(url2, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {

                // parseData also builds and sets the adapter, so the list is visible by the time
                // the spinner is hidden.
                parseData(response);

                Log.d("TAG", "AAA-66 response= yes, has response...==========");

                progressbar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                progressbar.setVisibility(View.GONE);
                Log.d("TAG", "AAA-77 No response...");
                // The same toast appears for every failure. On a first load the list stays null
                // and no adapter is set.
                Toast.makeText(getApplication(), "No More Items Available", Toast.LENGTH_SHORT).show();

            }
        });

        return request[0];
    }

    private void parseData(JSONArray array) {

        // Each response starts a fresh list, replacing any earlier one.
        dataSchool3s = new ArrayList<>();

        for (int i = 0; i < array.length(); i++) {

            DataSchool3 obj = new DataSchool3();
            JSONObject json = null;
            // If any of the four keys is missing, the exception is printed and obj is still added
            // with the fields set before the failure. The list length therefore always equals the
            // array length.
            try {

                json = array.getJSONObject(i);
                obj.set_id(json.getString("t_id"));
                obj.set_name(json.getString("t_name"));
                obj.set_code(json.getString("t_code"));
                obj.set_loc(json.getString("t_loc"));
                // optString returns an empty string for absent count keys, so this log line cannot
                // throw.
                Log.d(TAG,"AAA-34 Loc="+json.optString("t_count0") +" ="+json.optString("t_count00") + " Count1="+json.optString("t_count1"));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            dataSchool3s.add(obj);
        }
        // Runs once after the loop, so the adapter gets the complete list.
        setAdapterTo();
        Log.d(TAG, "AAA Size=" + dataSchool3s.size());
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The right-side animation reverses the left-side transition played in onCreate.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers, so no further queued request is processed after the
        // activity is destroyed.
        requestQueue.stop();
    }
}
