/*
 * Shows a list of per-location counts for one code received through the intent, fetched as a JSON
 * array from the server and drawn by AdapterSchool2. onCreate reads the user's preferences,
 * refreshes the local SQLite copy, sets up the toolbar and the list, wires up row clicks, and then
 * calls getData, which queues one Volley request. parseData turns that request's response into
 * rows and adds them to dataKhetTypeNums, the same list the adapter already holds. A row click
 * looks up the row's label in SQLite and opens ActivitySchool3. The graph button opens
 * ActivityDataResult2, and the request queue is stopped in onDestroy.
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.adapters.AdapterSchool2;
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

public class ActivitySchool2 extends AppCompatActivity implements View.OnClickListener {
    // Log tag
    private String TAG = com.ralnerix.schoolkhb.ui.activities.ActivitySchool2.class.getSimpleName();

    ProgressDialog progress;

    SharedPreferences preferences;
    String USER_ID, USER_EMAIL, USER_TYPE;


    private SessionHandler session;

    private List<DataKhetTypeNum> dataKhetTypeNums;

    private ListView lv;


    public DatabaseHelper mDBHelper;

    private List<DataSrok> dataSroks;

    private RecyclerView.LayoutManager layoutManager;
    private AdapterSchool2 adapter;
    private RecyclerView recyclerView;
    private RequestQueue requestQueue;

    /**
     * The chained initialisers set all six counters to 0. In this class, only codeKhet's starting
     * value reads any of them.
     */
    private Integer t_count1_all = 0, t_count2_all = t_count1_all, t_count3_all = t_count2_all, t_count4_all = t_count3_all, t_count5_all = t_count4_all, t_count7_all = t_count5_all;
    private int requestCount = 0;


    /**
     * Starts at 0 and is replaced in onCreate by the "codeKhet" intent extra. The adapter, the
     * SQLite lookup, the request URL and both outgoing intents all use that value.
     */
    Integer codeKhet = t_count7_all;
    RelativeLayout relativeLayout;



    SwipeRefreshLayout swipe = null;
    String  ssTitle = "";
    ImageButton btnGraph;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school2);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        Log.d(TAG, "AAA-ActSchool2...&&&&&&&&&&&&&&&&&&&&&&&&&");

        // Get user session data from SharedPreferences
        preferences = getApplication().getSharedPreferences("MyPreferences",
                Context.MODE_PRIVATE);
        USER_ID = preferences.getString("userID", "");     //   USER_ID
        USER_EMAIL = preferences.getString("userEMAIL", "");  //  USER_EMAIL
        USER_TYPE = preferences.getString("userTYPE", "");  //  USER_TYPE

        Integer user_loc1 = 0, user_loc2 = 0;
        String ssDep = USER_EMAIL;
        // For user type "3", the first four characters of USER_EMAIL are read as two two-digit
        // numbers. For example, "0312…" gives 3 and 12. A value shorter than four characters
        // throws StringIndexOutOfBoundsException, and non-digits throw NumberFormatException,
        // which would abort onCreate.
        if (USER_TYPE.equals("3")) {
            // user_loc1, .. user_loc2 Integer
            String ss1 = ssDep.substring(0, 2);
            String ss2 = ssDep.substring(2, 4);
            user_loc1 = Integer.parseInt(ss1);
            user_loc2 = Integer.parseInt(ss2);
        }


        relativeLayout = (RelativeLayout) findViewById(R.id.rl_main);
        relativeLayout = (RelativeLayout) findViewById(R.id.tt_title);


        //***** Create Toolbar ****************************************
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        this.setTitle("");

        // getExtras() must not be null here, or this throws NullPointerException. A missing
        // "codeKhet" int comes back as 0.
        ssTitle = getIntent().getExtras().getString("strKhet");
        codeKhet = getIntent().getExtras().getInt("codeKhet");

        Log.d(TAG, "AAA codeKhet=" + codeKhet);

        //************* SQLite ************************************
        mDBHelper = new DatabaseHelper(getApplication());
        try {
            // The local database must be updated before any row click calls getSrokByKhetID. An
            // IOException is turned into an Error that is not caught here.
            mDBHelper.updateDataBase();
        } catch (IOException mIOException) {
            throw new Error("UnableToUpdateDatabase");
        }


        int titleId = Resources.getSystem().getIdentifier(
                "action_bar_title", "id", "android");
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvTitle.setText(ssTitle);

        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        }));

        //***********************************
        //          btnGraph
        //***********************************
        btnGraph = (ImageButton) findViewById(R.id.btnGraph);
        btnGraph.setClickable(true);
        btnGraph.setOnClickListener(this);
        // The graph button is made visible only for types "1" to "6". For any other value,
        // including the empty default from preferences, it keeps whatever visibility the layout
        // declares.
        if (
                (USER_TYPE.equals("1")) ||
                        (USER_TYPE.equals("2")) ||
                        (USER_TYPE.equals("3")) ||
                        (USER_TYPE.equals("4")) ||
                        (USER_TYPE.equals("5")) ||
                        (USER_TYPE.equals("6"))) {
            btnGraph.setVisibility(View.VISIBLE);
        }


        // Access the RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.list_school2);
        recyclerView.setHasFixedSize(true);

        // Linear Layout Manager
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        // Initializing the Array
        dataKhetTypeNums = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(getApplication());

        // We create an object for adapter class and pass the context and array
        adapter = new AdapterSchool2(ActivitySchool2.this, dataKhetTypeNums,
                codeKhet);

        // After pass the value we need to set a layout to our RecyclerView
        recyclerView.setAdapter(adapter);


        adapter.setOnEntryClickListener(new AdapterSchool2.OnEntryClickListener() {
            @Override
            public void onEntryClick(View view, int position) {

                // position indexes the same list the adapter displays, so it points at the clicked
                // row.
                DataKhetTypeNum school = dataKhetTypeNums.get(position);
                String k = school.n_loc;


                // Throws NumberFormatException if the row's n_loc is null or not numeric.
                Integer codeSrok = Integer.parseInt(k);


                //***** get data from SQLITE
                dataSroks = mDBHelper.getSrokByKhetID(codeKhet);
                String strSrok = "";
                for (int i = 0; i < dataSroks.size(); i++) {
                    DataSrok m = dataSroks.get(i);
                    if (m.m_id_srok.equals(k)) {
                        strSrok = m.m_srok;
                        break;
                    }
                }


                // Only positive codes open the next screen. A code of 0 or below makes the click
                // do nothing.
                if (codeSrok > 0) {

                    Intent intent = new Intent(getApplication(), ActivitySchool3.class);

                    String str2 = strSrok;

                    intent.putExtra("strSrok", str2);
                    intent.putExtra("codeKhet", codeKhet);
                    intent.putExtra("codeSrok", codeSrok);

                    startActivity(intent);

                }



            }
        });

        // Load data from server
        getData();

    }

    @Override
    public void onClick(View view) {
        // Only btnGraph registers this activity as its click listener, so the switch has just one
        // case.
        switch (view.getId()) {
            case R.id.btnGraph: {
                Log.d(TAG, "AAA-33-gotoGraph.>0...btnGraph");

                Intent intent = new Intent(getApplication(), ActivityDataResult2.class);

                intent.putExtra("codeKhet", codeKhet);

                startActivity(intent);

                break;
            }
        }
    }




    /**
     * Queues a single request and bumps requestCount. Nothing in this class calls it again after
     * onCreate.
     */
    private void getData() {
        Log.d(TAG, "AAA-I am in getData......");

        // Adding requestQueue to Request queue
        requestQueue.add(getDataFromServer(requestCount));

        // Incrementing the request counter
        requestCount++;
        Log.d(TAG, "AAA-I am in getData......and requestCount=" + requestCount);
    }



    /**
     * Shows the indeterminate progress bar and builds the URL by appending codeKhet to
     * ADMIN_PANEL_URL plus GET_COUNT_BY_KHET_ID. For example, codeKhet 3 yields "…" +
     * GET_COUNT_BY_KHET_ID + "3". Volley runs both callbacks on the main thread, and each one
     * hides the bar again.
     */
    private JsonArrayRequest getDataFromServer(int requestCount) {

        // Initializing ProgressBar
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);


        String str = Config.ADMIN_PANEL_URL + Config.GET_COUNT_BY_KHET_ID + codeKhet;


        Log.d("TAG", "AAA2 str=" + str);

        // Making a request to url and getting response
        JsonArrayRequest  jsonArrayRequest = new JsonArrayRequest(str, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                parseData(response);

                Log.d("TAG", "AAA3 response= yes, has response...=====================================");


                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // No response

                progressBar.setVisibility(View.GONE);

                Log.d("TAG", "AAA4 No response...");
                // Every kind of failure shows this same toast, including a network error or a
                // response that is not valid JSON.
                Toast.makeText(getApplication(), "No More Items Available", Toast.LENGTH_SHORT).show();

            }
        });
        return jsonArrayRequest;
    }


    /**
     * Each array element becomes one row appended to dataKhetTypeNums, so calling this twice would
     * duplicate the rows. All fields are read as strings. If a key is missing, the JSONException
     * is only printed, and the partly filled object is still added as a row.
     */
    private void parseData(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            DataKhetTypeNum dataKhetTypeNum = new DataKhetTypeNum();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);
                dataKhetTypeNum.set_loc(json.getString("t_loc"));
                dataKhetTypeNum.set_count1(json.getString("t_count1"));
                dataKhetTypeNum.set_count2(json.getString("t_count2"));
                dataKhetTypeNum.set_count3(json.getString("t_count3"));
                dataKhetTypeNum.set_count4(json.getString("t_count4"));
                dataKhetTypeNum.set_count5(json.getString("t_count5"));
                dataKhetTypeNum.set_count7(json.getString("t_count7"));


            } catch (JSONException e) {
                e.printStackTrace();
            }

            dataKhetTypeNums.add(dataKhetTypeNum);

        }

        // Notify the adapter that data has been added or changed
        adapter.notifyDataSetChanged();
    }


    public void alertView( String message, String ssTitle  ) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // An empty title is replaced by "INFO". A null ssTitle would throw NullPointerException.
        dialog.setTitle(( ssTitle.equals("")) ? "INFO": ssTitle );
        // The dialog cannot be cancelled, so it closes only through the OK button.
        dialog.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int id) {
                                dialog.cancel();

                            }
                        });

        AlertDialog alert = dialog.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() already finishes the activity. The transition call after it swaps
        // in the right-sliding exit animation, mirroring the left-sliding one used in onCreate.
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so pending requests are not processed after the activity
        // is destroyed.
        requestQueue.stop();
    }



} // end of class
