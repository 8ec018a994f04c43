/*
 * Shows a list of homework entries, fetched as a JSON array from the admin panel server, in a
 * RecyclerView. onCreate reads the launching Intent's extras and the user fields stored in the
 * "MyPreferences" SharedPreferences, sets up the list, toolbar and map button, and then calls
 * getData. getData queues a Volley request built by getDataFromServer. Its success callback passes
 * the array to parseData, which appends DataHomeWork items to the list the adapter shares and
 * refreshes the view. Tapping the first entry opens ActivityDataInput with the user fields, the
 * map button opens ActivityMap2, and the request queue is stopped in onDestroy.
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.adapters.AdapterHomeWork;
import com.ralnerix.schoolkhb.ui.models.DataHomeWork;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHomeWork extends AppCompatActivity implements View.OnClickListener {
    private String TAG = ActivityHomeWork.class.getSimpleName();

    // Recycler view first
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The same list instance is handed to the adapter in onCreate, so items that parseData appends
     * show up once the adapter is notified.
     */
    private List<DataHomeWork> dataHomeWorks;
    private AdapterHomeWork adapter;
    private RequestQueue requestQueue;
    /**
     * Incremented after each request is queued; it is passed to getDataFromServer but does not
     * change the URL.
     */
    private int requestCount = 0;

    private ImageButton btnMap;
    Context context;

    String strSchoolCount;
    private  Integer gTEST=0;
    JSONArray schoolNumArray;
    RelativeLayout relativeLayout;
    Integer  fromActivity;
    String ssTitle = "កិច្ចការ";

    String strSchoolType;
    /**
     * Both start empty, and this class assigns them nowhere else, so the map button and the map
     * Intent receive these initial values.
     */
    String strLat = "";
    String strLon = "";
    Integer sid,codeKhet, codeSrok, codeKhum;


    SharedPreferences preferences;
    String USER_ID = "";
    String USER_NAME = "";
    String USER_TYPE = "1";
    String USER_EMAIL = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);

        Log.d(TAG, "AAA-");
        Log.d(TAG, "AAA-" + "ActHomeWork...&&&&&&&&&&&&&&&&&&&&&&&&&");

        overridePendingTransition(R.anim.up_from_bottom, R.anim.trans_right_out);


        RelativeLayout l = (RelativeLayout) findViewById(R.id.rl_main);

        relativeLayout = (RelativeLayout) findViewById(R.id.tt_title);

        // getInt returns 0 for any integer extra the caller did not put, so fromActivity, sid and
        // the codes default to 0.
        Bundle b = getIntent().getExtras();
        strSchoolType = b.getString("strSchoolType");
        strSchoolCount = b.getString("strSchoolCount");

        fromActivity = b.getInt("fromActivity");

        //Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The default action bar is hidden, so the layout's own Toolbar and its toolbar_title
        // TextView carry the title and the back arrow.
        if(getSupportActionBar()!=null)
            getSupportActionBar().hide();
        setTitle("");

        final int toolBarTitle = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        // Set title
        TextView titleTextView = ((TextView) findViewById(R.id.toolbar_title));
        titleTextView.setText(ssTitle);

        // Set back button icon
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the toolbar arrow through the overridden onBackPressed so the same exit
                // animation plays.
                onBackPressed();
            }
        });

        //Recycler view...first
        recyclerView = (RecyclerView) findViewById(R.id.list_home_work);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        dataHomeWorks = new ArrayList<>();
        // The queue is built on the application context and must be created before getData runs at
        // the end of onCreate.
        this.requestQueue = Volley.newRequestQueue(this.getApplication());

        sid = b.getInt("sid");

        codeSrok = b.getInt("codeSrok");
        codeKhet = b.getInt("codeKhet");
        codeKhum = b.getInt("codeKhum");

        Log.d(TAG, "AAA fromActivity=" + fromActivity + " sid=" + sid + " strLat=" + strLat + " strLon=" + strLon);

        adapter = new AdapterHomeWork(this, dataHomeWorks);
        recyclerView.setAdapter(adapter);

        btnMap = (ImageButton) this.findViewById(R.id.ic_map);

        btnMap.setClickable(true);
        btnMap.setOnClickListener(this);

        // The map button takes the map background only when strLat holds more than five
        // characters, for example "11.5564"; with the empty default it keeps its layout
        // appearance.
        if (strLat.length() > 5) {
            btnMap.setEnabled(true);
            btnMap.setBackgroundResource(R.mipmap.ic_map);
        }

        SharedPreferences sp = getSharedPreferences("MyPreferences",
                MODE_PRIVATE);

        // Each key falls back to an empty string when nothing is stored, which also overrides
        // USER_TYPE's initial "1".
        USER_ID = sp.getString("userID","");
        USER_NAME = sp.getString("userNAME","");
        USER_TYPE = sp.getString("userTYPE","");
        USER_EMAIL =  sp.getString("userEMAIL","");

        Log.d(TAG, "AAA- ----");
        Log.d(TAG, "AAA- ====>>>USER_ID=" + USER_ID + "   USER_NAME=" + USER_NAME + "  USER_TYPE=" + USER_TYPE + " USER_EMAIL=" + USER_EMAIL);
        Log.d(TAG, "AAA- ----");

        adapter.setOnEntryClickListener(new AdapterHomeWork.OnEntryClickListener() {
            @Override
            public void onEntryClick(View view, int position) {

                DataHomeWork item = dataHomeWorks.get(position);
                Log.d(TAG, "AAA-" + "ActHomeWork..setOnEntryClickListener....position=" + position);

                // Only the first row opens the data input screen and forwards the user fields;
                // every other position only shows a toast.
                if(position == 0)
                {

                    Intent i = new Intent(ActivityHomeWork.this.getApplication(), ActivityDataInput.class);

                                i.putExtra("USER_ID", USER_ID);
                                i.putExtra("USER_TYPE", USER_TYPE);
                                i.putExtra("USER_NAME", USER_NAME);
                                i.putExtra("USER_EMAIL", USER_EMAIL);

                                startActivity(i);

                }else
                {
                    Toast.makeText(ActivityHomeWork.this.getApplication(), "សូមរង់ចាំអាប់ដេតទៅជំនាន់ចុងក្រោយ!", Toast.LENGTH_SHORT).show();
                }





            }
        });

        // Called last, so the adapter and its click listener are already attached when data
        // arrives.
        getData();
    }


    @Override
    public void onClick(View v) {
        Log.i("AAA", "AAAAAAAAA");
        // Only the map button is registered with this listener, so ic_map is the only case
        // handled.
        switch (v.getId()) {
            case R.id.ic_map:
                Log.i("AAA", "AAA-" + "onClick...1" + " strLat=" + strLat + " strLon=" + strLon);
                Intent intent = new Intent(getApplicationContext(), ActivityMap2.class);
                intent.putExtra("strLat", strLat);
                intent.putExtra("strLon", strLon);
                startActivity(intent);
                break;
        }
    }


    private void getData() {
        Log.d(TAG, "AAA-" + "ActSchoolKhum2: AAA-I am in getData......");
        // The request is built with the current count, and the count is then advanced for any
        // later call.
        requestQueue.add(this.getDataFromServer(requestCount));
        requestCount++;
    }

    private JsonArrayRequest getDataFromServer(int requestCount) {
        //Progress bar
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);


        // The endpoint is the admin panel base URL plus the homework path, with a fixed trailing
        // "1".
        String str = Config.ADMIN_PANEL_URL + Config.GET_HOME_WORK + "1";

        Log.d(TAG, "AAA" + "2" + " str=" + str);

        JsonArrayRequest request = new JsonArrayRequest(str,
                new Response.Listener<JSONArray>() {
        @Override
        public void onResponse(JSONArray response) {
            // Parsing runs before the progress bar is hidden, so the list is filled by the time
            // the spinner disappears.
            parseData(response);
            //Hide progress bar
            progressBar.setVisibility(View.GONE);
        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            //Hide progress bar and show error message
            progressBar.setVisibility(View.GONE);
            Log.d(TAG, "AAA" + "4" + " No response...");
            // Any Volley failure, such as a timeout or a non-2xx status, ends up here with the
            // same toast, and the list stays as it was.
            Toast.makeText(ActivityHomeWork.this.getApplication(), "No More Items Available", Toast.LENGTH_SHORT).show();

        }
    }
    );


        return request;
    }

    private void parseData
    (JSONArray array)
    {
        // Each array element becomes one DataHomeWork. If a key such as t_img is missing, the
        // JSONException is caught, and the item is still appended with only the fields set before
        // the failure.
        for (int i = 0; i < array.length(); i++) {
            DataHomeWork u = new DataHomeWork();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);
                u.set_id(json.getString("t_id"));
                u.set_name(json.getString("t_name"));
                u.set_img(json.getString("t_img"));
                u.set_4all(json.getString("t_4all"));


                Log.d(TAG, "AAA-" + "parseData..." + "t_name=" + json.getString("t_name") + " img=" + json.getString("t_img"));


            } catch (JSONException e) {
                e.printStackTrace();
            }


            // Items are appended to what is already in the list, so a second successful response
            // would add its rows after the first batch.
            dataHomeWorks.add(u);
        }

        //Notify adapter that the data has been updated

        adapter.notifyDataSetChanged();

    }

    public void alertView
            (String message, String title)
    {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // An empty title is replaced with "INFO" before the dialog is built.
        if (title.equals("")) title = "INFO";
        dialog.setTitle(title);
        // The dialog cannot be cancelled by back or an outside tap, so the only way to close it is
        // the OK button.
        dialog.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // The transition override is applied after the superclass call so this exit animation is
        // the one that runs.
        overridePendingTransition(R.anim.down_from_top, R.anim.trans_right_out);
        finish();
        return;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Stops the queue's dispatch threads started in onCreate when the activity goes away.
        requestQueue.stop();
    }

}
