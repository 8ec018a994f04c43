/*
 * Shows one marker on a Google map at a latitude and longitude that arrive as string extras.
 * onCreate reads the two strings, creates the MapView and asks for the map asynchronously.
 * onMapReady later parses the strings, drops the marker and animates the camera to it. The MapView
 * is driven by this activity's lifecycle, which forwards resume, pause and destroy to it.
 */
package com.ralnerix.schoolkhb.ui.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.ralnerix.schoolkhb.R;

public class ActivityMap2 extends AppCompatActivity implements OnMapReadyCallback {

    private String TAG = ActivityMap2.class.getSimpleName();

    public static Typeface FONT_KHMER0;

    /**
     * Camera zoom level used when centring on the marker.
     */
    private float INITIAL_ZOOM = 15;

    String strLat, strLon;
    MapView mMapView;
    GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map2);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        FONT_KHMER0 = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/khbaphnom_limonr1_230.ttf");

        // Toolbar Custom
        Toolbar toolbar = findViewById(R.id.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide(); // hide the title bar
        }
        setTitle("");
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.title_map);
        toolbarTitle.setTypeface(FONT_KHMER0);
        toolbar.setNavigationIcon(R.mipmap.ic_arrow_back_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Both extras must be in the launching intent, since getExtras() is used without a null
        // check.
        strLat = getIntent().getExtras().getString("strLat");
        strLon = getIntent().getExtras().getString("strLon");
        Log.d(TAG, "AAA-strLat=" + strLat + " strLon=" + strLon);

        mMapView = findViewById(R.id.map);
        // A MapView needs its host's lifecycle calls forwarded, starting with onCreate and the
        // same saved state, before getMapAsync.
        mMapView.onCreate(savedInstanceState);
        // onMapReady runs later, once the map is ready, so strLat and strLon are already set by
        // then.
        mMapView.getMapAsync(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity itself, and in onDestroy it is destroyed before
        // super.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // An empty coordinate string means no location was given: a Khmer toast is shown and the
        // map keeps its default camera with no marker.
        if (strLat.isEmpty() || strLon.isEmpty()) {
            Toast.makeText(getApplication(), "សូមទោស! មិនមានទីតាំងទេ", Toast.LENGTH_SHORT).show();
            return;
        }
        // Non-empty strings must be decimal numbers, since Double.parseDouble throws
        // NumberFormatException otherwise; with "11.56" and "104.92" the marker goes there and the
        // camera animates to zoom 15.
        LatLng latLng = new LatLng(Double.parseDouble(strLat), Double.parseDouble(strLon));
        mMap.addMarker(new MarkerOptions().position(latLng));
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, INITIAL_ZOOM));
    }
}
