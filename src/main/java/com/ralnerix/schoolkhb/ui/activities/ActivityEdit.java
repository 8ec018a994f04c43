/*
 * Edits one item: the screen gets the item's ids, its texts and three location positions through
 * Intent extras, then shows either a single text field or the report fields with three chained
 * Spinners, and posts the edited values as JSON with Volley. The Spinners cascade: a Khet
 * selection loads its Srok list from DatabaseHelper and rebuilds the Srok Spinner, and a Srok
 * selection loads the matching Khum list the same way. Selected positions and display names are
 * kept in fields that updateReport reads when the save button is tapped. On a successful response
 * the edited texts go back to the caller as the activity result, and the screen closes one second
 * later.
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.database.DatabaseHelper;
import com.ralnerix.schoolkhb.ui.models.DataKhum;
import com.ralnerix.schoolkhb.ui.models.DataSrok;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityEdit extends AppCompatActivity implements  View.OnClickListener {

    private String TAG = ActivityEdit.class.getSimpleName();

    /**
     * Static and reassigned on every onCreate; the adapters and selection listeners read them each
     * time they style a row, so they must be loaded before setPage runs.
     */
    public static Typeface FONT_KHMER0;
    public static Typeface FONT_KHMER1;
    /**
     * One single-thread scheduler shared by every instance of this class; only onBackPressed2 uses
     * it, to delay finish() by one second.
     */
    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();

    /**
     * sele_ID is sent as "item_id" in the update request; seleUser_ID is compared with the
     * logged-in USER_ID in setAction to decide whether the report field is editable.
     */
    String sele_ID, seleUser_ID;
    /**
     * Its length picks the layout in setPage: more than five characters shows only txtMain,
     * otherwise the report fields and Spinners are shown.
     */
    String strTxtMain; // txtMain
    String strReport;  // report
    String strReportReply;  // report_reply
    String sLoc;

    /**
     * Spinner positions from the Intent, as numeric strings; they give the initial selection of
     * each Spinner, and sLoc2 and sLoc3 are set to "0" when a parent Spinner moves away from its
     * starting position.
     */
    String sLoc1, sLoc2, sLoc3;
    TextView txtLoc, txtMain, txtReport, txtReportReply;

    Button btnSave;
    Spinner editKhet, editSrok, editKhum;

    /**
     * Entry 0 is a fixed string and entry k is Config.sKhet[k-1], so a Spinner position is one
     * more than the Config index.
     */
    private ArrayList<String> sKhet1 = new ArrayList<>();
    private List<DataSrok> dataSroks;
    private List<String > sSrok;
    private List<DataKhum> dataKhums;
    private List<String> sKhum;
    /**
     * Positions sent as sKhet, sSrok and sKhum; 0 means the fixed first entry is selected.
     */
    Integer selectedIDKhet = 0;
    Integer selectedIDSrok = 0;
    Integer selectedIDKhum = 0;
    /**
     * Display names of the current selections, joined into "sLoc" by updateReport; each is ""
     * while its Spinner is on entry 0.
     */
    String sLoc1Name ="";
    String sLoc2Name ="";
    String sLoc3Name ="";

    TextView txtAskingSelectKhet;

    String USER_ID;
    String USER_TYPE;
    /**
     * seleIDKhet is set in the Khet listener before the Srok listener runs, so getKhumBySrokID
     * receives the current Khet position together with the Srok position.
     */
    Integer seleIDKhet, seleIDSrok, seleIDKhum;
    /**
     * Starting positions parsed once in onCreate and never changed, so the listeners can tell
     * whether the user has moved a Spinner away from where it started.
     */
    Integer sLoc1Tmp,sLoc2Tmp,sLoc3Tmp;

    public DatabaseHelper mDBHelper;

    // Volley
    RequestQueue rQueue;
    /**
     * Rebuilt on every save in updateReport; rQueue above is created on the first save and reused
     * for later ones.
     */
    JSONObject jsonObject;  // for Volley

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the fonts are loaded before any view uses them, the database is prepared
        // before any Spinner query, and setPage runs last because it needs every view and extra.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        Log.d(TAG, "AAA-ActivityEdit....%%%%%%%%%%%%%%%%%%%%%%");
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out );

        FONT_KHMER0 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");
        FONT_KHMER1 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khmeros_battambang.ttf");

        mDBHelper = new DatabaseHelper(this);

        //Check exists database
        try {
            // An IOException is turned into an Error, so the activity stops here instead of
            // running with no location data to query.
            mDBHelper.updateDataBase();
        } catch (IOException mIOException) {
            throw new Error("UnableToUpdateDatabase");
        }

        // Toolbar Custom
        Toolbar toolbar = findViewById(R.id.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)  {
            // The support action bar is hidden; the custom toolbar and its toolbar_title TextView
            // take its place.
            getSupportActionBar().hide(); // hide the title bar
        }
        setTitle("");
        Resources res = Resources.getSystem();
        @SuppressLint("DiscouragedApi") int actionbarTitleId = res.getIdentifier("action_bar_title", "id", "android");
        TextView toolbarTitle = (TextView)findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.title_edit);
        toolbarTitle.setTypeface(FONT_KHMER0);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        LinearLayout linearLayoutRoot = findViewById(R.id.linear_layout_id_root);
        // Registers a touch listener on the root layout so a tap outside the text fields hides the
        // soft keyboard.
        setHideKeyboard(ActivityEdit.this, linearLayoutRoot);

        SharedPreferences pref = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        USER_ID = pref.getString("userID", "");
        USER_TYPE = pref.getString("userTYPE", "");

        // getExtras() must not be null, and every key read here must be present in the Intent.
        sele_ID = getIntent().getExtras().getString("sele_ID");
        seleUser_ID = getIntent().getExtras().getString("seleUser_ID");
        strTxtMain = getIntent().getExtras().getString("strTxtMain");
        strReport = getIntent().getExtras().getString("strReport");
        strReportReply = getIntent().getExtras().getString("strReportReply");

        sLoc1 = getIntent().getExtras().getString("sLoc1");
        sLoc2 = getIntent().getExtras().getString("sLoc2");
        sLoc3 = getIntent().getExtras().getString("sLoc3");
        sLoc = getIntent().getExtras().getString("sLoc");

        txtLoc = findViewById(R.id.loc);

        txtMain = findViewById(R.id.txtMain);
        txtMain.setTypeface(FONT_KHMER1);

        txtReport = findViewById(R.id.report);
        txtReport.setTypeface(FONT_KHMER1);

        txtReportReply = findViewById(R.id.report_reply);
        txtReportReply.setTypeface(FONT_KHMER1);

        editKhet = findViewById(R.id.edit_khet);
        editSrok = findViewById(R.id.edit_srok);
        editKhum = findViewById(R.id.edit_khum);

        txtReport = findViewById(R.id.report);

        txtAskingSelectKhet = findViewById(R.id.txtAskingSelectKhet);

        // Integer.parseInt throws NumberFormatException when sLoc1, sLoc2 or sLoc3 is not a
        // numeric string, so the caller must always pass numbers.
        sLoc1Tmp = Integer.parseInt(sLoc1);
        sLoc2Tmp = Integer.parseInt(sLoc2);
        sLoc3Tmp = Integer.parseInt(sLoc3);

        Log.d(TAG, "AAA- sLoc1=" + sLoc1 +"  sLoc2="+ sLoc2 +"  sLoc3="+sLoc3);

        setPage();

    }

    /**
     * Picks one of two layouts. For example, strTxtMain "hello" has five characters and gives the
     * report layout, while "hello!" has six and gives the single text layout, where the Spinners
     * are never given adapters.
     */
    private void setPage() {

        // sLoc1= editKhet, sLoc2= editSrok, sLoc3= editKhum

        btnSave = findViewById(R.id.ic_save);
        btnSave.setClickable(true);
        btnSave.setOnClickListener(this);

        if (strTxtMain.length() > 5) {
            txtMain.setText(strTxtMain);
            txtMain.setTypeface(FONT_KHMER1);
            txtMain.setVisibility(View.VISIBLE);
            txtReport.setVisibility(View.GONE);
            txtReportReply.setVisibility(View.GONE);
            txtAskingSelectKhet.setVisibility(View.GONE);
            editKhet.setVisibility(View.GONE);
            editSrok.setVisibility(View.GONE);
            editKhum.setVisibility(View.GONE);
        }
        else {
            txtMain.setVisibility(View.GONE);
            txtReport.setVisibility(View.VISIBLE);
            txtReportReply.setVisibility(View.VISIBLE);
            txtAskingSelectKhet.setVisibility(View.VISIBLE);
            editKhet.setVisibility(View.VISIBLE);
            editSrok.setVisibility(View.VISIBLE);
            editKhum.setVisibility(View.VISIBLE);
            txtReport.setText(strReport);
            txtReport.setTypeface(FONT_KHMER1);
            txtReportReply.setText(strReportReply);
            txtReportReply.setTypeface(FONT_KHMER1);
            // setAction runs first so the enabled state of the fields is settled; initKhetSpinner
            // then sets the adapter and starting position, and the listener attached afterwards is
            // what loads and fills the Srok and Khum Spinners.
            setAction();
            initKhetSpinner();
            initSelectionKhetSpinner();
        }

        clearFocusEdit();
    }

    // Setup Action
    private void setAction(){
        // Only the user who owns the item may edit the report text.
        if (seleUser_ID.equals(USER_ID)){
            txtReport.setEnabled(true);
        }else {
            txtReport.setEnabled(false);
        }

        // User types "2" and "6" may edit both fields whatever the owner; for example, USER_TYPE
        // "6" with another user's item enables both.
        if (USER_TYPE.equals("2") || USER_TYPE.equals("6")){
            txtReportReply.setEnabled(true);
            txtReport.setEnabled(true);
        }
        else {
            txtReportReply.setEnabled(false);
        }
    }


    @Override
    public void onClick(View view) {
        Log.d("LOG", "AAA-onClick.....item_id=" + sele_ID);
        try {
            InputMethodManager inputManager = (InputMethodManager)
                    this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager.isAcceptingText()){
                inputManager.hideSoftInputFromWindow(
                        this.getCurrentFocus().getWindowToken(),
                        0
                );
                clearFocusEdit();
            }
        } catch (NullPointerException ex) {
            Log.e("Exception" , ex.getMessage() + ">>");
        }

        if (view.getId() == R.id.ic_save) {
            Log.d("AAA","Save...");

            // updateReport only queues the request, so setState writes its flags at once, before
            // the server answers and whether or not the update later succeeds.
            updateReport();
            setState();
        }
    }

    /**
     * Writes fromTab and fromEdit as 1 into "MyPreferences"; apply() stores them asynchronously.
     */
    private void setState() {
        SharedPreferences pref  = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("fromTab", 1);
        editor.putInt("fromEdit", 1);
        editor.apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        clearFocusEdit();
    }

    /**
     * Called on resume, after a save and on every root touch, so no Spinner or report field keeps
     * focus.
     */
    private void clearFocusEdit() {
        editKhet.clearFocus();
        editSrok.clearFocus();
        editKhum.clearFocus();

        txtReport.clearFocus();
        txtReportReply.clearFocus();
    }


    private void initKhetSpinner() {

        // Appends to the field list, so each call adds the entries again; setPage makes the only
        // call in this class.
        sKhet1.add("*\u1787\u17d2\u179a\u17be\u179f\u179a\u17be\u179f\u1781\u17c1\u178f\u17d2\u178f*");
        for(int i=0; i < Config.sKhet.length; i++) {
            sKhet1.add(Config.sKhet[i]);
        }
        ArrayAdapter<String> khetAdapter = new ArrayAdapter<String>
                (this, R.layout.spinner_text,  sKhet1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v;
                // The closed Spinner shows its selection at 15dp in dark gray.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15); // 15dp
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setTypeface(FONT_KHMER1);
                return v;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                // setTextSize with no unit is in sp; in the drop-down the fixed entry 0 is drawn
                // lighter than the real choices.
                tv.setTextSize(15);
                tv.setTypeface(FONT_KHMER1);
                tv.setTextColor(Color.parseColor("#333333"));
                if(position == 0) {
                    tv.setTextColor(Color.parseColor("#979797"));
                }
                return v;
            }
        };
        editKhet.setAdapter(khetAdapter);
        khetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // sLoc1 is a position in sKhet1: 0 selects the fixed entry, and 3 selects Config.sKhet[2].
        editKhet.setSelection(Integer.parseInt(sLoc1));

    }


    private void initSelectionKhetSpinner() {
        editKhet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                Log.d("TAG", "AAA-Seleted=" + editKhet.getSelectedItem() + " kid="+editKhet.getId());

                // Child 0 of the Spinner is the view of the shown selection; it is restyled on
                // every selection, blue for a real entry and gray for entry 0.
                String khetName = editKhet.getSelectedItem().toString();

                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLUE);
                ((TextView) adapterView.getChildAt(0)).setTextSize(15);
                ((TextView) adapterView.getChildAt(0)).setTypeface(FONT_KHMER1);

                // On entry 0 the Srok and Khum Spinners and the report field are hidden and saving
                // is disabled, so no report can be saved without a Khet.
                if (i == 0) { // Placeholder item selected.
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.GRAY);
                    Log.d("TAG", "AAA-Position00 idKhet=" + i);
                    editSrok.setVisibility(View.GONE);
                    editKhum.setVisibility(View.GONE);
                    btnSave.setEnabled(false);
                    selectedIDKhet = 0;
                    txtReport.setVisibility(View.GONE);
                    sLoc1Name = "";
                }
                else {
                    Log.d("TAG", "AAA-Position99 idKhet=" + i);
                    editSrok.setVisibility(View.VISIBLE);
                    selectedIDKhet = i;
                    txtReport.setVisibility(View.VISIBLE);

                    sLoc1Name = khetName;

                    Log.d(TAG, "AAA khet=" + sLoc1Name + "  seleIDKhet="+ i);

                    seleIDKhet = i;

                    //get dataSrok
                    dataSroks = mDBHelper.getSrokByKhetID(seleIDKhet);

                    // sLoc1Tmp is unboxed and compared by value with i. If the user chose a Khet
                    // other than the starting one, the Srok and Khum starting positions drop to 0;
                    // for example sLoc1Tmp 3 and i 5 make the new Srok Spinner open on its fixed
                    // entry.
                    if (sLoc1Tmp != i ) {
                        sLoc2 = "0";
                        sLoc3 = "0";
                    }

                    // A new list each time, so Sroks of a previously chosen Khet never remain.
                    sSrok = new ArrayList<>();
                    sSrok.add("*\u1787\u17d2\u179a\u17be\u179f\u179a\u17be\u179f\u179f\u17d2\u179a\u17bb\u1780*");
                    for (int j = 0; j < dataSroks.size(); j++) {
                        DataSrok dataSrok = dataSroks.get(j);
                        sSrok.add(dataSrok.m_srok);
                    }

                    // The adapter is rebuilt before the listener is attached, and it selects
                    // sLoc2, which is the original value only while the Khet is unchanged.
                    initSrokSpinner();
                    initSelectionSrokSpinner();
                    btnSave.setEnabled(true);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Rebuilds the Srok Spinner for the given Khet without changing the Khet fields or resetting
     * sLoc2 and sLoc3, so the Srok Spinner reopens at sLoc2.
     */
    private void showSrokAgainWhenSwitchPress(Integer khetID) {
        //get dataSrok
        dataSroks = mDBHelper.getSrokByKhetID(khetID);

        sSrok = new ArrayList<>();
        sSrok.add("*\u1787\u17d2\u179a\u17be\u179f\u179a\u17be\u179f\u179f\u17d2\u179a\u17bb\u1780*");
        for (int i = 0; i < dataSroks.size(); i++) {
            DataSrok dataSrok = dataSroks.get(i);
            sSrok.add(dataSrok.m_srok);
        }
        initSrokSpinner();
        initSelectionSrokSpinner();
    }


    private void initSrokSpinner() {
        ArrayAdapter<String> srokAdapter = new ArrayAdapter<String>
                (this, R.layout.spinner_text, sSrok) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                TextView tv = (TextView) v;

                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15); // 15dp
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setTypeface(FONT_KHMER1);

                return v;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {

                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setTextSize(15);
                tv.setTypeface(FONT_KHMER1);
                tv.setTextColor(Color.parseColor("#333333"));
                if(position == 0) {
                    tv.setTextColor(Color.parseColor("#979797"));
                }
                return v;
            }
        };

        editSrok.setAdapter(srokAdapter);
        srokAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // sLoc2 is either the starting position from the Intent or "0" after the Khet changed.
        editSrok.setSelection(Integer.parseInt(sLoc2));
    }


    private void initSelectionSrokSpinner() {
        editSrok.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                Log.d("TAG", "AAA-Seleted=" + editSrok.getSelectedItem() + " kid="+editSrok.getId());

                String srokName = editSrok.getSelectedItem().toString();

                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLUE);
                ((TextView) adapterView.getChildAt(0)).setTextSize(15);
                ((TextView) adapterView.getChildAt(0)).setTypeface(FONT_KHMER1);

                // On entry 0 the Khum Spinner is hidden and both Srok and Khum values are cleared,
                // so updateReport then sends 0 for both.
                if (i == 0) { // Placeholder item selected.
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.GRAY);
                    Log.d("TAG", "AAA-Position00  idSrok=" + i);
                    editKhum.setVisibility(View.GONE);
                    selectedIDSrok = 0;
                    sLoc2Name = "";
                    selectedIDKhum = 0;
                    sLoc3Name = "";
                }
                else {
                    Log.d("TAG", "AAA-Position99 idSrok==" + i);
                    editKhum.setVisibility(View.VISIBLE);

                    sLoc2Name = srokName;

                    seleIDSrok = i;

                    //get dataKhum
                    dataKhums = mDBHelper.getKhumBySrokID(seleIDKhet, seleIDSrok);

                    // Same rule as for Khet: a Srok other than the starting one makes the Khum
                    // Spinner open on entry 0; after a Khet change sLoc3 is already "0".
                    if (sLoc2Tmp != i ) {
                        sLoc3 = "0";
                    }

                    sKhum = new ArrayList<>();
                    sKhum.add("*\u1787\u17d2\u179a\u17be\u179f\u179a\u17be\u179f\u1783\u17bb\u17c6*");
                    for (int j = 0; j < dataKhums.size(); j++) {
                        DataKhum dataKhum = dataKhums.get(j);
                        sKhum.add(dataKhum.m_khum);
                    }
                    // selectedIDSrok is set only once the Khum list is built; the rebuilt Khum
                    // Spinner then selects position sLoc3.
                    selectedIDSrok = i;
                    initKhumSpinner();
                    initSelectionKhumSpinner();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    //// sKhum
    private void initKhumSpinner() {
        ArrayAdapter<String> khumAdapter = new ArrayAdapter<String>
                (this, R.layout.spinner_text, sKhum) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15); // 15dp
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setTypeface(FONT_KHMER1);

                return v;
            }
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);

                TextView tv = (TextView) v;
                tv.setTextSize(15);
                tv.setTypeface(FONT_KHMER1);
                tv.setTextColor(Color.parseColor("#333333"));
                if(position == 0) {
                    tv.setTextColor(Color.parseColor("#979797"));
                }

                return v;
            }
        };

        editKhum.setAdapter(khumAdapter);

        khumAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // sLoc3 is the starting Khum position or "0" after either parent Spinner changed.
        editKhum.setSelection(Integer.parseInt(sLoc3));
    }


    private void initSelectionKhumSpinner() {
        editKhum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                Log.d("TAG", "AAA-Seleted=" + editKhum.getSelectedItem() + " kid="+editKhum.getId());

                String klongName = editKhum.getSelectedItem().toString();

                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.BLUE);
                ((TextView) adapterView.getChildAt(0)).setTextSize(15);
                ((TextView) adapterView.getChildAt(0)).setTypeface(FONT_KHMER1);

                // Only the Khum value and name change here; the Srok and Khet values stay as they
                // are.
                if (i == 0) { // Placeholder item selected.
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.GRAY);
                    Log.d("TAG", "AAA-Position00 idKhum==" + i);
                    selectedIDKhum = 0;
                    sLoc3Name = "";
                }
                else {
                    Log.d("TAG", "AAA-Position99 idKhum==" + i);

                    selectedIDKhum = i;

                    sLoc3Name = klongName;
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }


    private void updateReport() {

        String upload_URL = Config.ADMIN_PANEL_URL + Config.Update_REPORT;
        Log.d(TAG, "AAA-upload_URL==" + upload_URL);

        // These locals hide the list fields of the same names and hold the Srok and Khum positions
        // as ints for the JSON body.
        int sSrok = selectedIDSrok;
        int sKhum = selectedIDKhum;

        String strLoc = "";
        // The location text runs from Khum to Srok to Khet, each non-empty name followed by a
        // space; for example Khum "A", no Srok and Khet "C" give "A C " with its trailing space.
        if (sLoc3Name.length() > 0) strLoc = sLoc3Name + " ";
        if (sLoc2Name.length() > 0) strLoc = strLoc + sLoc2Name + " ";
        if (sLoc1Name.length() > 0) strLoc = strLoc + sLoc1Name + " ";

        try {
            jsonObject = new JSONObject();
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

            jsonObject.put("item_id", sele_ID);

            jsonObject.put("sKhet", selectedIDKhet);
            jsonObject.put("sSrok", sSrok);
            jsonObject.put("sKhum", sKhum);

            jsonObject.put("sLoc", strLoc);

            // txtMain is sent even in the report layout, where it holds whatever text the view
            // had, and the report texts are sent in the text layout too.
            jsonObject.put("sText", txtMain.getText().toString().trim());
            jsonObject.put("report", this.txtReport.getText().toString().trim());
            jsonObject.put("report_reply", this.txtReportReply.getText().toString().trim());

        } catch (JSONException e) {
            // On a JSONException the request is still sent, carrying only the keys put before the
            // failure.
            Log.e("JSONObject Here", e.toString());
        }
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, upload_URL, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("AAA", response.toString());
                        // The Volley cache is cleared after each successful update.
                        rQueue.getCache().clear();

                        Toast.makeText(getApplication(), "Update Successfully", Toast.LENGTH_SHORT).show();

                        Intent returnIntent = new Intent();
                        // Return the edited texts to the caller
                        returnIntent.putExtra("backText", txtMain.getText().toString().trim());
                        returnIntent.putExtra("backReport", txtReport.getText().toString().trim());
                        returnIntent.putExtra("backReportReply", txtReportReply.getText().toString().trim());
                        // The caller receives the trimmed edited texts under backText, backReport
                        // and backReportReply with RESULT_OK.
                        setResult(RESULT_OK, returnIntent);
                        // end Activity
                        onBackPressed2();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("AAA", error.toString());
                // On failure only a toast is shown; the screen stays open so the user can save
                // again, and setState has already run.
                Toast.makeText(getApplication(), "Update failed !!!", Toast.LENGTH_SHORT).show();
            }
        });

        // The queue is created on the first save and reused after that; onDestroy stops it.
        if (rQueue == null) rQueue = Volley.newRequestQueue(this);
        rQueue.add(jsonObjReq);

    }


    /**
     * finish() runs on the worker thread one second after this call, not at once, so the screen
     * stays visible briefly after the success toast.
     */
    public void onBackPressed2() {

        Runnable runnable = new Runnable() {
            public void run() {
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out );
                finish();
            }
        };
        worker.schedule(runnable, 1, TimeUnit.SECONDS);
    }

    /**
     * Uses the window token of the content root, so it works whichever view has focus; nothing is
     * done when the activity has no content view.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.findViewById(android.R.id.content);
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Only the view passed in gets the listener, not its children, and an EditText gets none; any
     * exception while setting up is printed and ignored.
     */
    public void setHideKeyboard(Context context,View view) {
        try {
            Log.d("LOG", "AAA-setHideKeyboard.....");
            // Set up touch listener for non-text box views to hide keyboard.
            if ((!(view instanceof EditText))) {
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Hide keyboard
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        clearFocusEdit();
                        // Returning false leaves the touch unconsumed, so the view still handles
                        // it normally after the keyboard is hidden.
                        return false;
                    }
                });
            }
            clearFocusEdit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The activity implements only View.OnClickListener, so nothing in this class calls this empty
     * method; the Spinners use their own listeners.
     */
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onBackPressed() {
        // The toolbar's back arrow also ends up here; the closing animation is set after
        // super.onBackPressed().
        super.onBackPressed();

        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out );
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // rQueue exists only if a save was made; stopping it halts the Volley dispatchers for this
        // screen.
        if (rQueue != null) rQueue.stop();
    }


}
