/*
 * Collects an e-mail address, posts it as JSON to the password-reset endpoint, and opens the
 * second reset screen with that address once the server accepts it. The click handler in onCreate
 * trims and checks the input, then requestCode shows a blocking loader, builds a body with one
 * "user_email" field and queues a Volley POST. The response callback sets the shared nextPass2
 * flag before calling alertBox, and the dialog's positive button reads that flag to decide whether
 * to move on, so the flag must be set before each alertBox call. The queue is created on first use
 * and stopped in onDestroy.
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

public class ActivityForgetPass extends AppCompatActivity {

    //==== khbaphnom_limonr1_230
    public static Typeface FONT_KHMER0;
    /**
     * Loaded from assets in onCreate; being static, each creation of this screen replaces the
     * values shared by all instances.
     */
    public static Typeface FONT_KHMER1;
    /**
     * Null until the first request, then reused for every later one; onDestroy checks for null
     * before stopping it.
     */
    RequestQueue rQueue;
    private ProgressDialog pDialog;
    private String TAG = ActivityForgetPass.class.getSimpleName();
    /**
     * 1 only after the server accepted the e-mail, 0 otherwise; alertBox's positive button opens
     * the next screen only when it is 1.
     */
    Integer nextPass2=0;
    /**
     * Trimmed input from the last click, read by requestCode for the body and by alertBox for the
     * extra handed to the next screen.
     */
    String USER_EMAIL = "";
    private EditText etUserEmail;
    /**
     * The input is trimmed before this comparison, so a field holding only spaces counts as empty.
     */
    private static final String KEY_EMPTY = "";
    /**
     * Serves both as the JSON field name in the request and as the Intent extra key that
     * ActivityForgetPass2 reads back with the same string.
     */
    private static final String KEY_USER_EMAIL = "user_email";

    String link_url;
    JSONObject jsonObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpass);

        FONT_KHMER0 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");
        FONT_KHMER1 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khmeros_battambang.ttf");

        etUserEmail = (EditText) findViewById(R.id.etLoginUserEmail);

        //==== Req send Email ====//
        Button btnRequestSendEmail = (Button) findViewById(R.id.btnRequestSendEmail);
        btnRequestSendEmail.setTypeface(FONT_KHMER1);
        btnRequestSendEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "AAA-Register: btnRequestSendEmail...");
                USER_EMAIL = etUserEmail.getText().toString().trim();
                if(KEY_EMPTY.equals(USER_EMAIL)){
                    etUserEmail.setError("Email cannot be empty");
                    etUserEmail.requestFocus();
                    // Reset so that pressing the alert's positive button keeps the user on this
                    // screen.
                    nextPass2 =0;
                    alertBox("INFO", "\u17a2\u17ca\u17b8\u1798\u17c9\u17c1\u179b \u1798\u17b7\u1793\u178f\u17d2\u179a\u17b9\u1798\u178f\u17d2\u179a\u17bc\u179c", "YES", "NO",false);
                }else {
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
                // Sets the slide-right animation pair for the transition as this screen closes.
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                finish();
            }
        });

    }  //=== end onCreate ACTIVITY===//


    /**
     * Request a password reset code for the entered e-mail
     * */
    private void requestCode() {
        // Shown first and not cancellable; both the success and the error callback dismiss it, so
        // each path must keep that call.
        displayLoader();
        //== POST method
             link_url = Config.ADMIN_PANEL_URL + Config.forget_pass1;

            //=== JSONObject POST method ===//
            Log.d("TAG", "AAA-3 33333 link="+link_url + " user_email="+USER_EMAIL);
            // A failure here is only logged; the request below is still built with whatever
            // jsonObject holds.
            try {
                jsonObject = new JSONObject();
                jsonObject.put(KEY_USER_EMAIL, USER_EMAIL);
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

                            // Only a status of exactly "0" counts as success; any other value, or
                            // a missing status (optString then gives ""), shows the server's
                            // message with nextPass2 at 0.
                            if (!"0".equals(response.optString("status"))) { // refused (an unknown e-mail): no code was sent
                                nextPass2 = 0;
                                ActivityForgetPass.this.alertBox("INFO", response.optString("message"), "YES", "NO",false);
                                return;
                            }
                            Toast.makeText(ActivityForgetPass.this.getApplication(), "request code Successfully", Toast.LENGTH_SHORT).show();
                            // Set before alertBox so the positive button of the dialog it builds
                            // opens ActivityForgetPass2.
                            nextPass2 = 1;
                            ActivityForgetPass.this.alertBox("INFO", "\u179f\u17bc\u1798\u1786\u17c2\u1780\u17a2\u17ca\u17b8\u1798\u17c9\u17c1\u179b \u179a\u17bd\u1785\u1799\u1780\u179b\u17c1\u1781\u17e6\u1781\u17d2\u1791\u1784\u17cb \u1798\u1780\u1794\u17c6\u1796\u17c1\u1789\u1793\u17bc\u179c\u1791\u17c6\u1796\u17d0\u179a\u1794\u1793\u17d2\u1791\u17b6\u1794\u17cb", "YES", "NO",false);

                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("AAA", error.toString());
                    // On a network or HTTP failure the loader is dismissed too, nextPass2 keeps
                    // its value and only a toast is shown.
                    pDialog.dismiss();
                    Toast.makeText(ActivityForgetPass.this, "មិនបានសម្រេចទេ សូមព្យាយាមម្តងទៀត", Toast.LENGTH_SHORT).show();
                }

            });

        // Lazily created so repeated clicks share one queue.
        if (rQueue == null) rQueue = Volley.newRequestQueue(ActivityForgetPass.this);
        rQueue.add(jsonObjectRequest);

   
    }




    /**
     * Alert Dialog diy
     **/
    public void alertBox(String alertTitle, String alertMsg, String PositiveMSG,String NegativeMSG, Boolean TrueFalse) {
        // Builds and shows a new dialog on each call; the positive button does nothing unless
        // nextPass2 is 1.
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityForgetPass.this);
        builder.setTitle(alertTitle);
        builder.setMessage(alertMsg);
        builder.setPositiveButton(PositiveMSG, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // nextPass2 is read when the button is pressed, not when the dialog is built, so
                // its value at click time decides.
                if(nextPass2==1){
                    Intent intent = new Intent(ActivityForgetPass.this, ActivityForgetPass2.class);
                    // ActivityForgetPass2 has no e-mail field of its own, so it depends on this
                    // extra for its request.
                    intent.putExtra(KEY_USER_EMAIL, USER_EMAIL);
                    startActivity(intent);
                    // Finishing takes this screen off the back stack, so closing the next screen
                    // does not return here.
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
     * Creates a fresh dialog each time and stores it in pDialog, which the response callbacks
     * dismiss; not cancellable, so the back key cannot close it while the request runs.
     */
    private void displayLoader() {
        pDialog = new ProgressDialog(ActivityForgetPass.this);
        pDialog.setMessage("Working.. Please wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only if a request was made, hence the null check.
        if (rQueue != null) rQueue.stop();
    }


}
