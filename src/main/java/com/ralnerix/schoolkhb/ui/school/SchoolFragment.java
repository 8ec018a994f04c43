/*
 * Shows per-location school counts fetched from a server as a JSON array, and sends taps to
 * drill-down screens. onCreateView builds the view once. It reads the user's id, email and type
 * from the "MyPreferences" store, prepares the local database helper and the adapter, then calls
 * getData. getData queues a Volley request whose response parseData appends to dataKhetTypeNums,
 * the list the adapter shares. A row whose location code is above zero opens ActivitySchool2 for
 * that code, while any other row shows a dialog of the totals held in row 0. The graph and
 * specific-data buttons appear only for certain user types.
 */
package com.ralnerix.schoolkhb.ui.school;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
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
import com.ralnerix.schoolkhb.ui.activities.ActivityDataResult;
import com.ralnerix.schoolkhb.ui.activities.ActivitySchool2;
import com.ralnerix.schoolkhb.ui.activities.ActivitySchool3;
import com.ralnerix.schoolkhb.ui.adapters.AdapterSchool;
import com.ralnerix.schoolkhb.ui.database.DatabaseHelper;
import com.ralnerix.schoolkhb.ui.models.DataKhet;
import com.ralnerix.schoolkhb.ui.models.DataKhetTypeNum;
import com.ralnerix.schoolkhb.ui.utilities.SessionHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolFragment extends Fragment implements View.OnClickListener {

    private String TAG = SchoolFragment.class.getSimpleName();

    /**
     * Kept across onCreateView calls so the built view and its data can be reused instead of
     * rebuilt.
     */
    View root;

    Context context;

    private RecyclerView recyclerView;

    public static Typeface FONT_KHMER0;
    public static Typeface FONT_KHMER1;
    private RecyclerView.LayoutManager layoutManager;
    private RequestQueue requestQueue;
    private AdapterSchool adapter;
    private List<DataKhet> dataItems;
    /**
     * Rows shown by the adapter: parseData appends to this same list object and the click listener
     * reads it by position, so it must not be replaced after the adapter is built.
     */
    private List<DataKhetTypeNum> dataKhetTypeNums;
    public  DatabaseHelper mDBHelper;

    ImageButton btnGraph, btnSpesData;
    RelativeLayout   relativeLayout;

    SharedPreferences preferences;
    ProgressDialog progress;
    @SuppressWarnings("FieldCanBeLocal")


    private int requestCount = 0;
    /**
     * Filled from preferences on each onCreateView: USER_TYPE decides which buttons are visible
     * and USER_EMAIL feeds splitPowerUser.
     */
    String USER_ID, USER_EMAIL, USER_TYPE;

    private Integer t_count1_all = 0, t_count2_all = 0, t_count3_all = 0, t_count4_all = 0, t_count5_all = 0, t_count7_all = 0;
    private SessionHandler session;
    Integer justStart = 1;
    Integer[][] arrSchool = new Integer[25][5];
    /**
     * Spinner for the pending request: getDataFromServer turns it on, and parseData or the error
     * listener turns it off.
     */
    SwipeRefreshLayout swipe =null;

    public View  onCreateView(LayoutInflater inflater,
                                      ViewGroup container,
                                      Bundle savedInstanceState) {

        Log.d(TAG,"AAA-"); Log.d(TAG,"AAA-SchoolFragment================================...");

        session = new SessionHandler(getActivity());
        // Missing keys become empty strings, so a user with no stored type sees neither button.
        preferences = getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        USER_ID =  preferences.getString("userID", "");
        USER_EMAIL =  preferences.getString("userEMAIL", "");
        USER_TYPE =  preferences.getString("userTYPE", "");

        Log.d(TAG,"AAA rrrrrroot=" + root);

        if(root == null || root.getParent() == null) { // a detached root may belong to a destroyed activity
            root = inflater.inflate(R.layout.fragment_school, container, false);


            swipe = (SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout);
            swipe.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue, R.color.red);
            ;
            RelativeLayout rl_main = (RelativeLayout) root.findViewById(R.id.rl_main);
            rl_main.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.lightGrayA));

            relativeLayout = (RelativeLayout) root.findViewById(R.id.tt_title);

            int toolbarTextId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
            TextView toolbarTextView = root.findViewById(R.id.toolbar_title);
            toolbarTextView.setText(R.string.title_school);
            toolbarTextView.setVisibility(View.VISIBLE);

            Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);

            // Hide the activity's action bar
            ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
            if(actionBar != null) {
                actionBar.hide();
            }
            mDBHelper = new DatabaseHelper(getActivity());
            try {
                // A database setup failure is fatal here: the IOException becomes an Error, so the
                // fragment never runs without the helper that splitPowerUser later queries.
                mDBHelper.updateDataBase();
            } catch (IOException mIOException) {
                throw new Error("UnableToUpdateDatabase");
            }

            recyclerView = (RecyclerView) root.findViewById(R.id.list_school);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            dataItems = new ArrayList<>();
            dataKhetTypeNums = new ArrayList<>();
            // The queue is created only once, so a retained instance reuses it; onDestroy stops
            // it.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity());

            Log.d(TAG,"AAA-request getDate 1 ...");

            // The adapter gets the same list object that parseData fills, so notifyDataSetChanged
            // is enough to show new rows.
            adapter = new AdapterSchool(context, dataKhetTypeNums);
            recyclerView.setAdapter(adapter);

            btnSpesData = (ImageButton) root.findViewById(R.id.btnSpesData);
            btnSpesData.setClickable(true);
            btnSpesData.setOnClickListener(this);

            btnGraph = (ImageButton) root.findViewById(R.id.btnGraph);
            btnGraph.setClickable(true);
            btnGraph.setOnClickListener(this);

            // graph button for user types 1 to 6
            if (USER_TYPE.equals("1") || USER_TYPE.equals("2") || USER_TYPE.equals("3") || USER_TYPE.equals("4") || USER_TYPE.equals("5") || USER_TYPE.equals("6")) {
                btnGraph.setVisibility(View.VISIBLE);
            }

            // specific data button only for user type 3
            if (USER_TYPE.equals("3")) {
                btnSpesData.setVisibility(View.VISIBLE);
            }
            Log.d(TAG,"AAA USER_ID="+USER_ID+" USER_EMAIL="+USER_EMAIL+" USER_TYPE="+USER_TYPE);


            adapter.setOnEntryClickListener(new AdapterSchool.OnEntryClickListener() {
                @Override
                public void onEntryClick(View view, int position) {

                    String strKhet;

                    Integer codeKhetIntVal = Integer.parseInt(dataKhetTypeNums.get(position).n_loc);

                    // A code above zero indexes Config.sKhet one-based; for example, code 3 reads
                    // sKhet[2]. The code string must parse as an integer or the tap throws
                    // NumberFormatException.
                    if (codeKhetIntVal > 0){


                        strKhet = Config.sKhet[codeKhetIntVal-1];

                        Intent intent = new Intent(getActivity(), ActivitySchool2.class);
                        intent.putExtra("strKhet", strKhet);
                        intent.putExtra("codeKhet", codeKhetIntVal);

                        startActivity(intent);

                    }else{
                        // the first row holds the nationwide totals
                        DataKhetTypeNum objSum = dataKhetTypeNums.get(0);

                        String t_count1 = objSum.get_count1();
                        String t_count2 = objSum.get_count2();
                        String t_count3 = objSum.get_count3();
                        String t_count4 = objSum.get_count4();
                        String t_count5 = objSum.get_count5();
                        String t_count7 = objSum.get_count7();

                        Integer ttC=0, ttV=0, ttgT=0;

                        // Example: count1 through count5 of 10, 2, 50, 20, 15 and count7 of 5 give
                        // ttC = 12, ttV = 50+20+15+5 = 90 and ttgT = 102. Every count must parse
                        // as an integer.
                        ttC = Integer.parseInt(t_count1) + Integer.parseInt(t_count2);
                        ttV = (Integer.parseInt(t_count3) + Integer.parseInt(t_count4) + Integer.parseInt(t_count5) + Integer.parseInt(t_count7));
                        ttgT = ttC + ttV;

                        // The message lists the six raw counts, with count7 printed before count5,
                        // then the two subtotals and the grand total.
                        String strPirmary = "\n\nមត្តេយ្យសិក្សា: "+ t_count1
                                +"\n\nមត្តេយ្យធនធាន: "+ t_count2
                                +"\n\nបឋមសិក្សា: "+ t_count3
                                +"\n\nអនុវិទ្យាល័យ: "+ t_count4
                                +"\n\nវិទ្យាល័យកំរិត២: "+ t_count7
                                +"\n\nវិទ្យាល័យ: "+ t_count5
                                +"\n---------------------"
                                +"\nសរុប មត្តេយ្យ: "+ ttC
                                + "\n\nសរុប បឋម+អនុ+វិ២+វិទ្យាល័យ: "+ ttV
                                +"\n---------------------"
                                +"\nទាំងអស់: "+ ttgT;
                        alertView(strPirmary, "*** សាលាទូទាំងប្រទេស ***");
                    }

                }
            });

            // implement setOnRefreshListener event on SwipeRefreshLayout
            swipe.setOnRefreshListener(
                    new SwipeRefreshLayout.OnRefreshListener() {
                        @Override
                        public void onRefresh() {
                            // Pulling to refresh only hides the spinner; no new request is sent.
                            swipe.setRefreshing(false);
                        }
                    }
            );


            // The request runs asynchronously, so the list stays empty until the response arrives;
            // setState runs right after it is queued.
            getData();
            setState();

            // Retaining the instance keeps root, the lists and the queue across configuration
            // changes, which is how a later onCreateView can find a non-null root.
            setRetainInstance(true);

        }else {
            ((ViewGroup)root.getParent()).removeView(root);
        }

        // This is either the freshly built view or the earlier one after it has been removed from
        // its old parent, so the new container can add it.
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onCreateView having created the queue; stopping it halts the queue's
        // dispatcher threads.
        requestQueue.stop();
    }


    /**
     * Stores 4 under fromTab in the shared "MyPreferences" store; apply writes it in the
     * background.
     */
    private void setState() {
        SharedPreferences preferences = getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor;
        editor = preferences.edit();
        editor.putInt("fromTab", 4);
        editor.apply();
    }

    /**
     * Both image buttons share this listener, which was registered in onCreateView, and it
     * dispatches on the view id.
     */
    public void onClick(View v) {  // user click button
        int id = v.getId();
        if (id == R.id.btnSpesData) {
            // restricted viewer type  3
            splitPowerUser();

        } else if (id == R.id.btnGraph) {
            Log.d(TAG,"AAA-33-gotoGraph.>0...btnGraph");


            startActivity(new Intent(getActivity(), ActivityDataResult.class));

        }

    }

    /**
     * Reads two codes from the user's email: the first two characters give codeKhet and the next
     * two give codeSrok. For example, "0700…" gives 7 and 0 and opens ActivitySchool2 with
     * sKhet[6], while "0703…" gives 7 and 3 and opens ActivitySchool3. An email shorter than four
     * characters, or with non-digits there, throws.
     */
    private void splitPowerUser() {

        String strKhet = USER_EMAIL.substring(0, 2);
        String strSrok = USER_EMAIL.substring(2, 4);

        Integer codeKhet, codeSrok;
        String strKhetName, strSrokName;

        codeKhet = Integer.parseInt(strKhet);
        codeSrok = Integer.parseInt(strSrok);

        if (codeSrok == 0) {

            strKhetName = Config.sKhet[codeKhet - 1]; // codes are 1-based


            Intent intent = new Intent(getActivity(), ActivitySchool2.class);
            intent.putExtra("strKhet", strKhetName);
            intent.putExtra("codeKhet", codeKhet);

            startActivity(intent);

        } else {
            // A non-zero codeSrok has its name looked up in the local database that onCreateView
            // prepared.
            strSrokName = mDBHelper.getSrokNameByKhetIDAndSrokID(codeKhet, codeSrok);

            Intent intent = new Intent(getActivity(), ActivitySchool3.class);
            intent.putExtra("strSrok", strSrokName);
            intent.putExtra("codeKhet", codeKhet);
            intent.putExtra("codeSrok", codeSrok);

            startActivity(intent);

        }

        Log.d("TAG","AAA UM="+USER_EMAIL+" strKhet="+strKhet +" strSrok="+strSrok);

    }

    /**
     * Queues exactly one request and counts it in requestCount.
     */
    private void getData(){
        Log.d(TAG,"AAA-I am in getData......");

        requestQueue.add(getDataFromServer(requestCount));
        requestCount++;

        Log.d(TAG,"AAA-I am in getData......and requestCount="+requestCount);

    }

    /**
     * Builds, but does not send, a GET for the JSON array at the admin panel's count endpoint, and
     * turns the spinner on at once. On success parseData appends rows; on failure the spinner
     * stops and a toast is shown.
     */
    private JsonArrayRequest getDataFromServer(int requestCount){
        swipe.setRefreshing(true);


        String strAddress = Config.ADMIN_PANEL_URL + Config.GET_COUNT_BY_KHET;
        Log.d("TAG", "AAA-SchoolFrag 2 str=" + strAddress);

        final JsonArrayRequest request = new JsonArrayRequest(strAddress,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        parseData(response);
                        Log.d("TAG", "AAA3 response= yes, has response...=====================================");
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                swipe.setRefreshing(false);
                Log.d("TAG", "AAA4 No response...");
                Toast.makeText(getActivity(), "No More Items Available", Toast.LENGTH_SHORT).show();

            }
        });

        return request;
    }

    /**
     * Appends one row per array element to the existing list, so a second response adds to the
     * rows already there rather than replacing them. On a JSONException the trace is printed and
     * the partly filled row is still added, keeping positions aligned with the array.
     */
    private void parseData(JSONArray array){

        for(int i = 0; i<array.length(); i++){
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

        // Runs after the loop even for an empty array, so every successful response stops the
        // spinner.
        swipe.setRefreshing(false);

        adapter.notifyDataSetChanged();

    }

    /**
     * Shows a dialog that only its OK button closes, because it is not cancelable; an empty title
     * is replaced by "INFO".
     */
    public void alertView( String message, String strTitle ) {

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        if(strTitle.equals("")){
            strTitle = "INFO";
        }
        dialog.setTitle( strTitle );
        dialog.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = dialog.create();
        alert.show();

    }

}
