// Stand-in for Google Play services' com.google.android.gms.location.LocationCallback: told each new location.
// A class, so the app overrides only what it needs and may call super.
package com.google.android.gms.location;

public class LocationCallback {

    public void onLocationResult(LocationResult result) {
    }
}
