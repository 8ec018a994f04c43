// Stand-in for Google Play services' com.google.android.gms.maps.model.Circle: a circle added to the map, kept
// with the options it was made from (the stand-in map does not draw it).
package com.google.android.gms.maps.model;

public class Circle {

    private final CircleOptions options;

    // made by GoogleMap.addCircle
    public Circle(CircleOptions options) {
        this.options = options;
    }
}
