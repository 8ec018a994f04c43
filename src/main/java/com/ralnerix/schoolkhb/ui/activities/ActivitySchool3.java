/*
 * Shows per-location counts for one codeKhet/codeSrok pair received from ActivitySchool2, and
 * decides whether this user may open the graph screen. onCreate reads preferences, refreshes
 * SQLite, reads both codes from the intent and builds the list, with AdapterSchool3 sharing
 * dataKhetTypeNums. getData then queues the counts request, and parseData fills the list. For user
 * types "4" to "6", the graph button is set at once. Otherwise getUserLoc12 queues a second
 * request, and parseData2 passes the user's two location codes to setBtnGraphPlus. The two
 * requests run independently and write to different state, so either one may finish first.
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.adapters.AdapterSchool3;
import com.ralnerix.schoolkhb.ui.database.DatabaseHelper;
import com.ralnerix.schoolkhb.ui.models.DataKhetTypeNum;
import com.ralnerix.schoolkhb.ui.models.DataKhum;
import com.ralnerix.schoolkhb.ui.utilities.SessionHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySchool3 extends AppCompatActivity implements View.OnClickListener {

    // Log tag
    private String TAG = ActivitySchool3.class.getSimpleName();

    ProgressDialog progress;

    SharedPreferences preferences;
    String USER_ID, USER_EMAIL, USER_TYPE;


    private SessionHandler session;


    private ListView lv;


    public DatabaseHelper mDBHelper;
    private List<DataKhetTypeNum> dataKhetTypeNums;
    private List<DataKhum> dataKhums;

    private RecyclerView.LayoutManager layoutManager;
    private AdapterSchool3 adapter;
    private RecyclerView recyclerView;
    private RequestQueue requestQueue;

    Integer[][] arrSchool = new Integer[25][5];
    private Integer t_count1_all = 0, t_count2_all = t_count1_all, t_count3_all = t_count2_all, t_count4_all = t_count3_all, t_count5_all = t_count4_all, t_count7_all = t_count5_all;
    private int requestCount = 0;

    /**
     * Both codes start at 0 and are replaced in onCreate by the "codeKhet" and "codeSrok" intent
     * extras. A missing extra also yields 0.
     */
    Integer codeKhet = t_count7_all;
    Integer codeSrok = t_count7_all;
    RelativeLayout relativeLayout;


    String  ssTitle = "";
    ImageButton btnGraphPlus;
    Context context;
    /**
     * Filled only by parseData2 from the user-location response. They stay null until that
     * response arrives, or forever for user types "4" to "6".
     */
    String userLoc1, userLoc2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school3);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        Log.d(TAG, "AAA-ActSchool3...&&&&&&&&&&&&&&&&&&&&&&&&&");

        // Get user session data from SharedPreferences
        preferences = getApplication().getSharedPreferences("MyPreferences",
                Context.MODE_PRIVATE);
        USER_ID = preferences.getString("userID", "");     //   USER_ID
        USER_EMAIL = preferences.getString("userEMAIL", "");  //  USER_EMAIL
        USER_TYPE = preferences.getString("userTYPE", "");  //  USER_TYPE

        relativeLayout = (RelativeLayout) findViewById(R.id.rl_main);
        relativeLayout = (RelativeLayout) findViewById(R.id.tt_title);



        //************* SQLite ************************************

        mDBHelper = new DatabaseHelper(getApplication());
        // The local database must be updated before a row click calls getKhumBySrokID. An
        // IOException becomes an uncaught Error.
        try {
            mDBHelper.updateDataBase();

        } catch (IOException mIOException) {
            throw new Error("UnableToUpdateDatabase");
        }

        //***** Create Toolbar ****************************************

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        this.setTitle("");

        // *****************  PUT TITLE ON TOP *********************************


        ssTitle = getIntent().getExtras().getString("strSrok");
        codeKhet = getIntent().getExtras().getInt("codeKhet");
        codeSrok = getIntent().getExtras().getInt("codeSrok");
        Log.d(TAG, "AAA codeKhet=" + codeKhet);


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

        Log.d(TAG,"AAA USER_EMAIL="+USER_EMAIL + " USER_ID="+USER_ID + " USER_TYPE="+USER_TYPE + " codeKhet="+codeKhet + " codeSrok="+codeSrok);
        //***********************************
        //          btnGraph
        //***********************************
        btnGraphPlus = (ImageButton) findViewById(R.id.btnGraphPlus);
        btnGraphPlus.setClickable(true);
        btnGraphPlus.setOnClickListener(this);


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
        adapter = new AdapterSchool3(ActivitySchool3.this, dataKhetTypeNums,
                codeKhet, codeSrok);

        // After pass the value we need to set a layout to our RecyclerView
        recyclerView.setAdapter(adapter);


        adapter.setOnEntryClickListener(new AdapterSchool3.OnEntryClickListener() {
            @Override
            public void onEntryClick(View view, int position) {

                DataKhetTypeNum school = dataKhetTypeNums.get(position);
                String k = school.n_loc;


                // Throws NumberFormatException if the clicked row's n_loc is null or not numeric.
                Integer codeKhum = Integer.parseInt(k);


                //***** get data from SQLITE
                dataKhums = mDBHelper.getKhumBySrokID(codeKhet,codeSrok);
                String strKhum = "";
                for (int i = 0; i < dataKhums.size(); i++) {
                    DataKhum m = dataKhums.get(i);
                    if (m.m_id_khum.equals(k)) {
                        strKhum = m.m_khum;
                        break;
                    }
                }


                // Only positive location codes open ActivitySchoolKhum. A code of 0 or below makes
                // the click do nothing.
                if (codeKhum > 0) {

                    Intent intent = new Intent(getApplication(), ActivitySchoolKhum.class);

                    String str2 = strKhum;

                    intent.putExtra("strKhum", str2);
                    intent.putExtra("codeKhet", codeKhet);
                    intent.putExtra("codeSrok", codeSrok);
                    intent.putExtra("codeKhum", codeKhum);

                    // The clicked row's six count strings are passed along under numCount1 to
                    // numCount5 and numCount7. There is no numCount6 key.
                    intent.putExtra("numCount1", school.n_count1);
                    intent.putExtra("numCount2", school.n_count2);
                    intent.putExtra("numCount3", school.n_count3);
                    intent.putExtra("numCount4", school.n_count4);
                    intent.putExtra("numCount5", school.n_count5);
                    intent.putExtra("numCount7", school.n_count7);

                    startActivity(intent);

                }



            }
        });

        // Load data from server
        getData();

        // Types "4", "5" and "6" are decided locally, and setBtnGraphPlus ignores its arguments
        // for them. Every other type, including an empty one, needs the user's location codes from
        // the server first.
        if (USER_TYPE.equals("6") || USER_TYPE.equals("5") || USER_TYPE.equals("4")) {
            setBtnGraphPlus(String.valueOf(codeKhet), String.valueOf(codeSrok));
        } else {
            // other user types: fetch the user's own user_loc1, user_loc2 to compare
            requestQueue.add(getUserLoc12());
        }
    }

    /**
     * Decides the button's visibility. Types "4" to "6" make it visible. Type "1" makes it visible
     * only when both arguments, parsed as ints, equal codeKhet and codeSrok. For example, "3","45"
     * against codeKhet 3 and codeSrok 45 shows the button, while codeSrok 46 hides it. Any other
     * type hides it. Non-numeric arguments throw NumberFormatException, which the JSONException
     * handler in parseData2 does not catch.
     */
    private void setBtnGraphPlus(String codeKhet_db, String codeSrok_db) {
        Log.d(TAG, "AAA-99999999999");
        if (USER_TYPE.equals("6") || USER_TYPE.equals("5") || USER_TYPE.equals("4")) {
            btnGraphPlus.setVisibility(View.VISIBLE);
        } else  if (USER_TYPE.equals("1")) {
            // codeKhet and codeSrok are Integer objects compared with an int, so they unbox and
            // the comparison is numeric, not by reference.
            if ((codeKhet == Integer.parseInt(codeKhet_db)) && (codeSrok == Integer.parseInt(codeSrok_db))) {
                // same user_loc1....user_loc2
                btnGraphPlus.setVisibility(View.VISIBLE);
            } else {
                btnGraphPlus.setVisibility(View.GONE);
            }
        } else {
            btnGraphPlus.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only btnGraphPlus registers this listener. It sends both codes so the result screen
            // covers the same pair shown here.
            case R.id.btnGraphPlus: {

                Intent intent = new Intent(getApplication(), ActivityDataResult3.class);

                intent.putExtra("codeKhet", codeKhet);
                intent.putExtra("codeSrok", codeSrok);

                startActivity(intent);

                break;
            }
        }
    }




    /**
     * Queues the counts request once from onCreate and increments requestCount.
     */
    private void getData() {
        Log.d(TAG, "AAA-I am in getData......");

        // Adding requestQueue to Request queue
        requestQueue.add(getDataFromServer(requestCount));

        // Incrementing the request counter
        requestCount++;
    }



    /**
     * Shows the progress bar and builds the URL by appending codeKhet and then "&id2=" plus
     * codeSrok. For example, codeKhet 3 and codeSrok 45 give "…" + GET_COUNT_BY_KHET_SROK_ID +
     * "3&id2=45". Both callbacks run on the main thread and hide the bar.
     */
    private JsonArrayRequest getDataFromServer(int requestCount) {

        // Initializing ProgressBar
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);


        // get_count_by_khet_srok_id&id=3&id2=45
        String str = Config.ADMIN_PANEL_URL + Config.GET_COUNT_BY_KHET_SROK_ID + codeKhet;
        str = str + "&id2=" + codeSrok;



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
                // Any failure, whether network or parsing, shows this same toast, and the list
                // stays empty.
                Toast.makeText(getApplication(), "No More Items Available", Toast.LENGTH_SHORT).show();

            }
        });
        return jsonArrayRequest;
    }

    /**
     * Appends one row per array element and reads every field as a string. On a JSONException the
     * partly filled row is still added. A repeated call would duplicate the rows.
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




    /**
     * USER_EMAIL goes through Uri.encode so that characters such as '@', '+' or spaces survive in
     * the query string. Unlike the counts request, this one shows no progress bar.
     */
    private JsonArrayRequest getUserLoc12() {

        String str = Config.ADMIN_PANEL_URL + Config.GET_USER_LOC12 + Uri.encode(USER_EMAIL);

        Log.d("TAG", "AAA77777 str=" + str);


        // Making a request to url and getting response
        JsonArrayRequest  jsonArrayRequest = new JsonArrayRequest(str, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                parseData2(response);

                Log.d("TAG", "AAA3 response= yes, has response...=====================================");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // No response

                Log.d("TAG", "AAA4 No response...");
                // On failure, the button keeps its layout default and the user sees the same toast
                // as for the counts request.
                Toast.makeText(getApplication(), "No More Items Available", Toast.LENGTH_SHORT).show();

            }
        });
        return jsonArrayRequest;
    }

    /**
     * Reads only the first element and its t_loc1 and t_loc2 strings. An empty array makes
     * getJSONObject(0) throw JSONException, which is caught and printed, so setBtnGraphPlus is
     * never called and the button keeps its default.
     */
    private void parseData2(JSONArray array) {
            JSONObject json;
            try {
                json = array.getJSONObject(0);
                userLoc1 = json.getString("t_loc1");
                userLoc2 = json.getString("t_loc2");

                setBtnGraphPlus(userLoc1, userLoc2);

            } catch (JSONException e) {
                e.printStackTrace();
            }
    }


    /**
     * Always titled "INFO". Because the dialog cannot be cancelled, only OK closes it.
     */
    public void alertView( String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("INFO" );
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



    /**
     * Uses the platform FragmentManager. If it has back-stack entries, one is popped, and the
     * activity is still finished straight after. Otherwise the default back handling runs. Both
     * branches end with the right-sliding exit animation and finish().
     */
    @Override
    public void onBackPressed() {
        FragmentManager fm = getFragmentManager();

        if (fm.getBackStackEntryCount() > 0) {
            Log.i("MainActivity", "AAA-popping backstack");
            fm.popBackStack();
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            this.finish();
        }
        else {
            Log.i("MainActivity", "AAA-nothing on backstack, calling super");
            super.onBackPressed();
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            this.finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue that carries both the counts request and the user-location request, so
        // neither is processed after the activity is destroyed.
        requestQueue.stop();
    }


} // end of class
