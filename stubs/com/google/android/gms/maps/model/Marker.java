// Stand-in for Google Play services' com.google.android.gms.maps.model.Marker: a marker placed by
// GoogleMap.addMarker. GoogleMap shows it as a small view on the MapView; remove() takes that view (and its info
// window) away and drops the marker from the map.
package com.google.android.gms.maps.model;

public class Marker {

    private final String id;
    private final MarkerOptions options;
    private final Runnable onRemove;
    private boolean removed;

    // made by GoogleMap, which passes what removing the marker takes off the map
    public Marker(String id, MarkerOptions options, Runnable onRemove) {
        this.id = id;
        this.options = options;
        this.onRemove = onRemove;
    }

    public String getId() {
        return id;
    }

    public void remove() {
        if (!removed) {
            removed = true;
            onRemove.run();
        }
    }
}
