/*
 * Settings screen for choosing a user type kept in the SharedPreferences file "MyPreferences"
 * under the key "userTYPE". onCreate loads three typefaces from assets into static fields, reads
 * the saved type and calls addList, which labels two TextViews and makes the second one clickable.
 * Tapping it reaches showPopup through onClick, and that popup pre-checks the saved type.
 * onMenuItemClick maps the chosen item to a string from "1" to "6", updates the label and writes
 * the value back. A stored value outside "1" to "6", including the empty default, is shown and
 * checked as type "2".
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.adapters.AdapterSetting;

public class ActivitySettingMony extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener, View.OnClickListener {

    // popup menu kind for the user type selection
    private static final int WHAT_USER_TYPE = 1;

    private String TAG = ActivitySettingMony.class.getSimpleName();
    Context context;
    SharedPreferences preferences;
    /**
     * Set by showPopup before the popup opens and compared by onMenuItemClick through unboxing, so
     * it must be set before any menu click arrives.
     */
    Integer menu_Type;
    /**
     * Current type as a string from "1" to "6", or the empty string when nothing has been stored
     * yet.
     */
    private String DEFAULT_USER_TYPE;
    /**
     * Public and static, so other code can read these typefaces once this activity's onCreate has
     * loaded them; they are loaded again on each onCreate.
     */
    public static Typeface FONT_KHMER0, FONT_KHMER1, FONT_HELV;
    boolean t1,t2,t3,t4,t5;


    TextView txt_usertype;
    TextView txt_usertype2;


    private AdapterSetting adapterSet;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingmony);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        Context appContext = getApplicationContext();
        AssetManager mngr = appContext.getAssets();
        // Fonts are loaded before addList runs, because addList applies FONT_KHMER1 to both
        // labels.
        FONT_KHMER0 = Typeface.createFromAsset(mngr, "font/khbaphnom_limonr1_230.ttf");
        FONT_KHMER1 = Typeface.createFromAsset(mngr, "font/khmeros_battambang.ttf");
        FONT_HELV = Typeface.createFromAsset(mngr, "font/helvetica.ttf");

        listView = findViewById(R.id.list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if(getSupportActionBar() != null){
            getSupportActionBar().hide();
        }
        setTitle("");
        int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.title_settingmony);

        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The same file and key are written in onMenuItemClick, so the chosen type is kept across
        // app restarts.
        preferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        DEFAULT_USER_TYPE = preferences.getString("userTYPE", "");
        Log.d(TAG, "AAA-ActivitySettingMony - DEFAULT_USER_TYPE=" + DEFAULT_USER_TYPE);

        addList();


    }//end onCreate


    /**
     * Must run after DEFAULT_USER_TYPE has been read, since setTextUserType picks the label from
     * it.
     */
    private void addList() {

        txt_usertype = (TextView) findViewById(R.id.txt_usertype);
        txt_usertype.setText(R.string.txt_usertype);
        txt_usertype.setTypeface(FONT_KHMER1);

        txt_usertype2 = (TextView) findViewById(R.id.txt_usertype2);
        setTextUserType();
        txt_usertype2.setTypeface(FONT_KHMER1);

        // With the activity registered as listener, taps go to onClick, which acts only on this
        // view's id.
        txt_usertype2.setClickable(true);
        txt_usertype2.setOnClickListener(this);

    }


    /**
     * Opens the same popup anchored to whatever view is passed in, without the id check that
     * onClick performs.
     */
    public void onClickUserType(View v) {
        Log.d(TAG, "AAA-onClick...113");

        showPopup(v, WHAT_USER_TYPE);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        Log.d(TAG, "AAA-onClick...0");
        if (id == R.id.txt_usertype2) {
            Log.d(TAG, "AAA-onClick...1");
            showPopup(v, WHAT_USER_TYPE);
        }

    }

    /**
     * Only WHAT_USER_TYPE builds a popup; any other value does nothing.
     */
    public void showPopup(View v, Integer WHAT_MENU) {

        if (WHAT_MENU == WHAT_USER_TYPE) {
            menu_Type = WHAT_USER_TYPE;
            PopupMenu popup = new PopupMenu(this, v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_usertype, popup.getMenu());

            //set my current default check
            if (DEFAULT_USER_TYPE.equals("1")) {
                // The check mark follows the saved type: for example, "4" checks t4, while "" or
                // "7" fall through to checking t2.
                popup.getMenu().findItem(R.id.t1).setChecked(true);
            } else if (DEFAULT_USER_TYPE.equals("2")) {
                popup.getMenu().findItem(R.id.t2).setChecked(true);
            } else if (DEFAULT_USER_TYPE.equals("3")) {
                popup.getMenu().findItem(R.id.t3).setChecked(true);
            } else if (DEFAULT_USER_TYPE.equals("4")) {
                popup.getMenu().findItem(R.id.t4).setChecked(true);
            } else if (DEFAULT_USER_TYPE.equals("5")) {
                popup.getMenu().findItem(R.id.t5).setChecked(true);
            } else if (DEFAULT_USER_TYPE.equals("6")) {
                popup.getMenu().findItem(R.id.t6).setChecked(true);
            } else {
                popup.getMenu().findItem(R.id.t2).setChecked(true);
            }

            // The activity itself handles the choice, and the menu_Type set above tells
            // onMenuItemClick which popup the click came from.
            popup.setOnMenuItemClickListener(this);
            popup.show();
        }
    }

    /**
     * Converts the item id back into the type string, for example t5 gives "5" and the label
     * user_5. Returning true marks the click as handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        SharedPreferences.Editor editor;
        Log.d(TAG, "AAA-onMenuItemClick....item==" + item + "   item.getItemId()==" + item.getItemId());
        if (menu_Type == WHAT_USER_TYPE) {

            switch (item.getItemId()) {
                case R.id.t1:
                    DEFAULT_USER_TYPE = "1";
                    txt_usertype2.setText(R.string.user_1);
                    break;
                case R.id.t2:
                    DEFAULT_USER_TYPE = "2";
                    txt_usertype2.setText(R.string.user_2);
                    break;
                case R.id.t3:
                    DEFAULT_USER_TYPE = "3";
                    txt_usertype2.setText(R.string.user_3);
                    break;
                case R.id.t4:
                    DEFAULT_USER_TYPE = "4";
                    txt_usertype2.setText(R.string.user_4);
                    break;
                case R.id.t5:
                    DEFAULT_USER_TYPE = "5";
                    txt_usertype2.setText(R.string.user_5);
                    break;
                case R.id.t6:
                    DEFAULT_USER_TYPE = "6";
                    txt_usertype2.setText(R.string.user_6);
                    break;
                default:

                    // Unknown ids fall back to type "2", the same default that showPopup and
                    // setTextUserType use.
                    DEFAULT_USER_TYPE = "2";
                    txt_usertype2.setText(R.string.user_2);
            }
            Log.d(TAG, "AAA-SEEEEE DEFAULT_ZOOM=" + DEFAULT_USER_TYPE + "  item.getItemId()==" + item.getItemId());
            // apply updates the in-memory preferences at once and writes to disk later, so a later
            // getString in this process already sees the new type.
            preferences = getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
            editor = preferences.edit();
            editor.putString("userTYPE", DEFAULT_USER_TYPE);
            editor.apply();
        }

        return true;
    }

    /**
     * Uses the same string-to-label mapping as showPopup and onMenuItemClick, so adding a type
     * means updating all three together.
     */
    private void setTextUserType() {
        if (DEFAULT_USER_TYPE.equals("1")) {
            txt_usertype2.setText(R.string.user_1);
        } else if (DEFAULT_USER_TYPE.equals("2")) {
            txt_usertype2.setText(R.string.user_2);
        } else if (DEFAULT_USER_TYPE.equals("3")) {
            txt_usertype2.setText(R.string.user_3);
        } else if (DEFAULT_USER_TYPE.equals("4")) {
            txt_usertype2.setText(R.string.user_4);
        } else if (DEFAULT_USER_TYPE.equals("5")) {
            txt_usertype2.setText(R.string.user_5);
        } else if (DEFAULT_USER_TYPE.equals("6")) {
            txt_usertype2.setText(R.string.user_6);
        } else {
            txt_usertype2.setText(R.string.user_2);
        }
    }

    /**
     * Runs the default back handling, plays the reverse slide transition, then finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }


}//end activity
