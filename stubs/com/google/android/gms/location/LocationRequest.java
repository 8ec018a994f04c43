// Stand-in for Google Play services' com.google.android.gms.location.LocationRequest (the older API with a public
// constructor): how often and how precisely the app wants fixes. FusedLocationProviderClient takes the fastest
// interval as the platform's minimum time between fixes.
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    // balanced power and accuracy, a fix an hour, at most one every ten minutes, until set otherwise
    private int priority = 102;
    private long interval = 60 * 60 * 1000L;
    private long fastestInterval = 10 * 60 * 1000L;

    public LocationRequest() {
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }
}
