/*
 * Second step of the password reset: takes the code sent by mail and a new password typed twice,
 * posts them with the e-mail from the first step, and closes once the server accepts. onCreate
 * reads the "user_email" extra; the submit handler checks that the two passwords match and are not
 * empty before requestCode builds the JSON body and queues a Volley POST. As in the first step,
 * the response callback sets nextPass2 before alertBox, and the dialog's positive button closes
 * this screen only when that flag is 1.
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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

public class ActivityForgetPass2 extends AppCompatActivity {

    //==== khbaphnom_limonr1_230
    public static Typeface FONT_KHMER0;
    public static Typeface FONT_KHMER1;
    RequestQueue rQueue;
    private ProgressDialog pDialog;
    private String TAG = ActivityForgetPass2.class.getSimpleName();
    /**
     * 1 only after the server accepted the reset; read by alertBox's positive button to decide
     * whether to close this screen.
     */
    Integer nextPass2=0;
    /**
     * Set once in onCreate from the Intent extra and sent unchanged in every request.
     */
    String USER_EMAIL;
    /**
     * Both start empty and are overwritten with trimmed field text on each submit click.
     */
    String USER_PASS="";
    String USER_PASS2="";

    EditText etCode6Digit;
    EditText etPassword;
    EditText etConfirmPassword;

    /**
     * JSON field names of the reset request; "user_email" also matches the extra key that
     * ActivityForgetPass sets.
     */
    private static final String KEY_USEREMAIL = "user_email";
    private static final String KEY_PASSWORD = "user_pass";
    private static final String KEY_CODE = "user_code";

    String link_url;
    JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpass2);

        FONT_KHMER0 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");
        FONT_KHMER1 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khmeros_battambang.ttf");

        etCode6Digit = (EditText) findViewById(R.id.etCode6Digit);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);

        // Precondition: the launching Intent carries the "user_email" extra placed by
        // ActivityForgetPass, since this screen has no input for the address.
        USER_EMAIL = getIntent().getExtras().getString(KEY_USEREMAIL);


        //==== Req send Email ====//
        Button btnRequestSendEmail = (Button) findViewById(R.id.btnSubmit);
        btnRequestSendEmail.setTypeface(FONT_KHMER1);
        btnRequestSendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "AAA-Register: btnRequestSendEmail...");
                // Both fields are trimmed, so "abc " and "abc" count as the same password and the
                // trimmed value is what gets sent.
                USER_PASS = etPassword.getText().toString().trim();
                USER_PASS2 = etConfirmPassword.getText().toString().trim();
                // Mismatch is checked before emptiness: one blank and one filled entry get the
                // mismatch alert, while two blank entries pass here and get the empty-password
                // alert.
                if(USER_PASS.equals(USER_PASS2)==false){
                    nextPass2 =0;
                    alertBox("INFO", "លេខសំងាត់មិនដូចគ្នា", "YES", "NO",false);
                }else if(USER_PASS.isEmpty()){
                    nextPass2 =0;
                    alertBox("INFO", "សូមបញ្ចូលពាក្យសម្ងាត់ថ្មី", "YES", "NO",false);
                }else {
                    // The code field is not checked on the client; it is read when the body is
                    // built.
                    requestCode();
                }
            }
        });
        //==== goBack Page-1 ====//
        Button btnGoBack = (Button) findViewById(R.id.btnGoBack);
        btnGoBack.setTypeface(FONT_KHMER1);
        btnGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "AAA-Register: goBack...");
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                finish();
            }
        });

    }  //=== end onCreate ACTIVITY===//


    /**
     * Send the new password for the e-mail, with the code mailed to it
     * */
    private void requestCode() {
        // Shown first and not cancellable; both callbacks dismiss it, so each path must keep that
        // call.
        displayLoader();
        //== POST method
             link_url = Config.ADMIN_PANEL_URL + Config.forget_pass2;

            //=== JSONObject POST method ===//
            Log.d("TAG", "AAA-3 33333 link="+link_url + " user_email="+USER_EMAIL);
            try {
                jsonObject = new JSONObject();
                jsonObject.put(KEY_USEREMAIL, USER_EMAIL);
                jsonObject.put(KEY_PASSWORD, USER_PASS);
                // Read and trimmed at send time, so an empty code field is sent as "" and left for
                // the server to judge.
                jsonObject.put(KEY_CODE, etCode6Digit.getText().toString().trim());
            } catch (JSONException e) {
                Log.e("JSONObject Here", e.toString());
            }

            //===== REQ From LINK-gg Response request-param =====//
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, link_url, jsonObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            pDialog.dismiss();
                            Log.d("AAA", response.toString());
                            rQueue.getCache().clear();

                            // Same rule as the first step: only status "0" succeeds; otherwise the
                            // server's message is shown with nextPass2 at 0 so the user can try
                            // again here.
                            if (!"0".equals(response.optString("status"))) { // refused (a wrong code): the screen stays
                                nextPass2 = 0;
                                alertBox("INFO", response.optString("message"), "YES", "NO",false);
                                return;
                            }
                            Toast.makeText(ActivityForgetPass2.this.getApplication(), "request code Successfully", Toast.LENGTH_SHORT).show();
                            // Set before alertBox so pressing the dialog's positive button closes
                            // this screen.
                            nextPass2 = 1;
                            alertBox("INFO", "លោកអ្នកអាច Login បានហើយ", "YES", "NO",false);

                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("AAA", error.toString());
                    // On failure the loader is dismissed and only a toast is shown; the entered
                    // values stay in their fields for another try.
                    pDialog.dismiss();
                    Toast.makeText(ActivityForgetPass2.this, "មិនបានសម្រេចទេ សូមព្យាយាមម្តងទៀត", Toast.LENGTH_SHORT).show();
                }

            });

        // Lazily created so repeated submits share one queue.
        if (rQueue == null) rQueue = Volley.newRequestQueue(ActivityForgetPass2.this);
        rQueue.add(jsonObjectRequest);

   
    }




    /**
     * Alert Dialog diy
     **/
    public void alertBox(String alertTitle, String alertMsg, String PositiveMSG,String NegativeMSG, Boolean TrueFalse) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityForgetPass2.this);
        builder.setTitle(alertTitle);
        builder.setMessage(alertMsg);
        builder.setPositiveButton(PositiveMSG, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // On success the positive button closes this screen with the slide-right
                // animation; ActivityForgetPass finished itself when it opened this one, so the
                // screen below it returns.
                if(nextPass2==1){
                    ActivityForgetPass2.this.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                    finish();
                }

            }
        });

        // Every caller in this file passes false, so only the positive button is added and the
        // dialog stays cancellable.
        if(TrueFalse==true){
            builder.setNegativeButton(NegativeMSG, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Do nothing
                }
            });
            builder.setCancelable(false);
        }
        builder.show();

    }

    /**
     * Creates a fresh dialog each time and stores it in pDialog for the callbacks to dismiss; not
     * cancellable while the request runs.
     */
    private void displayLoader() {
        pDialog = new ProgressDialog(ActivityForgetPass2.this);
        pDialog.setMessage("Working.. Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only if a submit reached requestCode, hence the null check.
        if (rQueue != null) rQueue.stop();
    }


}
