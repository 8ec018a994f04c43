/*
 * Collects a photo, a text report, the device's last known position and an optional province,
 * district and commune choice, then posts them together as one JSON request. The photo comes from
 * the camera or a gallery pick through onActivityResult and is held in bitmap until Save. The
 * three location spinners form a cascade: a chosen province loads its districts from the local
 * database, a chosen district loads its communes, and each change clears the levels below it.
 * uploadImageAndData gathers the fields, disables Save while the request runs and finishes the
 * activity when the server answers with status "0".
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.database.DatabaseHelper;
import com.ralnerix.schoolkhb.ui.models.DataKhum;
import com.ralnerix.schoolkhb.ui.models.DataSrok;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ActivityTakePic extends AppCompatActivity implements View.OnClickListener {

    private String TAG = ActivityTakePic.class.getSimpleName();

    public static Typeface FONT_KHMER0;
    public static Typeface FONT_KHMER1;

    /**
     * Request codes that tell onActivityResult which picker has returned.
     */
    private static final int REQUEST_GALLERY = 0;
    private static final int REQUEST_CAMERA = 1;

    /**
     * The photo to send; it is null until the camera or gallery returns an image, and Save refuses
     * to upload while it is null.
     */
    Bitmap bitmap;
    ImageView imgPhoto;
    EditText txtReport;
    Button btnCamera, btnGallery, btnSave;
    Spinner editKhet, editSrok, editKhum;
    TextView txtAskingSelectKhet;

    /**
     * Spinner labels; index 0 of each list is a placeholder, so a real entry's position is its
     * index in the source data plus one.
     */
    private ArrayList<String> sKhet1 = new ArrayList<>();
    private List<DataSrok> dataSroks;
    private List<String> sSrok;
    private List<DataKhum> dataKhums;
    private List<String> sKhum;
    /**
     * Positions selected in the three spinners, with 0 meaning nothing chosen; they are posted as
     * sKhet, sSrok and sKhum.
     */
    Integer selectedIDKhet = 0;
    Integer selectedIDSrok = 0;
    Integer selectedIDKhum = 0;
    /**
     * Display names of the chosen province, district and commune, empty when none is chosen;
     * joined into sLoc on upload.
     */
    String sLoc1Name = "";
    String sLoc2Name = "";
    String sLoc3Name = "";

    String USER_ID;
    /**
     * Sent as "0" unless the callback in getLastLocation replaces them before Save.
     */
    String strLat = "0";
    String strLon = "0";

    public DatabaseHelper mDBHelper;

    // Volley
    RequestQueue rQueue;
    JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_takepic);
        Log.d(TAG, "AAA-ActivityTakePic....");
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        FONT_KHMER0 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");
        FONT_KHMER1 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khmeros_battambang.ttf");

        // The database must be updated before the spinner listeners query it; a failed update
        // stops the activity with an Error instead of leaving the cascade without data.
        mDBHelper = new DatabaseHelper(this);
        try {
            mDBHelper.updateDataBase();
        } catch (IOException mIOException) {
            throw new Error("UnableToUpdateDatabase");
        }

        // Toolbar Custom
        Toolbar toolbar = findViewById(R.id.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setTitle("");
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("ផុសរូបភាព");
        toolbarTitle.setTypeface(FONT_KHMER0);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        SharedPreferences pref = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        // Written by LoginActivity after a successful login; empty when nobody has logged in, and
        // sent as user_id unchanged.
        USER_ID = pref.getString("userID", "");

        imgPhoto = findViewById(R.id.img_photo);
        txtReport = findViewById(R.id.report);
        txtReport.setTypeface(FONT_KHMER1);
        txtAskingSelectKhet = findViewById(R.id.txtAskingSelectKhet);
        txtAskingSelectKhet.setTypeface(FONT_KHMER1);

        btnCamera = findViewById(R.id.btnCamera);
        btnCamera.setTypeface(FONT_KHMER1);
        btnCamera.setOnClickListener(this);
        btnGallery = findViewById(R.id.btnGallery);
        btnGallery.setTypeface(FONT_KHMER1);
        btnGallery.setOnClickListener(this);
        btnSave = findViewById(R.id.ic_save);
        btnSave.setTypeface(FONT_KHMER1);
        btnSave.setOnClickListener(this);

        editKhet = findViewById(R.id.edit_khet);
        editSrok = findViewById(R.id.edit_srok);
        editKhum = findViewById(R.id.edit_khum);
        // District and commune stay hidden until a province, and then a district, is chosen.
        editSrok.setVisibility(View.GONE);
        editKhum.setVisibility(View.GONE);

        // The adapter is set before the listener is attached.
        initKhetSpinner();
        initSelectionKhetSpinner();

        getLastLocation();
    }

    private void getLastLocation() {
        // Goes on if either fine or coarse permission is held; permission is never requested here,
        // so without both the coordinates stay "0".
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "AAA-no location permission: lat/lon 0");
            return;
        }
        // The fused provider answers asynchronously and may give null when no position is cached,
        // which keeps the defaults; a Save pressed before the callback runs sends "0".
        LocationServices.getFusedLocationProviderClient(this).getLastLocation()
                .addOnSuccessListener(new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        if (location != null) {
                            strLat = String.valueOf(location.getLatitude());
                            strLon = String.valueOf(location.getLongitude());
                        }
                        Log.d(TAG, "AAA-lat=" + strLat + " lon=" + strLon);
                    }
                });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnCamera) {
            // The camera app returns its picture in the result's "data" extra, which
            // onActivityResult reads.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        } else if (id == R.id.btnGallery) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_GALLERY);
        } else if (id == R.id.ic_save) {
            Log.d(TAG, "AAA-Save...");
            if (bitmap == null) {
                Toast.makeText(this, "សូមថតរូប ឬជ្រើសរូបភាពជាមុនសិន", Toast.LENGTH_SHORT).show();
                return;
            }
            uploadImageAndData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result keeps whatever bitmap was chosen earlier.
        if (resultCode != RESULT_OK || data == null) return;

        if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
            // With no output URI given, the camera returns only a small thumbnail bitmap in this
            // extra.
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == REQUEST_GALLERY && data.getData() != null) {
            Uri uri = data.getData();
            try {
                InputStream in = getContentResolver().openInputStream(uri);
                // decodeStream yields null for data it cannot decode; that clears bitmap, so Save
                // asks for a photo again while the old preview stays on screen.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                Log.e(TAG, "AAA-gallery: " + e.getMessage());
            }
        }
        if (bitmap != null) {
            imgPhoto.setImageBitmap(bitmap);
        }
    }

    private void initKhetSpinner() {
        sKhet1.add("*ជ្រើសរើសខេត្ត*");
        // Province labels follow the order of Config.sKhet, so position i shows entry i-1 and i
        // itself is used as the province ID.
        for (int i = 0; i < Config.sKhet.length; i++) {
            sKhet1.add(Config.sKhet[i]);
        }
        ArrayAdapter<String> khetAdapter = placeAdapter(sKhet1);
        editKhet.setAdapter(khetAdapter);
        khetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        editKhet.setSelection(0);
    }

    private void initSelectionKhetSpinner() {
        editKhet.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                Log.d("TAG", "AAA-Seleted=" + editKhet.getSelectedItem() + " kid=" + editKhet.getId());
                // The chosen row turns blue, or grey for the placeholder.
                markSelected(view, i);

                // a new province: the district and commune are chosen again
                selectedIDSrok = 0;
                selectedIDKhum = 0;
                sLoc2Name = "";
                sLoc3Name = "";
                editKhum.setVisibility(View.GONE);

                if (i == 0) { // Placeholder item selected.
                    editSrok.setVisibility(View.GONE);
                    selectedIDKhet = 0;
                    sLoc1Name = "";
                } else {
                    editSrok.setVisibility(View.VISIBLE);
                    // The spinner position is taken as the province ID: position 3, the third
                    // province, sends sKhet 3 and queries districts for ID 3.
                    selectedIDKhet = i;
                    sLoc1Name = editKhet.getSelectedItem().toString();

                    //get dataSrok
                    dataSroks = mDBHelper.getSrokByKhetID(selectedIDKhet);
                    // The district list is rebuilt with its placeholder first, so dataSroks.get(j)
                    // sits at position j+1.
                    sSrok = new ArrayList<>();
                    sSrok.add("*ជ្រើសរើសស្រុក*");
                    for (int j = 0; j < dataSroks.size(); j++) {
                        DataSrok dataSrok = dataSroks.get(j);
                        sSrok.add(dataSrok.m_srok);
                    }
                    // A new adapter with selection 0 resets the district spinner, and its listener
                    // is attached again each time a province is chosen.
                    initSrokSpinner();
                    initSelectionSrokSpinner();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void initSrokSpinner() {
        ArrayAdapter<String> srokAdapter = placeAdapter(sSrok);
        editSrok.setAdapter(srokAdapter);
        srokAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        editSrok.setSelection(0);
    }

    private void initSelectionSrokSpinner() {
        editSrok.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                Log.d("TAG", "AAA-Seleted=" + editSrok.getSelectedItem() + " kid=" + editSrok.getId());
                markSelected(view, i);

                // A new district clears the commune but keeps the province.
                selectedIDKhum = 0;
                sLoc3Name = "";

                if (i == 0) { // Placeholder item selected.
                    editKhum.setVisibility(View.GONE);
                    selectedIDSrok = 0;
                    sLoc2Name = "";
                } else {
                    editKhum.setVisibility(View.VISIBLE);
                    // The district position, not a field of DataSrok, is passed with the province
                    // position to getKhumBySrokID; position 2 under province 3 asks for (3, 2).
                    selectedIDSrok = i;
                    sLoc2Name = editSrok.getSelectedItem().toString();

                    //get dataKhum
                    dataKhums = mDBHelper.getKhumBySrokID(selectedIDKhet, selectedIDSrok);
                    // Built like the district list: placeholder first, dataKhums.get(j) at
                    // position j+1.
                    sKhum = new ArrayList<>();
                    sKhum.add("*ជ្រើសរើសឃុំ*");
                    for (int j = 0; j < dataKhums.size(); j++) {
                        DataKhum dataKhum = dataKhums.get(j);
                        sKhum.add(dataKhum.m_khum);
                    }
                    // Resets the commune spinner to its placeholder and attaches its listener
                    // again.
                    initKhumSpinner();
                    initSelectionKhumSpinner();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void initKhumSpinner() {
        ArrayAdapter<String> khumAdapter = placeAdapter(sKhum);
        editKhum.setAdapter(khumAdapter);
        khumAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        editKhum.setSelection(0);
    }

    private void initSelectionKhumSpinner() {
        editKhum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                Log.d("TAG", "AAA-Seleted=" + editKhum.getSelectedItem() + " kid=" + editKhum.getId());
                markSelected(view, i);

                if (i == 0) { // Placeholder item selected.
                    selectedIDKhum = 0;
                    sLoc3Name = "";
                } else {
                    // The commune position is stored as its ID, the same as for the other levels.
                    selectedIDKhum = i;
                    sLoc3Name = editKhum.getSelectedItem().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    // the spinners' rows: Khmer font, grey placeholder in the drop-down
    private ArrayAdapter<String> placeAdapter(List<String> items) {
        // Rows use the spinner_text layout; the closed spinner shows 15dp dark grey text in
        // FONT_KHMER1, and the drop-down shows row 0 lighter grey.
        return new ArrayAdapter<String>(this, R.layout.spinner_text, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView tv = (TextView) v;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15); // 15dp
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setTypeface(FONT_KHMER1);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) v;
                // setTextSize(float) takes scaled pixels, so drop-down rows are 15sp while the
                // closed view uses 15dp.
                tv.setTextSize(15);
                tv.setTypeface(FONT_KHMER1);
                tv.setTextColor(Color.parseColor("#333333"));
                if (position == 0) {
                    tv.setTextColor(Color.parseColor("#979797"));
                }
                return v;
            }
        };
    }

    // the shown choice: blue, or grey for the placeholder
    private void markSelected(View view, int position) {
        // instanceof is false for null, so a missing row view is skipped.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(position == 0 ? Color.GRAY : Color.BLUE);
        }
    }

    private void uploadImageAndData() {
        // The same endpoint that ActivityTakeText posts to.
        String upload_URL = Config.ADMIN_PANEL_URL + Config.Update_IMAGE_AND_DATA;
        Log.d(TAG, "AAA-upload_URL==" + upload_URL);

        String strLoc = "";
        // Names are joined from commune up to province, each followed by a space; with district
        // "B" and province "A" chosen and no commune, strLoc is "B A ".
        if (sLoc3Name.length() > 0) strLoc = sLoc3Name + " ";
        if (sLoc2Name.length() > 0) strLoc = strLoc + sLoc2Name + " ";
        if (sLoc1Name.length() > 0) strLoc = strLoc + sLoc1Name + " ";

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // JPEG at quality 90, then Base64 with DEFAULT flags, which breaks the text into lines.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        String encodedImage = Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT);

        try {
            jsonObject = new JSONObject();
            jsonObject.put("user_id", USER_ID);
            jsonObject.put("image", encodedImage);
            jsonObject.put("report", txtReport.getText().toString().trim());
            jsonObject.put("lat", strLat);
            jsonObject.put("lon", strLon);
            // Positions, not names, go as sKhet, sSrok and sKhum, with 0 for any level left on its
            // placeholder.
            jsonObject.put("sKhet", selectedIDKhet);
            jsonObject.put("sSrok", selectedIDSrok);
            jsonObject.put("sKhum", selectedIDKhum);
            jsonObject.put("sLoc", strLoc);
        } catch (JSONException e) {
            Log.e("JSONObject Here", e.toString());
        }

        // Save stays disabled while the request runs so a second tap cannot post twice; both
        // failure paths enable it again.
        btnSave.setEnabled(false);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, upload_URL, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("AAA", response.toString());
                        // rQueue is set by the time a response arrives, because it is created
                        // before the request is added.
                        rQueue.getCache().clear();
                        // Only status "0" counts as success; any other status shows the server's
                        // message and lets the user try again.
                        if ("0".equals(response.optString("status"))) {
                            Toast.makeText(getApplication(), "បានផុសរូបភាពដោយជោគជ័យ", Toast.LENGTH_SHORT).show();
                            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                            finish();
                        } else {
                            btnSave.setEnabled(true);
                            Toast.makeText(getApplication(), response.optString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("AAA", error.toString());
                btnSave.setEnabled(true);
                Toast.makeText(getApplication(), "មិនអាចផុសបានទេ", Toast.LENGTH_SHORT).show();
            }
        });

        // One queue is made on the first upload and reused after that; onDestroy stops it.
        if (rQueue == null) rQueue = Volley.newRequestQueue(this);
        rQueue.add(jsonObjReq);
    }

    @Override
    public void onBackPressed() {
        // Going back slides the screen out to the right and finishes the activity.
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no queued request is processed after the activity is
        // gone; rQueue is null if nothing was ever uploaded.
        if (rQueue != null) rQueue.stop();
    }
}
