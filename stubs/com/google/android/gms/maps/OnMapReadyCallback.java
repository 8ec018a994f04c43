// Stand-in for Google Play services' com.google.android.gms.maps.OnMapReadyCallback: told when MapView's
// GoogleMap is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
