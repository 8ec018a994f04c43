// Stand-in for Google Play services' com.google.android.gms.location.SettingsClient: the check that the device's
// location settings suit a request. The stand-in leaves the settings to the platform, so the check succeeds.
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SettingsClient {

    public SettingsClient(Context context) {
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return Tasks.forResult(new LocationSettingsResponse());
    }
}
