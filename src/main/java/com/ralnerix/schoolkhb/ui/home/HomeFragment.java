/*
 * Shows a paged feed of posts fetched as JSON arrays from the admin panel, with pull to refresh,
 * loading of the next page when the list is scrolled to its end, and row taps that open a user
 * list, a school map or a detail screen. onCreateView wires the views, the adapter and the Volley
 * queue. getData queues a request for page requestCount, stores that page number in shared
 * preferences as "requestCountOld" and advances the counter, and parseData appends each returned
 * object to dataItems, the list the adapter reads. The loading flag stops scrolling from queueing
 * a second request while one is in flight. The "fromTab" and "fromEdit" preference flags, read in
 * onResume and onScrollChange and cleared by setStateSecond, make the fragment reload from the
 * last stored page.
 */
package com.ralnerix.schoolkhb.ui.home;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.ralnerix.schoolkhb.ui.activities.ActivityDataDetail;
import com.ralnerix.schoolkhb.ui.activities.ActivityDetail;
import com.ralnerix.schoolkhb.ui.activities.ActivityInfo;
import com.ralnerix.schoolkhb.ui.activities.ActivityList;
import com.ralnerix.schoolkhb.ui.activities.ActivitySchoolKhum2;
import com.ralnerix.schoolkhb.ui.activities.LoginActivity;
import com.ralnerix.schoolkhb.ui.adapters.AdapterHome;
import com.ralnerix.schoolkhb.ui.models.DataItem;
import com.ralnerix.schoolkhb.ui.utilities.SessionHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnScrollChangeListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private String TAG = HomeFragment.class.getSimpleName();
    Context context;
    /**
     * Public and static, so it is shared by every instance; it is reassigned from the bundled font
     * asset each time onCreateView runs.
     */
    public static Typeface FONT_KHMER0;
    public static Typeface FONT_KHMER1;

    SharedPreferences preferences;
    SwipeRefreshLayout swipe = null;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    private RequestQueue requestQueue;

    private AdapterHome adapter;
    private List<DataItem> dataItems;

    private SessionHandler session;
    RelativeLayout relativeLayout;
    View root;
    ProgressDialog progress;

    private ImageButton btnInfo;
    private ImageButton btnLogin;
    private ImageButton btnTest;
    private ImageButton btnAdmin1;
    private ImageButton btnSchoolGroup;

    /**
     * Mirror the "fromTab" and "fromEdit" preference keys; fromEdit == 1 triggers a reload in
     * onResume, and fromTab == 11 makes onScrollChange skip one page past the stored one.
     */
    private Integer fromTab = 0;
    private Integer fromEdit = 0;
    /**
     * Mirrors the "setTEST" preference and is toggled between 0 and 1 by setAdmin1; 1 shows the
     * test button when the view is created.
     */
    private Integer gTEST = 0;

    /**
     * Next page number to request; getData sends the current value and then increments it, so
     * after the first load it is 1.
     */
    private int requestCount = 0;
    private int requestCountOld = 0;
    /**
     * True from getData until the request's response or error listener runs; onScrollChange loads
     * nothing while it is set.
     */
    private boolean loading = false;

    Integer justStart = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        session = new SessionHandler(getActivity());
        // The same "MyPreferences" file that setStateSecond writes the fromTab and fromEdit flags
        // to.
        preferences = getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        FONT_KHMER0 = Typeface.createFromAsset(getActivity().getAssets(), "font/khbaphnom_limonr1_230.ttf");

        root = inflater.inflate(R.layout.fragment_home, container, false);

        swipe = (SwipeRefreshLayout)root.findViewById(R.id.swipeRefreshLayout);
        swipe.setOnRefreshListener(this);
        swipe.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue, R.color.red);

        relativeLayout = root.findViewById(R.id.rl_main);
        relativeLayout.setBackgroundColor( ContextCompat.getColor(getActivity(),R.color.lightGrayA));

        relativeLayout = root.findViewById(R.id.tt_title);
        Resources res = Resources.getSystem();
        int idTitle = res.getIdentifier("action_bar_title", "id", "android");
        TextView textTitle = root.findViewById(R.id.toolbar_title);
        textTitle.setText(R.string.title_home);
        textTitle.setVisibility(View.VISIBLE);
        Toolbar toolBar = root.findViewById(R.id.toolbar);
        // The cast requires the host activity to be an AppCompatActivity; its action bar is hidden
        // because the layout supplies its own toolbar and title.
        ActionBar actionbar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionbar != null) {
            actionbar.hide();
        }
        if (session.isLoggedIn()) {
            Log.d(TAG, "AAA-Home================================ YES Logged in...");
        } else {
            Log.d(TAG, "AAA-Home================================ NOT Logged in...");
        }

        // Start Listener .. BUTTON
        btnInfo = root.findViewById(R.id.btnInfo);
        btnInfo.setClickable(true);
        btnInfo.setOnClickListener(this);

        btnTest = root.findViewById(R.id.btnTest);
        btnTest.setClickable(true);
        btnTest.setOnClickListener(this);

        // check setting button Login...
        btnLogin = root.findViewById(R.id.login);
        btnLogin.setClickable(true);
        btnLogin.setOnClickListener(this);

        // Only in this branch is btnAdmin1 looked up and given a click listener, so setAdmin1 can
        // only run when Config.gADMIN is 1; otherwise btnTest keeps the visibility set in the
        // layout.
        if (Config.gADMIN == 1) {
            gTEST = preferences.getInt("setTEST", 0);
            btnAdmin1 = root.findViewById(R.id.btnAdmin1);
            btnAdmin1.setClickable(true);
            btnAdmin1.setOnClickListener(this);
            btnAdmin1.setVisibility(View.VISIBLE);
            if (gTEST == 1) {
                btnAdmin1.setBackgroundResource(R.mipmap.ic_set_admin5);
                btnTest.setVisibility(View.VISIBLE);
            } else {
                btnAdmin1.setBackgroundResource(R.mipmap.ic_set_admin0);
                btnTest.setVisibility(View.GONE);
            }
        }

        recyclerView = (RecyclerView) root.findViewById(R.id.list_home);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) layoutManager);

        dataItems = new ArrayList<>();
        // A queue owned by this view; onDestroyView stops it.
        requestQueue = Volley.newRequestQueue(getActivity());
        recyclerView.setOnScrollChangeListener(this);

        adapter = new AdapterHome(context, dataItems);
        recyclerView.setAdapter(adapter);

        // These must run after the adapter exists, because each one registers a listener on it.
        onItemClickListener();
        onItemGroupedClickListener();
        onItemDetailClickListener();

        Log.d(TAG, "AAA-Main run...");
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the login button follows a login that happened
        // in another activity.
        chkSetting();
        fromTab = preferences.getInt("fromTab", 0);
        fromEdit = preferences.getInt("fromEdit", 0);
        Log.d(TAG, "AAA ##### -HomeFragment: onResume--fromTab=" + fromTab + " fromEdit=" + fromEdit);
        // A reload clears the list and requests again from the stored page rather than page 0;
        // e.g. if page 3 was the last one requested, page 3 is fetched again and requestCount
        // becomes 4.
        if (fromEdit == 1) {
            Log.d(TAG, "AAA ##### -HomeFragment: rrrrrrrefresh........");
            requestCount = preferences.getInt("requestCountOld", 0);
            dataItems.clear();
            getData();
            fromTab = 0;
            fromEdit = 0;
            // Writes both flags back as 0 so the next onResume does not reload a second time.
            setStateSecond();
        }
    }

    private void setStateSecond() {
        // Both keys are reset together so that neither onResume nor onScrollChange acts on a stale
        // flag.
        SharedPreferences.Editor editor = getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit();
        editor.putInt("fromTab", 0);
        editor.putInt("fromEdit", 0);
        editor.apply();
    }

    @Override
    public void onRefresh() {
        Log.d(TAG,"AAA-------------onRefresh-----------------------2222");
        // The rows are cleared and the adapter notified at once, so old rows disappear before page
        // 0 is fetched again.
        dataItems.clear();
        adapter.notifyDataSetChanged();
        requestCount = 0;
        getData();
        // The spinner stays on until parseData or the error listener turns it off.
        swipe.setRefreshing(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's dispatchers, so requests still queued are not sent after the view is
        // gone.
        requestQueue.stop();
    }

    public void chkSetting() {
        Log.i("TAG", "AAA-HomeFrag: chkSetting: check button Login....");
        if (session.isLoggedIn()) {
            btnLogin.setVisibility(View.GONE);
        } else {
            btnLogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login:
                Log.i("AAA", "AAA-onClick...1");
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("iFrom", 1);
                startActivity(intent);
                break;
            case R.id.btnAdmin1:
                setAdmin1();
                break;
            case R.id.btnInfo:
                Intent intent1 = new Intent(getActivity(), ActivityInfo.class);
                intent1.putExtra("iFrom", 1);
                startActivity(intent1);
                Log.i("AAA", "AAA-onClick...ActivityInfo...");
                break;
            case R.id.btnTest:
                Intent intent2 = new Intent(getActivity(), ActivityDataDetail.class);
                // Opens the detail screen for the fixed mID 6 with the gallery flag set to 1.
                intent2.putExtra("mID", 6);
                intent2.putExtra("isNeedGalery", 1);
                startActivity(intent2);
                break;
            default:
                Log.i("AAA", "AAA-onClick...2");
        }
    }
    private void setAdmin1() {
        // Any value other than 1 counts as off, so the next click always sets it to 1; the new
        // value is saved as "setTEST", and onCreateView reads it to choose the icon and the test
        // button's visibility the next time the view is created.
        if (gTEST == 1) {
            gTEST = 0;
            Toast.makeText(getActivity(), "Admin set TEST = 0", Toast.LENGTH_LONG).show();
            btnAdmin1.setBackgroundResource(R.mipmap.ic_set_admin0);
        } else {
            gTEST = 1;
            Toast.makeText(getActivity(), "Admin set TEST = 1", Toast.LENGTH_LONG).show();
            btnAdmin1.setBackgroundResource(R.mipmap.ic_set_admin5);
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("setTEST", gTEST);
        editor.apply();
    }

    /**
     * The URL is the admin panel base, then the items path, then the page number as a decimal
     * string; e.g. page 2 gives base + path + "2".
     */
    private JsonArrayRequest getDataFromServer(int requestCount){
        String strRequest = "";
        String strRequesNo = "";

        strRequest = "get_items_more_wtick";
        strRequesNo = String.valueOf(requestCount);
        String getAddress = Config.ADMIN_PANEL_URL + Config.GET_ITEMS_WTICK + strRequesNo;
        Log.d("TAG", "AAA2 str=" + getAddress);

        JsonArrayRequest request = new JsonArrayRequest(getAddress,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Cleared before parsing, so the next scroll to the end can load the
                        // following page.
                        loading = false;
                        parseData(response);
                        Log.d(TAG, "AAA3-1 response= yes, has response...=====================================");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner and the loading flag are both reset on failure, so a later pull or
                // scroll can retry the same page number, which getData has already stored.
                loading = false;
                swipe.setRefreshing(false);
                Log.d("TAG", "AAA4 No response...");
                Toast.makeText(getActivity(),
                        "គ្មានទិន្នន័យទេ, សូមពិនិត្យអិនតឺណិត !!!", Toast.LENGTH_LONG).show();
            }
        });
        return request;

    }

    private void parseData(JSONArray array){
        Log.d("TAG", "AAA5 response...");
        // Each element becomes a new DataItem appended to dataItems, so pages pile up until
        // onRefresh or onResume clears the list. If a key is missing, the JSONException is caught
        // after the earlier setters have run, and the partly filled item is still added.
        for(int i = 0; i<array.length(); i++) {
            DataItem item = new DataItem();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);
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

                item.set_latsch(json.getString("t_lat_sch"));
                item.set_lonsch(json.getString("t_lon_sch"));
                item.set_latlon_final(json.getString("t_latlon_final"));

                item.set_grouped(json.getString("t_grouped"));
                // The key must match the server's JSON exactly as written here, or getString
                // throws and the remaining fields of this item stay unset.
                item.set_user_gender(json.getString("t_user_gerder"));

                item.set_text(json.getString("t_text"));
                item.set_report(json.getString("t_report"));
                item.set_report_reply(json.getString("t_report_reply"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            dataItems.add(item);
        }
        // Notifies the whole adapter once after the loop, not once per item.
        swipe.setRefreshing(false);
        adapter.notifyDataSetChanged();
    }

    public void onItemClickListener() {
        adapter.setOnItemClickListener(new AdapterHome.OnItemClickListener() {
            @Override
            public void onItemClick(View view, DataItem obj, int position) {
                // Reads the row from dataItems by position; this works because the adapter was
                // built over this same list, so its positions match the list's order.
                DataItem item = dataItems.get(position);
                Intent intent = new Intent(getActivity(), ActivityList.class);
                intent.putExtra("fromAct", 1);
                intent.putExtra("ssTitle", item.get_user_name());
                intent.putExtra("selectedUserID", item.get_user_id());
                startActivity(intent);
            }
        });
    }

    public void onItemGroupedClickListener() {
        adapter.setOnItemGroupedClickListener(new AdapterHome.OnItemGroupedClickListener() {
            @Override
            public void onItemClick(View view, DataItem obj, int position) {
                DataItem item = dataItems.get(position);
                // a grouped value of 1 or less falls back to the user id
                int pushLocID = Integer.parseInt(item.t_grouped);
                if (pushLocID <= 1) {
                    pushLocID = Integer.parseInt(item.t_user_id);
                }
                String pushLATstring;
                String pushLONstring;
                // Both checks are string comparisons; e.g. t_latlon_final "1" with t_lat "0" sends
                // the school coordinates, while t_latlon_final "1" with t_lat "11.5" sends the
                // item's own lat and lon.
                if (item.get_latlon_final().equals("1") && item.get_lat().equals("0")) {
                    // for only_sch_location
                    pushLATstring = item.get_latsch();
                    pushLONstring = item.get_lonsch();
                } else {
                    pushLATstring = item.get_lat();
                    pushLONstring = item.get_lon();
                }
                Log.d(TAG, "AAA-HomeFragment: onItemGroupedClickListener....strLat=" + pushLATstring + " <<==========");
                Intent intent = new Intent(getActivity(), ActivitySchoolKhum2.class);
                intent.putExtra("fromActivity", 2);
                // These extras are constants, the same for every row; only the coordinates and sid
                // come from the item.
                intent.putExtra("strSchoolType", "3");
                intent.putExtra("strSchoolCount", "5");
                intent.putExtra("strLat", pushLATstring);
                intent.putExtra("strLon", pushLONstring);
                intent.putExtra("sid", pushLocID);
                intent.putExtra("codeKhet", 25);
                intent.putExtra("codeSrok", 1);
                intent.putExtra("codeKhum", 1);
                startActivity(intent);
            }
        });
    }

    public void onItemDetailClickListener() {
        Log.d(TAG, "AAA-click2...");
        adapter.setOnItemDetailClickListener(new AdapterHome.OnItemDetailClickListener() {
            @Override
            public void onItemClick(View view, DataItem obj, int position) {
                DataItem item = dataItems.get(position);

                Intent intent = new Intent(getActivity(), ActivityDetail.class);
                intent.putExtra("sele_ID", item.get_id());
                intent.putExtra("seleUser_NAME", item.get_user_name());
                intent.putExtra("seleUser_ID", item.get_user_id());
                intent.putExtra("seleUser_TYPE", item.get_user_type());
                intent.putExtra("strImage", item.get_img());

                // Applies the same coordinate choice as the grouped click, so both screens get the
                // same position for a given item.
                if (item.get_latlon_final().equals("1") && item.get_lat().equals("0")) {
                    // for ONLY_SCH_location
                    intent.putExtra("strLat", item.get_latsch());
                    intent.putExtra("strLon", item.get_lonsch());
                } else {
                    intent.putExtra("strLat", item.get_lat());
                    intent.putExtra("strLon", item.get_lon());
                }
                intent.putExtra("sLoc1", item.get_loc1());
                intent.putExtra("sLoc2", item.get_loc2());
                intent.putExtra("sLoc3", item.get_loc3());
                intent.putExtra("sLoc", item.get_loc());
                intent.putExtra("strTxtMain", item.get_text());
                intent.putExtra("strReport", item.get_report());
                intent.putExtra("strReportReply", item.get_report_reply());

                intent.putExtra("sProfile", item.get_user_profile());
                startActivity(intent);
            }
        });
    }

    /**
     * The cast assumes the LinearLayoutManager set in onCreateView. It returns true only for a
     * non-empty list whose last index is fully visible; e.g. with 10 items, a last fully visible
     * position of 9 gives true, while 8 or NO_POSITION gives false.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // This fires on every scroll change, so while the end stays in view the loading flag is
        // what stops it from queueing the same page again.
        if (isLastItemDisplaying(recyclerView) && !loading) {
            // A positive fromTab, read from preferences in onResume, restarts from the stored
            // page; e.g. stored page 3 with fromTab 11 gives requestCount 4, so page 4 is
            // requested, while any other positive value requests page 3 again.
            if (fromTab > 0) {
                requestCount = preferences.getInt("requestCountOld", 0);
                if (fromTab == 11) {
                    adapter.notifyDataSetChanged();
                    requestCount++;
                }
                fromTab = 0;
                fromEdit = 0;
                setStateSecond();
            }
            getData();
        }
    }

    private void getData(){
        Log.d(TAG, "AAA-I am in getData..00....requestCount=" + requestCount);
        // Set before the request is queued, so scroll events during the request load nothing.
        loading = true;
        requestQueue.add(getDataFromServer(requestCount));
        // store
        SharedPreferences.Editor editor = preferences.edit();
        // Stores the page just requested, not the next one, so reloads in onResume and
        // onScrollChange start by fetching this page again.
        editor.putInt("requestCountOld", requestCount);
        editor.apply();
        requestCount++;
        Log.d(TAG, "AAA-I am in getData...01...and requestCount=" + requestCount + " fromTab=" + fromTab);
    }
}
