/*
 * Shows the photos stored for one school and opens a tapped photo full size. onCreate reads the
 * title and strID from the extras, binds the adapter to the shared dataSchoolPics list and
 * registers the tap handler. getData then queues one Volley request for that id. parseData turns
 * each JSON element's t_img file name into a DataSchoolPic row. A tap joins that name onto the
 * photo base URL and passes the full URL to ActivityImageView2.
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ralnerix.schoolkhb.ui.adapters.AdapterSchoolKhum3Pic;
import com.ralnerix.schoolkhb.ui.models.DataSchoolPic;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySchoolKhum3Pic extends AppCompatActivity {

    Context context;

    JSONArray schoolNumArray;
    private RecyclerView recyclerView;
    private AdapterSchoolKhum3Pic adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Shared with the adapter. parseData appends to it and then notifies, so the reference must
     * stay the same.
     */
    private List<DataSchoolPic> dataSchoolPics;
    private RequestQueue requestQueue;

    String strID, ssTitle;
    RelativeLayout relativeLayout;
    private String TAG = ActivitySchoolKhum.class.getSimpleName();
    private int requestCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolkhum3_pic);
        super.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        Log.d(TAG, "AAA-ActSchoolKhum3...&&&&&&&&&&&&&&&&&&&&&&&&&");

        RelativeLayout rl_main = findViewById(R.id.rl_main);
        relativeLayout = findViewById(R.id.tt_title);

        // The title comes from strName. Like the other getExtras calls here, this needs the intent
        // to carry extras.
        ssTitle =  getIntent().getExtras().getString("strName");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        setTitle("");
        Resources mResources = Resources.getSystem();

        int cancelButtonId = mResources.getIdentifier("action_bar_title", "id", "android");
        TextView titleText =(TextView)findViewById(R.id.toolbar_title);
        titleText.setText(ssTitle);

        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySchoolKhum3Pic.this.onBackPressed();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.list_schoolkhum3_pic);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        dataSchoolPics = new ArrayList<>();

        // The queue is created from the application context and stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(getApplication());

        adapter = new AdapterSchoolKhum3Pic(this, dataSchoolPics);
        recyclerView.setAdapter(adapter);

        // Id of the school whose photos are requested. It is appended as is to the request URL.
        strID = getIntent().getExtras().getString("strID");

        adapter.setOnEntryClickListener(new AdapterSchoolKhum3Pic.OnEntryClickListener() {
            @Override
            public void onEntryClick(View view, int position) {
                DataSchoolPic dataNew = dataSchoolPics.get(position);

                // The full photo URL is the admin panel base, then the photo path, then the row's
                // file name.
                String strFullPath = Config.ADMIN_PANEL_URL + Config.PATH_PHOTO + dataNew.get_img();

                Uri file = Uri.parse(strFullPath);

                Intent i = new Intent(getApplicationContext(), ActivityImageView2.class);
                i.putExtra("strImage", strFullPath);
                startActivity(i);
            }
        });

        // Called after the tap handler is set, so rows respond as soon as they arrive.
        getData();
    }

    /**
     * Queues one request and raises requestCount by one. Results arrive in the listeners set in
     * getDataFromServer.
     */
    private void getData() {
        Log.d(TAG, "AAA-I am in getData......");

        // Start download
        requestQueue.add(getDataFromServer(requestCount));

        // Increment page index
        requestCount += 1;
    }

    /**
     * Shows the progress bar before the request is queued, and whichever callback runs hides it.
     */
    private JsonArrayRequest getDataFromServer(int requestCount) {

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);

        String str = Config.ADMIN_PANEL_URL + Config.GET_SCHOOL_BY_KHUM3_PIC + strID;
        Log.d("TAG", "AAA2 str=" + str);
        JsonArrayRequest jArr = new JsonArrayRequest(str, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                parseData(response);
                Log.d("TAG", "AAA3 response= yes, has response...=====================================");
                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Log.d("TAG", "AAA4 No response...");
                // Any failure, network or parse, shows the same short toast and leaves the list
                // unchanged.
                Toast.makeText(getApplication(), "No More Items Available", Toast.LENGTH_SHORT).show();
            }
        });

        return jArr;
    }

    /**
     * Appends one row per element without clearing. An element without t_img throws JSONException,
     * which is caught, and the row is still added with no file name set.
     */
    private void parseData(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            DataSchoolPic dataSchool = new DataSchoolPic();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);
                dataSchool.set_img(json.getString("t_img"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            dataSchoolPics.add(dataSchool);
        }
        // A single notification after the loop redraws the list once.
        adapter.notifyDataSetChanged();
    }

    /**
     * Plays the reverse slide after the default back handling, then finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        super.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    /**
     * Stops the queue so no further queued requests are processed once the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }
}
