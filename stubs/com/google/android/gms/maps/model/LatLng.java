// Stand-in for Google Play services' com.google.android.gms.maps.model.LatLng (Play services maps do nothing
// without the Play services app): a latitude/longitude pair in degrees.
package com.google.android.gms.maps.model;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
