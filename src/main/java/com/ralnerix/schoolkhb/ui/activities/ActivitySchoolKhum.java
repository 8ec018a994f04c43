/*
 * Shows how many schools of each type an area has, using only counts passed in the launching
 * intent, with no network call. onCreate reads the title, three location codes and six count
 * strings from the extras. It binds the RecyclerView to an adapter over the shared dataSchoolNums
 * list, then calls addData, which fills that list with one row for each type whose count is above
 * zero. Tapping a row opens ActivitySchoolKhum2 with that row's type and count plus the same three
 * codes, and with fromActivity set to 0 so the next screen queries by location and type.
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.adapters.AdapterSchoolKhum;
import com.ralnerix.schoolkhb.ui.models.DataSchoolNum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ActivitySchoolKhum extends AppCompatActivity{

    Context context;

    JSONArray schoolNumArray;
    private RecyclerView recyclerView;
    private AdapterSchoolKhum adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Same list instance the adapter was built with. addData appends to it and then notifies the
     * adapter, so it must not be swapped for a new list.
     */
    private List<DataSchoolNum> dataSchoolNums;

    String ssTitle;
    RelativeLayout relativeLayout;
    private String TAG = ActivitySchoolKhum.class.getSimpleName();

    Integer codeKhet, codeSrok, codeKhum;
    /**
     * Count strings for types 1 to 5 and 7. They stay as text so a row can pass its count on
     * unchanged, and addData parses each one with Integer.parseInt.
     */
    String numCount1, numCount2, numCount3, numCount4, numCount5, numCount7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schoolkhum);
        // Slide-in animation pair. onBackPressed plays the matching right-hand pair when leaving.
        super.overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        Log.d(TAG, "AAA-ActSchoolKhum...&&&&&&&&&&&&&&&&&&&&&&&&&");

        RelativeLayout rl_main = findViewById(R.id.rl_main);
        relativeLayout = findViewById(R.id.tt_title);

        // This call and every later getExtras call here assume the launching intent carries
        // extras, because getExtras returns null when it has none.
        ssTitle =  getIntent().getExtras().getString("strKhum");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The built-in action bar is hidden, and the layout's own toolbar, with its toolbar_title
        // text, shows the title instead.
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();

        setTitle("");
        Resources mResources = Resources.getSystem();

        int cancelButtonId = mResources.getIdentifier("action_bar_title", "id", "android");
        TextView titleText =(TextView)findViewById(R.id.toolbar_title);
        titleText.setText(ssTitle);

        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySchoolKhum.this.onBackPressed();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.list_schoolkhum);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        dataSchoolNums = new ArrayList<>();
        adapter = new AdapterSchoolKhum(this, dataSchoolNums);
        recyclerView.setAdapter(adapter);

        // Bundle.getInt yields 0 for a missing key, so absent codes are forwarded as 0 rather than
        // failing.
        codeKhet = getIntent().getExtras().getInt("codeKhet");
        codeSrok = getIntent().getExtras().getInt("codeSrok");
        codeKhum = getIntent().getExtras().getInt("codeKhum");
        numCount1 = getIntent().getExtras().getString("numCount1");
        numCount2 = getIntent().getExtras().getString("numCount2");
        numCount3 = getIntent().getExtras().getString("numCount3");
        numCount4 = getIntent().getExtras().getString("numCount4");
        numCount5 = getIntent().getExtras().getString("numCount5");
        numCount7 = getIntent().getExtras().getString("numCount7");

        adapter.setOnEntryClickListener(new AdapterSchoolKhum.OnEntryClickListener() {
            @Override
            public void onEntryClick(View view, int position) {

                // position is used directly as an index into dataSchoolNums, which addData filled
                // in type order.
                DataSchoolNum dataNew = dataSchoolNums.get(position);

                Intent i = new Intent(ActivitySchoolKhum.this.getApplication(), ActivitySchoolKhum2.class);
                // Any fromActivity other than 2 makes ActivitySchoolKhum2 build its
                // location-and-type query, so the sid of 0 is not used there.
                i.putExtra("fromActivity", 0);
                i.putExtra("strSchoolType", dataNew.n_type);
                i.putExtra("strSchoolCount", dataNew.n_count);
                i.putExtra("sid", 0);
                i.putExtra("codeKhet", codeKhet);
                i.putExtra("codeSrok", codeSrok);
                i.putExtra("codeKhum", codeKhum);

                startActivity(i);
            }
        });

        // Runs after the click listener is set, so rows can be tapped as soon as they appear.
        addData();
    }

    /**
     * Builds the rows synchronously on the UI thread, so the progress bar is shown and hidden
     * within one call. Example: counts 3, 0, 5, 0, 0, 2 for types 1, 2, 3, 4, 5, 7 give three
     * rows: type 1 with 3, type 3 with 5 and type 7 with 2.
     */
    private void addData() {

        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        (this).setProgressBarIndeterminateVisibility(true);
        progressBar.setIndeterminate(true);

        // The first object is made before the test and added only if the first count is positive,
        // and each later branch makes a new object so rows never share one. A null or non-numeric
        // count makes parseInt throw NumberFormatException, while zero or negative counts are
        // skipped.
        DataSchoolNum dataSchoolNum = new DataSchoolNum();
        if (Integer.parseInt(numCount1) > 0) {
            dataSchoolNum.set_type("1");
            dataSchoolNum.set_count(numCount1);
            dataSchoolNums.add(dataSchoolNum);
        }

        if (Integer.parseInt(numCount2) > 0) {
            dataSchoolNum = new DataSchoolNum();
            dataSchoolNum.set_type("2");
            dataSchoolNum.set_count(numCount2);
            dataSchoolNums.add(dataSchoolNum);
        }

        if (Integer.parseInt(numCount3) > 0) {
            dataSchoolNum = new DataSchoolNum();
            dataSchoolNum.set_type("3");
            dataSchoolNum.set_count(numCount3);
            dataSchoolNums.add(dataSchoolNum);
        }

        if (Integer.parseInt(numCount4) > 0) {
            dataSchoolNum = new DataSchoolNum();
            dataSchoolNum.set_type("4");
            dataSchoolNum.set_count(numCount4);
            dataSchoolNums.add(dataSchoolNum);
        }

        if (Integer.parseInt(numCount5) > 0) {
            dataSchoolNum = new DataSchoolNum();
            dataSchoolNum.set_type("5");
            dataSchoolNum.set_count(numCount5);
            dataSchoolNums.add(dataSchoolNum);
        }

        Log.d(TAG, "AAA numCount7=" + numCount7);
        if (Integer.parseInt(numCount7) > 0) {
            dataSchoolNum = new DataSchoolNum();
            dataSchoolNum.set_type("7");
            dataSchoolNum.set_count(numCount7);
            dataSchoolNums.add(dataSchoolNum);
        }

        // One notification after all additions refreshes the list once.
        adapter.notifyDataSetChanged();

        progressBar.setVisibility(View.GONE);
    }

    /**
     * Plays the reverse slide after the default back handling, and finish is also called
     * explicitly.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        super.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }
}
