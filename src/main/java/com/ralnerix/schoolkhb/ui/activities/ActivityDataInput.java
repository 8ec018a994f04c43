/*
 * Lets a signed-in school view and edit one year of its figures: pupil totals and girls for four
 * groups, teachers, staff, area, buildings, rooms, classes and eight yes/no facilities. onCreate
 * reads the user from the intent extras, binds the views in setPage and fetches the current year's
 * row with Volley. parseData copies each returned object into the shared m_ fields, and addPage
 * pushes them onto the screen. Edits flow back into the same fields through chkToInteger and
 * chkDoubleOrInt, while the facility buttons keep their state in the str..._YN flags. On save the
 * fields are length-checked and posted by updateSchoolData, along with the line_id of the last
 * parsed row and the year in sYear.
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.models.DataItem;
import com.ralnerix.schoolkhb.ui.models.DataSchool22;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the year, save and facility buttons and as the focus
 * listener for every numeric field, so one onClick and one onFocusChange serve the whole form.
 */
public class ActivityDataInput extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private String TAG = ActivityDataInput.class.getSimpleName();

    private String mName = "ទិន្នន័យសាលា";

    /**
     * Filled from the intent extras in onCreate. USER_ID goes into both the fetch URL and the
     * update body as m_id, and USER_TYPE decides whether saving is allowed.
     */
    private String  USER_ID = "", USER_TYPE = "", USER_EMAIL = "", USER_NAME = "";
    TextView txtCode,txtLoc, txtName, txtLoc22, txtYear;
    /**
     * The current calendar year and the one before it, as text; they label the two year buttons
     * and are the only years this screen fetches or saves.
     */
    private String strThisYear, strLastYear;
    /**
     * sYear is the year whose data is on screen and the year sent with a save; it changes only
     * when a year button is pressed. line_id holds m_line_id from the last row parsed and picks
     * the row the update targets.
     */
    private String strURL21, sYear, line_id;
    JSONObject jsonObject;
    EditText txtTotal1, txtGirl1, txtTotal2, txtGirl2, txtTotal3, txtGirl3, txtTotal4, txtGirl4;
    EditText txtTeacher, txtStaff, txtArea, txtBuilding, txtRoom, txtClass;
    ImageButton btnRoomSP_YN, btnLibrary_YN, btnRestroom_YN, btnFootball_YN, btnValleyball_YN, btnBasketball_YN, btnPlayground_YN, btnFlagPole_YN;
    private ImageButton btnSave;
    /**
     * Facility flags: "1" is shown with a tick icon and "0" with a cross. addPage sets them from
     * server data, onClick flips them, and updateSchoolData sends them as they are.
     */
    String strRoomSP_YN = "0", strLibrary_YN = "0", strRestroom_YN = "0", strFootball_YN = "0", strValleyball_YN = "0", strBasketball_YN = "0", strPlayground_YN = "0", strFlagPole_YN = "0";
    /**
     * Shared between parseData, which fills them from the server, chkToInteger and the save path,
     * which refill them from the form, and updateSchoolData, which sends them; whichever wrote
     * last decides what gets posted.
     */
    String m_name, m_loc, m_code, m_year;
    String m_all_1, m_girl_1, m_all_2, m_girl_2, m_all_3, m_girl_3, m_all_4, m_girl_4;
    String m_teacher, m_staff, m_area, m_building, m_room, m_class;
    String m_library, m_restroom, m_room_sp, m_football, m_valleyball, m_basketball, m_playground, m_flagpole;

    private ProgressDialog pDialog;
    /**
     * rQueue is created lazily on the first save and carries only updates; requestQueue is made in
     * onCreate and carries the fetches. Both are stopped in onDestroy.
     */
    RequestQueue rQueue;
    private RequestQueue requestQueue;
    private LinearLayout layout;
    /**
     * Static, so they are loaded again on each onCreate and shared with any other code that reads
     * them.
     */
    public static Typeface FONT_KHMER0;
    public static Typeface FONT_KHMER1;
    public static Typeface FONT_HELV;
    private Button btnLastYear, btnThisYear;
    private Integer isData2=0;
    SwipeRefreshLayout swipe=null;
    Context context;
    ArrayList<DataSchool22> dataSets22;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_input);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        // The fonts are loaded before setPage, which applies them to the header and the form
        // fields.
        FONT_KHMER0 = Typeface.createFromAsset(getApplicationContext().getAssets(),"font/khbaphnom_limonr1_230.ttf");
        FONT_KHMER1 = Typeface.createFromAsset(getApplicationContext().getAssets(),"font/khmeros_battambang.ttf");
        FONT_HELV = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/helvetica.ttf");

        // The fetch queue must exist before getData runs further down in onCreate.
        requestQueue = Volley.newRequestQueue(getApplication());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The default action bar is hidden; toolbar_title shows the screen title in the Khmer font
        // instead.
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        setTitle("");
        Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView tv = (TextView) findViewById(R.id.toolbar_title);
        tv.setText(mName);
        tv.setTypeface(FONT_KHMER0);

        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        layout = (LinearLayout) findViewById(R.id.linear_layout_id_root);
        // Only the root layout gets the touch listener; touching empty space there hides the
        // keyboard and drops field focus.
        setHideKeyboard(ActivityDataInput.this, layout);

        // Both year labels come from the device clock: if the calendar reports year Y, this-year
        // is Y and last-year is Y-1.
        Integer m_year = Calendar.getInstance().get(Calendar.YEAR);
        strThisYear = String.valueOf(m_year);
        strLastYear = String.valueOf(m_year - 1);

        btnThisYear = (Button) findViewById(R.id.btnThisYear);
        btnThisYear.setClickable(true);
        btnThisYear.setText(strThisYear);
        btnThisYear.setOnClickListener(this);

        btnLastYear = (Button) findViewById(R.id.btnLastYear);
        btnLastYear.setClickable(true);
        btnLastYear.setText(strLastYear);
        btnLastYear.setOnClickListener(this);

        btnSave = (ImageButton) findViewById(R.id.btnSave);
        btnSave.setOnClickListener(this);

        // The extras are required. getExtras() must not be null, and USER_TYPE must be numeric
        // text because it is passed to parseInt below.
        USER_ID = getIntent().getExtras().getString("USER_ID");
        USER_TYPE = getIntent().getExtras().getString("USER_TYPE");
        USER_NAME = getIntent().getExtras().getString("USER_NAME");
        USER_EMAIL = getIntent().getExtras().getString("USER_EMAIL");

        Log.d(TAG, "AAA- ----");
        Log.d(TAG, "AAA- ====>>>USER_ID=" + USER_ID + " USER_EMAIL=" + USER_EMAIL + " USER_NAME=" + USER_NAME);
        Log.d(TAG, "AAA- ----");

        // setPage must run before getData so that addPage, which runs when the response arrives,
        // finds every view bound.
        setPage();
        // Only one year button is visible at a time, and it names the year to switch to. The
        // current year loads first, so its own button starts hidden.
        btnThisYear.setVisibility(View.GONE);

        sYear=strThisYear;
        getData(sYear);

        // Only user types 1, 2 and 6 keep the save button clickable. Any other type gets a notice
        // dialog and a save button that ignores taps.
        Integer strType=Integer.parseInt(USER_TYPE);
        if (strType==6 || strType==2 || strType==1){
            btnSave.setClickable(true);
        }else{
            alertView("ទិន្នន័យនេះសម្រាប់តែសាលាបំពេញតែប៉ុណ្ណោះ", "INFO");
            btnSave.setClickable(false);
        }

    }

    /**
     * The year text is concatenated directly after the configured path, followed by &m_id= and
     * USER_ID. The request is only queued here; its result arrives asynchronously in the listeners
     * built by getDataFromServer.
     */
    private void getData(String year) {

        Log.d(TAG, "AAA-I am in getData......");
        String str21 = Config.ADMIN_PANEL_URL + Config.GET_SCHOOL_DATA_BY_ID_YEAR + year + "&m_id=" + USER_ID;
        JsonArrayRequest jArr21 = getDataFromServer(str21);
        requestQueue.add(jArr21);

    }

    /**
     * Binds every header view and form field once. Each EditText gets this activity as its focus
     * listener and the Helvetica face, and each facility button gets this activity as its click
     * listener. It must run before clearFocusEdit or addPage touch the fields.
     */
    private void setPage(){

        // page 1
        txtName = (TextView) findViewById(R.id.txtName);
        txtName.setTypeface(FONT_KHMER0);
        // The header starts with the user name and email from the intent; addPage later replaces
        // them with the server's m_name and m_code.
        txtName.setText(USER_NAME);
        txtCode = findViewById(R.id.txtCode);
        txtCode.setTypeface(FONT_KHMER1);
        txtCode.setText(USER_EMAIL);
        txtLoc = findViewById(R.id.txtLoc);
        txtLoc.setTypeface(FONT_KHMER1);
        txtYear = findViewById(R.id.txtYear);
        txtYear.setTypeface(FONT_KHMER1);
        txtTotal1 = (EditText) findViewById(R.id.txtAll1);
        txtTotal1.setOnFocusChangeListener(this);
        txtTotal1.setTypeface(FONT_HELV);
        txtGirl1 = (EditText) findViewById(R.id.txtGirl1);
        txtGirl1.setOnFocusChangeListener(this);
        txtGirl1.setTypeface(FONT_HELV);
        txtTotal2 = (EditText) findViewById(R.id.txtAll2);
        txtTotal2.setOnFocusChangeListener(this);
        txtTotal2.setTypeface(FONT_HELV);
        txtGirl2 = (EditText) findViewById(R.id.txtGirl2);
        txtGirl2.setOnFocusChangeListener(this);
        txtGirl2.setTypeface(FONT_HELV);
        txtTotal3 = (EditText) findViewById(R.id.txtAll3);
        txtTotal3.setOnFocusChangeListener(this);
        txtTotal3.setTypeface(FONT_HELV);
        txtGirl3 = (EditText) findViewById(R.id.txtGirl3);
        txtGirl3.setOnFocusChangeListener(this);
        txtGirl3.setTypeface(FONT_HELV);
        txtTotal4 = (EditText) findViewById(R.id.txtAll4);
        txtTotal4.setOnFocusChangeListener(this);
        txtTotal4.setTypeface(FONT_HELV);
        txtGirl4 = (EditText) findViewById(R.id.txtGirl4);
        txtGirl4.setOnFocusChangeListener(this);
        txtGirl4.setTypeface(FONT_HELV);
        txtTeacher = (EditText) findViewById(R.id.txtTeacher);
        txtTeacher.setOnFocusChangeListener(this);
        txtTeacher.setTypeface(FONT_HELV);
        txtStaff = (EditText) findViewById(R.id.txtStaff);
        txtStaff.setOnFocusChangeListener(this);
        txtStaff.setTypeface(FONT_HELV);
        txtArea = (EditText) findViewById(R.id.txtArea);
        txtArea.setOnFocusChangeListener(this);
        txtArea.setTypeface(FONT_HELV);
        txtBuilding = (EditText) findViewById(R.id.txtBuilding);
        txtBuilding.setOnFocusChangeListener(this);
        txtBuilding.setTypeface(FONT_HELV);
        txtRoom = (EditText) findViewById(R.id.txtRoom);
        txtRoom.setOnFocusChangeListener(this);
        txtRoom.setTypeface(FONT_HELV);
        txtClass = (EditText) findViewById(R.id.txtClass);
        txtClass.setOnFocusChangeListener(this);
        txtClass.setTypeface(FONT_HELV);
        btnRoomSP_YN = (ImageButton) findViewById(R.id.btnRoomSP_YN);
        btnRoomSP_YN.setClickable(true);
        btnRoomSP_YN.setOnClickListener(this);
        btnLibrary_YN = (ImageButton) findViewById(R.id.btnLibrary_YN);
        btnLibrary_YN.setClickable(true);
        btnLibrary_YN.setOnClickListener(this);
        btnRestroom_YN = (ImageButton) findViewById(R.id.btnRestroom_YN);
        btnRestroom_YN.setClickable(true);
        btnRestroom_YN.setOnClickListener(this);
        btnFootball_YN = (ImageButton) findViewById(R.id.btnFootball_YN);
        btnFootball_YN.setClickable(true);
        btnFootball_YN.setOnClickListener(this);
        btnValleyball_YN = (ImageButton) findViewById(R.id.btnValleyball_YN);
        btnValleyball_YN.setClickable(true);
        btnValleyball_YN.setOnClickListener(this);
        btnBasketball_YN = (ImageButton) findViewById(R.id.btnBasketball_YN);
        btnBasketball_YN.setClickable(true);
        btnBasketball_YN.setOnClickListener(this);
        btnPlayground_YN = (ImageButton) findViewById(R.id.btnPlayground_YN);
        btnPlayground_YN.setClickable(true);
        btnPlayground_YN.setOnClickListener(this);
        btnFlagPole_YN = (ImageButton) findViewById(R.id.btnFlagPole_YN);
        btnFlagPole_YN.setClickable(true);
        btnFlagPole_YN.setOnClickListener(this);

    }

    /**
     * Shows a modal wait dialog that the user cannot dismiss with back or an outside tap; only a
     * dismiss call in code closes it.
     */
    private void displayLoader() {
        pDialog = new ProgressDialog(ActivityDataInput.this);
        pDialog.setMessage("សូមរង់ចាំ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Only builds the request; the caller has to add it to a queue. The shared progress bar spins
     * from now until one of the two listeners hides it.
     */
    private JsonArrayRequest getDataFromServer(String str) {

        final ProgressBar progressBar = findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        setProgressBarIndeterminateVisibility(true);
        progressBar.setIndeterminate(true);
        Log.d("TAG", "AAA2 str=" + str);
        JsonArrayRequest req = new JsonArrayRequest(str,
                new Response.Listener<JSONArray>() {

                    @Override
                    public void onResponse(JSONArray response) {
                        // The form is filled before the bar is hidden, so the data is already on
                        // screen when loading visibly ends.
                        parseData(response);
                        Log.d("TAG", "AAA3 response= yes, has response...=====================================");
                        progressBar.setVisibility(ProgressBar.GONE);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the bar is hidden and a debug line is logged; the form keeps its
                // current contents.
                progressBar.setVisibility(ProgressBar.GONE);
                Log.d("TAG", "AAA4 No response...");

            }
        });
        return req;

    }

    /**
     * Each array element overwrites the same m_ fields and line_id, then addPage redraws the form.
     * With several rows, the last one is what is shown and saved; an empty array leaves both the
     * form and line_id untouched.
     */
    private void parseData(JSONArray array) {
        for (int i = 0; i <array.length(); i++) {

            DataItem items = new DataItem();
            JSONObject json = null;
            // getString throws when a key is missing. Fields read before that point keep the new
            // values, the rest keep their old ones, and addPage still runs after the catch.
            // Numeric JSON values come back as their text.
            try {
                json = array.getJSONObject(i);
                line_id = json.getString("m_line_id");
                m_name  = json.getString("m_name");
                m_code  = json.getString("m_code");
                m_loc   = json.getString("m_loc");
                m_year  = json.getString("m_year");
                m_all_1 = json.getString("m_all_1");
                m_girl_1= json.getString("m_girl_1");
                m_all_2 = json.getString("m_all_2");
                m_girl_2= json.getString("m_girl_2");
                m_all_3 = json.getString("m_all_3");
                m_girl_3= json.getString("m_girl_3");
                m_all_4 = json.getString("m_all_4");
                m_girl_4= json.getString("m_girl_4");
                m_teacher=json.getString("m_teacher");
                m_staff = json.getString("m_staff");
                m_area  = json.getString("m_area");
                m_building=json.getString("m_building");
                m_room  = json.getString("m_room");
                m_class = json.getString("m_class");
                m_library=json.getString("m_library");
                m_restroom=json.getString("m_restroom");
                m_room_sp=json.getString("m_room_sp");
                m_football=json.getString("m_football");
                m_valleyball=json.getString("m_valleyball");
                m_basketball=json.getString("m_basketball");
                m_playground=json.getString("m_playground");
                m_flagpole=json.getString("m_flagpole");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            addPage();

        }
    }


    /**
     * Copies the shared fields into the views and sets each facility flag together with its icon,
     * so the flag sent on save matches what the user sees. Only the exact text "1" counts as yes;
     * "0", "yes" or any other value gives a cross and "0".
     */
    private void addPage() {
        txtYear.setText(m_year);
        txtName.setText(m_name);
        txtCode.setText(m_code);
        txtLoc.setText(m_loc);
        txtTotal1.setText(m_all_1);
        txtGirl1.setText(m_girl_1);
        txtTotal2.setText(m_all_2);
        txtGirl2.setText(m_girl_2);
        txtTotal3.setText(m_all_3);
        txtGirl3.setText(m_girl_3);
        txtTotal4.setText(m_all_4);
        txtGirl4.setText(m_girl_4);
        txtTeacher.setText(m_teacher);
        txtStaff.setText(m_staff);
        txtArea.setText(m_area);
        txtBuilding.setText(m_building);
        txtRoom.setText(m_room);
        txtClass.setText(m_class);

        if (m_library.equals("1")) { btnLibrary_YN.setBackgroundResource(R.mipmap.ic_tick); strLibrary_YN="1"; } else { btnLibrary_YN.setBackgroundResource(R.mipmap.ic_cross); strLibrary_YN="0";}
        if (m_restroom.equals("1")) { btnRestroom_YN.setBackgroundResource(R.mipmap.ic_tick); strRestroom_YN="1";} else { btnRestroom_YN.setBackgroundResource(R.mipmap.ic_cross);strRestroom_YN="0"; }
        if (m_room_sp.equals("1")) { btnRoomSP_YN.setBackgroundResource(R.mipmap.ic_tick); strRoomSP_YN="1";} else { btnRoomSP_YN.setBackgroundResource(R.mipmap.ic_cross);  strRoomSP_YN="0";}
        if (m_football.equals("1")) { btnFootball_YN.setBackgroundResource(R.mipmap.ic_tick); strFootball_YN="1"; } else { btnFootball_YN.setBackgroundResource(R.mipmap.ic_cross); strFootball_YN="0";}
        if (m_valleyball.equals("1")) { btnValleyball_YN.setBackgroundResource(R.mipmap.ic_tick); strValleyball_YN="1"; } else { btnValleyball_YN.setBackgroundResource(R.mipmap.ic_cross); strValleyball_YN="0";}
        if (m_basketball.equals("1")) { btnBasketball_YN.setBackgroundResource(R.mipmap.ic_tick); strBasketball_YN="1";} else { btnBasketball_YN.setBackgroundResource(R.mipmap.ic_cross); strBasketball_YN="0";}
        if (m_playground.equals("1")) { btnPlayground_YN.setBackgroundResource(R.mipmap.ic_tick); strPlayground_YN="1"; } else { btnPlayground_YN.setBackgroundResource(R.mipmap.ic_cross); strPlayground_YN="0";}
        if (m_flagpole.equals("1")) { btnFlagPole_YN.setBackgroundResource(R.mipmap.ic_tick); strFlagPole_YN="1"; } else { btnFlagPole_YN.setBackgroundResource(R.mipmap.ic_cross); strFlagPole_YN="0";}

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        v.playSoundEffect(SoundEffectConstants.CLICK);

        // Switching years swaps which button is visible, records the year in sYear for the next
        // save, and reloads the form for that year.
        if (id == R.id.btnLastYear){
            btnLastYear.setVisibility(View.GONE);
            btnThisYear.setVisibility(View.VISIBLE);
            sYear=strLastYear;
            getData(strLastYear);
        }
        else if (id == R.id.btnThisYear){
            btnLastYear.setVisibility(View.VISIBLE);
            btnThisYear.setVisibility(View.GONE);
            sYear=strThisYear;
            getData(strThisYear);
        }

        else if (id == R.id.btnSave){
            // The save steps run in this order: hide the keyboard, normalise the integer fields
            // (stopping on a value that does not parse), normalise the area, drop focus, then
            // length-check the normalised text.
            forceHideKeyboard();
            try {
                // Text such as 99999999999 overflows int, and 1.5 is not an integer, so parseInt
                // throws and the save stops with a warning. Fields before the failing one are
                // already normalised.
                chkToInteger();
            } catch (NumberFormatException e) { // a figure too long for a number
                alertView("សូមពិនិត្យតួលេខឡើងវិញ!","Warning");
                return;
            }
            // Area may be decimal. chkDoubleOrInt turns "12.50" into "12.5" and unreadable text
            // into "0", and the field then shows the result.
            String str=txtArea.getText().toString();
            m_area=chkDoubleOrInt(str);
            txtArea.setText(m_area);
            // Clearing focus also fires onFocusChange for the field that held focus, which runs
            // chkToInteger again on values that are already normalised.
            clearFocusEdit();
            // The limits apply to the normalised text, so a minus sign counts as a character.
            // Pupil figures may have up to 4 characters (9999 passes, while 10000 or -1000 fails).
            // Teacher, staff, building, room and class allow up to 3, and area allows up to 8,
            // such as "12345.75".
            if(m_all_1.length() > 4||m_all_2.length() > 4||m_all_3.length() > 4||m_all_4.length() > 4||m_girl_1.length() > 4||m_girl_2.length() > 4||m_girl_3.length() > 4||m_girl_4.length() > 4
            ||m_teacher.length() > 3||m_staff.length() > 3||m_area.length() > 8||m_building.length() > 3||m_room.length() > 3||m_class.length() > 3){
                alertView("សូមពិនិត្យតួលេខឡើងវិញ!","Warning");
            }else
                updateSchoolData(line_id);
        }

        else if (id == R.id.btnLibrary_YN){
            if (strLibrary_YN.equals("1")){
                strLibrary_YN="0";
                btnLibrary_YN.setBackgroundResource(R.mipmap.ic_cross);
            }else{
                strLibrary_YN="1";
                btnLibrary_YN.setBackgroundResource(R.mipmap.ic_tick);
            }
        }
        else if (id == R.id.btnRestroom_YN){
            if (strRestroom_YN.equals("1")){
                strRestroom_YN="0";
                btnRestroom_YN.setBackgroundResource(R.mipmap.ic_cross);
            }else{
                strRestroom_YN="1";
                btnRestroom_YN.setBackgroundResource(R.mipmap.ic_tick);
            }
        }
        else if (id == R.id.btnRoomSP_YN){
            if (strRoomSP_YN.equals("1")){
                strRoomSP_YN="0";
                btnRoomSP_YN.setBackgroundResource(R.mipmap.ic_cross);
            }else{
                strRoomSP_YN="1";
                btnRoomSP_YN.setBackgroundResource(R.mipmap.ic_tick);
            }
        }
        else if (id == R.id.btnFootball_YN){
            if (strFootball_YN.equals("1")){
                strFootball_YN="0";
                btnFootball_YN.setBackgroundResource(R.mipmap.ic_cross);
            }else{
                strFootball_YN="1";
                btnFootball_YN.setBackgroundResource(R.mipmap.ic_tick);
            }
        }
        else if (id == R.id.btnValleyball_YN){
            if (strValleyball_YN.equals("1")){
                strValleyball_YN="0";
                btnValleyball_YN.setBackgroundResource(R.mipmap.ic_cross);
            }else{
                strValleyball_YN="1";
                btnValleyball_YN.setBackgroundResource(R.mipmap.ic_tick);
            }
        }
        else if (id == R.id.btnBasketball_YN){
            if (strBasketball_YN.equals("1")){
                strBasketball_YN="0";
                btnBasketball_YN.setBackgroundResource(R.mipmap.ic_cross);
            }else{
                strBasketball_YN="1";
                btnBasketball_YN.setBackgroundResource(R.mipmap.ic_tick);
            }
        }
        else if (id == R.id.btnPlayground_YN){
            if (strPlayground_YN.equals("1")){
                strPlayground_YN="0";
                btnPlayground_YN.setBackgroundResource(R.mipmap.ic_cross);
            }else{
                strPlayground_YN="1";
                btnPlayground_YN.setBackgroundResource(R.mipmap.ic_tick);
            }
        }
        else if (id == R.id.btnFlagPole_YN){
            if (strFlagPole_YN.equals("1")){
                strFlagPole_YN="0";
                btnFlagPole_YN.setBackgroundResource(R.mipmap.ic_cross);
            }else{
                strFlagPole_YN="1";
                btnFlagPole_YN.setBackgroundResource(R.mipmap.ic_tick);
            }
        }
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Runs only when a field loses focus, and re-normalises every integer field, not just that
        // one. Parsing stops at the first field that fails, so later fields keep their raw text
        // until the next pass.
        if (!b)
            try {
                chkToInteger();
            } catch (NumberFormatException e) { // left as typed: saving it warns
            }
    }

    /**
     * Reads only the first whitespace-separated token after trimming: "12 m" gives "12", "007"
     * gives "7", "3.5" gives "3.5", and empty or non-numeric text gives "0". An integer too big
     * for int fails hasNextInt and goes through the double branch, so "3000000000" becomes
     * "3.0E9". Scanner reads numbers in the default locale, so the decimal separator follows it.
     */
    static public String chkDoubleOrInt(String val) {
        String val_trim = val.trim();
        Scanner sc = new Scanner(val_trim);
        try {
            if (sc.hasNextInt()) {
                Log.d("TAG", "AAAc-Int");
                int val_int = sc.nextInt();
                return String.valueOf(val_int);
            } else if (sc.hasNextDouble()) {
                Log.d("TAG", "AAAc-Double");
                double val_double = sc.nextDouble();
                return String.valueOf(val_double);
            }else
                Log.d("TAG", "AAAc-Str");
        } finally {
            // always close the scanner
            sc.close();
        }
        return "0";
    }

    /**
     * Works through each integer field in turn. Blank text becomes "0", and the text is parsed as
     * an int and written back to both the m_ field and the view, so "007" shows as "7" and "+5" as
     * "5". Integer.parseInt throws NumberFormatException on decimals, spaces or values beyond int
     * range; the method then stops at that field and leaves the remaining fields as they were.
     * Area is handled separately by chkDoubleOrInt.
     */
    private void chkToInteger() {
        if (txtTotal1.getText().toString().length()==0)    txtTotal1.setText("0");
        m_all_1 = String.valueOf(Integer.valueOf(Integer.parseInt(txtTotal1.getText().toString())));
        txtTotal1.setText(m_all_1);

        if (txtGirl1.getText().toString().length()==0)   txtGirl1.setText("0");
        m_girl_1 = String.valueOf(Integer.valueOf(Integer.parseInt(txtGirl1.getText().toString())));
        txtGirl1.setText(String.valueOf(m_girl_1));

        if (txtTotal2.getText().toString().length()==0)   txtTotal2.setText("0");
        m_all_2 = String.valueOf(Integer.valueOf(Integer.parseInt(txtTotal2.getText().toString())));
        txtTotal2.setText(m_all_2);

        if (txtGirl2.getText().toString().length()==0)   txtGirl2.setText("0");
        m_girl_2 = String.valueOf(Integer.valueOf(Integer.parseInt(txtGirl2.getText().toString())));
        txtGirl2.setText(m_girl_2);

        if (txtTotal3.getText().toString().length()==0)   txtTotal3.setText("0");
        m_all_3 = String.valueOf(Integer.valueOf(Integer.parseInt(txtTotal3.getText().toString())));
        txtTotal3.setText(String.valueOf(m_all_3));

        if (txtGirl3.getText().toString().length()==0)   txtGirl3.setText("0");
        m_girl_3 = String.valueOf(Integer.valueOf(Integer.parseInt(txtGirl3.getText().toString())));
        txtGirl3.setText(m_girl_3);

        if (txtTotal4.getText().toString().length()==0)   txtTotal4.setText("0");
        m_all_4 = String.valueOf(Integer.valueOf(Integer.parseInt(txtTotal4.getText().toString())));
        txtTotal4.setText(m_all_4);

        if (txtGirl4.getText().toString().length()==0)   txtGirl4.setText("0");
        m_girl_4 = String.valueOf(Integer.valueOf(Integer.parseInt(txtGirl4.getText().toString())));
        txtGirl4.setText(m_girl_4);

        if (txtTeacher.getText().toString().length()==0)   txtTeacher.setText("0");
        m_teacher = String.valueOf(Integer.valueOf(Integer.parseInt(txtTeacher.getText().toString())));
        txtTeacher.setText(m_teacher);

        if (txtStaff.getText().toString().length()==0)   txtStaff.setText("0");
        m_staff = String.valueOf(Integer.valueOf(Integer.parseInt(txtStaff.getText().toString())));
        txtStaff.setText(m_staff);

        if (txtBuilding.getText().toString().length()==0)   txtBuilding.setText("0");
        m_building = String.valueOf(Integer.valueOf(Integer.parseInt(txtBuilding.getText().toString())));
        txtBuilding.setText(m_building);

        if (txtRoom.getText().toString().length()==0)   txtRoom.setText("0");
        m_room = String.valueOf(Integer.valueOf(Integer.parseInt(txtRoom.getText().toString())));
        txtRoom.setText(m_room);

        if (txtClass.getText().toString().length()==0)   txtClass.setText("0");
        m_class = String.valueOf(Integer.valueOf(Integer.parseInt(txtClass.getText().toString())));
        txtClass.setText(m_class);
}

    /**
     * getCurrentFocus() returns null when no view holds focus; the resulting NullPointerException
     * is caught and only logged.
     */
    private void forceHideKeyboard() {
        try {
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isAcceptingText()) { // verify if the soft keyboard is open
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        } catch (NullPointerException e) {
            Log.e("Exception", e.getMessage() + ">>");
        }
    }


    /**
     * Attaches the listener only when the given view is not an EditText, so the fields keep their
     * normal touch handling. Any exception during setup is printed and ignored.
     */
    public void setHideKeyboard(final Context context, View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        try {
            Log.d("LOG", "AAA-setHideKeyboard.....");
            if (!(view instanceof EditText)) {

                view.setOnTouchListener(new View.OnTouchListener() {

                    public boolean onTouch(View v, MotionEvent event) {
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        //for reset text focus
                        clearFocusEdit();
                        // Returning false lets the touch continue to the view's own handling after
                        // the keyboard is hidden and focus is cleared.
                        return false;
                    }
                });
            }

            clearFocusEdit();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears focus from all fourteen form fields. For the field that had focus, this fires
     * onFocusChange and so triggers a normalisation pass.
     */
    private void clearFocusEdit(){
        txtTotal1.clearFocus();
        txtGirl1.clearFocus();
        txtTotal2.clearFocus();
        txtGirl2.clearFocus();
        txtTotal3.clearFocus();
        txtGirl3.clearFocus();
        txtTotal4.clearFocus();
        txtGirl4.clearFocus();
        txtTeacher.clearFocus();
        txtStaff.clearFocus();
        txtArea.clearFocus();
        txtBuilding.clearFocus();
        txtRoom.clearFocus();
        txtClass.clearFocus();
    }

    /**
     * Posts the whole form as one JSON object. line_id picks the row, m_id and m_year come from
     * USER_ID and sYear, the counts come from the m_ fields and the facilities from the flags, all
     * as strings. The parameter has the same name as the field it is passed from.
     */
    private void updateSchoolData(String line_id) {
        final String update_URL = Config.ADMIN_PANEL_URL + Config.Update_SCHOOL_DATA;
        Log.e(TAG, "AAA-update_URL==" + update_URL + " USER_ID="+ USER_ID + " sYear=" + sYear + " line_id="+ line_id );
        //Add JSON object to request body
        try {
            // A fresh object is built on each call and stored in the field, which the request
            // constructor below reads.
            jsonObject = new JSONObject();
            jsonObject.put("line_id", line_id);
            jsonObject.put("m_id", USER_ID);
            jsonObject.put("m_year", sYear);
            jsonObject.put("m_all_1", m_all_1);
            jsonObject.put("m_girl_1", m_girl_1);
            jsonObject.put("m_all_2", m_all_2);
            jsonObject.put("m_girl_2", m_girl_2);
            jsonObject.put("m_all_3", m_all_3);
            jsonObject.put("m_girl_3", m_girl_3);
            jsonObject.put("m_all_4", m_all_4);
            jsonObject.put("m_girl_4", m_girl_4);
            jsonObject.put("m_teacher", m_teacher);
            jsonObject.put("m_staff", m_staff);
            jsonObject.put("m_area", m_area);
            jsonObject.put("m_building", m_building);
            jsonObject.put("m_room", m_room);
            jsonObject.put("m_class", m_class);
            jsonObject.put("m_library", strLibrary_YN);
            jsonObject.put("m_restroom", strRestroom_YN);
            jsonObject.put("m_room_sp", strRoomSP_YN);
            jsonObject.put("m_football", strFootball_YN);
            jsonObject.put("m_valleyball", strValleyball_YN);
            jsonObject.put("m_basketball", strBasketball_YN);
            jsonObject.put("m_playground", strPlayground_YN);
            jsonObject.put("m_flagpole", strFlagPole_YN);

        } catch (JSONException e) {
            Log.e("JSONObject Here", e.toString());
        }

        JsonObjectRequest objectRequest = new JsonObjectRequest(
                Request.Method.POST,
                update_URL,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("AAA" , response.toString());
                        // rQueue exists here because it is created before the request is added.
                        // Its cache is cleared and a short toast confirms the update.
                        rQueue.getCache().clear();
                        Toast.makeText(getApplication(), "Update Successfully", Toast.LENGTH_SHORT).show();
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("AAA" , error.toString());
                        // On failure there is only a log line and a toast; the form keeps the
                        // edited values, so pressing save again resends them.
                        Toast.makeText(getApplication(), "Update failed !!!", Toast.LENGTH_SHORT).show();
                    }
                });
        // Created on the first save with the activity as context and reused on later saves.
        if (rQueue == null) rQueue = Volley.newRequestQueue(ActivityDataInput.this);
        rQueue.add(objectRequest);
    }

    /**
     * A blank title falls back to INFO. Because the dialog is not cancelable, only the OK button
     * closes it.
     */
    public void alertView(String msg, String tt) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        if(tt.equals(""))
            tt = "INFO";
        dialog.setTitle(tt);
        dialog.setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the right-side transition on the way out, the reverse of the left-side one set in
        // onCreate.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops both queues' dispatchers. rQueue is null unless a save was attempted, hence the
        // check.
        requestQueue.stop();
        if (rQueue != null) rQueue.stop();
    }

}
