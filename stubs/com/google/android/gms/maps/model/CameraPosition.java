// Stand-in for Google Play services' com.google.android.gms.maps.model.CameraPosition: where the stand-in map
// looks (its centre) and at what zoom.
package com.google.android.gms.maps.model;

public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
