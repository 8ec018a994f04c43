/*
 * Shows a paged, scrollable list of items loaded as JSON arrays from a server, using a title
 * passed in by the launching screen. The "fromAct" extra picks the endpoint: 1 loads items for the
 * selected user ID, and any other value loads them for the selected khet ID. Each request adds a
 * page number, and parseData turns each JSON object into a DataItem appended to the dataItems list
 * that the adapter shows. A new page is requested when the last row becomes fully visible, on
 * pull-to-refresh (which clears the list and restarts at page 0) and on every resume after the
 * first. Tapping a row opens ActivityDetail with that item's fields as extras.
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ralnerix.schoolkhb.ui.adapters.AdapterList;
import com.ralnerix.schoolkhb.ui.models.DataItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityList extends AppCompatActivity implements View.OnScrollChangeListener {

    RecyclerView recyclerView;


    /**
     * Set to false here and not read by the code below.
     */
    boolean isOver = false;
    private AdapterList adapter;
    private List<DataItem> dataItems;
    private RequestQueue requestQueue;
    private String strURL;
    private String TAG = ActivityList.class.getSimpleName();
    Context context;
    public static Typeface FONT_KHMER0, FONT_KHMER1;
    private ListView lv;

    /**
     * 1 selects the per-user endpoint; it is filled from the intent in onCreate before strURL is
     * built.
     */
    Integer fromAct = 0;
    String selectedUserID = "";
    String selectedKhetID = "";
    SwipeRefreshLayout swipe = null;
    /**
     * Page number for the next request; it grows by one each time a request is queued, not when a
     * response arrives.
     */
    private int requestCount = 0;
    /**
     * Lets the first onResume, which directly follows onCreate, skip a fetch because onCreate
     * already started one.
     */
    Integer justStart = 1;
    DataItem current;
    String ssTitle ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        this.overridePendingTransition(R.anim.trans_left_in,
                R.anim.trans_left_out);
        Log.d(TAG, "AAA---------ActivityList:---------------");
        FONT_KHMER0 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().hide();
            }

        setTitle("");

        // The launching Intent must carry extras, or getExtras() returns null and this call
        // throws.
        ssTitle =  getIntent().getExtras().getString("ssTitle");
        String TITLE_KEY = "action_bar_title";
        int resId = Resources.getSystem().getIdentifier(TITLE_KEY, "id", "android");
        TextView title2 = (TextView) findViewById(R.id.toolbar_title);
        title2.setText(ssTitle);
        title2.setTypeface(FONT_KHMER0);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipe.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue, R.color.red);

        recyclerView = (RecyclerView) findViewById(R.id.list_item);
        recyclerView.setHasFixedSize(true);


        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new AdapterList(this, dataItems));



        //list to store all the data
        dataItems = new ArrayList<DataItem>();

        //create a request queue
        requestQueue = Volley.newRequestQueue(getApplication());

        //create adapter and data exist
        adapter = new AdapterList(this, dataItems);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollChangeListener(this);
        //set from listener..
        onItemDetailClickListener();

        // A missing "fromAct" extra reads as 0, so the khet-based endpoint is used.
        fromAct = getIntent().getExtras().getInt("fromAct");
        selectedUserID = getIntent().getExtras().getString("selectedUserID");
        selectedKhetID = getIntent().getExtras().getString("selectedKhetID");

     if (fromAct == 1)strURL = Config.ADMIN_PANEL_URL + Config.GET_ITEMS_BY_ID_WTICK + selectedUserID;
        else strURL = Config.ADMIN_PANEL_URL + Config.GET_ITES_BY_KHET + selectedKhetID;

        Log.d("TAG", "AAA: " + strURL);


        //we need a swipe refresh
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe.setRefreshing(true);
                Log.d(TAG, "AAA-swipe in.........==========xxxxx===============" );
                // Clearing the list and resetting requestCount before getData makes the refresh
                // load page 0 again into an empty list.
                dataItems.clear();
                adapter.notifyDataSetChanged();
                requestCount = 0;
                getData();
            }
        });

        //cause we want to make call to server as soon as launch
        getData();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the first resume is skipped; later resumes, such as returning from ActivityDetail,
        // request the next page and append it without clearing.
        if (justStart == 1) {
            Log.d(TAG, "AAA-justStart==1" );
            justStart = 0;
        }  else {
            Log.d(TAG, "AAA-justStart==0" );
            swipe.setRefreshing(true);
            getData();
        } // end if
    } // end onResume

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so queued requests are not run against this finished
        // activity.
        requestQueue.stop();
    }


    private void getData() {

        Log.d(TAG, "AAA-I am in getData......" );
        // The current requestCount is passed as the page, then incremented: the first call asks
        // for page=0 and leaves requestCount at 1.
        requestQueue.add(getDataFromServer(requestCount));
        requestCount++;
        Log.d(TAG, "AAA-I am in getData......and requestCount=" + requestCount);
    }


    //our method to get data from server
    private JsonArrayRequest getDataFromServer(int requestCount) {

        // The local strURL hides the field; the page parameter is appended with "&", so the base
        // URL is expected to already hold a query string.
        String strURL = this.strURL +"&page="+ requestCount;
        Log.d("TAG", "AAA2 str=" + strURL);
        Log.d(TAG, "AAA-------------------------------" );

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(strURL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // Runs on the main thread once Volley has parsed the body as a JSON array.
                parseData(response);
                Log.d("TAG", "AAA3 response= yes, has response...=====================================");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, including a server error for a page past the end, stops the
                // refresh spinner and shows the "no more items" toast.
                swipe.setRefreshing(false);
                Log.d("TAG", "AAA4 No response...");
                Toast.makeText(ActivityList.this,"No More Items Available",Toast.LENGTH_SHORT).show();

            }
        });
        return jsonArrayRequest;
    }

    //from here we will parse the json and add it to out ArrayList
    private void parseData(JSONArray array) {
        // An empty array adds nothing, but the spinner is still stopped and the adapter notified.
        for (int i = 0; i < array.length(); i++) {
            DataItem item = new DataItem();
            JSONObject object = null;
            // If a key is missing, getString throws and the remaining setters are skipped, yet the
            // item is still added with only the fields set before the failure.
            try {
                object = array.getJSONObject(i);

                item.set_id(object.getString("t_id"));
                item.set_user_id(object.getString("t_user_id"));
                item.set_user_name(object.getString("t_user_name"));
                item.set_user_profile(object.getString("t_user_profile"));
                item.set_user_type(object.getString("t_user_type"));
                item.set_timestamp(object.getString("t_timestamp"));

                item.set_img(object.getString("t_img"));
                item.set_loc1(object.getString("t_loc1"));
                item.set_loc2(object.getString("t_loc2"));
                item.set_loc3(object.getString("t_loc3"));
                item.set_loc(object.getString("t_loc"));
                item.set_lat(object.getString("t_lat"));
                item.set_lon(object.getString("t_lon"));
                item.set_latsch(object.getString("t_lat_sch"));
                item.set_lonsch(object.getString("t_lon_sch"));
                item.set_latlon_final(object.getString("t_latlon_final"));


                item.set_user_gender(object.getString("t_user_gerder"));
                item.set_text(object.getString("t_text"));
                item.set_report(object.getString("t_report"));
                item.set_report_reply(object.getString("t_report_reply"));


            } catch (JSONException e) {
                e.printStackTrace();
            }
            //adding data to array
            dataItems.add(item);
        }

        //notifying the adapter that data has been added or changed
        swipe.setRefreshing(false);
        // Notifies the whole data set rather than only the added range, so every visible row is
        // rebound.
        adapter.notifyDataSetChanged();
    }

    //onscroll...................
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        // An empty adapter never counts as scrolled to the end, so an empty list does not trigger
        // further pages here.
        if (recyclerView.getAdapter().getItemCount() != 0) {
            // Assumes the RecyclerView uses the LinearLayoutManager set in onCreate; a fully
            // visible last row is needed, not one only partly shown.
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            // With 10 items, this is true only when position 9 is completely on screen.
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }
    @Override
    public void onScrollChange(View view, int i, int i1, int i2, int i3) {
        // Called for each scroll change, so every change while the last row stays fully visible
        // queues another page request.
        if (isLastItemDisplaying(recyclerView)) {
            //Calling the method getData again
            Log.e(TAG, "AAA-------------onScrollChange-----------------------1111" );
            getData();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the right-slide animations, which mirror the left-slide pair applied when the
        // screen opened.
        this.overridePendingTransition(R.anim.trans_right_in,
                R.anim.trans_right_out);
        finish();
    }

    public void onItemDetailClickListener() {
        // The adapter must exist before this runs, which is why onCreate calls it after creating
        // the adapter.
        adapter.setOnItemDetailClickListener(new AdapterList.OnItemDetailClickListener() {

            @Override
            public void onItemClick(View view, DataItem obj, int pos) {


                // The row is looked up in dataItems by position; the obj argument is not used.
                DataItem objTemp = dataItems.get(pos);
                Intent iDetail = new Intent(getApplicationContext(), ActivityDetail.class);
                iDetail.putExtra("sele_ID", objTemp.get_id());
                iDetail.putExtra("seleUser_NAME", objTemp.get_user_name());
                iDetail.putExtra("seleUser_ID", objTemp.get_user_id());
                iDetail.putExtra("seleUser_TYPE", objTemp.get_user_type());

                iDetail.putExtra("strImage", objTemp.get_img());
                // When latlon_final is "1" and lat is "0", the school coordinates are sent, e.g.
                // lat "0" with latsch "11.5" passes "11.5" as strLat; in every other case the
                // item's own lat and lon are sent.
                if (objTemp.get_latlon_final().equals("1")) {
                    if (objTemp.get_lat().equals("0")) {
                        iDetail.putExtra("strLat", objTemp.get_latsch());
                        iDetail.putExtra("strLon", objTemp.get_lonsch());
                    } else {
                        iDetail.putExtra("strLat", objTemp.get_lat());
                        iDetail.putExtra("strLon", objTemp.get_lon());
                    }

                } else {
                    iDetail.putExtra("strLat", objTemp.get_lat());
                    iDetail.putExtra("strLon", objTemp.get_lon());
                }

                iDetail.putExtra("sLoc1", objTemp.get_loc1());
                iDetail.putExtra("sLoc2", objTemp.get_loc2());
                iDetail.putExtra("sLoc3", objTemp.get_loc3());
                iDetail.putExtra("sLoc", objTemp.get_loc());

                iDetail.putExtra("strTxtMain", objTemp.get_text());
                iDetail.putExtra("strReport", objTemp.get_report());
                iDetail.putExtra("strReportReply", objTemp.get_report_reply());
                iDetail.putExtra("sProfile", objTemp.get_user_profile());
                // The detail screen is launched from the application context with these extras,
                // and this list stays on the back stack, so returning triggers onResume and
                // another page fetch.
                startActivity(iDetail);
            }


        });
    }


}
