/*
 * Fetches a count summary for the area given by the codeKhet and codeSrok extras, in one category
 * chosen by strGraphGroup. It shows the counts as six rows and opens ActivityDataResult3List2 for
 * a tapped row. onCreate reads the title and codes and creates a Volley queue, then getData
 * enqueues the request built by getDataFromServer. On success, parseData turns the first object of
 * the JSON array into rows and calls setAdapterTo, which binds the adapter and then attaches the
 * click handler. On error only a toast is shown and the list stays unbound. The queue is stopped
 * in onDestroy.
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
import com.ralnerix.schoolkhb.ui.adapters.AdapterDataResult3List;
import com.ralnerix.schoolkhb.ui.models.DataKhet;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDataResult3List extends AppCompatActivity implements View.OnClickListener {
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
     * These are public static and are reassigned on every onCreate, so readers see the most recent
     * load.
     */
    public static Typeface FONT_KHMER0, FONT_KHMER1;

    private ListView listView;
    private AdapterDataResult3List adapterSet;

    String update_user_url;
    private ProgressDialog pDialog;

    Context context;
    ImageView imageView;
    ImageButton btnCamera,btnSave;
    private Uri imageUri;
    File pictureFile;
    Uri pictureUri;
    String pictureName;

    private String TAG = ActivityDataResult3List.class.getSimpleName();
    private Bitmap bitmap;

    RequestQueue rQueue;
    /**
     * Created in onCreate and stopped in onDestroy; this screen's request goes through it.
     */
    private RequestQueue requestQueue;
    private String imageFilePath = "";
    JSONObject jsonObject;

    private static final int REQUEST_CAPTURE_IMAGE = 100;
    String IMAGE_NAME;
    String strTitle = "ទិន្នន័យ";

    /**
     * This is the category sent by ActivityDataResult3 as 1, 2 or 3. It picks the server endpoint
     * and is forwarded when a row is tapped.
     */
    Integer strGraphGroup;
    Integer codeKhet,codeSrok;

    /**
     * Holds the rows built by parseData. It is replaced by a new list on each response, and the
     * click handler reads it by adapter position.
     */
    ArrayList <DataKhet> dataKhets;
    DataKhet current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG,"AAA-ActivityDataResult3List...&&&&&&&&&&&&&&&&&&&&&&&&&");

        setContentView(R.layout.activity_data_result3_list);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        FONT_KHMER0 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");
        FONT_KHMER1 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khmeros_battambang.ttf");

        // The launching intent must carry extras. This title is shown in the toolbar below.
        strTitle=getIntent().getExtras().getString("strTitle");

        Toolbar toolbar = findViewById(R.id.toolbar);

        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        setTitle("");
        Resources res = Resources.getSystem();
        int resId = res.getIdentifier("action_bar_title", "id", "android");
        TextView toolbarTitle =  findViewById(R.id.toolbar_title);
        toolbarTitle.setText(strTitle);
        toolbarTitle.setTypeface(FONT_KHMER0);

        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The queue must exist before getData runs further down, because getData adds its request
        // to it.
        requestQueue = Volley.newRequestQueue(getApplication());

        listView = findViewById(R.id.list);
        RelativeLayout rootView = (RelativeLayout) findViewById(R.id.rl_main);
        rootView.setBackgroundColor(ContextCompat.getColor(getApplication(), R.color.lightGrayAA));

        // Bundle.getInt returns 0 for a missing key, and 0 matches none of the three endpoint
        // branches in getDataFromServer.
        strGraphGroup=getIntent().getExtras().getInt("strGraphGroup");
        codeKhet=getIntent().getExtras().getInt("codeKhet");
        codeSrok=getIntent().getExtras().getInt("codeSrok");
        Log.d(TAG,"AAA- codeKhet="+codeKhet+"codeSrok="+codeSrok);

        // The list stays empty until the response arrives; nothing is bound to the ListView before
        // parseData runs.
        dataKhets = new ArrayList<>();
        getData();
    }

    /**
     * Volley sends the request off the main thread and delivers its listener callbacks on the main
     * thread, so parseData can update views directly.
     */
    private void getData() {
        Log.d(TAG, "AAA-I am in getData......");
        JsonArrayRequest request = getDataFromServer();
        requestQueue.add(request);
    }

    /**
     * This is called from parseData. The click listener is attached here rather than in onCreate
     * because adapterSet only exists once a response has been parsed. The area codes are also
     * handed to the adapter.
     */
    public void setAdapterTo() {
        listView = findViewById(R.id.list);
        adapterSet = new AdapterDataResult3List(dataKhets, getApplication(),codeKhet,codeSrok);
        listView.setAdapter(adapterSet);
        adapterSet.notifyDataSetChanged();
        onItemClickListener();
    }

    public void onItemClickListener() {
        adapterSet.setOnItemClickListener(new AdapterDataResult3List.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DataKhet obj, int position) {
                // For rows built by parseData, position 0 is the summary row made from t_count00
                // and t_count0, and positions 1 to 5 are the t_count1 to t_count5 rows.
                DataKhet currentitems = dataKhets.get(position);

               Log.d(TAG,"AAA-click....appear "+" codeKhet="+codeKhet+" codeSrok="+codeSrok+"  schType="+currentitems.get_loc1());
                Intent intent = new Intent(getApplication(), ActivityDataResult3List2.class);

                // the first row has no school type to open
                if(position!=0){
                    // n_loc1 is parsed as an int, so a non-numeric value throws
                    // NumberFormatException inside the click handler.
                    intent.putExtra("schType", Integer.parseInt(currentitems.n_loc1));
                    intent.putExtra("codeSrok", codeSrok);
                    intent.putExtra("codeKhet", codeKhet);
                    intent.putExtra("strGraphGroup", strGraphGroup);
                    startActivity(intent);
                }

            }
        });
    }

    @Override
    public void onClick(View view){
        Log.d("LOG", "AAA-onClick.....");
    }

    /**
     * Shows the progress bar, builds the URL and returns the request without queueing it; the
     * caller must add it to a queue. Both listeners hide the bar again.
     */
    private JsonArrayRequest getDataFromServer() {
        final ProgressBar progress = findViewById(R.id.progressBar1);
        progress.setVisibility(View.VISIBLE);
        progress.setIndeterminate(true);

        String baseURL = Config.ADMIN_PANEL_URL;
        String strUrl = "";

        // For example, strGraphGroup 3 selects the endpoint that counts schools that have not sent
        // data.
        if(strGraphGroup==1){
            strUrl = baseURL+Config.GET_COUNT_NOT_SEND_IMAGE_BY_KHET_SROK_ID;
        }else if (strGraphGroup==2) {
            strUrl = baseURL + Config.GET_COUNT_NOT_SEND_LATLON_BY_KHET_SROK_ID;
        }else if (strGraphGroup==3){
            strUrl = baseURL+Config.GET_COUNT_NOT_SEND_DATA_BY_KHET_SROK_ID;
        }

        // The codes are appended directly. For example, codeKhet 12 and codeSrok 3 make the URL
        // end in "12&id2=3", so each endpoint constant must end where the first id value goes.
        strUrl=strUrl+codeKhet+"&id2="+codeSrok;

        Log.d("TAG","AAA2 str="+strUrl);

        JsonArrayRequest jsonArray = new JsonArrayRequest(strUrl, new Response.Listener<JSONArray>() {

            @Override
            public void onResponse(JSONArray response) {
                // parseData runs before the bar is hidden, and it binds the adapter even when
                // parsing fails.
                parseData(response);
                Log.d("TAG","AAA44 response= yes, has response...==========");
                progress.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.setVisibility(View.GONE);
                Log.d("TAG","AAA55 No response...");
                // On failure the list is never bound, and dataKhets stays as the empty list
                // created in onCreate.
                Toast.makeText(getApplication(), "No More Items Available", Toast.LENGTH_SHORT).show();
            }
        });

        return jsonArray;
    }

    /**
     * Only the first element of the array is read. An empty array throws JSONException at
     * getJSONObject(0), so no rows are added. A key missing part-way keeps the rows added before
     * it. In every case setAdapterTo still runs, so the list shows whatever rows were added,
     * possibly none.
     */
    private void parseData(JSONArray response) {
        dataKhets = new ArrayList<>();
        // Row 0 is the only row with a type value, which comes from t_count00; its count comes
        // from t_count0.
        DataKhet current = new DataKhet();

        try {
            JSONObject jsonObject = response.getJSONObject(0);
            current.set_loc1("0");
            current.set_type(jsonObject.getString("t_count00"));
            current.set_count(jsonObject.getString("t_count0"));
            dataKhets.add(current);

            // Rows 1 to 5 follow one pattern: loc1 is set to "N", the type is empty, and the count
            // comes from "t_countN".
            current = new DataKhet();
            current.set_loc1("1");
            current.set_type("");
            current.set_count(jsonObject.getString("t_count1"));
            dataKhets.add(current);

            current = new DataKhet();
            current.set_loc1("2");
            current.set_type("" );
            current.set_count(jsonObject.getString("t_count2"));
            dataKhets.add(current);

            current = new DataKhet();
            current.set_loc1("3");
            current.set_type("");
            current.set_count(jsonObject.getString("t_count3"));
            dataKhets.add(current);

            current = new DataKhet();
            current.set_loc1("4");
            current.set_type("");
            current.set_count(jsonObject.getString("t_count4"));
            dataKhets.add(current);

            current = new DataKhet();
            current.set_loc1("5");
            current.set_type("");
            current.set_count(jsonObject.getString("t_count5"));
            dataKhets.add(current);

            Log.d(TAG,"AAA-34 Loc="+jsonObject.getString("t_count0")+" ="+jsonObject.getString("t_count00")+" Count1="+jsonObject.getString("t_count1"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This sits outside the try, so the list is rebound even after a parse error.
        setAdapterTo();
        Log.d(TAG,"AAA Size="+dataKhets.size());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity. The right-slide pair set after it replaces
        // the default exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued requests are not sent after the
        // screen is destroyed.
        super.onDestroy();
        requestQueue.stop();
    }

}
