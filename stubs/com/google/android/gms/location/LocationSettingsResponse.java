// Stand-in for Google Play services' com.google.android.gms.location.LocationSettingsResponse: the result of a
// successful SettingsClient.checkLocationSettings (the app reads nothing from it).
package com.google.android.gms.location;

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
