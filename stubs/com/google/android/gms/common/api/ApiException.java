// Stand-in for Google Play services' com.google.android.gms.common.api.ApiException: a failed Play services call,
// with its status code (e.g. a LocationSettingsStatusCodes value).
package com.google.android.gms.common.api;

public class ApiException extends Exception {

    protected final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
