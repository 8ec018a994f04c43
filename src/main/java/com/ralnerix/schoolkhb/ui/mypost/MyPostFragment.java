/*
 * Shows the signed-in user's posts in a pull-to-refresh list, loaded page by page from the server
 * through Volley. When the user is signed out, or a page comes back empty, it shows one random
 * picture instead. onCreateView picks one of these two paths from the session and builds the list,
 * adapter and action buttons. onResume then calls onRefresh, which clears the shared dataItems
 * list and calls getData. Each Volley callback parses its JSON array on the main thread, fills
 * dataItems or the placeholder views, and hides the progress bar and refresh spinner.
 */
package com.ralnerix.schoolkhb.ui.mypost;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.bumptech.glide.Glide;
import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.activities.ActivityAdminPost;
import com.ralnerix.schoolkhb.ui.activities.ActivityDetail;
import com.ralnerix.schoolkhb.ui.activities.ActivityHelp;
import com.ralnerix.schoolkhb.ui.activities.ActivityHomeWork;
import com.ralnerix.schoolkhb.ui.activities.ActivityTakePic;
import com.ralnerix.schoolkhb.ui.activities.ActivityTakeText;
import com.ralnerix.schoolkhb.ui.adapters.AdapterMyPost;
import com.ralnerix.schoolkhb.ui.models.DataItem;
import com.ralnerix.schoolkhb.ui.utilities.SessionHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own listener for scroll changes, pull-to-refresh and button clicks, so all
 * three callbacks work on the fields below.
 */
public class MyPostFragment extends Fragment implements View.OnScrollChangeListener,SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {
    private String TAG=MyPostFragment.class.getSimpleName();
    SwipeRefreshLayout swipe= null;
    /**
     * These are static, so every onCreateView reloads both typefaces from assets and they are
     * shared by all instances; only FONT_KHMER1 is applied in this class.
     */
    public static Typeface FONT_KHMER0;
    public static Typeface FONT_KHMER1;
    private Integer mID=0;

    private ImageButton btnHelp,btnAdminPost;
    private ImageButton btnHomeWork,btnCamera,btnTakeText;
    View root;
    LinearLayout layoutTemp;
    ImageView imgBigTemp;
    private TextView txt_name_temp;
    RelativeLayout relativeLayout;

    Integer justStart=1;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private AdapterMyPost adapter;

    private RequestQueue requestQueue;

    /**
     * This is the backing list handed to AdapterMyPost. It is cleared and appended in place, each
     * time followed by notifyDataSetChanged, so the adapter sees the changes without being
     * replaced. It is created only on the signed-in path.
     */
    private List<DataItem> dataItems;

    private Integer gTEST= mID;
    /**
     * This is the next page number to request. getData sends the current value and then increments
     * it, and onRefresh resets it to 0.
     */
    private int requestCount=0;
    private static final String KEY_STATUS = "status";
    private static final String KEY_MESSAGE = "message";

    /**
     * These are filled from SharedPreferences only when the user is signed in; otherwise USER_TYPE
     * keeps "1". USER_TYPE drives the title, button visibility and the camera check.
     */
    String USER_ID="",USER_NAME="",USER_TYPE="1",USER_EMAIL="";


    private SessionHandler session;
    ProgressDialog progress;
    SharedPreferences preferences;
    Context context;



    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState)
    {
        session = new SessionHandler(getActivity());


        // A new queue is built for each view; onDestroyView stops it, and the next view gets a
        // fresh one.
        requestQueue = Volley.newRequestQueue(getActivity());
        preferences = getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);

        FONT_KHMER0  = Typeface.createFromAsset(getActivity().getAssets(), "font/khbaphnom_limonr1_230.ttf");
        FONT_KHMER1  = Typeface.createFromAsset(getActivity().getAssets(), "font/khmeros_battambang.ttf");

        root = inflater.inflate(R.layout.fragment_mypost, container, false);

        layoutTemp = (LinearLayout) root.findViewById(R.id.thumbnail_big_temp);
        layoutTemp.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        imgBigTemp = (ImageView) root.findViewById(R.id.img_big_temp);
        imgBigTemp.setVisibility(View.GONE);
        txt_name_temp = (TextView) root.findViewById(R.id.txt_name_temp);
        txt_name_temp.setTypeface(FONT_KHMER1);
        txt_name_temp.setVisibility(View.GONE);
        RelativeLayout rl_main = (RelativeLayout) root.findViewById(R.id.rl_main);
        rl_main.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.lightGrayA));


        relativeLayout = (RelativeLayout) root.findViewById(R.id.tt_title);

        String titleId = "action_bar_title";
        int id1 = Resources.getSystem().getIdentifier(titleId, "id", "android");
        TextView my_post_text = (TextView) root.findViewById(R.id.toolbar_title);
        my_post_text.setVisibility(View.VISIBLE);

        Toolbar toolbar = root.findViewById(R.id.toolbar);
        // The activity's action bar is hidden, and the layout's own toolbar_title TextView serves
        // as the title instead.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }



        swipe = (SwipeRefreshLayout) root.findViewById(R.id.swipeRefreshLayout);
        swipe.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue,R.color.red);

        my_post_text.setText(R.string.title_mypost);

        // When signed out, no list, adapter or buttons are set up and only the random picture is
        // fetched. adapter therefore stays null, so onResume does not refresh.
        if (!session.isLoggedIn()) //-----------------
        {
            my_post_text.setText(R.string.title_school);
            Log.d(TAG, "AAA- not login!!!  12333");
            requestQueue.add(fetchOneRandomImage());

        } else { //-----------------------login logic------------------------------
            Log.d(TAG, "AAA- login ready!!!");


            // Reads the user fields stored under these keys in MyPreferences; a missing key
            // becomes an empty string.
            SharedPreferences DataClass = getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
            USER_ID = DataClass.getString("userID", "");
            USER_NAME = DataClass.getString("userNAME", "");
            USER_TYPE = DataClass.getString("userTYPE", "");
            USER_EMAIL = DataClass.getString("userEMAIL", "");
            Log.d(TAG, "AAA- ----");
            Log.d(TAG, "AAA- ====>>>USER_ID="+USER_ID+"      USER_NAME="+USER_NAME+"     USER_TYPE="+USER_TYPE);
            Log.d(TAG, "AAA- ----");

            // The title depends only on USER_TYPE: "1" and "3" get title_mypost, and every other
            // value gets title_myownpost.
            if (USER_TYPE.equals("1") || USER_TYPE.equals("3")){
                my_post_text.setText(R.string.title_mypost);
            }
            else{
                my_post_text.setText(R.string.title_myownpost);
            }


            recyclerView = root.findViewById(R.id.list_mypost);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(context);


            // The cast holds because layoutManager was just created as a LinearLayoutManager;
            // isLastItemDisplaying makes the same cast later.
            LinearLayoutManager mLayoutManager = (LinearLayoutManager) layoutManager;
            recyclerView.setLayoutManager(mLayoutManager);

            //============================================
            dataItems = new ArrayList<>();

            Log.d(TAG, "AAA-request getDate 1 ...");

            // onScrollChange now runs on every scroll of the list.
            recyclerView.setOnScrollChangeListener((View.OnScrollChangeListener) this);


            // The adapter keeps this dataItems reference, which is why later code changes that
            // list in place instead of assigning a new one.
            adapter = new AdapterMyPost(context , dataItems );
            recyclerView.setAdapter(adapter);


            // This must run after the adapter is created, because it registers the item-click
            // listener on adapter.
            onItemDetailClickListener();



            //============================================
            btnHelp = (ImageButton) root.findViewById(R.id.btnHelp);
            btnHelp.setClickable(true);
            btnHelp.setOnClickListener(this);
            btnHelp.setVisibility(View.VISIBLE);


            btnAdminPost = root.findViewById(R.id.btnAdminPost);
            btnAdminPost.setBackgroundResource(R.mipmap.b_admin1);
            btnAdminPost.setClickable(true);
            btnAdminPost.setOnClickListener(this);
            btnAdminPost.setVisibility(View.VISIBLE);


            //For camera
            Integer iUSER_TYPE = Integer.parseInt(USER_TYPE);
            btnCamera = (ImageButton) root.findViewById(R.id.btnCamera);
            btnCamera.setClickable(true);
            btnCamera.setOnClickListener(this);
            // The camera button is hidden for types 4 and 5 and shown for the rest; it stays
            // clickable either way.
            if (iUSER_TYPE == 4 || iUSER_TYPE == 5) {
                btnCamera.setVisibility(View.GONE);
            } else {
                btnCamera.setVisibility(View.VISIBLE);
            }

            //For Write
            btnTakeText = (ImageButton) root.findViewById(R.id.btnTakeText);
            btnTakeText.setClickable(true);
            btnTakeText.setOnClickListener(this);


            //For HomeWork
            btnHomeWork = (ImageButton) root.findViewById(R.id.btnHomeWork);
            btnHomeWork.setClickable(true);
            btnHomeWork.setOnClickListener(this);
            Log.d(TAG, "AAAGGGGGGGG...1....iUSER_TYPE="+iUSER_TYPE);

            btnHomeWork.setVisibility(View.VISIBLE);



            // The write button is shown only for types 6 and 2.
            if (iUSER_TYPE == 6 || iUSER_TYPE == 2) {
                btnTakeText.setVisibility(View.VISIBLE);
            } else {
                btnTakeText.setVisibility(View.GONE);
            }

            swipe.setOnRefreshListener(this);
            // Posting delays setRefreshing until after layout so that the spinner appears. The
            // actual load starts in onResume, which runs after onCreateView and calls onRefresh
            // now that adapter is set.
            swipe.post(new Runnable() {
                           @Override
                           public void run() {
                               imgBigTemp.setVisibility(View.GONE);
                               txt_name_temp.setVisibility(View.GONE);

                               swipe.setRefreshing(true);
                           }
                       }
            );
            //--------------------

        }
        // Runs on both paths, so fromTab is written every time the view is created.
        setState();
        return root;
    }//------------------end onCreateView():Fragment----------------------


    /**
     * Stores 2 under fromTab in the same MyPreferences file read above; apply writes it
     * asynchronously.
     */
    private void setState(){
        SharedPreferences.Editor editor = (getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)).edit();
        editor.putInt("fromTab", 2);
        editor.apply();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!session.isLoggedIn()) //=========if not log-in========
        {
            Log.d(TAG, "AAA- not login!!!222");
        } else if (adapter != null) { // if already logged-in when the list was made=====================
            Log.d(TAG, "AAA-onResume and goinf refreshing .....");
            onRefresh();
        }
    }

    /**
     * The order matters. The list is emptied and the adapter notified before the new request, so
     * old rows are not kept, and requestCount is reset so that getData asks for page 0.
     */
    @Override
    public void onRefresh() {
        Log.d(TAG, "AAA-------------MyPost: onRefresh-----------------------3333");
        dataItems.clear();
        adapter.notifyDataSetChanged();
        requestCount=0;
        getData();
        swipe.setRefreshing(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the queue's dispatchers when the view is destroyed; onCreateView builds a new
        // queue for the next view.
        requestQueue.stop();
    }

    @Override
    public void onClick(View view) {
        int idNumber = view.getId();


        if (idNumber ==  R.id.btnHelp) {
            Intent intent = new Intent(getActivity(), ActivityHelp.class);
            intent.putExtra("iFrom", 2);
            // Opens the help screen with iFrom set to 2 and a fixed title string.
            intent.putExtra("sTitle", "\u1791\u17c6\u1796\u17d0\u179a\u1782\u17d2\u179a\u17b9\u17c7\u179f\u17d2\u1790\u17b6\u1793\u179f\u17b7\u1780\u17d2\u179f\u17b6");
            startActivity(intent);
        }else if (idNumber ==  R.id.btnCamera) {
            // For types "1", "3" and "4", the photo count is checked on the server first and
            // parseData2 decides whether ActivityTakePic opens. Every other type opens it
            // directly.
            if (USER_TYPE.equals("1") || USER_TYPE.equals("3") || USER_TYPE.equals("4")){
                requestQueue.add(fetchDataToGetNumPhotos());
            }else{
                desideToTakePic();
            }
        }
        else if (idNumber ==  R.id.btnTakeText) {
            Log.d(TAG, "AAA- btnTakeText");
            startActivity(new Intent(getActivity(), ActivityTakeText.class));
        }else if (idNumber ==  R.id.btnAdminPost) {
            startActivity(new Intent(getActivity(), ActivityAdminPost.class));
        }else if (idNumber ==  R.id.btnHomeWork) {
            // The extras sent to ActivityHomeWork are fixed constants here, not values from the
            // session or from any post.
            String strLat = "";
            String strLon = "";
            int sid = 0;
            int codeKhum=1;
            int codeSrok=1;
            int codeKhet=25;
            int strSchoolType =3;
            int strSchoolCount =5;
            Log.d(TAG, "AAA-HomeFragment: onItemGroupedClickListener....strLat=" + strLat+" <<==========");
            Intent inHW = new Intent(getActivity(), ActivityHomeWork.class);
            inHW.putExtra("fromActivity", 0);
            inHW.putExtra("strSchoolType", String.valueOf( strSchoolType));
            inHW.putExtra("strSchoolCount", String.valueOf( strSchoolCount));
            inHW.putExtra("strLat", strLat);
            inHW.putExtra("strLon", strLon);
            inHW.putExtra("sid", sid);
            inHW.putExtra("codeKhet", codeKhet);
            inHW.putExtra("codeSrok", codeSrok);
            inHW.putExtra("codeKhum", codeKhum);
            startActivity ( inHW );

        }
    }

    private void desideToTakePic(){
        startActivity(new Intent(getActivity(), ActivityTakePic.class));
    }

    /**
     * Example: right after onRefresh, requestCount is 0, so page=0 is requested and the counter
     * becomes 1; a second call would request page=1.
     */
    private void getData() {
        Log.d(TAG, "AAA-I am in getData......");
        requestQueue.add(getDataFromServer(requestCount));
        requestCount++;
        Log.d(TAG, "AAA-I am in getData......and requestCount="+requestCount);
    }

    /**
     * The parameter shadows the field, so the page sent is the value passed in. The URL is
     * ADMIN_PANEL_URL + GET_ITEMS_BY_ID_WTICK + USER_ID + "&page=" + page.
     */
    private JsonArrayRequest getDataFromServer(int requestCount) {
        String str_req=Config.ADMIN_PANEL_URL + Config.GET_ITEMS_BY_ID_WTICK+USER_ID;
        String final_str_req =str_req+"&page="+String.valueOf(requestCount);
        Log.d("TAG", "AAA2 str=" + final_str_req);


        // The progress bar is shown as soon as the request is built, before it is queued, and both
        // listeners hide it again.
        ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(final_str_req,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        // Volley delivers this callback on the main thread, so parseData can touch
                        // the views and the adapter directly.
                        parseData(response);
                        Log.d("TAG", "AAA-3333 response= yes, has response...===LLLL=" + response.length() );
                        progressBar.setVisibility(View.GONE);
                        swipe.setRefreshing(false);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley error ends here with the same short toast; dataItems keeps whatever
                // rows it already had.
                progressBar.setVisibility(View.GONE);
                swipe.setRefreshing(false);
                Log.d("TAG", "AAA4444 No response...");
                Toast.makeText(getActivity(), "No More Items Available", Toast.LENGTH_SHORT).show();
            }
        });

        return jsonArrayRequest;
    }

    /**
     * Builds one DataItem per array element and appends it to dataItems, so a page adds to the
     * rows already loaded rather than replacing them.
     */
    private void parseData(JSONArray response) {
        // looping through all the json objects and fetch data
        for(int i = 0;i<response.length();i++){
            if (response.length()>0){
                Log.d(TAG, "AAA-YYYYYYYYYYYYYY");
            }else{
                Log.d(TAG, "AAA-NNNNNNNNNNNNNNNN");
            }

            //--- get one item and enter data as object**************
            DataItem fItem = new DataItem();
            JSONObject json = null;
            // If a key is missing, getString throws and the remaining fields are skipped. The
            // partly filled item is still added, because the add sits outside the try.
            try {
                json = response.getJSONObject(i);
                fItem.set_id(json.getString("t_id"));
                fItem.set_user_id(json.getString("t_user_id"));
                fItem.set_user_name(json.getString("t_user_name"));
                fItem.set_user_profile(json.getString("t_user_profile"));


                fItem.set_user_type(json.getString("t_user_type"));

                fItem.set_timestamp(json.getString("t_timestamp"));
                //---- fetch image path
                fItem.set_img(json.getString("t_img"));

                fItem.set_loc1(json.getString("t_loc1"));
                fItem.set_loc2(json.getString("t_loc2"));
                fItem.set_loc3(json.getString("t_loc3"));
                fItem.set_loc(json.getString("t_loc"));

                fItem.set_lat(json.getString("t_lat"));
                fItem.set_lon(json.getString("t_lon"));
                fItem.set_latsch(json.getString("t_lat_sch"));
                fItem.set_lonsch(json.getString("t_lon_sch"));
                fItem.set_latlon_final(json.getString("t_latlon_final"));
                fItem.set_user_gender(json.getString("t_user_gerder"));


                fItem.set_text(json.getString("t_text"));

                fItem.set_report(json.getString("t_report"));
                fItem.set_report_reply(json.getString("t_report_reply"));


                // Hide the first picture(as it's for temporary only)
                imgBigTemp.setVisibility(View.GONE);
                // This runs for each parsed element, so the random placeholder is hidden as soon
                // as the page has at least one post.
                txt_name_temp.setVisibility(View.GONE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //---- add this json object to the list
            dataItems.add(fItem);
        }//----end for---------------------

        //========================================

        adapter.notifyDataSetChanged();

        // An empty page falls back to putTmpImage, for example the first page of a user with no
        // posts; an empty later page does the same.
        if (response.length()>0){
            Log.d(TAG, "AAA-YYYYYYYYYYYYYY 999999999");
        }else{
            Log.d(TAG, "AAA-NNNNNNNNNNNNNNNN 999999999");
            putTmpImage();
        }

    }



    /**
     * For types "1" and "3", a fixed notice is shown in a dialog first; every type then requests
     * one random image to fill the placeholder.
     */
    private void putTmpImage(){
        if (USER_TYPE.equals("1") || USER_TYPE.equals("3")){
            String msgNotice="\u1782\u17d2\u179a\u17b9\u17c7\u179f\u17d2\u1790\u17b6\u1793\u179b\u17c4\u1780\u17a2\u17d2\u1793\u1780 \u1798\u17b7\u1793\u1791\u17b6\u1793\u17cb\u1794\u17b6\u1793\u1795\u17bb\u179f\u179a\u17bc\u1794\u1798\u17bd\u1799\u1793\u17c5\u17a1\u17be\u1799\u1791\u17c1";
            alertView(msgNotice);
        }

        requestQueue.add(fetchOneRandomImage());
    }

    /**
     * Registers the handler that opens ActivityDetail for a tapped row, copying that row's fields
     * into intent extras.
     */
    public void onItemDetailClickListener() {
        Log.d(TAG, "AAA-click2...");
        adapter.setOnItemDetailClickListener(new AdapterMyPost.OnItemDetailClickListener() {
            @Override
            public void onItemClick(View view, DataItem obj, int position) {

                // The item is looked up by position in dataItems; the obj argument is not used.
                DataItem seletec_item = dataItems.get(position);

                //selected data
                String sele_ID = seletec_item.get_id();
                String seleUser_NAME = seletec_item.get_user_name();
                String seleUser_ID = seletec_item.get_user_id();
                String seleUser_TYPE = seletec_item.get_user_type();


                //sending information
                Intent inDetail = new Intent(getActivity(), ActivityDetail.class);
                inDetail.putExtra("sele_ID", sele_ID);
                inDetail.putExtra("seleUser_NAME", seleUser_NAME);
                inDetail.putExtra("seleUser_ID", seleUser_ID);
                inDetail.putExtra("seleUser_TYPE", seleUser_TYPE);

                inDetail.putExtra("strImage", seletec_item.get_img());


                //final output
                String strLat  = "";
                String strLon  = "";

                // Picks the coordinates to send. When latlon_final is "1" and lat is exactly "0",
                // the school's coordinates are sent; otherwise the post's own are. Example:
                // latlon_final "1" with lat "0" gives latsch/lonsch, and latlon_final "1" with lat
                // "11.5" gives lat/lon. The comparison is on strings, so "0.0" counts as a real
                // coordinate.
                if ((seletec_item.get_latlon_final()).equals("1") && (seletec_item.get_lat()).equals("0")){
                    strLat=seletec_item.get_latsch();
                    strLon=seletec_item.get_lonsch();
                }else {
                    strLat=seletec_item.get_lat();
                    strLon=seletec_item.get_lon();
                }
                inDetail.putExtra("strLat", strLat);
                inDetail.putExtra("strLon", strLon);


                inDetail.putExtra("sLoc1", seletec_item.get_loc1());
                inDetail.putExtra("sLoc2", seletec_item.get_loc2());
                inDetail.putExtra("sLoc3", seletec_item.get_loc3());
                inDetail.putExtra("sLoc", seletec_item.get_loc());

                inDetail.putExtra("strTxtMain", seletec_item.get_text());
                inDetail.putExtra("strReport", seletec_item.get_report());
                inDetail.putExtra("strReportReply", seletec_item.get_report_reply());

                inDetail.putExtra("sProfile", seletec_item.get_user_profile());

                startActivity(inDetail);
            }
        });
    }

    //=====================================================
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        // An empty adapter gives false. Otherwise the result is true only when the last completely
        // visible position is the final index; for example, with 10 items the position must be 9.
        // A partly visible last row does not count.
        if (recyclerView.getAdapter().getItemCount() != 0) {
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition != RecyclerView.NO_POSITION && lastVisibleItemPosition == recyclerView.getAdapter().getItemCount() - 1)
                return true;
        }
        return false;
    }


    @Override
    public void onScrollChange(View view, int i, int i1, int i2, int i3) {
        // Runs on every scroll; this branch only logs when the end of the list is reached.
        if (isLastItemDisplaying(recyclerView)) {
            Log.d(TAG, "AAA-------------MyPost: onScrollChange-----------------------4444");
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must press OK, whose listener does nothing
     * beyond the dismissal.
     */
    public void alertView( String message ) {

        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(getActivity());
        dialog.setTitle( "INFO" )
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton( "OK", new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialog, int which) {}
                });

        android.app.AlertDialog alert = dialog.create();
        alert.show();
    }



    //---------------------------------------------------
    private JsonArrayRequest fetchDataToGetNumPhotos() {

        // Shown here and hidden again by both listeners.
        ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);

        // Asks the server for this user's photo count, with USER_ID appended to the endpoint
        // string.
        String str_req=Config.ADMIN_PANEL_URL + Config.GET_CHK_NUM_PHOTOS+USER_ID;
        Log.d("TAG", "AAA11111=====" + str_req);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(str_req,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        parseData2(response);
                        Log.d("TAG", "AAA3 response= yes, has response.==" + response );
                        progressBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                swipe.setRefreshing(false);
                Log.d("TAG", "AAA4 No response...");
                Toast.makeText(getActivity(), "No More Items Available", Toast.LENGTH_SHORT).show();
            }
        });

        return jsonArrayRequest;
    }
    /**
     * Reads num_photos from the first element. If the array is empty or the key is missing, the
     * JSONException is caught and the count stays "0", so the camera screen opens.
     */
    private void parseData2(JSONArray response) {

            String iNumPhotos="0";
        try {
            JSONObject json2 = response.getJSONObject(0);
            iNumPhotos=json2.getString("num_photos");
        } catch (JSONException e) {
            e.printStackTrace();
        }

            // num_photos must be a decimal integer string, or Integer.valueOf throws. Example: "5"
            // or more shows the limit notice, while "4" opens ActivityTakePic.
            if(Integer.valueOf(iNumPhotos)>=5) {

                String titleNotice = "\u179b\u17c4\u1780\u17a2\u17d2\u1793\u1780\u17a2\u17b6\u1785\u1795\u17bb\u179f\u179a\u17bc\u1794\u1785\u17d2\u179a\u17be\u1793\u1794\u17c6\u1795\u17bb\u178f\u178f\u17d2\u179a\u17b9\u1798 \u17e5 \u1794\u17be\u1785\u1784\u17cb\u1795\u17bb\u179f\u1790\u17d2\u1798\u17b8\u178f\u17d2\u179a\u17bc\u179c\u179b\u17bb\u1794\u179a\u17bc\u1794\u1781\u17d2\u179b\u17c7\u1785\u17c1\u1789";
                alertView(titleNotice);
            }else{
                desideToTakePic();

            }
    }
    //---------------------------------------




    //---------------------------------------------------
    private JsonArrayRequest fetchOneRandomImage() {

        // Unlike the other requests, this one also turns the refresh spinner on; parseData3 or the
        // error listener turns it off.
        ProgressBar progressBar = (ProgressBar) root.findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        swipe.setRefreshing(true);

        // No user id is sent, so this request works when the user is signed out.
        String str_req = Config.ADMIN_PANEL_URL + Config.GET_RANDOM_IMAGE;
        Log.d("TAG", "AAA11111=====" + str_req);

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(str_req,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        parseData3(response);
                        Log.d("TAG", "AAA88 response= yes, has One Random Image response.==" + response );
                        progressBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                swipe.setRefreshing(false);
                Log.d("TAG", "AAA89 No response...");
                Toast.makeText(getActivity(), "No More Items Available", Toast.LENGTH_SHORT).show();
            }
        });

        return jsonArrayRequest;
    }

    /**
     * Uses only the first element. An empty array makes getJSONObject throw; the catch only stops
     * the spinner and leaves the placeholder hidden.
     */
    private void parseData3(JSONArray response) {
        try {
            JSONObject json2 = response.getJSONObject(0);
            // The value is not kept, but t_id must still exist, or the block jumps to the catch
            // and nothing is shown.
            json2.getString("t_id");
            String iImgPath = json2.getString("t_img");
            String iImgName = json2.getString("t_name");
            String iImgLoc = json2.getString("t_loc");
            // Show the temporary picture
            imgBigTemp.setVisibility(View.VISIBLE);
            txt_name_temp.setVisibility(View.VISIBLE);


            //---- fetch image path
            String final_pathPic = Config.ADMIN_PANEL_URL + Config.PATH_PHOTO + iImgPath;
            Glide.with(getActivity()).load(final_pathPic)
                    .error(com.ralnerix.schoolkhb.R.mipmap.img_400x300)
                    .placeholder(com.ralnerix.schoolkhb.R.mipmap.img_400x300)
                    .optionalFitCenter()
                    .into(imgBigTemp);


            String strLoc="";
            // The location is appended only when it is longer than 5 characters. For example, name
            // "A" with location "abcdef" gives "A (abcdef)", and with "abc" gives just "A".
            if(iImgLoc.length()>5){
                strLoc=iImgName+" ("+iImgLoc+")";
            }else{
                strLoc=iImgName;
            }
            txt_name_temp.setText(strLoc);

            swipe.setRefreshing(false);


            } catch (JSONException e) {
            e.printStackTrace();
            swipe.setRefreshing(false);
        }
    }
}
