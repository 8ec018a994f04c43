// Stand-in for Google Play services' com.google.android.gms.maps.MapView (Play services maps do nothing without
// the Play services app: under Robolectric getMapAsync never calls back). A FrameLayout inflated from the layout
// (@id/map) that holds one GoogleMap; the map shows its markers and info window as child views of this one, and
// a tap on the map itself (outside them) is a map click at the centre of the map.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final GoogleMap map;

    public MapView(Context context) {
        super(context);
        map = new GoogleMap(this);
        listenForTaps();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new GoogleMap(this);
        listenForTaps();
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        map = new GoogleMap(this);
        listenForTaps();
    }

    private void listenForTaps() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                map.onMapTapped();
            }
        });
    }

    // The stand-in has no tiles, renderer or saved state to start or release, so its lifecycle calls do nothing.
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.placeViews(getWidth(), getHeight());
    }
}
