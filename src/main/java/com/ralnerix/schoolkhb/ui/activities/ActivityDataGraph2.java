/*
 * Fetches per-area counts for one khet code from a server, then shows each area's share as a bar
 * chart and as up to 25 text rows with a grand total. onCreate reads the intent extras, prepares
 * the local database and views, and queues one Volley request. getDataFromServer picks its URL
 * from strGraphGroup. On success parseData appends to the shared dataKhets list and calls
 * barChart. barChart sets the seek bars, which runs onProgressChanged; that builds the chart
 * entries and calls addText. The chart and text therefore exist only after a successful response,
 * and every drawing method reads the same dataKhets list.
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.database.DatabaseHelper;
import com.ralnerix.schoolkhb.ui.models.DataKhet;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both seek bar callbacks redraw from dataKhets whichever bar moved; onClick reacts only to the
 * btnGalery id.
 */
public class ActivityDataGraph2 extends AppCompatActivity implements
        View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    Context context;
    SharedPreferences preferences;
    public DatabaseHelper mDBHelper;

    private SeekBar seekBarX, seekBarY;
    private TextView tvX, tvY;
    private BarChart chart;

    /**
     * Static fonts are shared by every instance and reloaded from assets on each onCreate.
     */
    public static Typeface FONT_KHMER0;
    public static Typeface FONT_KHMER1;

    private TextView txtTotal;
    private TextView txtKhet;
    private TextView txtKhet1;
    private TextView txtKhet2;
    private TextView txtKhet3;
    private TextView txtKhet4;
    private TextView txtKhet5;
    private TextView txtKhet6;
    private TextView txtKhet7;
    private TextView txtKhet8;
    private TextView txtKhet9;
    private TextView txtKhet10;
    private TextView txtKhet11;
    private TextView txtKhet12;
    private TextView txtKhet13;
    private TextView txtKhet14;
    private TextView txtKhet15;
    private TextView txtKhet16;
    private TextView txtKhet17;
    private TextView txtKhet18;
    private TextView txtKhet19;
    private TextView txtKhet20;
    private TextView txtKhet21;
    private TextView txtKhet22;
    private TextView txtKhet23;
    private TextView txtKhet24;
    private TextView txtKhet25;

    private ProgressDialog pDialog;
    private RequestQueue requestQueue;
    /**
     * Filled in response order; element i becomes bar x = i + 1 and text row i + 1.
     */
    ArrayList<DataKhet> dataKhets;
    private String TAG = ActivityDataDetail.class.getSimpleName();
    private String strURL21;

    /**
     * This default is replaced in onCreate by the strTitle extra, which is also passed on by
     * onClick.
     */
    private String mName = "ទិន្នន័យសាលាដែលបានផ្ញើមក";
    Integer codeKhet;

    Integer isNeedGalery = 0;
    private ImageButton btnGalery;
    private Integer mID;

    private Integer gTEST = 0;
    private Integer isData2 = 0;

    /**
     * Selects the endpoint in getDataFromServer; 1, 2 and 3 are the values handled.
     */
    Integer strGraphGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_graph2);

        preferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // Defaults to 0 when the preference was never written.
        gTEST = preferences.getInt("setTEST", 0);

        mDBHelper = new DatabaseHelper(getApplication());
        try {
            // addText later looks up names through this helper, so the database must be ready
            // first; an IOException is rethrown as an Error, which ends the activity.
            mDBHelper.updateDataBase();
        } catch (IOException mIOException) {
            throw new Error("UnableToUpdateDatabase");
        }

        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        FONT_KHMER0 = Typeface.createFromAsset(getApplicationContext().getAssets(),"font/khbaphnom_limonr1_230.ttf");
        FONT_KHMER1 = Typeface.createFromAsset(getApplicationContext().getAssets(),"font/khmeros_battambang.ttf");

        // getExtras() must be non-null here; getInt yields 0 for a missing key, and 0 matches no
        // endpoint branch.
        mName = getIntent().getExtras().getString("strTitle");
        strGraphGroup = getIntent().getExtras().getInt("strGraphGroup");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setTitle("");

        int actionBarTitleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView tvTitle = (TextView) findViewById(R.id.toolbar_title);
        tvTitle.setText(mName);
        tvTitle.setTypeface(FONT_KHMER0);

        // set Simple Back ActionBar
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Used twice: appended to the request URL, and passed with each n_loc1 to resolve a
        // display name in addText.
        codeKhet = getIntent().getExtras().getInt("codeKhet");

        // Text View....
        txtKhet = (TextView) findViewById(R.id.txtKhet);
        txtKhet.setTypeface(FONT_KHMER0);

        // The numbered rows use FONT_KHMER1, while the header txtKhet uses FONT_KHMER0.
        txtKhet1 = (TextView) findViewById(R.id.txtKhet1);
        txtKhet1.setTypeface(FONT_KHMER1);
        txtKhet2 = (TextView) findViewById(R.id.txtKhet2);
        txtKhet2.setTypeface(FONT_KHMER1);
        txtKhet3 = (TextView) findViewById(R.id.txtKhet3);
        txtKhet3.setTypeface(FONT_KHMER1);
        txtKhet4 = (TextView) findViewById(R.id.txtKhet4);
        txtKhet4.setTypeface(FONT_KHMER1);
        txtKhet5 = (TextView) findViewById(R.id.txtKhet5);
        txtKhet5.setTypeface(FONT_KHMER1);
        txtKhet6 = (TextView) findViewById(R.id.txtKhet6);
        txtKhet6.setTypeface(FONT_KHMER1);
        txtKhet7 = (TextView) findViewById(R.id.txtKhet7);
        txtKhet7.setTypeface(FONT_KHMER1);
        txtKhet8 = (TextView) findViewById(R.id.txtKhet8);
        txtKhet8.setTypeface(FONT_KHMER1);
        txtKhet9 = (TextView) findViewById(R.id.txtKhet9);
        txtKhet9.setTypeface(FONT_KHMER1);
        txtKhet10 = (TextView) findViewById(R.id.txtKhet10);
        txtKhet10.setTypeface(FONT_KHMER1);
        txtKhet11 = (TextView) findViewById(R.id.txtKhet11);
        txtKhet11.setTypeface(FONT_KHMER1);
        txtKhet12 = (TextView) findViewById(R.id.txtKhet12);
        txtKhet12.setTypeface(FONT_KHMER1);
        txtKhet13 = (TextView) findViewById(R.id.txtKhet13);
        txtKhet13.setTypeface(FONT_KHMER1);
        txtKhet14 = (TextView) findViewById(R.id.txtKhet14);
        txtKhet14.setTypeface(FONT_KHMER1);
        txtKhet15 = (TextView) findViewById(R.id.txtKhet15);
        txtKhet15.setTypeface(FONT_KHMER1);
        txtKhet16 = (TextView) findViewById(R.id.txtKhet16);
        txtKhet16.setTypeface(FONT_KHMER1);
        txtKhet17 = (TextView) findViewById(R.id.txtKhet17);
        txtKhet17.setTypeface(FONT_KHMER1);
        txtKhet18 = (TextView) findViewById(R.id.txtKhet18);
        txtKhet18.setTypeface(FONT_KHMER1);
        txtKhet19 = (TextView) findViewById(R.id.txtKhet19);
        txtKhet19.setTypeface(FONT_KHMER1);
        txtKhet20 = (TextView) findViewById(R.id.txtKhet20);
        txtKhet20.setTypeface(FONT_KHMER1);
        txtKhet21 = (TextView) findViewById(R.id.txtKhet21);
        txtKhet21.setTypeface(FONT_KHMER1);
        txtKhet22 = (TextView) findViewById(R.id.txtKhet22);
        txtKhet22.setTypeface(FONT_KHMER1);
        txtKhet23 = (TextView) findViewById(R.id.txtKhet23);
        txtKhet23.setTypeface(FONT_KHMER1);
        txtKhet24 = (TextView) findViewById(R.id.txtKhet24);
        txtKhet24.setTypeface(FONT_KHMER1);
        txtKhet25 = (TextView) findViewById(R.id.txtKhet25);
        txtKhet25.setTypeface(FONT_KHMER1);

        txtTotal = (TextView) findViewById(R.id.txtTotal);
        txtTotal.setTypeface(FONT_KHMER1);

        // One queue per activity instance; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(getApplication());
        dataKhets = new ArrayList<>();
        // Only starts the network call; the chart and rows are built in the response path.
        getData();
    }

    /**
     * Volley delivers the listeners on the main thread, so parseData and the chart code can touch
     * views directly.
     */
    private void getData() {
        JsonArrayRequest jsonArrayRequest = getDataFromServer();
        requestQueue.add(jsonArrayRequest);
    }

    /**
     * Must run after dataKhets is filled, because the setProgress calls below immediately read the
     * list through onProgressChanged.
     */
    private void barChart() {
        tvX = (TextView) findViewById(R.id.tvXMax);
        tvY = (TextView) findViewById(R.id.tvYMax);

        seekBarX = (SeekBar) findViewById(R.id.seekBar1);
        seekBarX.setOnSeekBarChangeListener(this);

        seekBarY = (SeekBar) findViewById(R.id.seekBar2);
        seekBarY.setOnSeekBarChangeListener(this);

        chart = (BarChart) findViewById(R.id.chart1);
        chart.getDescription().setEnabled(false);

        chart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);

        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);

        // setting the progress triggers onProgressChanged, which fills the chart
        seekBarX.setProgress(25);
        // With the default max of 100, this usually fires onProgressChanged a second time, so the
        // chart and text are rebuilt twice.
        seekBarY.setProgress(100);

        chart.animateY(1500);
        Legend l = chart.getLegend();
        l.setEnabled(false);

    }

    /**
     * The progress arguments are ignored. The bar count always comes from dataKhets.size(), and
     * tvY only echoes seekBarY's position.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        int newX = dataKhets.size();

        tvX.setText(String.valueOf(newX));
        tvY.setText(String.valueOf(seekBarY.getProgress()));

        ArrayList<BarEntry> values = new ArrayList<>();

        for (int i = 0; i < newX; i++) {

            float val;

            DataKhet current = dataKhets.get(i);

            val = Float.parseFloat(current.n_count);

            // Sent share as a percent: n_type "12" and n_count "40" give 12 * 100 / 40 = 30.0. A
            // zero n_count gives Infinity, or NaN if n_type is also zero. Non-numeric text throws
            // NumberFormatException.
            float perc = (Float.parseFloat(current.n_type) * 100) / Float.parseFloat(current.n_count);

            // x starts at 1 so bar numbers match the row numbers printed by addText.
            values.add(new BarEntry(i + 1, perc));
        }

        BarDataSet set1;

        // On the second pass the existing data set is refilled instead of adding another.
        // notifyDataChanged recomputes the data bounds, and chart.notifyDataSetChanged recomputes
        // the axes.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // First pass: a single data set with draw values off, so bars show no number labels.
            set1 = new BarDataSet(values, "Data Set");
            set1.setColors(ColorTemplate.VORDIPLOM_COLORS);
            set1.setDrawValues(false);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);

            chart.setData(data);
            chart.setFitBars(true);
        }

        // Redraws the chart, then rewrites the text rows from the same list, so both stay in sync.
        chart.invalidate();
        addText();
    }

    private void addText() {

        String strKey;

        txtKhet.setText("លេខរៀង");

        int count = dataKhets.size();
        float sent = 0;
        float total = 0;
        // Holds at most 25 rows; a list with more than 25 entries would overflow this array at
        // str[25].
        String[] str = new String[25];
        DataKhet current;
        float val;
        float perc;
        for (int i = 0; i < count; i++) {
            current = dataKhets.get(i);
            val = Float.parseFloat(current.n_count);
            perc = (Float.parseFloat(current.n_type) * 100) / Float.parseFloat(current.n_count);
            // we have to change the id to name

            Log.d(TAG, "AAA-44444444 current.n_loc1=" + current.n_loc1);
            // n_loc1 must parse as an int; it is paired with codeKhet to find the display name.
            String strSrokName = mDBHelper.getSrokNameByKhetIDAndSrokID(codeKhet, Integer.parseInt(current.n_loc1));
            // Example with i = 0, name N, n_type "12" and n_count "40": "1 -N: <label> 12 (40) =>
            // 30.00%".
            str[i] = String.format("%d -%s: %s %s (%s) => %.2f%s",
                    (i + 1), strSrokName,
                    "បានផ្ញើមក ", current.n_type,
                    current.n_count, perc, "%");

            // The totals use Integer.parseInt, not parseFloat, so a decimal string like "3.5" that
            // passed the float math above throws here.
            total += Integer.parseInt(current.n_count);
            sent += Integer.parseInt(current.n_type);
        }

        strKey = "សរុបទាំងអស់បានផ្ញើមក ";
        // Example: sent 30 and total 120 print "30 (120) => 25.00%". With an empty list both are
        // 0, and 0/0 prints "NaN%".
        String strTotal = String.format("* - %s %.0f (%.0f) => %.2f%s", strKey, sent, total, (sent * 100) / total, "%");

        // Slots past count stay null, and setText(null) shows them as empty.
        txtKhet1.setText(str[0]);
        txtKhet2.setText(str[1]);
        txtKhet3.setText(str[2]);
        txtKhet4.setText(str[3]);
        txtKhet5.setText(str[4]);
        txtKhet6.setText(str[5]);
        txtKhet7.setText(str[6]);
        txtKhet8.setText(str[7]);
        txtKhet9.setText(str[8]);
        txtKhet10.setText(str[9]);
        txtKhet11.setText(str[10]);
        txtKhet12.setText(str[11]);
        txtKhet13.setText(str[12]);
        txtKhet14.setText(str[13]);
        txtKhet15.setText(str[14]);
        txtKhet16.setText(str[15]);
        txtKhet17.setText(str[16]);
        txtKhet18.setText(str[17]);
        txtKhet19.setText(str[18]);
        txtKhet20.setText(str[19]);
        txtKhet21.setText(str[20]);
        txtKhet22.setText(str[21]);
        txtKhet23.setText(str[22]);
        txtKhet24.setText(str[23]);
        txtKhet25.setText(str[24]);

        txtTotal.setText(strTotal);

        // Rows are only ever made visible here, never hidden, so rows beyond count keep the
        // visibility set in the layout.
        if (count >= 1) txtKhet1.setVisibility(View.VISIBLE);
        if (count >= 2) txtKhet2.setVisibility(View.VISIBLE);
        if (count >= 3) txtKhet3.setVisibility(View.VISIBLE);
        if (count >= 4) txtKhet4.setVisibility(View.VISIBLE);
        if (count >= 5) txtKhet5.setVisibility(View.VISIBLE);
        if (count >= 6) txtKhet6.setVisibility(View.VISIBLE);
        if (count >= 7) txtKhet7.setVisibility(View.VISIBLE);
        if (count >= 8) txtKhet8.setVisibility(View.VISIBLE);
        if (count >= 9) txtKhet9.setVisibility(View.VISIBLE);
        if (count >= 10) txtKhet10.setVisibility(View.VISIBLE);
        if (count >= 11) txtKhet11.setVisibility(View.VISIBLE);
        if (count >= 12) txtKhet12.setVisibility(View.VISIBLE);
        if (count >= 13) txtKhet13.setVisibility(View.VISIBLE);
        if (count >= 14) txtKhet14.setVisibility(View.VISIBLE);
        if (count >= 15) txtKhet15.setVisibility(View.VISIBLE);
        if (count >= 16) txtKhet16.setVisibility(View.VISIBLE);
        if (count >= 17) txtKhet17.setVisibility(View.VISIBLE);
        if (count >= 18) txtKhet18.setVisibility(View.VISIBLE);
        if (count >= 19) txtKhet19.setVisibility(View.VISIBLE);
        if (count >= 20) txtKhet20.setVisibility(View.VISIBLE);
        if (count >= 21) txtKhet21.setVisibility(View.VISIBLE);
        if (count >= 22) txtKhet22.setVisibility(View.VISIBLE);
        if (count >= 23) txtKhet23.setVisibility(View.VISIBLE);
        if (count >= 24) txtKhet24.setVisibility(View.VISIBLE);
        if (count >= 25) txtKhet25.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {
        // Opens the picture screen, passing mID as a string and the current title.
        if (v.getId() == R.id.btnGalery) {
            Intent nextScreen = new Intent(getApplication(), ActivitySchoolKhum3Pic.class);
            nextScreen.putExtra("strID", String.valueOf(this.mID));
            nextScreen.putExtra("strName", this.mName);
            startActivity(nextScreen);
        }
    }

    private JsonArrayRequest getDataFromServer() {
        // Showing progress bar before making http request
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // Stays visible until one of the two listeners below hides it.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);
        String str = "";

        // Any strGraphGroup other than 1 to 3 leaves str empty, so the request URL becomes just
        // the khet code.
        if (strGraphGroup == 1) str = Config.ADMIN_PANEL_URL + Config.GET_NUMBER_IMAGE_SEND_BY_KHET_ID;
        else if (strGraphGroup == 2) str = Config.ADMIN_PANEL_URL + Config.GET_NUMBER_LATLON_SEND_BY_KHET_ID;
        else if (strGraphGroup == 3) str = Config.ADMIN_PANEL_URL + Config.GET_NUMBER_DATA_SEND_BY_KHET_ID;

        // The code is appended as text: a base ending in "=" plus 12 gives "...=12".
        str += codeKhet;

        Log.d("TAG", "AAA2 str=" + str);

        JsonArrayRequest request = new JsonArrayRequest(str,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The chart is built inside parseData, so the progress bar is hidden only
                        // after drawing finishes.
                        parseData(response);
                        Log.d("TAG", "AAA44 response= yes, has response...=====================================");
                        progressBar.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressBar.setVisibility(View.GONE);
                        Log.d("TAG", "AAA55 No response...");
                        // On failure dataKhets stays empty and barChart never runs, so no chart or
                        // rows appear.
                        Toast.makeText(getApplication(), "No More Items Available", Toast.LENGTH_SHORT).show();
                    }
                });
        return request;
    }

    /**
     * Appends to dataKhets without clearing it, so a second response would add duplicate entries
     * and bars.
     */
    private void parseData(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            DataKhet data = new DataKhet();

            JSONObject json = null;
            try {
                json = array.getJSONObject(i);
                // Reads t_loc, t_count0 and t_count1 into the object through set_loc1, set_count
                // and set_type; addText and onProgressChanged later parse these strings as
                // numbers.
                data.set_loc1(json.getString("t_loc"));
                data.set_count(json.getString("t_count0"));
                data.set_type(json.getString("t_count1"));

                Log.d(TAG, "AAA-34" +
                        " Loc=" + json.getString("t_loc") +
                        " Count0=" + json.getString("t_count0") +
                        " Count1=" + json.getString("t_count1"));

            } catch (JSONException e) {
                // The object is still added after a JSONException, with only the fields read
                // before the failure set.
                e.printStackTrace();
            }
            dataKhets.add(data);
        }

        // Chart setup runs once for each parsed response, after every element has been added.
        barChart();
    }

    /**
     * Shows a blocking dialog that the user cannot cancel; whoever calls this must dismiss
     * pDialog.
     */
    private void displayLoader() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("សូមរង់ចាំ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the right-hand animations, the reverse of the left-in transition set in onCreate.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers after the activity is destroyed.
        requestQueue.stop();
    }

    /**
     * Empty on purpose; only progress changes redraw the chart.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
