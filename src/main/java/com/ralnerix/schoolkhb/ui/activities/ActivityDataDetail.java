/*
 * Shows one school's detail page. onCreate reads the school id and a gallery flag from the
 * launching Intent, binds the styled views through setPage, and queues a Volley request; parseData
 * turns the JSON array reply into DataSchool22 rows. addPage then writes row 0 as the current year
 * and, when exactly two rows arrive, row 1 as the previous-year column, marking each enrollment
 * total as higher or not against it. An empty reply shows a message and closes the activity after
 * a two-second delay. The gallery button, when enabled, opens ActivitySchoolKhum3Pic with the id
 * and the name that addPage stored in mName.
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.models.DataSchool22;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDataDetail extends AppCompatActivity implements View.OnClickListener{

    private String TAG = ActivityDataDetail.class.getSimpleName();
    /**
     * Shared static typefaces, reloaded from assets on every onCreate. FONT_KHMER0 styles the
     * toolbar title and the school name; FONT_KHMER1 styles every other view bound in setPage.
     */
    public static Typeface FONT_KHMER0;
    public static Typeface FONT_KHMER1;
    private String strURL21;
    /**
     * Rows from the latest server reply, rebuilt by each parseData call. Index 0 is shown as the
     * current year and index 1, when present, as the previous year.
     */
    ArrayList<DataSchool22> dataSets22;
    Context context;
    TextView txtName,txtCode,txtLoc,txtYear,txtTotal1,txtTotal12,txtTotal2,txtTotal22
            ,txtTotal3,txtTotal32,txtTotal4,txtTotal42,txtTeacher,txtStaff
            ,txtArea,txtBuilding,txtRoom,txtClass,txtRoomSP ,txtLibrary ,txtRestRoom ,txtFlagPole
            ,txtFootball ,txtValleyball ,txtBasketball ,txtPlayground
            ,txtYear2,txtTeacher2,txtStaff2
            ,txtArea2,txtBuilding2,txtRoom2,txtClass2;
    TextView txtGirl1,txtGirl2,txtGirl3,txtGirl4,txtLoc22;
    SharedPreferences preferences;
    /**
     * Toolbar title, set once in onCreate. addPage later replaces mName with the school name,
     * which the gallery Intent carries, but the toolbar keeps this first value.
     */
    private String mName="ទិន្នន័យសាលា";
    /**
     * School id from the launching Intent. It is appended to the request URL and copied into every
     * parsed row's m_id.
     */
    private Integer mID;
    private RequestQueue requestQueue;
    /**
     * isNeedGalery equal to 1 shows the gallery button. gTEST comes from the "setTEST" preference;
     * together with Config.gADMIN equal to 1 it makes addPage append the id to the school name.
     */
    Integer isNeedGalery=0,gTEST=0;
    private ImageButton btnGalery;

    private static final ScheduledExecutorService worker = (ScheduledExecutorService)Executors.newSingleThreadScheduledExecutor();

    /**
     * Plays the right-slide exit animation and finishes the activity. onBackPressed2 posts it with
     * a delay, so a toast can stay visible before the screen closes.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            finish();
        }
    };

    /**
     * Set to 1 after a reply is parsed, and to 0 on a network error or on a row whose fields fail
     * to parse.
     */
    private Integer isData2 = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_detail);


        preferences = this.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // Read before addPage runs, because addPage consults gTEST when it builds the displayed
        // name.
        gTEST = preferences.getInt("setTEST", 0);

        Log.d(TAG, "AAA-");
        Log.d(TAG, "AAA-ActivityDataDetail================================...");

        // Left-slide enter animation, matching the right-slide exit used by onBackPressed and the
        // delayed runnable.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        FONT_KHMER0 = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");

        FONT_KHMER1 = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "font/khmeros_battambang.ttf");

        Toolbar toolbar = findViewById(R.id.toolbar);
        final ActionBar ab = getSupportActionBar();
        // The framework action bar is hidden when present; the toolbar and title come from the
        // layout instead.
        if (ab != null) {
            ab.hide();
        }
        setTitle("");
        int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(mName);
        toolbarTitle.setTypeface(FONT_KHMER0);

        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation arrow behaves exactly like the system back key, including its
                // exit animation.
                onBackPressed();
            }
        });


        // getExtras() must return a Bundle, or this line throws. Bundle.getInt returns 0 for a
        // missing key, so a missing mID requests id 0, and a missing isNeedGalery leaves the
        // button hidden.
        mID = getIntent().getExtras().getInt("mID");
        isNeedGalery = getIntent().getExtras().getInt("isNeedGalery");
        // Only the value 1 wires up the gallery button. Otherwise the button keeps its layout
        // visibility and gets no click listener.
        if (isNeedGalery==1){
            btnGalery = (ImageButton) this.findViewById(R.id.btnGalery);
            btnGalery.setClickable(true);
            btnGalery.setOnClickListener(this);
            btnGalery.setVisibility(View.VISIBLE);
        }


        // Built on the application context and stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this.getApplication());
        // The request is queued before setPage binds the views. Volley delivers its callbacks on
        // the main thread, which stays busy until onCreate returns, so the views are bound before
        // addPage uses them.
        getData();
        setPage();

    }


    /**
     * Queues the request built by getDataFromServer. The reply reaches parseData asynchronously.
     */
    private void getData() {
        JsonArrayRequest request = getDataFromServer();
        requestQueue.add(request);
    }

    @Override
    public void onClick(View v) {

        // Passes the id as a string and the current mName. Before a reply is parsed, mName is
        // still the initial title.
        if (v.getId() == R.id.btnGalery) {
            Intent intent = new Intent(getApplication(), ActivitySchoolKhum3Pic.class);
            intent.putExtra("strID", String.valueOf(mID));
            intent.putExtra("strName", mName);
            startActivity(intent);
        }

    }

    /**
     * Builds but does not queue the request. Both callbacks hide the progress bar shown here, so
     * it disappears whether the call succeeds or fails.
     */
    private JsonArrayRequest getDataFromServer() {
        final ProgressBar progressBar = findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);

        // The id is concatenated directly onto the configured base and path; for mID 57 the URL
        // ends in "57".
        String strURL = Config.ADMIN_PANEL_URL + Config.GET_SCHOOL_DATA2 + mID;
        Log.d("TAG", "AAA2 str=" + strURL);

        isData2 = 0;

        JsonArrayRequest request = new JsonArrayRequest(strURL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.d("TAG", "AAA44 response= yes, has response...=====================================");
                parseData(response);
                // Runs after parseData, so a successful reply leaves isData2 at 1 even if
                // parseData set it to 0 for a bad last row.
                isData2 = 1;
                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                isData2 = 0;
                Log.d("TAG", "AAA55 No response...");
                // Any Volley failure, such as a timeout, an HTTP error or an unparseable body,
                // ends here and leaves dataSets22 untouched.
                Toast.makeText(getApplication(), "No More Items Available", Toast.LENGTH_SHORT).show();
            }
        });
        return request;
    }

    private void parseData(JSONArray array) {

        // A fresh list replaces any earlier one, so addPage only ever sees rows from this reply.
        dataSets22 = new ArrayList<>();


        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject json = array.getJSONObject(i);


                // The id comes from the Intent, not from the JSON row, so every row carries the
                // same m_id.
                String m_id = String.valueOf(mID);

                // getString throws JSONException when a key is missing. The catch below then skips
                // only that row, and the loop continues with the next one.
                String m_code = json.getString("m_code");
                String m_name = json.getString("m_name");
                String m_loc = json.getString("m_loc");
                String m_year = json.getString("m_year");

                String m_all_1 = json.getString("m_all_1");
                String m_girl_1 = json.getString("m_girl_1");
                String m_all_2 = json.getString("m_all_2");
                String m_girl_2 = json.getString("m_girl_2");
                String m_all_3 = json.getString("m_all_3");
                String m_girl_3 = json.getString("m_girl_3");
                String m_all_4 = json.getString("m_all_4");
                String m_girl_4 = json.getString("m_girl_4");
                String m_teacher = json.getString("m_teacher");
                String m_staff = json.getString("m_staff");
                String m_area = json.getString("m_area");
                String m_building = json.getString("m_building");
                String m_room = json.getString("m_room");
                String m_class = json.getString("m_class");
                String m_library = json.getString("m_library");
                String m_restroom = json.getString("m_restroom");
                String m_room_sp = json.getString("m_room_sp");
                String m_football = json.getString("m_football");
                String m_valleyball = json.getString("m_valleyball");
                String m_basketball = json.getString("m_basketball");
                String m_playground = json.getString("m_playground");
                String m_flagpole = json.getString("m_flagpole");


                DataSchool22 data22 = new DataSchool22(m_id, m_code, m_name, m_loc, m_year
                        , m_all_1, m_girl_1
                        , m_all_2, m_girl_2
                        , m_all_3, m_girl_3
                        , m_all_4, m_girl_4
                        , m_teacher, m_staff
                        , m_area, m_building, m_room, m_class
                        , m_library, m_restroom, m_room_sp
                        , m_football, m_valleyball, m_basketball, m_playground, m_flagpole
                );
                dataSets22.add(data22);

                // Reflects only the most recent row, so a failing last row leaves 0 even when
                // earlier rows succeeded.
                isData2 = 1;

            } catch (JSONException e) {
                isData2 = 0;
                e.printStackTrace();
            }
        }

        // The list is empty both for an empty array and when every row failed to parse.
        if (dataSets22.isEmpty()) {
            Toast.makeText(getApplication(), "សូមទោស! មិនមានទិន្នន័យទេ", Toast.LENGTH_SHORT).show();
            // The toast shows first, then the activity closes two seconds later through the posted
            // runnable.
            onBackPressed2();
        } else {
            addPage();
        }


    }

    /**
     * Looks up and styles every view that addPage writes, so it must run before any reply is
     * handled.
     */
    private void setPage() {
        txtName = (TextView) findViewById(R.id.txtName);
        txtName.setTypeface(FONT_KHMER0);
        txtCode = (TextView) findViewById(R.id.txtCode);
        txtCode.setTypeface(FONT_KHMER1);
        txtLoc = (TextView) findViewById(R.id.txtLoc);
        txtLoc.setTypeface(FONT_KHMER1);
        txtYear = (TextView) findViewById(R.id.txtYear);
        txtYear.setTypeface(FONT_KHMER1);
        txtTotal1 = (TextView) findViewById(R.id.txtAll1);
        txtTotal1.setTypeface(FONT_KHMER1);
        txtTotal12 = (TextView) findViewById(R.id.txtAll12);
        txtTotal12.setTypeface(FONT_KHMER1);
        txtTotal2 = (TextView) findViewById(R.id.txtAll2);
        txtTotal2.setTypeface(FONT_KHMER1);
        txtTotal3 = (TextView) findViewById(R.id.txtAll3);
        txtTotal3.setTypeface(FONT_KHMER1);
        txtTotal4 = (TextView) findViewById(R.id.txtAll4);
        txtTotal4.setTypeface(FONT_KHMER1);
        txtTeacher = (TextView) findViewById(R.id.txtTeacher);
        txtTeacher.setTypeface(FONT_KHMER1);
        txtStaff = (TextView) findViewById(R.id.txtStaff);
        txtStaff.setTypeface(FONT_KHMER1);
        txtArea = (TextView) findViewById(R.id.txtArea);
        txtArea.setTypeface(FONT_KHMER1);
        txtBuilding = (TextView) findViewById(R.id.txtBuilding);
        txtBuilding.setTypeface(FONT_KHMER1);
        txtRoom = (TextView) findViewById(R.id.txtRoom);
        txtRoom.setTypeface(FONT_KHMER1);
        txtClass = (TextView) findViewById(R.id.txtClass);
        txtClass.setTypeface(FONT_KHMER1);
        txtRoomSP = (TextView) findViewById(R.id.txtRoomSP);
        txtRoomSP.setTypeface(FONT_KHMER1);
        txtLibrary = (TextView) findViewById(R.id.txtLibrary);
        txtLibrary.setTypeface(FONT_KHMER1);
        txtRestRoom = (TextView) findViewById(R.id.txtRestroom);
        txtRestRoom.setTypeface(FONT_KHMER1);
        txtFootball = (TextView) findViewById(R.id.txtFootball);
        txtFootball.setTypeface(FONT_KHMER1);
        txtValleyball = (TextView) findViewById(R.id.txtValleyball);
        txtValleyball.setTypeface(FONT_KHMER1);
        txtBasketball = (TextView) findViewById(R.id.txtBasketball);
        txtBasketball.setTypeface(FONT_KHMER1);
        txtPlayground = (TextView) findViewById(R.id.txtPlayground);
        txtPlayground.setTypeface(FONT_KHMER1);
        txtFlagPole = (TextView) findViewById(R.id.txtFlagPole);
        txtFlagPole.setTypeface(FONT_KHMER1);

        // Second column, filled from the previous-year row when the reply has exactly two rows.
        txtYear2 = (TextView) findViewById(R.id.txtYear2);
        txtYear2.setTypeface(FONT_KHMER1);
        txtTotal12 = (TextView) findViewById(R.id.txtAll12);
        txtTotal12.setTypeface(FONT_KHMER1);
        txtTotal22 = (TextView) findViewById(R.id.txtAll22);
        txtTotal22.setTypeface(FONT_KHMER1);
        txtTotal32 = (TextView) findViewById(R.id.txtAll32);
        txtTotal32.setTypeface(FONT_KHMER1);
        txtTotal42 = (TextView) findViewById(R.id.txtAll42);
        txtTotal42.setTypeface(FONT_KHMER1);
        txtTeacher2 = (TextView) findViewById(R.id.txtTeacher2);
        txtTeacher2.setTypeface(FONT_KHMER1);
        txtStaff2 = (TextView) findViewById(R.id.txtStaff2);
        txtStaff2.setTypeface(FONT_KHMER1);
        txtArea2 = (TextView) findViewById(R.id.txtArea2);
        txtArea2.setTypeface(FONT_KHMER1);
        txtBuilding2 = (TextView) findViewById(R.id.txtBuilding2);
        txtBuilding2.setTypeface(FONT_KHMER1);
        txtRoom2 = (TextView) findViewById(R.id.txtRoom2);
        txtRoom2.setTypeface(FONT_KHMER1);
        txtClass2 = (TextView) findViewById(R.id.txtClass2);
        txtClass2.setTypeface(FONT_KHMER1);

    }

    /**
     * Requires a non-empty dataSets22, which parseData guarantees before calling it. Row 0
     * supplies the header and current-year values; row 1, if present, supplies the comparison.
     */
    private void addPage() {
        // These stay 0 unless the two-row branch below parses the previous-year totals.
        Integer total_all_1 = 0;
        Integer total_all_2 = 0;
        Integer total_all_3 = 0;
        Integer total_all_4 = 0;
        int kk=0;
        String total_all = "";
        Integer data_size = dataSets22.size();


        mName = dataSets22.get(0).m_name;
        // In admin test mode the id is shown after the name; for id 57 the result is the school
        // name followed by " (57)".
        if (Config.gADMIN==1 && gTEST==1){
            String mID = dataSets22.get(0).m_id;
            mName = dataSets22.get(0).m_name + " (" + mID + ")";
        }

        txtName.setText(mName);

        String mCode = dataSets22.get(0).m_code;
        txtCode.setText(mCode);

        String mLoc = dataSets22.get(0).m_loc;
        txtLoc.setText(mLoc);

        // Only exactly two rows fill the previous-year column. With three or more rows that column
        // stays blank, and the totals stay 0 for the comparisons below.
        if (data_size==2){
            ///////////////////// last year
            String mYear = dataSets22.get(1).m_year;
            txtYear2.setText(mYear);
            String all1 = dataSets22.get(1).m_all_1;
            // Integer.parseInt throws NumberFormatException on non-numeric text, and nothing in
            // this method catches it.
            total_all_1 = Integer.parseInt(all1);
            String girl1 = dataSets22.get(1).m_girl_1;
            // Each total is shown as "all • girls"; for example, "340" and "165" become "340 •
            // 165".
            total_all = all1 + " • " + girl1;
            txtTotal12.setText(total_all);
            String all2 = dataSets22.get(1).m_all_2;
            total_all_2 = Integer.parseInt(all2);
            String girl2 = dataSets22.get(1).m_girl_2;
            total_all = all2 + " • " + girl2;
            txtTotal22.setText(total_all);
            String all3 = dataSets22.get(1).m_all_3;
            total_all_3 = Integer.parseInt(all3);
            String girl3 = dataSets22.get(1).m_girl_3;
            total_all = all3 + " • " + girl3;
            txtTotal32.setText(total_all);
            String all4 = dataSets22.get(1).m_all_4;
            total_all_4 = Integer.parseInt(all4);
            String girl4 = dataSets22.get(1).m_girl_4;
            total_all = all4 + " • " + girl4;
            txtTotal42.setText(total_all);
            String mTeacher = dataSets22.get(1).m_teacher;
            txtTeacher2.setText(mTeacher);
            String mStaff = dataSets22.get(1).m_staff;
            txtStaff2.setText(mStaff);
            String mArea = dataSets22.get(1).m_area;
            txtArea2.setText(mArea);
            String mBuilding = dataSets22.get(1).m_building;
            txtBuilding2.setText(mBuilding);
            String mRoom = dataSets22.get(1).m_room;
            txtRoom2.setText(mRoom);
            String mClass = dataSets22.get(1).m_class;
            txtClass2.setText(mClass);
        }



        ///////////////////// This year
        kk=0;
        String mYear = dataSets22.get(0).m_year;
        txtYear.setText(mYear);

        String all1 = dataSets22.get(kk).m_all_1;
        total_all = all1 + " • " + dataSets22.get(kk).m_girl_1;
        // The arrow prefix appears only with more than one row. A current count of 360 against 340
        // gives "▲ 360 • …". An equal or lower count gets the other marker, because the test is
        // strictly greater than.
        if (data_size>1){
            if (Integer.parseInt(dataSets22.get(kk).m_all_1)>total_all_1){
                total_all = "▲ " + total_all;
            }else{
                total_all = "\uD83D\uDD3B " + total_all;
            }
        }
        txtTotal1.setText(total_all);
        String all2 = dataSets22.get(kk).m_all_2;
        // Index 0 and kk refer to the same row here, since kk is 0.
        total_all = all2 + " • " + dataSets22.get(0).m_girl_2;
        if (data_size>1){
            if (Integer.parseInt(dataSets22.get(kk).m_all_2)>total_all_2){
                total_all = "▲ " + total_all;
            }else{
                total_all = "\uD83D\uDD3B " + total_all;
            }
        }
        txtTotal2.setText(total_all);
        String all3 = dataSets22.get(kk).m_all_3;
        total_all = all3 + " • " + dataSets22.get(0).m_girl_3;
        if (data_size>1){
            if (Integer.parseInt(dataSets22.get(kk).m_all_3)>total_all_3){
                total_all = "▲ " + total_all;
            }else{
                total_all = "\uD83D\uDD3B " + total_all;
            }
        }
        txtTotal3.setText(total_all);
        String all4 = dataSets22.get(kk).m_all_4;
        total_all = all4 + " • " + dataSets22.get(0).m_girl_4;
        if (data_size>1){
            if (Integer.parseInt(dataSets22.get(kk).m_all_4)>total_all_4){
                total_all = "▲ " + total_all;
            }else{
                total_all = "\uD83D\uDD3B " + total_all;
            }
        }
        txtTotal4.setText(total_all);
        String mTeacher = dataSets22.get(kk).m_teacher;
        txtTeacher.setText(mTeacher);
        String mStaff = dataSets22.get(kk).m_staff;
        txtStaff.setText(mStaff);
        String mArea = dataSets22.get(kk).m_area;
        txtArea.setText(mArea);
        String mBuilding = dataSets22.get(kk).m_building;
        txtBuilding.setText(mBuilding);
        String mRoom = dataSets22.get(kk).m_room;
        txtRoom.setText(mRoom);
        String mClass = dataSets22.get(kk).m_class;
        txtClass.setText(mClass);
        String mRoomSP = dataSets22.get(kk).m_room_sp;
        // Only "1" shows a check mark. Any other value, including an empty string, shows the
        // cross.
        if (mRoomSP.equals("1")){
            mRoomSP = "\u2713";
        }else{
            mRoomSP = "\u2715";
        }
        // Red is applied only for the exact value "0". Other non-"1" values show the cross in the
        // default text color.
        if (dataSets22.get(kk).m_room_sp.equals("0")){
            // 0xFFFF0000 is opaque red in ARGB. Nothing resets the color, so it stays red for the
            // life of this view.
            txtRoomSP.setTextColor(0xFFFF0000);
        }
        txtRoomSP.setText(mRoomSP);
        String mLibrary = dataSets22.get(kk).m_library;
        if (mLibrary.equals("1")){
            mLibrary = "\u2713";
        }else{
            mLibrary = "\u2715";
        }
        if (dataSets22.get(kk).m_library.equals("0")){
            txtLibrary.setTextColor(0xFFFF0000);
        }
        txtLibrary.setText(mLibrary);
        String mRestRoom = dataSets22.get(kk).m_restroom;
        if (mRestRoom.equals("1")){
            mRestRoom = "\u2713";
        }else{
            mRestRoom = "\u2715";
        }
        if (dataSets22.get(kk).m_restroom.equals("0")){
            txtRestRoom.setTextColor(0xFFFF0000);
        }
        txtRestRoom.setText(mRestRoom);
        String mFootball = dataSets22.get(kk).m_football;
        if (mFootball.equals("1")){
            mFootball = "\u2713";
        }else{
            mFootball = "\u2715";
        }
        if (dataSets22.get(kk).m_football.equals("0")){
            txtFootball.setTextColor(0xFFFF0000);
        }
        txtFootball.setText(mFootball);
        String mValleyball = dataSets22.get(kk).m_valleyball;
        if (mValleyball.equals("1")){
            mValleyball = "\u2713";
        }else{
            mValleyball = "\u2715";
        }
        if (dataSets22.get(kk).m_valleyball.equals("0")){
            txtValleyball.setTextColor(0xFFFF0000);
        }
        txtValleyball.setText(mValleyball);
        String mBasketball = dataSets22.get(kk).m_basketball;
        if (mBasketball.equals("1")){
            mBasketball = "\u2713";
        }else{
            mBasketball = "\u2715";
        }
        if (dataSets22.get(kk).m_basketball.equals("0")){
            txtBasketball.setTextColor(0xFFFF0000);
        }
        txtBasketball.setText(mBasketball);
        String mPlayground = dataSets22.get(kk).m_playground;
        if (mPlayground.equals("1")){
            mPlayground = "\u2713";
        }else{
            mPlayground = "\u2715";
        }
        if (dataSets22.get(kk).m_playground.equals("0")){
            txtPlayground.setTextColor(0xFFFF0000);
        }
        txtPlayground.setText(mPlayground);
        String mFlagpole = dataSets22.get(kk).m_flagpole;
        if (mFlagpole.equals("1")){
            mFlagpole = "\u2713";
        }else{
            mFlagpole = "\u2715";
        }
        if (dataSets22.get(kk).m_flagpole.equals("0")){
            txtFlagPole.setTextColor(0xFFFF0000);
        }
        txtFlagPole.setText(mFlagpole);

    }

    /**
     * Adds the right-slide exit animation to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    /**
     * Each call posts a separate runnable, so repeated calls queue repeated finish attempts two
     * seconds after each call.
     */
    public void onBackPressed2() {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops this activity's queue so its dispatchers process no further requests once the
        // screen is destroyed.
        requestQueue.stop();
    }

}
