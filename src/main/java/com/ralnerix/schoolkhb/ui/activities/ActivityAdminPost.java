/*
 * Shows an admin list of posts fetched page by page from a server as JSON arrays, with
 * pull-to-refresh, loading more on scroll, and a tap that opens a detail screen. onCreate wires
 * the RecyclerView, adapter, Volley queue and swipe layout, then calls getData for page 0. Each
 * getData call queues a request for page requestCount and then increments it. parseData appends
 * the results to dataItems, which the adapter displays. A refresh clears the list and resets the
 * counter to 0, while reaching the last fully visible row or resuming the screen requests the next
 * page.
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
import android.widget.ProgressBar;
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

/**
 * Acts as its own scroll listener so that scrolling the list can trigger loading of the next page.
 */
public class ActivityAdminPost extends AppCompatActivity implements View.OnScrollChangeListener {
    private String TAG = ActivityAdminPost.class.getSimpleName();

    RecyclerView recyclerView;

    Context context;
    /**
     * Loaded from assets in onCreate and applied to the toolbar title; being static, it stays set
     * for as long as the class is loaded.
     */
    public static Typeface FONT_KHMER0;//khbaphnom_limonr1_230.ttf
    public static Typeface FONT_KHMER1;

    boolean isOver;

    /**
     * Backing list shared by the adapter, parseData, the refresh handler and the click handler;
     * each change to it is followed by adapter.notifyDataSetChanged.
     */
    private List<DataItem> dataItems;
    private ListView lv;
    private String strURL;
    private AdapterList adapter;
    DataItem current;
    private RequestQueue requestQueue;
    Integer fromAct = 0;

    String selectedUserID = "";
    String selectedKhetID = "";

    SwipeRefreshLayout swipe = null;
    /**
     * Number of the next page to request; getData sends this value and then increments it, and a
     * swipe refresh sets it back to 0.
     */
    private int requestCount = 0;

    /**
     * Starts at 1 so that the first onResume, which follows onCreate, skips a fetch because
     * onCreate has already requested page 0.
     */
    Integer justStart = 1;

    String ssTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adminpost);
        // Plays the entering slide animation; onBackPressed plays the matching exit pair.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        Log.d(TAG, "AAA---------ActivityAdminPost-55:---------------");
        //set CustomFont
        FONT_KHMER0 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");
        //Set toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The default action bar is hidden and the title is drawn in the layout's own
        // toolbar_title view instead, so the Khmer font can be applied.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setTitle("");
        // Title text shown in the custom toolbar TextView set up below.
        ssTitle = "ទំព័រអភិបាល";
        //Create Custom Header
        Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvTitle.setText(ssTitle);
        tvTitle.setTypeface(FONT_KHMER0);
        //Handle Back button
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        swipe = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // Colors cycled by the refresh spinner while a request is in progress.
        swipe.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue, R.color.red);
        recyclerView = (RecyclerView) findViewById(R.id.list_item);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(new AdapterList(this, dataItems));
        dataItems = new ArrayList<>();
        requestQueue = Volley.newRequestQueue(getApplication());
        adapter = new AdapterList(this, dataItems);
        // The adapter is built over dataItems so that rows appended by parseData appear after
        // notifyDataSetChanged.
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollChangeListener(this);
        // Must run after the adapter is created just above, because it registers the click
        // listener on that adapter instance.
        onItemDetailClickListener(); //Handle item click Event Start Activity Detail
        // Base endpoint; getDataFromServer appends the page number to it as an extra query
        // parameter.
        strURL = Config.ADMIN_PANEL_URL + Config.GET_ITEMS_BY_ADMIN;
        Log.d("TAG", "AAA: " + strURL);

        //Set onRefreshListener to swipeRefreshLayout
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe.setRefreshing(true);
                Log.d(TAG, "AAA-swipe in.........==========xxxxx===============");
                // The list is emptied and the counter reset before fetching, so the reload starts
                // again from page 0 instead of appending after the old rows.
                dataItems.clear();
                adapter.notifyDataSetChanged();
                requestCount = 0;
                getData();
            }
        });
        // Initial load; with requestCount at 0 this requests page 0 and leaves the counter at 1.
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume after the first, the next page is requested and the spinner is shown
        // until parseData or the error listener turns it off.
        if (justStart == 1) {
            Log.d(TAG, "AAA-justStart==1");
            justStart = 0;
        } else {
            Log.d(TAG, "AAA-justStart==0");
            swipe.setRefreshing(true);
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers when the screen is destroyed.
        requestQueue.stop();
    }

    private void getData() {
        Log.d(TAG, "AAA-I am in getData......");
        // The request is built with the current count, and the count is incremented afterwards;
        // for example, counts 0, 1, 2 yield page=0, page=1, page=2 on successive calls.
        requestQueue.add(getDataFromServer(requestCount));
        requestCount = requestCount + 1;
        Log.d(TAG, "AAA-I am in getData......and requestCount=" + requestCount);
    }

    /**
     * The parameter shadows the field, so the page sent is the value that getData passed in.
     */
    private JsonArrayRequest getDataFromServer(int requestCount) {
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // Shown for every request and hidden again in both the success and the error listener.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);

        // The local variable shadows the field, which is why the base URL is read through
        // this.strURL.
        String strURL = this.strURL + "&page=" + requestCount;

        Log.d("TAG", "AAA2 str=" + strURL);
        Log.d(TAG, "AAA" + "-------------------------------");
        return new JsonArrayRequest(strURL,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Volley delivers this callback on the main thread, so parseData can touch
                        // the adapter and views directly.
                        parseData(response);
                        Log.d("TAG", "AAA3 response= yes, has response...=====================================");
                        progressBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                // Any failure, including an empty or missing page, ends the refresh spinner and is
                // reported to the user as the end of the data.
                swipe.setRefreshing(false);
                Log.d("TAG", "AAA4 No response...");
                Toast.makeText(ActivityAdminPost.this, "No More Items Available", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void parseData(JSONArray array) {
        // Each array element becomes one DataItem, appended in server order after the rows already
        // loaded; an empty array adds nothing but still stops the spinner.
        for (int i = 0; i < array.length(); i++) {
            DataItem item = new DataItem();
            try {
                JSONObject json = array.getJSONObject(i);
                item.set_id(json.getString("t_id"));
                item.set_user_id(json.getString("t_user_id"));
                item.set_user_name(json.getString("t_user_name"));
                item.set_user_profile(json.getString("t_user_profile"));
                item.set_user_type(json.getString("t_user_type"));
                item.set_timestamp(json.getString("t_timestamp"));
                item.set_img(json.getString("t_img"));
                item.set_loc1(json.getString("t_loc1"));
                item.set_loc2(json.getString("t_loc2"));
                item.set_loc3(json.getString("t_loc3"));
                item.set_loc(json.getString("t_loc"));
                item.set_lat(json.getString("t_lat"));
                item.set_lon(json.getString("t_lon"));
                // This value is set locally rather than read from the response.
                item.set_latlon_final("0");
                item.set_user_gender(json.getString("t_user_gerder"));
                item.set_text(json.getString("t_text"));
                item.set_report(json.getString("t_report"));
                item.set_report_reply(json.getString("t_report_reply"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The item is added even when a field lookup throws, so a malformed object still
            // yields a row holding the fields set before the failure.
            dataItems.add(item);
        }

        swipe.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    /* method to check is the current visible item is the last item*/
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        // An empty adapter never counts as showing its last item, so no page is requested from an
        // empty list through scrolling.
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            // True only when the bottom row is completely visible; for example, with 10 rows the
            // last completely visible position must be 9.
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Every scroll change that leaves the last row fully visible calls getData for the next
        // page.
        if (isLastItemDisplaying(recyclerView)) {
            Log.d(TAG, "AAA" + "-------------onScrollChange-----------------------1111");
            getData();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse slide animation, mirroring the one used in onCreate.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    public void onItemDetailClickListener() {
        adapter.setOnItemDetailClickListener(new AdapterList.OnItemDetailClickListener() {

            @Override
            public void onItemClick(View view, DataItem obj, int position) {
                // The row is looked up in dataItems by its adapter position, and its fields are
                // copied into extras for ActivityDetail.
                DataItem objSelected = dataItems.get(position);
                Intent mainIntent = new Intent(getApplicationContext(), ActivityDetail.class);
                mainIntent.putExtra("sele_ID", objSelected.get_id());
                mainIntent.putExtra("seleUser_NAME", objSelected.get_user_name());
                mainIntent.putExtra("seleUser_ID", objSelected.get_user_id());
                mainIntent.putExtra("seleUser_TYPE", objSelected.get_user_type());
                mainIntent.putExtra("strImage", objSelected.get_img());
                mainIntent.putExtra("strLat", objSelected.get_lat());
                mainIntent.putExtra("strLon", objSelected.get_lon());
                mainIntent.putExtra("sLoc1", objSelected.get_loc1());
                mainIntent.putExtra("sLoc2", objSelected.get_loc2());
                mainIntent.putExtra("sLoc3", objSelected.get_loc3());
                mainIntent.putExtra("sLoc", objSelected.get_loc());
                mainIntent.putExtra("strTxtMain", objSelected.get_text());
                mainIntent.putExtra("strReport", objSelected.get_report());
                mainIntent.putExtra("strReportReply", objSelected.get_report_reply());
                mainIntent.putExtra("sProfile", objSelected.get_user_profile());
                startActivity(mainIntent);
            }
        });
    }

}
