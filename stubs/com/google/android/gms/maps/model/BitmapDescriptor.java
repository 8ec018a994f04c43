// Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptor: a marker's icon,
// kept as the drawable resource id it was made from.
package com.google.android.gms.maps.model;

public class BitmapDescriptor {

    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
