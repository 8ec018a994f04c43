/*
 * Shows per-location counts for one khet in a RecyclerView, using the title, khet code and user
 * email passed in the intent extras. onCreate reads the extras and prepares the local database. It
 * then binds the adapter to an empty list and calls getData. getData queues a Volley GET built by
 * getDataFromServer; when the JSON array arrives, parseData appends one model per element to the
 * list the adapter holds and notifies it. The progress bar is hidden on success and on error, and
 * the request queue is stopped in onDestroy.
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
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
import com.ralnerix.schoolkhb.ui.adapters.AdapterSchoolPowerU;
import com.ralnerix.schoolkhb.ui.database.DatabaseHelper;
import com.ralnerix.schoolkhb.ui.models.DataKhetTypeNum;
import com.ralnerix.schoolkhb.ui.models.DataSrok;
import com.ralnerix.schoolkhb.ui.utilities.SessionHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySchoolPowerU extends AppCompatActivity {

    private String TAG = ActivitySchoolPowerU.class.getSimpleName();

    Context context;

    private RequestQueue requestQueue;

    private List<DataSrok> dataSroks;
    private List<DataKhetTypeNum> dataKhetTypeNums;
    private AdapterSchoolPowerU adapter;
    private ListView lv;
    private Integer t_count1_all =0, t_count2_all =0, t_count3_all =0, t_count4_all =0, t_count5_all =0;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SessionHandler session;
    ProgressDialog progress;
    /**
     * Counts requests queued by getData; it is incremented after each add to the queue.
     */
    private int requestCount = 0;
    /**
     * Khet code taken from the intent extras; it is appended to the request URL and handed to the
     * adapter.
     */
    Integer codeKhet = 0;
    String USER_EMAIL;
    public DatabaseHelper mDBHelper;
    SharedPreferences preferences;
    RelativeLayout relativeLayout;
    String ssTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school2);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        Log.d(TAG, "AAA-ActSchool2...&&&&&&&&&&&&&&&&&&&&&&&&&");

        RelativeLayout relativeLayout0 = findViewById(R.id.rl_main);
        relativeLayout = findViewById(R.id.tt_title);
        // The starting intent must carry extras; strKhet becomes the text of the layout's own
        // toolbar title.
        ssTitle = getIntent().getExtras().getString("strKhet");

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The support action bar is hidden so that only the layout's Toolbar and its toolbar_title
        // view show the heading.
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        setTitle("");
        int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(ssTitle);

        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // getInt returns 0 when codeKhet is absent, and that 0 is then used in the URL and the
        // adapter as is.
        codeKhet = getIntent().getExtras().getInt("codeKhet");
        USER_EMAIL = getIntent().getExtras().getString("strUSER_EMAIL");
        Log.d(TAG, "AAA codeKhet=" + codeKhet);


        // The database is updated before any list work; an IOException is rethrown as an Error, so
        // the activity does not go on without it.
        mDBHelper = new DatabaseHelper(this.getApplication());
        try {
            mDBHelper.updateDataBase();
        } catch (IOException mIOException) {
            throw new Error("UnableToUpdateDatabase");
        }

        recyclerView = findViewById(R.id.list_school2);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps this same list instance, so models that parseData adds appear after
        // notifyDataSetChanged without creating a new adapter.
        dataKhetTypeNums = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(getApplication());
        adapter = new AdapterSchoolPowerU(ActivitySchoolPowerU.this, dataKhetTypeNums, codeKhet);
        recyclerView.setAdapter(adapter);
        getData();
    }

    /**
     * Builds the request, hands it to the queue so Volley runs the network call off the main
     * thread, then counts it; results come back later through the listeners set in
     * getDataFromServer.
     */
    private void getData() {
        Log.d(TAG, "AAA-I am in getData......");
        JsonArrayRequest jArr = getDataFromServer(requestCount);
        // Add the request to the RequestQueue.
        requestQueue.add(jArr);
        requestCount++;

        Log.d(TAG, "AAA-I am in getData......and requestCount=" + requestCount);
    }

    /**
     * Shows an indeterminate progress bar at once and returns a request that is not yet queued.
     * For example, with codeKhet 12 the URL is ADMIN_PANEL_URL + GET_COUNT_BY_KHET_ID + "12".
     */
    private JsonArrayRequest getDataFromServer(int requestCount) {
        //Initializing ProgressBar
        final ProgressBar progressBar = findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);

        // GET request for the location counts of this khet
        String url = Config.ADMIN_PANEL_URL + Config.GET_COUNT_BY_KHET_ID + codeKhet;
        Log.d("TAG", "AAA2 str=" + url);
        //Creating a json array request
        JsonArrayRequest jArr = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            // Volley delivers the parsed JSONArray on the main thread, so parseData can update the
            // adapter directly before the bar is hidden.
            @Override
            public void onResponse(JSONArray response) {
                //calling method parsedata to parse the json response
                parseData(response);
                Log.d("TAG", "AAA3 response= yes, has response...=====================================");
                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The bar is hidden here too, so a failed request does not leave it spinning.
                progressBar.setVisibility(View.GONE);
                Log.d("TAG", "AAA4 No response...");
                Toast.makeText(ActivitySchoolPowerU.this.getApplication(), "No More Items Available", Toast.LENGTH_SHORT).show();
            }
        });

        return jArr;
    }


    /**
     * Appends rather than replaces: each call adds array.length() models to the list already
     * shown. If a key is missing, getString throws and the stack trace is printed, but the model
     * is still added with only the setters that ran; for example, a missing t_count3 leaves count3
     * through count5 unset.
     */
    private void parseData(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            DataKhetTypeNum model = new DataKhetTypeNum();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);

                model.set_loc(json.getString("t_loc"));
                model.set_count1(json.getString("t_count1"));
                model.set_count2(json.getString("t_count2"));
                model.set_count3(json.getString("t_count3"));
                model.set_count4(json.getString("t_count4"));
                model.set_count5(json.getString("t_count5"));

            } catch (JSONException e) {
                e.printStackTrace();
            }

            dataKhetTypeNums.add(model);
        }
        //Notify the adapter that data has been changed
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows a dialog that cannot be cancelled by back or outside taps, only by OK. An empty title
     * becomes INFO, and title must not be null because equals is called on it.
     */
    public void alertView(String message, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        if (title.equals("")) {
            title = "INFO";
        }
        builder.setTitle(title);

        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Plays the reverse slide transition after the default back handling; finish then closes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads, so no further queued requests are processed once
        // the activity is gone.
        requestQueue.stop();
    }

}
