/*
 * Shows a bar chart and 25 text rows built from per-group counts that are fetched from the server
 * as a JSON array. onCreate reads a title and a graph group number from the intent, styles the
 * toolbar and text views with two Khmer fonts, then queues a Volley request whose URL the group
 * picks. The response is parsed into dataKhets, then barChart configures the chart and sets the
 * seek bars, and the seek bar callback draws the bars and, through addText, fills the rows and a
 * total. Each value shown is t_count1 as a percentage of t_count0.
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
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.models.DataKhet;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDataGraph extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * tvX and tvY echo the current values of seekBarX and seekBarY; they are looked up in
     * barChart, which runs only after data arrives.
     */
    private TextView tvX, tvY;
    private SeekBar seekBarX, seekBarY;
    private BarChart chart;

    Context context;
    private TextView txtKhet,
            txtKhet1,
            txtKhet2,
            txtKhet3,
            txtKhet4,
            txtKhet5,
            txtKhet6,
            txtKhet7,
            txtKhet8,
            txtKhet9,
            txtKhet10,
            txtKhet11,
            txtKhet12,
            txtKhet13,
            txtKhet14,
            txtKhet15,
            txtKhet16,
            txtKhet17,
            txtKhet18,
            txtKhet19,
            txtKhet20,
            txtKhet21,
            txtKhet22,
            txtKhet23,
            txtKhet24,
            txtKhet25,
            txtTotal;

private ImageButton btnGalery;

    private String TAG = ActivityDataGraph.class.getSimpleName();
    private String strURL21;
    private ProgressDialog pDialog;

    SharedPreferences preferences;

    private String mName ="ទិន្នន័យសាលាដែលបានផ្ញើមក";

    /**
     * Static, so each onCreate reassigns the fonts shared by every instance of this activity.
     */
    public static Typeface FONT_KHMER0;
    public static Typeface FONT_KHMER1;

    private RequestQueue requestQueue;
    /**
     * Filled by parseData in server order; entry i feeds bar x = i+1, text row i+1 and the name
     * Config.sKhet[i].
     */
    ArrayList<DataKhet> dataKhets;

    private Integer mID;

    Integer isNeedGalery = 0;
    private Integer gTEST  = 0;
    private Integer isData2 = 0;

    /**
     * Taken from the intent with getInt, so a missing extra yields 0, which matches no branch in
     * getDataFromServer and leaves the request URL empty.
     */
    Integer strGraphGroup ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_graph);

        preferences = getSharedPreferences("MyPreferences", MODE_PRIVATE);

        gTEST = preferences.getInt("setTEST",0);

        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        FONT_KHMER0 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");
        FONT_KHMER1 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khmeros_battambang.ttf");

        // The intent must carry extras, and this title replaces the default mName for both the
        // toolbar and the gallery intent.
        mName = getIntent().getExtras().getString("strTitle");
        strGraphGroup = getIntent().getExtras().getInt("strGraphGroup");

        Log.d(TAG, "AAA-");
        Log.d(TAG, "AAA-ActivityDataGraph================================...strGraphGroup="+strGraphGroup);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // The built-in action bar is hidden so the layout's own toolbar, with its toolbar_title
        // view, is the only title shown.
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        setTitle("");
        Resources.getSystem().getIdentifier("action_bar_title", "id", "android");

        TextView actionBarTitle = (TextView) findViewById(R.id.toolbar_title);

        actionBarTitle.setText(mName);
        actionBarTitle.setTypeface(FONT_KHMER0);

        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // back button pressed
                onBackPressed();
            }
        });
        //-----------------------------------------------------------------------------------
        txtKhet = findViewById(R.id.txtKhet);
        txtKhet.setTypeface(FONT_KHMER0);

        txtKhet1 = findViewById(R.id.txtKhet1);
        txtKhet1.setTypeface(FONT_KHMER1);
        txtKhet2 = findViewById(R.id.txtKhet2);
        txtKhet2.setTypeface(FONT_KHMER1);
        txtKhet3 = findViewById(R.id.txtKhet3);
        txtKhet3.setTypeface(FONT_KHMER1);

        txtKhet4 = findViewById(R.id.txtKhet4);
        txtKhet4.setTypeface(FONT_KHMER1);
        txtKhet5 = findViewById(R.id.txtKhet5);
        txtKhet5.setTypeface(FONT_KHMER1);
        txtKhet6 = findViewById(R.id.txtKhet6);
        txtKhet6.setTypeface(FONT_KHMER1);

        txtKhet7 = findViewById(R.id.txtKhet7);
        txtKhet7.setTypeface(FONT_KHMER1);
        txtKhet8 = findViewById(R.id.txtKhet8);
        txtKhet8.setTypeface(FONT_KHMER1);
        txtKhet9 = findViewById(R.id.txtKhet9);
        txtKhet9.setTypeface(FONT_KHMER1);

        txtKhet10 = findViewById(R.id.txtKhet10);
        txtKhet10.setTypeface(FONT_KHMER1);
        txtKhet11 = findViewById(R.id.txtKhet11);
        txtKhet11.setTypeface(FONT_KHMER1);
        txtKhet12 = findViewById(R.id.txtKhet12);
        txtKhet12.setTypeface(FONT_KHMER1);

        txtKhet13 = findViewById(R.id.txtKhet13);
        txtKhet13.setTypeface(FONT_KHMER1);
        txtKhet14 = findViewById(R.id.txtKhet14);
        txtKhet14.setTypeface(FONT_KHMER1);
        txtKhet15 = findViewById(R.id.txtKhet15);
        txtKhet15.setTypeface(FONT_KHMER1);

        txtKhet16 = findViewById(R.id.txtKhet16);
        txtKhet16.setTypeface(FONT_KHMER1);
        txtKhet17 = findViewById(R.id.txtKhet17);
        txtKhet17.setTypeface(FONT_KHMER1);
        txtKhet18 = findViewById(R.id.txtKhet18);
        txtKhet18.setTypeface(FONT_KHMER1);

        txtKhet19 = findViewById(R.id.txtKhet19);
        txtKhet19.setTypeface(FONT_KHMER1);
        txtKhet20 = findViewById(R.id.txtKhet20);
        txtKhet20.setTypeface(FONT_KHMER1);
        txtKhet21 = findViewById(R.id.txtKhet21);
        txtKhet21.setTypeface(FONT_KHMER1);

        txtKhet22 = findViewById(R.id.txtKhet22);
        txtKhet22.setTypeface(FONT_KHMER1);
        txtKhet23 = findViewById(R.id.txtKhet23);
        txtKhet23.setTypeface(FONT_KHMER1);
        txtKhet24 = findViewById(R.id.txtKhet24);
        txtKhet24.setTypeface(FONT_KHMER1);
        txtKhet25 = findViewById(R.id.txtKhet25);
        txtKhet25.setTypeface(FONT_KHMER1);

        txtTotal = findViewById(R.id.txtTotal);
        txtTotal.setTypeface(FONT_KHMER1);
        //=============================================================================================
        requestQueue = Volley.newRequestQueue(getApplication());
        // The list starts empty and is filled only in the response callback, so no chart or row
        // text exists until the request succeeds.
        dataKhets = new ArrayList<>();


        // Loading is asynchronous: onCreate returns before any data arrives, and everything after
        // it is driven by the Volley callbacks.
        getData();

    }

    private void getData() {
        requestQueue.add(getDataFromServer());
    }


    private void barChart() {

        tvX = (TextView) findViewById(R.id.tvXMax);
        tvY = (TextView) findViewById(R.id.tvYMax);

        seekBarX = (SeekBar) findViewById(R.id.seekBar1);
        // Listeners must be registered before the setProgress calls below, since those calls are
        // what trigger the first draw.
        seekBarX.setOnSeekBarChangeListener(this);

        seekBarY = (SeekBar) findViewById(R.id.seekBar2);
        seekBarY.setOnSeekBarChangeListener(this);

        chart = (BarChart) findViewById(R.id.chart1);
        chart.getDescription().setEnabled(false);

        // scaling can now only be done on x- and y-axis separately
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);

        chart.setDrawBarShadow(false);
        chart.setDrawGridBackground(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);

        // Changing the progress fires onProgressChanged, which builds the bars and the text rows;
        // with 25, the first 25 entries of dataKhets become bars, so the list needs at least that
        // many.
        seekBarX.setProgress(25);
        // seekBarY's value is only echoed into tvY; it does not change which values are plotted.
        seekBarY.setProgress(100);


        // Animates the bars growing along the y axis over 1500 milliseconds once data is set.
        chart.animateY(1500);

        chart.getLegend().setEnabled(false);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        tvX.setText(String.valueOf(seekBarX.getProgress()));
        tvY.setText(String.valueOf(seekBarY.getProgress()));

        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

        // each bar shows the sent share of a province in percent
        for (int i = 0; i < seekBarX.getProgress(); i++) {

            DataKhet dataKhet = dataKhets.get(i);
            float number = Float.parseFloat((dataKhet.n_count));

            // Float division, so a count of 0 yields Infinity (or NaN when the type is also 0)
            // instead of an exception.
            float number1 =(Float.parseFloat(dataKhet.n_type)*100/number);

            yVals1.add(new BarEntry(i+1, number1));
        }

        BarDataSet set1;

        // After the first build the existing data set is reused and its values replaced, and both
        // notify calls make the chart recompute its ranges before redrawing.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // First call only: creates the single data set with the VORDIPLOM palette and value
            // labels off.
            set1 = new BarDataSet(yVals1, "Data Set");
            set1.setColors(ColorTemplate.VORDIPLOM_COLORS);
            set1.setDrawValues(false);

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);

            chart.setData(data);

            // Pads the x range so the first and last bars are drawn whole; set only when the data
            // is first attached.
            chart.setFitBars(true);
        }

        chart.invalidate();

        // The text rows are rewritten on every seek bar change, although they always cover 25
        // entries whatever the bar count.
        addText();

    }

    /**
     * Fills txtKhet1..txtKhet25 from the first 25 entries and txtTotal with the sums, so both
     * dataKhets and Config.sKhet must hold at least 25 items. Example row for type "30", count
     * "120" at i = 0: "1 -<sKhet[0]>: <label> 30 (120) => 25.00%".
     */
    private void addText() {
        txtKhet.setText("លេខរៀង");
        String strID ;
        String[] mText =new String[25];
        strID = "សរុបទាំងអស់បានផ្ញើមក ";

        float n1 =0,n2=0;

        for (int i = 0; i < 25; i++) {

            DataKhet dataKhet = dataKhets.get(i);
            float number = Float.parseFloat((dataKhet.n_count));
            float number1 =(Float.parseFloat(dataKhet.n_type)*100/number);

            mText[i] = String.format("%d -%s: %s %s (%s) => %.2f%s", i+1, Config.sKhet[i],"បានផ្ញើមក ",dataKhet.n_type, dataKhet.n_count, number1,"%");

            // Integer.parseInt requires the counts to be whole-number strings here, whereas the
            // percentage above accepts any float text.
            float num=Integer.parseInt(dataKhet.n_count);
            float num0=Integer.parseInt(dataKhet.n_type);

            // n1 totals all counts and n2 all types; the total line shows n2, n1 and 100*n2/n1,
            // e.g. types 30 and 70 over counts 120 and 280 give 100 (400) => 25.00%.
            n1 = n1 + num;
            n2 = n2 + num0;

       }

        String s = String.format("* - %s %.0f (%.0f) => %.2f%s",strID,n2,n1,100*n2/n1,"%");
        txtKhet1.setText(mText[0]);
        txtKhet2.setText(mText[1]);
        txtKhet3.setText(mText[2]);

        txtKhet4.setText(mText[3]);
        txtKhet5.setText(mText[4]);
        txtKhet6.setText(mText[5]);

        txtKhet7.setText(mText[6]);
        txtKhet8.setText(mText[7]);
        txtKhet9.setText(mText[8]);

        txtKhet10.setText(mText[9]);
        txtKhet11.setText(mText[10]);
        txtKhet12.setText(mText[11]);

        txtKhet13.setText(mText[12]);
        txtKhet14.setText(mText[13]);

        txtKhet15.setText(mText[14]);
        txtKhet16.setText(mText[15]);
        txtKhet17.setText(mText[16]);

        txtKhet18.setText(mText[17]);
        txtKhet19.setText(mText[18]);

        txtKhet20.setText(mText[19]);
        txtKhet21.setText(mText[20]);
        txtKhet22.setText(mText[21]);

        txtKhet23.setText(mText[22]);
        txtKhet24.setText(mText[23]);

        txtKhet25.setText(mText[24]);
        txtTotal.setText(s);
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    /**
     * For the gallery button, starts ActivitySchoolKhum3Pic with mID as a string under strID and
     * the current title under strName.
     */
    @Override
    public void onClick(View v) {
        String inID,inName;
        switch(v.getId()){
            case R.id.btnGalery:
                Intent intent = new Intent(getApplication(),ActivitySchoolKhum3Pic.class);
                inID=String.valueOf(mID);
                inName=mName;
                intent.putExtra("strID",inID);
                intent.putExtra("strName",inName);
                startActivity(intent);
                break;

        }

    }


    /**
     * Making json array request
     */

    private JsonArrayRequest getDataFromServer() {
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);

        String urlJsonArry="";
       // Groups 1, 2 and 3 select the image, location and data count endpoints under
       // Config.ADMIN_PANEL_URL; e.g. group 2 requests ADMIN_PANEL_URL +
       // GET_NUMBER_LATLON_SEND_EACH_KHET.
       if (strGraphGroup == 1) {
           urlJsonArry = Config.ADMIN_PANEL_URL + Config.GET_NUMBER_IMAGE_SEND_EACH_KHET;

       } else if (strGraphGroup ==2 ){
           urlJsonArry = Config.ADMIN_PANEL_URL + Config.GET_NUMBER_LATLON_SEND_EACH_KHET;

       } else  if (strGraphGroup ==3 ){
           urlJsonArry = Config.ADMIN_PANEL_URL + Config.GET_NUMBER_DATA_SEND_EACH_KHET;

       }

        Log.d("TAG", "AAA2 str="+urlJsonArry);

        JsonArrayRequest movieReq = new JsonArrayRequest(urlJsonArry,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // The chart is built inside parseData before the progress bar is hidden.
                        parseData(response);
                        Log.d("TAG", "AAA44 response= yes, has response...=====================================");
                        progressBar.setVisibility(View.GONE);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure dataKhets stays empty and barChart never runs, so the chart and rows
                // stay unfilled and only a toast is shown.
                progressBar.setVisibility(View.GONE);
                Log.d("TAG", "AAA55 No response...");
                Toast.makeText(getApplication(), "No More Items Available", Toast.LENGTH_SHORT).show();
            }
        });

        return movieReq;
    }

    /**
     * Each element must be an object with t_loc, t_count0 (stored as the count) and t_count1
     * (stored as the type). A DataKhet is appended even when reading its fields throws, so the
     * list keeps one entry per array element and index positions stay aligned.
     */
    private void parseData(JSONArray array) {
        for(int i = 0; i<array.length(); i++) {
            DataKhet dataKhet = new DataKhet();
            JSONObject json = null;
            try {
                json = array.getJSONObject(i);

                dataKhet.set_loc1(json.getString("t_loc"));
                dataKhet.set_count(json.getString("t_count0"));
                dataKhet.set_type(json.getString("t_count1"));

            } catch (JSONException e) {
                e.printStackTrace();
            }


            dataKhets.add(dataKhet);

        }
        // Called once after the whole array is read, so the chart setup sees the complete list.
        barChart();
    }

    /**
     * Shows a blocking, non-cancelable spinner dialog with a Khmer wait message.
     */
    private void displayLoader() {
        pDialog = new ProgressDialog(ActivityDataGraph.this);
        pDialog.setMessage("សូមរង់ចាំ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse slide animation mirrors the one applied in onCreate.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads when the activity is destroyed.
        requestQueue.stop();
    }
}
