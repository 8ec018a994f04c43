/*
 * Shows a settings screen where the user picks the map zoom, a distance, a pin count, which of
 * five school types to include, a counter value and a map style, and saves each choice to the
 * "MyPreferences" store. onCreate loads the current values, either fixed defaults or extras sent
 * by the caller, depending on a stored default-mode flag. addList then fills the value rows
 * through the setText helpers. Taps on the rows reach showPopup or showChecklist, and the chosen
 * item comes back through onMenuItemClick. Every manual choice saves its own key and turns the
 * default-mode switch off, while turning the switch on resets and saves all values.
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.adapters.AdapterSetting;

public class ActivitySetting extends AppCompatActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    private String TAG = ActivitySetting.class.getSimpleName();
    Context  context;
    /**
     * Public static so the fonts can be used outside this activity; onCreate reassigns them on
     * every creation, before addList applies them to the rows.
     */
    public static   Typeface FONT_KHMER0;
    public static   Typeface FONT_KHMER1;
    public static   Typeface FONT_HELV;

    private AdapterSetting adapterSet;
    private ListView listView;

    /**
     * Current setting values that the popups, the checklist and the preference writes all share.
     * Zoom and distance are strings compared by exact text, so "15" and "15.0" count as different
     * values. Each TYPE field is 1 when that school type is selected and 0 when it is not.
     */
    private String DEFAULT_ZOOM;
    private String DEFAULT_DIST;
    private Integer DEFAULT_TYPE1;
    private Integer DEFAULT_TYPE2;
    private Integer DEFAULT_TYPE3;
    private Integer DEFAULT_TYPE4;
    private Integer DEFAULT_TYPE5;
    private Integer DEFAULT_PIN;
    private Integer DEFAULT_COUNTER;
    private Integer DEFAULT_MAPSTYLE;


    Switch aSwitch1;

    TextView txtSwitchDefault;
    TextView txt_zoom;
    TextView txt_zoom2;
    TextView txt_dist;
    TextView txt_dist2;
    TextView txt_num;
    TextView txt_num2;
    TextView txt_type;
    TextView txt_type2;
    TextView txt_counter;
    TextView txt_counter2;
    TextView txt_mapstyle;
    TextView txt_mapstyle2;

    /**
     * Set by showPopup to the type code of the popup it opened (1, 2, 3, 5 or 6), so that
     * onMenuItemClick knows which setting the chosen item belongs to; it must be set before the
     * popup's item callback arrives.
     */
    Integer menu_Type;
    boolean       t1;
    boolean       t2;
    boolean       t3;
    boolean       t4;
    boolean       t5;

    /**
     * Holds the flag that selects default mode: 1 means the fixed defaults are in force, 0 means
     * the user has chosen values; it starts at 1 until onCreate reads the stored value.
     */
    SharedPreferences preferences;
    Integer iSwitch1Value = 1;



    /**
     * Sets up the screen, loads the setting values and only then calls addList, because the
     * setText helpers read the DEFAULT fields and would fail on nulls if called earlier.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_setting);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        // The typefaces must exist before addList calls setTypeface on the rows.
        FONT_KHMER0 = Typeface.createFromAsset(getApplicationContext().getAssets(),  "font/khbaphnom_limonr1_230.ttf");
        FONT_KHMER1 = Typeface.createFromAsset(getApplicationContext().getAssets(),  "font/khmeros_battambang.ttf");
        FONT_HELV = Typeface.createFromAsset(getApplicationContext().getAssets(),  "font/helvetica.ttf");


        listView = (ListView) findViewById(R.id.list);

        /** Find the Toolbar. */
        Toolbar toolbar = findViewById(R.id.toolbar);

        /** Hide the ActionBar, set the title text and the back button listener. */
        if (getSupportActionBar() != null) getSupportActionBar().hide();

        setTitle("");
        int actionBarTitleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView mTopToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        mTopToolbarTitle.setText(R.string.title_setting);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A missing "iSwitch1Value" key reads as 1, so on first launch the screen opens in default
        // mode with the switch on.
        preferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        iSwitch1Value = preferences.getInt("iSwitch1Value", 1);

        aSwitch1 = findViewById(R.id.switch_DefaultSet);
        aSwitch1.setOnClickListener(this);
        Log.i("AAA", "AAA-000 switch_DefaultSet - iSwitch1Value="+iSwitch1Value);


        // In default mode the intent extras are ignored and the fixed defaults are used; otherwise
        // every value comes from the caller's extras.
        if (iSwitch1Value == 1) {
            aSwitch1.setChecked(true);
                // Stored as "15", not "15.0", so no zoom comparison matches it: setTextZoom and
                // showPopup both reach their else branch, which shows and checks the 15 entry
                // anyway.
                DEFAULT_ZOOM = "15";
                DEFAULT_DIST = "2.0";
                DEFAULT_PIN = 10;
                DEFAULT_COUNTER = 10;
                DEFAULT_MAPSTYLE = 1;

                DEFAULT_TYPE1 = 1;
                DEFAULT_TYPE2 = 1;
                DEFAULT_TYPE3 = 1;
                DEFAULT_TYPE4 = 1;
                DEFAULT_TYPE5 = 1;

        } else {
            aSwitch1.setChecked(false);
                // getInt on a missing key returns 0, so any absent integer extra becomes 0 here.
                // For example, a missing DEFAULT_PIN leaves setTextNum with no matching branch.
                DEFAULT_ZOOM = getIntent().getExtras().getString("DEFAULT_ZOOM");
                DEFAULT_DIST = getIntent().getExtras().getString("DEFAULT_DIST");
                DEFAULT_PIN = getIntent().getExtras().getInt("DEFAULT_PIN");
                DEFAULT_COUNTER = getIntent().getExtras().getInt("DEFAULT_COUNTER");
                DEFAULT_MAPSTYLE = getIntent().getExtras().getInt("DEFAULT_MAPSTYLE");

                DEFAULT_TYPE1 = getIntent().getExtras().getInt("DEFAULT_TYPE1");
                DEFAULT_TYPE2 = getIntent().getExtras().getInt("DEFAULT_TYPE2");
                DEFAULT_TYPE3 = getIntent().getExtras().getInt("DEFAULT_TYPE3");
                DEFAULT_TYPE4 = getIntent().getExtras().getInt("DEFAULT_TYPE4");
                DEFAULT_TYPE5 = getIntent().getExtras().getInt("DEFAULT_TYPE5");
        }
        Log.d(TAG, "AAA-ActivitySetting - DEFAULT_ZOOM=" + DEFAULT_ZOOM + " DEFAULT_DIST=" + DEFAULT_DIST+ " DEFAULT_COUNTER="+ DEFAULT_COUNTER );
        Log.d(TAG, " DEFAULT_TYPE1=" + DEFAULT_TYPE1 + "AAA-DEFAULT_TYPE2=" + DEFAULT_TYPE2 + " DEFAULT_TYPE3=" + DEFAULT_TYPE3+ " DEFAULT_TYPE4="+ DEFAULT_TYPE4+ " DEFAULT_TYPE5="+ DEFAULT_TYPE5);

        addList();
    }
    // Set up the setting rows
    private void addList() {


        // The label row beside the default-mode switch; the switch itself was wired in onCreate.
        txtSwitchDefault = (TextView) findViewById(R.id.txtSwitchDefault);
        txtSwitchDefault.setText(R.string.txtSwitchDefault);
        txtSwitchDefault.setTypeface(FONT_KHMER1);


        //TextView:: ZOOM MAP ---------------------------------
        txt_zoom = (TextView) findViewById(R.id.txt_zoom);
        txt_zoom.setText(R.string.txt_zoom);
        txt_zoom.setTypeface(FONT_KHMER1);

        txt_zoom2 = (TextView) findViewById(R.id.txt_zoom2);
        // Turns the zoom string into its display resource; any unmatched string shows the 15
        // entry.
        setTextZoom();
        txt_zoom2.setTypeface(FONT_KHMER1);
        txt_zoom2.setClickable(true);
        txt_zoom2.setOnClickListener(this);

        //TextView:: DISTANCE SETTING ------------------------------
        txt_dist = (TextView) findViewById(R.id.txt_dist);
        txt_dist.setText(R.string.txt_dist);
        txt_dist.setTypeface(FONT_KHMER1);

        txt_dist2 = (TextView) findViewById(R.id.txt_dist2);
        // setTextDist has no fallback branch, so an unmatched distance string leaves this row with
        // whatever text the layout gave it.
        setTextDist();
        txt_dist2.setTypeface(FONT_HELV);
        txt_dist2.setClickable(true);
        txt_dist2.setOnClickListener(this);

        //TextView:: NUMBER of PIN LOAD ------------------------------
        txt_num = (TextView) findViewById(R.id.txt_num);
        txt_num.setText(R.string.txt_num);
        txt_num.setTypeface(FONT_KHMER1);

        txt_num2 = (TextView) findViewById(R.id.txt_num2);
        setTextNum();
        txt_num2.setTypeface(FONT_HELV);
        txt_num2.setClickable(true);
        txt_num2.setOnClickListener(this);

        //TextView:: TYPE OF SCHOOL SETTING ---------------------------
        txt_type = (TextView) findViewById(R.id.txt_type);
        txt_type.setText(R.string.txt_type);
        txt_type.setTypeface(FONT_KHMER1);

        txt_type2 = (TextView) findViewById(R.id.txt_type2);
        // Shows the five type flags as text. For example, with only the third type cleared the row
        // reads "1, 1, 0, 1, 1".
        String strTYPE = DEFAULT_TYPE1+ ", "+ DEFAULT_TYPE2+ ", "+ DEFAULT_TYPE3+ ", "+ DEFAULT_TYPE4+ ", "+ DEFAULT_TYPE5;
        txt_type2.setText(strTYPE);
        txt_type2.setTypeface(FONT_HELV);
        txt_type2.setClickable(true);
        txt_type2.setOnClickListener(this);

        //TextView:: NUMBER of COUNTER ------------------------------
        txt_counter = (TextView) findViewById(R.id.txt_counter);
        txt_counter.setText(R.string.txt_counter);
        txt_counter.setTypeface(FONT_KHMER1);

        txt_counter2 = (TextView) findViewById(R.id.txt_counter2);
        setTextCounter();
        txt_counter2.setTypeface(FONT_HELV);
        txt_counter2.setClickable(true);
        txt_counter2.setOnClickListener(this);

        txt_mapstyle = (TextView) findViewById(R.id.txt_mapstyle);
        txt_mapstyle.setText(R.string.txt_mapstyle);
        txt_mapstyle.setTypeface(FONT_KHMER1);

        txt_mapstyle2 = (TextView) findViewById(R.id.txt_mapstyle2);
        // setTextMapStyle has no fallback either; a style outside 1 to 4 leaves the layout text in
        // place.
        setTextMapStyle();
        txt_mapstyle2.setTypeface(FONT_HELV);
        txt_mapstyle2.setClickable(true);
        txt_mapstyle2.setOnClickListener(this);

    }

    /**
     * Each onClick handler with a View argument maps its row to a showPopup type code: zoom 1,
     * distance 2, pin count 3, counter 5 and map style 6. Code 4 is never passed to showPopup,
     * because the type row opens the checklist instead.
     */
    public void onClickZoom(View view) {
        Log.d(TAG, "AAA-onClick...111");
        showPopup(view, 1);
    }

    public void onClickDist(View view) {
        Log.d(TAG, "AAA-onClick...112");
        showPopup(view, 2);
    }

    public void onClickNum(View view) {
        Log.d(TAG, "AAA-onClick...113");
        showPopup(view, 3);
    }

    public void onClickType(View view) {
        Log.d(TAG, "AAA-onClick...114");
        showChecklist();

    }

    public void onClickCounter(View view) {
        Log.d(TAG, "AAA-onClick...113");
        showPopup(view, 5);
    }
    public void onClickMapStyle(View view) {
        Log.d(TAG, "AAA-onClick...111");
        showPopup(view, 6);
    }

    /**
     * Dispatches taps from the value rows and from the default-mode switch, all of which
     * registered this activity as their click listener. The type codes match the ones used by the
     * onClick handlers above.
     */
    public void onClick(View v) {

        int viewID = v.getId();
        Log.d(TAG, "AAA-onClick...0");

        Integer type = 1;
        if (viewID == R.id.txt_zoom2) {
            Log.d(TAG, "AAA-onClick...1");
            showPopup(v, type);
        }
        else if (viewID == R.id.txt_dist2) {
            Log.d(TAG, "AAA-onClick...2");
            showPopup(v, 2);
        }
        else if (viewID == R.id.txt_num2) {
            Log.d(TAG, "AAA-onClick...3");
            showPopup(v, 3);
        }
        else if (viewID == R.id.txt_type2) {
            Log.d(TAG, "AAA-onClick...4");
            showChecklist();
        }
        else if (viewID == R.id.txt_counter2) {
            Log.d(TAG, "AAA-onClick...5");
            showPopup(v, 5);
        }
        else if (viewID == R.id.txt_mapstyle2) {
            Log.d(TAG, "AAA-onClick...5");
            showPopup(v, 6);
        }
        else if (viewID == R.id.switch_DefaultSet) {
            // By the time the click listener runs the switch has already toggled, so isChecked
            // gives the new state.
            if(aSwitch1.isChecked()){
                iSwitch1Value = 1;
                Log.i("AAA", "AAA-switch_DefaultSet - ON");


                // Turning the switch on resets all values on screen and in storage. Turning it
                // off, in the branch below, changes only the flag and keeps the current values.
                setValueToDefault(); // Set value to Default


            }else{
                iSwitch1Value = 0;
                Log.i("AAA", "AAA-switch_DefaultSet - OFF");
            }
            // Only the flag is written here; setValueToDefault has already saved the values when
            // the switch went on.
            preferences = getApplicationContext().getSharedPreferences("MyPreferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            Log.i("AAA", "AAA-222-set switch_DefaultSet - iSwitch1Value="+iSwitch1Value);
            editor.putInt("iSwitch1Value", iSwitch1Value);
            editor.apply();
        }
    }


    /**
     * Restores the same values onCreate uses in default mode, refreshes every value row and saves
     * every setting key at once.
     */
    private void setValueToDefault() {

        DEFAULT_ZOOM = "15";
        DEFAULT_DIST = "2.0";
        DEFAULT_PIN = 10;
        DEFAULT_COUNTER = 10;
        DEFAULT_TYPE1 = 1;
        DEFAULT_TYPE2 = 1;
        DEFAULT_TYPE3 = 1;
        DEFAULT_TYPE4 = 1;
        DEFAULT_TYPE5 = 1;
        DEFAULT_MAPSTYLE = 1;

        // These rows get the raw value text ("15", "2.0", "10") rather than the string resources
        // the setText helpers use.
        txt_zoom2.setText(DEFAULT_ZOOM);
        txt_dist2.setText(DEFAULT_DIST);
        txt_num2.setText(String.valueOf(DEFAULT_PIN));
        txt_counter2.setText(String.valueOf(DEFAULT_COUNTER));

        String strTYPE = DEFAULT_TYPE1+ ", "+ DEFAULT_TYPE2+ ", "+ DEFAULT_TYPE3+ ", "+ DEFAULT_TYPE4+ ", "+ DEFAULT_TYPE5;
        txt_type2.setText(strTYPE);
        setTextMapStyle();

        // Uses the same key names that onMenuItemClick and showChecklist write, so later readers
        // of the store see the defaults in place of earlier picks.
        preferences = getApplicationContext().getSharedPreferences("MyPreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("strZOOM", DEFAULT_ZOOM);
        editor.putString("strDIST", DEFAULT_DIST);
        editor.putInt("strPIN", DEFAULT_PIN);
        editor.putInt("strCOUNTER", DEFAULT_COUNTER);
        editor.putInt("strMAPSTYLE", DEFAULT_MAPSTYLE);

        editor.putInt("strTYPE1", DEFAULT_TYPE1);
        editor.putInt("strTYPE2", DEFAULT_TYPE2);
        editor.putInt("strTYPE3", DEFAULT_TYPE3);
        editor.putInt("strTYPE4", DEFAULT_TYPE4);
        editor.putInt("strTYPE5", DEFAULT_TYPE5);
        editor.apply();
    }

    // Checklist:
    private String[] listItems = {"សាលាមត្តេយ្យសិក្សា", "សាលាមត្តេយ្យធនធាន", "សាលាបឋមសិក្សា", "អនុវិទ្យាល័យ", "វិទ្យាល័យ"};

    /**
     * Opens a multi-choice dialog of the five school types, with their check states taken from the
     * TYPE flags. Each toggle is applied and saved at once, and the "Done" button only closes the
     * dialog, so nothing is rolled back when it closes.
     */
    private void showChecklist () {
        AlertDialog.Builder builder = new AlertDialog.Builder (this);
        builder.setTitle ("Choose items");
        // Index i of this array and of listItems matches DEFAULT_TYPE(i+1); any flag other than 1
        // shows as unchecked.
        boolean[] checkedItems = {DEFAULT_TYPE1 == 1, DEFAULT_TYPE2 == 1, DEFAULT_TYPE3 == 1, DEFAULT_TYPE4 == 1, DEFAULT_TYPE5 == 1};
        builder.setMultiChoiceItems (listItems, checkedItems, new DialogInterface.OnMultiChoiceClickListener () {
            @Override
            public void onClick (DialogInterface dialog, int which, boolean pp) {
                Log.d(TAG, "AAA- which="+which+"listItems[which]="+listItems[which]+"  pp="+pp);
                // Index 0 to 4 maps to TYPE1 to TYPE5 in the order of listItems. For example,
                // unchecking the third label sets DEFAULT_TYPE3 to 0.
                switch (which) {
                    case 0:
                        DEFAULT_TYPE1 = pp ? 1 : 0;
                        break;
                    case 1:
                        DEFAULT_TYPE2 = pp ? 1 : 0;
                        break;
                    case 2:
                        DEFAULT_TYPE3 = pp ? 1 : 0;
                        break;
                    case 3:
                        DEFAULT_TYPE4 = pp ? 1 : 0;
                        break;
                    case 4:
                        DEFAULT_TYPE5 = pp ? 1 : 0;
                        break;
                }

                Log.d(TAG, "AAA-0-ActivitySetting - DEFAULT_TYPE1=" + String.valueOf(DEFAULT_TYPE1) + "");
                Log.d(TAG, "AAA-0-DEFAULT_TYPE2=" + String.valueOf(DEFAULT_TYPE2) + " DEFAULT_TYPE3=" + String.valueOf(DEFAULT_TYPE3)+ " DEFAULT_TYPE4="+ String.valueOf(DEFAULT_TYPE4)+ " DEFAULT_TYPE5="+ String.valueOf(DEFAULT_TYPE5));

                String strTYPE = String.valueOf(DEFAULT_TYPE1) + ", " + String.valueOf(DEFAULT_TYPE2) + ", " + String.valueOf(DEFAULT_TYPE3) + ", " + String.valueOf(DEFAULT_TYPE4) + ", " + String.valueOf(DEFAULT_TYPE5);
                txt_type2.setText(strTYPE);

                // All five type keys are rewritten on each toggle, not only the one that changed.
                preferences = getApplicationContext().getSharedPreferences("MyPreferences", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("strTYPE1", DEFAULT_TYPE1);
                editor.putInt("strTYPE2", DEFAULT_TYPE2);
                editor.putInt("strTYPE3", DEFAULT_TYPE3);
                editor.putInt("strTYPE4", DEFAULT_TYPE4);
                editor.putInt("strTYPE5", DEFAULT_TYPE5);

                // setChecked does not fire the switch's click listener, so the cleared flag has to
                // be saved here directly to keep the stored flag in step with the switch.
                aSwitch1.setChecked(false);
                editor.putInt("iSwitch1Value", 0);
                editor.apply();

            }
        });
        // Only dismisses the dialog; every change has already been saved by the item listener.
        builder.setPositiveButton ("Done", new DialogInterface.OnClickListener () {
            @Override
            public void onClick (DialogInterface dialog, int which) {
                dialog.dismiss ();
            }
        });

        AlertDialog dialogB = builder.create ();
        dialogB.show ();
    }


    /**
     * Builds a popup of fixed choices for the given type code, checks the item that matches the
     * current value and records the code in menu_Type for onMenuItemClick. Codes other than 1, 2,
     * 3, 5 and 6 show nothing.
     */
    public void showPopup(View view, Integer type) {
        PopupMenu popup ;
        if (type == 1) {
            menu_Type = 1;
            popup = new PopupMenu(this, view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_zoom, popup.getMenu());

            // Compares by exact text. The default "15", for example, matches no branch and falls
            // to the else that checks z15.
            if (DEFAULT_ZOOM.equals("9.0")) {
                popup.getMenu().findItem(R.id.z9).setChecked(true);
            } else if (DEFAULT_ZOOM.equals("11.0")) {
                popup.getMenu().findItem(R.id.z11).setChecked(true);
            } else if (DEFAULT_ZOOM.equals("13.0")) {
                popup.getMenu().findItem(R.id.z13).setChecked(true);
            } else if (DEFAULT_ZOOM.equals("14.0")) {
                popup.getMenu().findItem(R.id.z14).setChecked(true);
            } else if (DEFAULT_ZOOM.equals("16.0")) {
                popup.getMenu().findItem(R.id.z16).setChecked(true);
            } else if (DEFAULT_ZOOM.equals("17.0")) {
                popup.getMenu().findItem(R.id.z17).setChecked(true);
            } else if (DEFAULT_ZOOM.equals("19.0")) {
                popup.getMenu().findItem(R.id.z19).setChecked(true);
            }else {
                popup.getMenu().findItem(R.id.z15).setChecked(true);
            }

            popup.setOnMenuItemClickListener(this);
            popup.show();
        } else if (type == 2) {
            menu_Type = 2;
            Log.d(TAG, "AAA-type = 2 .......");
            popup = new PopupMenu(this, view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_dist, popup.getMenu());


            // Distance strings outside this list fall back to checking the 2.0 km item, the same
            // fallback used in onMenuItemClick.
            if (DEFAULT_DIST.equals("0.5")) {
                popup.getMenu().findItem(R.id.m500).setChecked(true);
            } else if (DEFAULT_DIST.equals("0.7")) {
                popup.getMenu().findItem(R.id.m700).setChecked(true);
            } else if (DEFAULT_DIST.equals("1.0")) {
                popup.getMenu().findItem(R.id.m1000).setChecked(true);
            } else if (DEFAULT_DIST.equals("1.5")) {
                popup.getMenu().findItem(R.id.m1500).setChecked(true);
            } else if (DEFAULT_DIST.equals("2.0")) {
                popup.getMenu().findItem(R.id.m2000).setChecked(true);
            } else if (DEFAULT_DIST.equals("3.0")) {
                popup.getMenu().findItem(R.id.m3000).setChecked(true);
            } else if (DEFAULT_DIST.equals("5.0")) {
                popup.getMenu().findItem(R.id.m5000).setChecked(true);
            } else if (DEFAULT_DIST.equals("10.0")) {
                popup.getMenu().findItem(R.id.m10000).setChecked(true);
            }else {
                popup.getMenu().findItem(R.id.m2000).setChecked(true);
            }

            popup.setOnMenuItemClickListener(this);
            popup.show();
        } else if (type == 3) {
            menu_Type=3;
            Log.d(TAG, "AAA-type = 3 .......");
            popup = new PopupMenu(this, view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_num, popup.getMenu());

            // A pin count outside 10 to 50 checks the 20 item, for example the 0 read from a
            // missing extra.
            if (DEFAULT_PIN == 10) {
                popup.getMenu().findItem(R.id.s10).setChecked(true);
            } else if (DEFAULT_PIN == 20) {
                popup.getMenu().findItem(R.id.s20).setChecked(true);
            } else if (DEFAULT_PIN == 30) {
                popup.getMenu().findItem(R.id.s30).setChecked(true);
            } else if (DEFAULT_PIN == 40) {
                popup.getMenu().findItem(R.id.s40).setChecked(true);
            } else if (DEFAULT_PIN == 50) {
                popup.getMenu().findItem(R.id.s50).setChecked(true);
            }else {
                popup.getMenu().findItem(R.id.s20).setChecked(true);
            }

            popup.setOnMenuItemClickListener(this);
            popup.show();
        } else if (type == 5) {
            menu_Type=5;
            Log.d(TAG, "AAA-type = 5 .......");
            popup = new PopupMenu(this, view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_counter, popup.getMenu());

            // A counter outside 8, 10 and 12 checks the 10 item.
            if (DEFAULT_COUNTER == 8) {
                popup.getMenu().findItem(R.id.c8).setChecked(true);
            } else if (DEFAULT_COUNTER == 10) {
                popup.getMenu().findItem(R.id.c10).setChecked(true);
            } else if (DEFAULT_COUNTER == 12) {
                popup.getMenu().findItem(R.id.c12).setChecked(true);
            }else {
                popup.getMenu().findItem(R.id.c10).setChecked(true);
            }

            popup.setOnMenuItemClickListener(this);
            popup.show();
        } else if (type == 6) {
            menu_Type=6;
            Log.d(TAG, "AAA-type = 6 .......");
            popup = new PopupMenu(this, view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_mapstyle, popup.getMenu());

            // No fallback here: a style outside 1 to 4 opens the popup with nothing checked.
            if (DEFAULT_MAPSTYLE == 1) {
                popup.getMenu().findItem(R.id.m1).setChecked(true);
            } else if (DEFAULT_MAPSTYLE == 2) {
                popup.getMenu().findItem(R.id.m2).setChecked(true);
            } else if (DEFAULT_MAPSTYLE == 3) {
                popup.getMenu().findItem(R.id.m3).setChecked(true);
            } else if (DEFAULT_MAPSTYLE == 4) {
                popup.getMenu().findItem(R.id.m4).setChecked(true);
            }

            popup.setOnMenuItemClickListener(this);
            popup.show();
        }
    }


    /**
     * Reads menu_Type to decide which setting the tapped item changes, then updates the field and
     * its row, saves that one key and leaves default mode by clearing the switch and saving flag
     * 0. It returns true so the click counts as handled.
     */
    @Override
    public boolean onMenuItemClick ( MenuItem item) {
        Log.d(TAG, "AAA-onMenuItemClick....item==" + item + "" + "   item.getItemId()==" + item.getItemId());
        if (menu_Type == 1) {
            switch (item.getItemId()) {
                case R.id.z9:
                    DEFAULT_ZOOM = "9.0";
                    txt_zoom2.setText(R.string.txt_9);
                    break;
                case R.id.z11:
                    DEFAULT_ZOOM = "11.0";
                    txt_zoom2.setText(R.string.txt_11);
                    break;
                case R.id.z13:
                    DEFAULT_ZOOM = "13.0";
                    txt_zoom2.setText(R.string.txt_13);
                    break;
                case R.id.z14:
                    DEFAULT_ZOOM = "14.0";
                    txt_zoom2.setText(R.string.txt_14);
                    break;
                case R.id.z16:
                    DEFAULT_ZOOM = "16.0";
                    txt_zoom2.setText(R.string.txt_16);
                    break;
                case R.id.z17:
                    DEFAULT_ZOOM = "17.0";
                    txt_zoom2.setText(R.string.txt_17);
                    break;
                case R.id.z19:
                    DEFAULT_ZOOM = "19.0";
                    txt_zoom2.setText(R.string.txt_19);
                    break;
                // Any item ID not listed above, z15 included, sets zoom "15.0". This form differs
                // from the "15" that default mode stores.
                default:
                    DEFAULT_ZOOM = "15.0";
                    txt_zoom2.setText(R.string.txt_15);
            }
            Log.d(TAG, "AAA-SEEEEE DEFAULT_ZOOM=" + DEFAULT_ZOOM + "  item.getItemId()==" + item.getItemId());
            preferences = getApplicationContext().getSharedPreferences("MyPreferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("strZOOM", DEFAULT_ZOOM);
            aSwitch1.setChecked(false);
            editor.putInt("iSwitch1Value", 0);
            editor.apply();
        } else if (menu_Type == 2) {
            switch (item.getItemId()) {
                case R.id.m500:
                    DEFAULT_DIST = "0.5";
                    txt_dist2.setText(R.string.m_500);
                    break;
                case R.id.m700:
                    DEFAULT_DIST = "0.7";
                    txt_dist2.setText(R.string.m_700);
                    break;
                case R.id.m1000:
                    DEFAULT_DIST = "1.0";
                    txt_dist2.setText(R.string.m_1000);
                    break;
                case R.id.m1500:
                    DEFAULT_DIST = "1.5";
                    txt_dist2.setText(R.string.m_1500);
                    break;
                case R.id.m3000:
                    DEFAULT_DIST = "3.0";
                    txt_dist2.setText(R.string.m_3000);
                    break;
                case R.id.m5000:
                    DEFAULT_DIST = "5.0";
                    txt_dist2.setText(R.string.m_5000);
                    break;
                case R.id.m10000:
                    DEFAULT_DIST = "10.0";
                    txt_dist2.setText(R.string.m_10000);
                    break;
                // There is no case for m2000, so choosing it lands here and sets "2.0"; every
                // other unknown ID also gets "2.0".
                default:
                    DEFAULT_DIST = "2.0";
                    txt_dist2.setText(R.string.m_2000);

            }
            Log.d(TAG, "AAA-SEEEEE DEFAULT_DIST=" + DEFAULT_DIST + "  item.getItemId()==" + item.getItemId());
            preferences = getApplicationContext().getSharedPreferences("MyPreferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("strDIST", DEFAULT_DIST);
            aSwitch1.setChecked(false);
            editor.putInt("iSwitch1Value", 0);
            editor.apply();
        } else if (menu_Type == 3) {
            switch (item.getItemId()) {
                case R.id.s10:
                    DEFAULT_PIN = 10;
                    txt_num2.setText(R.string.s_10);
                    break;
                case R.id.s20:
                    DEFAULT_PIN = 20;
                    txt_num2.setText(R.string.s_20);
                    break;
                case R.id.s30:
                    DEFAULT_PIN = 30;
                    txt_num2.setText(R.string.s_30);
                    break;
                case R.id.s40:
                    DEFAULT_PIN = 40;
                    txt_num2.setText(R.string.s_40);
                    break;
                case R.id.s50:
                    DEFAULT_PIN = 50;
                    txt_num2.setText(R.string.s_50);
                    break;
                // Any unmatched pin item falls back to 20, matching the fallback that showPopup
                // checks.
                default:
                    DEFAULT_PIN = 20;
                    txt_num2.setText(R.string.s_20);
            }
            Log.d(TAG, "AAA-SEEEEE DEFAULT_PIN=" + DEFAULT_PIN + "  item.getItemId()==" + item.getItemId());
            preferences = getApplicationContext().getSharedPreferences("MyPreferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("strPIN", DEFAULT_PIN);
            aSwitch1.setChecked(false);
            editor.putInt("iSwitch1Value", 0);
            editor.apply();
        } else if (menu_Type == 5) { // Counter
            switch (item.getItemId()) {
                case R.id.c8:
                    DEFAULT_COUNTER = 8;
                    txt_counter2.setText(R.string.c_8);
                    break;
                case R.id.c10:
                    DEFAULT_COUNTER = 10;
                    txt_counter2.setText(R.string.c_10);
                    break;
                case R.id.c12:
                    DEFAULT_COUNTER = 12;
                    txt_counter2.setText(R.string.c_12);
                    break;
                // Any unmatched counter item falls back to 10.
                default:
                    DEFAULT_COUNTER = 10;
                    txt_counter2.setText(R.string.c_10);
            }
            Log.d(TAG, "AAA-SEEEEE DEFAULT_PIN=" + DEFAULT_PIN + "  item.getItemId()==" + item.getItemId());
            preferences = getApplicationContext().getSharedPreferences("MyPreferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("strCOUNTER", DEFAULT_COUNTER);
            aSwitch1.setChecked(false);
            editor.putInt("iSwitch1Value", 0);
            editor.apply();
        } else if (menu_Type == 6) { // MapStyle / Maptype
            switch (item.getItemId()) {

                case R.id.m1:
                    DEFAULT_MAPSTYLE = 1;
                    txt_mapstyle2.setText(R.string.m_1);
                    break;
                case R.id.m2:
                    DEFAULT_MAPSTYLE = 2;
                    txt_mapstyle2.setText(R.string.m_2);
                    break;
                case R.id.m3:
                    DEFAULT_MAPSTYLE = 3;
                    txt_mapstyle2.setText(R.string.m_3);
                    break;
                case R.id.m4:
                    DEFAULT_MAPSTYLE = 4;
                    txt_mapstyle2.setText(R.string.m_4);
                    break;
                // Any unmatched style item falls back to style 1.
                default:
                    DEFAULT_MAPSTYLE = 1;
                    txt_mapstyle2.setText(R.string.m_1);
            }
            Log.d(TAG, "AAA-SEEEEE DEFAULT_MAPSTYLE=" + DEFAULT_MAPSTYLE + "  item.getItemId()==" + item.getItemId());
            preferences = getApplicationContext().getSharedPreferences("MyPreferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("strMAPSTYLE", DEFAULT_MAPSTYLE);
            aSwitch1.setChecked(false);
            editor.putInt("iSwitch1Value", 0);
            editor.apply();
        }

        return true;
    }

    /**
     * Maps the zoom string to its label. Any value not listed, including "15" and "15.0", shows
     * the 15 label.
     */
    private void setTextZoom() {
        if (DEFAULT_ZOOM.equals("9.0")) {
            txt_zoom2.setText(R.string.txt_9);
        } else if (DEFAULT_ZOOM.equals("11.0")) {
            txt_zoom2.setText(R.string.txt_11);
        } else if (DEFAULT_ZOOM.equals("13.0")) {
            txt_zoom2.setText(R.string.txt_13);
        } else if (DEFAULT_ZOOM.equals("14.0")) {
            txt_zoom2.setText(R.string.txt_14);
        } else if (DEFAULT_ZOOM.equals("16.0")) {
            txt_zoom2.setText(R.string.txt_16);
        } else if (DEFAULT_ZOOM.equals("17.0")) {
            txt_zoom2.setText(R.string.txt_17);
        } else if (DEFAULT_ZOOM.equals("19.0")) {
            txt_zoom2.setText(R.string.txt_19);
        }else {
            txt_zoom2.setText(R.string.txt_15);
        }
    }

    /**
     * Maps distance strings to labels. Unlike showPopup it also accepts "0.3", and it has no
     * fallback, so other strings leave the row unchanged.
     */
    private void setTextDist() {
        if (DEFAULT_DIST.equals("0.3")) {
            txt_dist2.setText(R.string.m_300);
        } else if (DEFAULT_DIST.equals("0.5")) {
            txt_dist2.setText(R.string.m_500);
        } else if (DEFAULT_DIST.equals("0.7")) {
            txt_dist2.setText(R.string.m_700);
        } else if (DEFAULT_DIST.equals("1.0")) {
            txt_dist2.setText(R.string.m_1000);
        } else if (DEFAULT_DIST.equals("1.5")) {
            txt_dist2.setText(R.string.m_1500);
        } else if (DEFAULT_DIST.equals("2.0")) {
            txt_dist2.setText(R.string.m_2000);
        } else if (DEFAULT_DIST.equals("3.0")) {
            txt_dist2.setText(R.string.m_3000);
        } else if (DEFAULT_DIST.equals("5.0")) {
            txt_dist2.setText(R.string.m_5000);
        } else if (DEFAULT_DIST.equals("10.0")) {
            txt_dist2.setText(R.string.m_10000);
        }
    }

    /**
     * Sets the pin-count label for 10 to 50 in steps of 10; any other value leaves the row
     * unchanged.
     */
    private void setTextNum() {
        if (DEFAULT_PIN == 10) {
            txt_num2.setText(R.string.s_10);
        } else if (DEFAULT_PIN == 20) {
            txt_num2.setText(R.string.s_20);
        } else if (DEFAULT_PIN == 30) {
            txt_num2.setText(R.string.s_30);
        } else if (DEFAULT_PIN == 40) {
            txt_num2.setText(R.string.s_40);
        } else if (DEFAULT_PIN == 50) {
            txt_num2.setText(R.string.s_50);
        }
    }

    /**
     * Sets the counter label for 8, 10 or 12; any other value leaves the row unchanged.
     */
    private void setTextCounter() {
        if (DEFAULT_COUNTER == 8) {
            txt_counter2.setText(R.string.c_8);
        } else if (DEFAULT_COUNTER == 10) {
            txt_counter2.setText(R.string.c_10);
        } else if (DEFAULT_COUNTER == 12) {
            txt_counter2.setText(R.string.c_12);
        }
    }

    /**
     * Sets the map-style label for styles 1 to 4; setValueToDefault also calls it after resetting
     * the style to 1.
     */
    private void setTextMapStyle() {
        if (DEFAULT_MAPSTYLE == 1) {
            txt_mapstyle2.setText(R.string.m_1);
        } else if (DEFAULT_MAPSTYLE == 2) {
            txt_mapstyle2.setText(R.string.m_2);
        } else if (DEFAULT_MAPSTYLE == 3) {
            txt_mapstyle2.setText(R.string.m_3);
        } else if (DEFAULT_MAPSTYLE == 4) {
            txt_mapstyle2.setText(R.string.m_4);
        }
    }


    /**
     * The reverse slide animation is set after super.onBackPressed so that it replaces the default
     * exit transition, and finish then closes the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

}
