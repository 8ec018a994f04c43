// Stand-in for Google Play services' com.google.android.gms.location.LocationSettingsStatusCodes: the status
// codes of a failed location settings check (compile-time constants, used as case labels).
package com.google.android.gms.location;

public final class LocationSettingsStatusCodes {

    public static final int RESOLUTION_REQUIRED = 6;
    public static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    private LocationSettingsStatusCodes() {
    }
}
