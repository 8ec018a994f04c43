/*
 * Lists the schools that match one query and lets each row open a list, a map or a detail screen.
 * onCreate picks one of two modes from the fromActivity extra. A value of 2 means a group lookup
 * by sid with a given latitude and longitude, and any other value means a lookup by three location
 * codes and a school type. onCreate then wires the adapter's three click callbacks and the map
 * button. getData queues one Volley request, and parseData turns the returned JSON array into
 * DataSchoolKhum rows in the shared dataSchoolKhums list. The request queue lives with the
 * activity and is stopped in onDestroy.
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
import com.ralnerix.schoolkhb.ui.adapters.AdapterSchoolKhum2;
import com.ralnerix.schoolkhb.ui.models.DataSchoolKhum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySchoolKhum2 extends AppCompatActivity  implements View.OnClickListener{

    Context context;
    SharedPreferences preferences;

    private RecyclerView recyclerView;
    private AdapterSchoolKhum2 adapter;
    private RecyclerView.LayoutManager layoutManager;
    private List<DataSchoolKhum> dataSchoolKhums;
    private RequestQueue requestQueue;

    JSONArray schoolNumArray;

    Integer fromActivity, sid, codeKhet, codeSrok, codeKhum;
    String strSchoolType, strSchoolCount;
    private ImageButton btnMap;

    /**
     * strLat and strLon start empty so the length test on strLat in onCreate works in the
     * non-group mode. In mode 2 they are overwritten from the extras.
     */
    String ssTitle, strLat="", strLon="";
    RelativeLayout relativeLayout;
    /**
     * Counts the requests queued by getData, rising by one per call.
     */
    private int requestCount = 0;
    private String TAG = ActivitySchoolKhum2.class.getSimpleName();

    private Integer gTEST = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolkhum2);

        Log.d(TAG, "AAA-");
        Log.d(TAG, "AAA-ActSchoolKhum2...&&&&&&&&&&&&&&&&&&&&&&&&&");

        super.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        RelativeLayout rl_main = findViewById(R.id.rl_main);
        relativeLayout = findViewById(R.id.tt_title);

        strSchoolType =  getIntent().getExtras().getString("strSchoolType");
        strSchoolCount =  getIntent().getExtras().getString("strSchoolCount");
        fromActivity = getIntent().getExtras().getInt("fromActivity");

        // Mode 2 uses a fixed title and takes the map coordinates from the extras. strLat must
        // then be present, since its length is read further down.
        if (fromActivity == 2) {
            ssTitle = "\u1791\u17b8\u178f\u17b6\u17c6\u1784\u178f\u17c2\u1798\u17bd\u1799";
            strLat = getIntent().getExtras().getString("strLat");
            strLon = getIntent().getExtras().getString("strLon");
        }
        else {
            // Types are 1-based: type N selects Config.sSchool[N-1]. For type "3" and count "12"
            // the title is sSchool[2] followed by " (12)". A non-numeric type throws
            // NumberFormatException.
            Integer iType = Integer.parseInt(strSchoolType);
            ssTitle = Config.sSchool[iType-1] + " (" + strSchoolCount + ")";
        }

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
                ActivitySchoolKhum2.this.onBackPressed();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.list_schoolkhum2);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        dataSchoolKhums = new ArrayList<>();

        // The queue is created from the application context and stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(getApplication());

        sid = getIntent().getExtras().getInt("sid");
        codeKhet = getIntent().getExtras().getInt("codeKhet");
        codeSrok = getIntent().getExtras().getInt("codeSrok");
        codeKhum = getIntent().getExtras().getInt("codeKhum");
        Log.d(TAG, "AAA fromActivity=" +fromActivity + " sid=" + sid + " strLat=" + strLat + " strLon=" + strLon);

        // The adapter also receives the first two location codes.
        adapter = new AdapterSchoolKhum2(this, dataSchoolKhums, codeKhet, codeSrok);
        recyclerView.setAdapter(adapter);

        // All three callbacks are registered before getData, so they are in place when rows
        // arrive.
        onItemClickListener();
        onItemClickListener2();
        onItemDetailClickListener();

        btnMap = (ImageButton) findViewById(R.id.ic_map);
        btnMap.setClickable(true);
        btnMap.setOnClickListener(this);
        // Only a strLat longer than five characters enables the map button and gives it its icon.
        // Otherwise the button keeps the state the layout gives it, while still having this
        // listener.
        if (strLat.length()>5) {
            btnMap.setEnabled(true);
            btnMap.setBackgroundResource(R.mipmap.ic_map);
        }

        getData();
    }

    /**
     * Only the map button is handled. It opens ActivityMap2 with the screen-level coordinates, not
     * a row's.
     */
    @Override
    public void onClick(View view) {
        Log.i("AAA", "AAAAAAAAA");
        if(view.getId()==R.id.ic_map){
            Log.i("AAA", "AAA-onClick...1 strLat=" + strLat +" strLon=" + strLon);

            Intent i = new Intent(getApplicationContext(), ActivityMap2.class);
            i.putExtra("strLat", strLat);
            i.putExtra("strLon", strLon);

            startActivity(i);
        }
    }

    /**
     * Queues one request. The network call runs on Volley's threads, and the result arrives in the
     * listeners set in getDataFromServer.
     */
    private void getData() {
        Log.d(TAG, "AAA-ActSchoolKhum2: AAA-I am in getData......");

        // Start download
        requestQueue.add(getDataFromServer(requestCount));

        // Increment page index
        requestCount += 1;
    }

    /**
     * Shows the progress bar and builds the request, and both the response and error callbacks
     * hide the bar again. In the location mode, codes 1, 2 and 3 with type "4" give
     * ADMIN_PANEL_URL plus GET_SCHOOL_BY_KHUM2 followed by 1&t_loc2=2&t_loc3=3&t_type=4.
     */
    private JsonArrayRequest getDataFromServer(int requestCount) {

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);

        String str;

        if (fromActivity == 2) {
            str = Config.ADMIN_PANEL_URL + Config.GET_SCHOOL_GROUP + sid;
        }
        else {
            str = Config.ADMIN_PANEL_URL + Config.GET_SCHOOL_BY_KHUM2 + codeKhet;
            str = str + "&t_loc2=" + codeSrok + "&t_loc3=" + codeKhum;
            str = str + "&t_type=" + strSchoolType;
        }
        Log.d(TAG, "AAA2 str=" + str);

        JsonArrayRequest jArr = new JsonArrayRequest(str, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                parseData(response);
                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Log.d(TAG, "AAA4 No response...");
                // Any failure, network or parse, shows the same short toast and leaves the list as
                // it was.
                Toast.makeText(getApplication(), "No More Items Available", Toast.LENGTH_SHORT).show();
            }
        });

        return jArr;
    }

    /**
     * Appends one row per array element without clearing earlier rows. If a key is missing,
     * getString throws JSONException, which is caught and printed. The row is still added, with
     * only the fields set before the failing key.
     */
    private void parseData(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            DataSchoolKhum dataSchool = new DataSchoolKhum();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);
                dataSchool.set_id(json.getString("t_id"));

                dataSchool.set_name(json.getString("t_name"));
                dataSchool.set_condition(json.getString("t_condition"));
                dataSchool.set_loc(json.getString("t_loc"));
                dataSchool.set_lat(json.getString("t_lat"));
                dataSchool.set_lon(json.getString("t_lon"));
                dataSchool.set_latlon_final(json.getString("t_latlon_final"));
                dataSchool.set_isImage(json.getString("t_isImage"));
                dataSchool.set_isData(json.getString("t_isData"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            dataSchoolKhums.add(dataSchool);
        }

        // One notification after the loop redraws the list once.
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows a modal message that can be closed only with its OK button. An empty title is shown as
     * INFO, and title must not be null.
     */
    public void alertView(String message, String title) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(title.equals("") ? "INFO" : title);
        dialog.setMessage(message).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialoginterface, int i) {
                dialoginterface.cancel();
            }
        });
        dialog.create().show();
    }

    /**
     * Opens ActivityList for the tapped row, passing fromAct 1, the row's name as the title and
     * its t_id as selectedUserID.
     */
    public void onItemClickListener() {
        adapter.setOnItemClickListener(new AdapterSchoolKhum2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DataSchoolKhum dataSchoolKhum, int position) {
                Log.d(TAG, "AAA-click2222...onItemClickListener");

                DataSchoolKhum dataNew = dataSchoolKhums.get(position);

                Intent i = new Intent(ActivitySchoolKhum2.this.getApplication(), ActivityList.class);
                i.putExtra("fromAct", 1);
                i.putExtra("ssTitle", dataNew.t_name);

                i.putExtra("selectedUserID", dataNew.t_id);
                startActivity(i);
            }
        });
    }

    /**
     * Second row callback: opens ActivityMap2 at the row's own t_lat and t_lon.
     */
    public void onItemClickListener2() {
        adapter.setOnItemClickListener2(new AdapterSchoolKhum2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DataSchoolKhum dataSchoolKhum, int position) {
                Log.d(TAG, "AAA-click333...onItemClickListener2");
                DataSchoolKhum dataNew = dataSchoolKhums.get(position);

                Intent i = new Intent(getApplicationContext(), ActivityMap2.class);
                i.putExtra("strLat", dataNew.t_lat);
                i.putExtra("strLon", dataNew.t_lon);
                startActivity(i);
            }
        });
    }

    /**
     * Opens ActivityDataDetail for the row. t_id is converted with Integer.valueOf, so a
     * non-numeric or null id throws NumberFormatException here.
     */
    public void onItemDetailClickListener() {
        adapter.setOnItemDetailClickListener(new AdapterSchoolKhum2.OnItemDetailClickListener() {
            @Override
            public void onItemClick(View view, DataSchoolKhum dataSchoolKhum, int position) {
                DataSchoolKhum dataNew = dataSchoolKhums.get(position);

                Log.d(TAG, "AAA-click33332...onItemDetailClickListener mID=" + dataNew.t_id);
                Intent i = new Intent(ActivitySchoolKhum2.this.getApplication(), ActivityDataDetail.class);
                i.putExtra("mID", Integer.valueOf(dataNew.t_id));
                i.putExtra("isNeedGalery", 0);

                startActivity(i);
                }
        });
    }

    /**
     * Plays the reverse slide after the default back handling, then finishes the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        super.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    /**
     * Stopping the queue halts its dispatcher threads, so no further queued requests are processed
     * after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }
}
