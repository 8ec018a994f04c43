/*
 * Lets the user write a text and post it, with the stored user ID, to the same endpoint that the
 * photo screen uses. The Save listener refuses empty or blank text and otherwise calls uploadText,
 * which builds a two-field JSON body and sends it with Volley. While the request runs Save is
 * disabled. Status "0" closes the screen, while any other status or a network error enables Save
 * again and shows a message.
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTakeText extends AppCompatActivity {

    private String TAG = ActivityTakeText.class.getSimpleName();

    /**
     * Typefaces loaded from assets in onCreate: the title uses FONT_KHMER0, the editor and button
     * use FONT_KHMER1.
     */
    public static Typeface FONT_KHMER0;
    public static Typeface FONT_KHMER1;

    EditText txtMain;
    Button btnSave;
    String USER_ID;

    // Volley
    RequestQueue rQueue;
    JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taketext);
        Log.d(TAG, "AAA-ActivityTakeText....");
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        FONT_KHMER0 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");
        FONT_KHMER1 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khmeros_battambang.ttf");

        // Toolbar Custom
        Toolbar toolbar = findViewById(R.id.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setTitle("");
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("សរសេរអត្ថបទ");
        toolbarTitle.setTypeface(FONT_KHMER0);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        SharedPreferences pref = getSharedPreferences("MyPreferences", MODE_PRIVATE);
        // Set by LoginActivity; an empty string when no login has been stored.
        USER_ID = pref.getString("userID", "");

        txtMain = findViewById(R.id.txtMain);
        txtMain.setTypeface(FONT_KHMER1);

        btnSave = findViewById(R.id.ic_save);
        btnSave.setTypeface(FONT_KHMER1);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "AAA-Save...");
                // The text is trimmed, so text made only of spaces or line breaks counts as empty
                // and nothing is sent.
                if (txtMain.getText().toString().trim().isEmpty()) {
                    Toast.makeText(ActivityTakeText.this, "សូមសរសេរអត្ថបទជាមុនសិន", Toast.LENGTH_SHORT).show();
                    return;
                }
                uploadText();
            }
        });
    }

    private void uploadText() {
        String upload_URL = Config.ADMIN_PANEL_URL + Config.Update_IMAGE_AND_DATA;
        Log.d(TAG, "AAA-upload_URL==" + upload_URL);

        try {
            jsonObject = new JSONObject();
            jsonObject.put("user_id", USER_ID);
            // The body holds only user_id and sText, the trimmed text.
            jsonObject.put("sText", txtMain.getText().toString().trim());
        } catch (JSONException e) {
            Log.e("JSONObject Here", e.toString());
        }

        // Save stays disabled until a reply arrives, so repeated taps do not send duplicates.
        btnSave.setEnabled(false);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, upload_URL, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("AAA", response.toString());
                        // rQueue is non-null here because it is created before the request is
                        // queued.
                        rQueue.getCache().clear();
                        // Success is status "0"; otherwise the server's message text is shown.
                        if ("0".equals(response.optString("status"))) {
                            Toast.makeText(getApplication(), "បានផុសអត្ថបទដោយជោគជ័យ", Toast.LENGTH_SHORT).show();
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

        // Created on the first post and reused for retries; stopped in onDestroy.
        if (rQueue == null) rQueue = Volley.newRequestQueue(this);
        rQueue.add(jsonObjReq);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // rQueue is null if the user never posted.
        if (rQueue != null) rQueue.stop();
    }
}
