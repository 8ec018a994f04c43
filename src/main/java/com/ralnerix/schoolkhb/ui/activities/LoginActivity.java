/*
 * Signs a user in by posting e-mail and password as JSON. On a status "0" reply it stores the
 * returned user fields in the "MyPreferences" file that the posting screens read. The login button
 * checks that both fields are non-empty before login runs, and login shows a blocking progress
 * dialog that each response path dismisses. A separate button opens ActivityForgetPass.
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ralnerix.schoolkhb.ui.utilities.SessionHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    public static Typeface FONT_KHMER0;
    public static Typeface FONT_KHMER1;
    RequestQueue rQueue;
    private ProgressDialog pDialog;
    private String TAG = LoginActivity.class.getSimpleName();
    private EditText etUserEmail;
    private EditText etPassword;
    String USER_EMAIL = "";
    String USER_PASS = "";
    /**
     * Marker for an empty field, compared with the trimmed inputs.
     */
    private static final String KEY_EMPTY = "";
    /**
     * JSON keys of the login body.
     */
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_PASSWORD = "user_pass";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Log.d(TAG, "AAA-Login: iFrom=" + getIntent().getIntExtra("iFrom", 0));

        FONT_KHMER0 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");
        FONT_KHMER1 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khmeros_battambang.ttf");

        // Toolbar Custom
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide(); // hide the title bar
        }
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText("ចូលប្រើប្រាស់");
        toolbarTitle.setTypeface(FONT_KHMER0);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        etUserEmail = findViewById(R.id.etLoginUserEmail);
        etPassword = findViewById(R.id.etLoginPassword);

        //==== Login ====//
        Button btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setTypeface(FONT_KHMER1);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both inputs are trimmed, so leading or trailing spaces in the password are not
                // sent.
                USER_EMAIL = etUserEmail.getText().toString().trim();
                USER_PASS = etPassword.getText().toString().trim();
                Log.d(TAG, "AAA-Login: btnLogin... user_email=" + USER_EMAIL);
                // Either field being empty stops here with a Khmer toast and no request.
                if (KEY_EMPTY.equals(USER_EMAIL) || KEY_EMPTY.equals(USER_PASS)) {
                    Toast.makeText(LoginActivity.this, "សូមបញ្ចូលអ៊ីមែល និងពាក្យសម្ងាត់", Toast.LENGTH_SHORT).show();
                } else {
                    login();
                }
            }
        });

        //==== Forget password ====//
        Button btnForgetPass = findViewById(R.id.btnForgetPass);
        btnForgetPass.setTypeface(FONT_KHMER1);
        btnForgetPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "AAA-Login: forget password...");
                startActivity(new Intent(LoginActivity.this, ActivityForgetPass.class));
            }
        });
    }  //=== end onCreate ACTIVITY===//

    /**
     * Check the e-mail and password; on success keep the user in "MyPreferences"
     * */
    private void login() {
        // The dialog cannot be cancelled, so the user waits until one of the Volley callbacks
        // dismisses it.
        displayLoader();
        String link_url = Config.ADMIN_PANEL_URL + Config.Log_in;
        Log.d("TAG", "AAA-Login link=" + link_url + " user_email=" + USER_EMAIL);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(KEY_USER_EMAIL, USER_EMAIL);
            jsonObject.put(KEY_PASSWORD, USER_PASS);
        } catch (JSONException e) {
            Log.e("JSONObject Here", e.toString());
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, link_url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Dismissed first, so the dialog closes on every reply, successful or not.
                        pDialog.dismiss();
                        Log.d("AAA", response.toString());
                        String message = response.optString("message");
                        // Only status "0" logs the user in; other statuses show the server's
                        // message and keep the form for another try.
                        if ("0".equals(response.optString("status"))) {
                            // The session is marked before the user fields are saved.
                            new SessionHandler(LoginActivity.this).loginUser();
                            SharedPreferences.Editor editor = getSharedPreferences("MyPreferences", MODE_PRIVATE).edit();
                            // optString returns "" for absent keys, so missing fields are stored
                            // as empty strings; userID is what ActivityTakePic and
                            // ActivityTakeText send as user_id.
                            editor.putString("userID", response.optString("user_id"));
                            editor.putString("userNAME", response.optString("user_name"));
                            editor.putString("userTYPE", response.optString("user_type"));
                            editor.putString("userEMAIL", response.optString("user_email"));
                            // apply updates the in-memory preferences at once and writes them to
                            // disk in the background.
                            editor.apply();
                            Toast.makeText(LoginActivity.this.getApplication(), message, Toast.LENGTH_SHORT).show();
                            // Success only closes this screen and returns to the one before;
                            // nothing new is opened.
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("AAA", error.toString());
                // Network or parse failures also close the dialog and let the user retry.
                pDialog.dismiss();
                Toast.makeText(LoginActivity.this, "មិនបានសម្រេចទេ សូមព្យាយាមម្តងទៀត", Toast.LENGTH_SHORT).show();
            }
        });

        // One queue per activity, created on the first attempt and stopped in onDestroy.
        if (rQueue == null) rQueue = Volley.newRequestQueue(LoginActivity.this);
        rQueue.add(jsonObjectRequest);
    }

    private void displayLoader() {
        // A new dialog for each attempt, kept in pDialog so the callbacks can dismiss it.
        pDialog = new ProgressDialog(LoginActivity.this);
        pDialog.setMessage("Working.. Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rQueue != null) rQueue.stop();
    }
}
