package com.ralnerix.schoolkhb.ui.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

/** The login session: kept in "MyPreferences" until its expiry date. */
public class SessionHandler {
    private static final String KEY_EXPIRES = "sessionExpires";
    private static final long SESSION_DAYS = 7;
    private final SharedPreferences mPreferences;

    public SessionHandler(Context mContext) {
        mPreferences = mContext.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    }

    /** Starts a session that ends SESSION_DAYS from now. */
    public void loginUser() {
        Date expiry = new Date(new Date().getTime() + SESSION_DAYS * 24 * 60 * 60 * 1000);
        mPreferences.edit().putLong(KEY_EXPIRES, expiry.getTime()).apply();
    }

    public boolean isLoggedIn() {
        return new Date().getTime() < mPreferences.getLong(KEY_EXPIRES, 0);
    }
}
