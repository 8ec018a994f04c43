// Stand-in for Google Play services' com.google.android.gms.maps.GoogleMap (Play services maps do nothing without
// the Play services app). It keeps its markers, camera position, map type, style, UiSettings and listeners, and
// shows each marker as a small view (its icon and title) on its MapView, placed around the camera's centre
// (Web Mercator at the camera's zoom). A tap on a marker calls the marker-click listener and then, unless that
// listener returns true, shows the marker's info window (title and snippet), whose tap and long tap call the
// info-window click and long-click listeners. Map type, style, my-location layer and circles are kept, not drawn.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.location.Location;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnInfoWindowLongClickListener {
        void onInfoWindowLongClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface OnMyLocationClickListener {
        void onMyLocationClick(Location location);
    }

    // a marker with what it was made from and the view that shows it
    private static class ShownMarker {
        Marker marker;
        MarkerOptions options;
        TextView view;
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<ShownMarker> markers = new ArrayList<>();
    private final List<Circle> circles = new ArrayList<>();
    private int nextMarkerId = 0;

    private ShownMarker infoWindowMarker;
    private TextView infoWindowView;

    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f);
    private float minZoom = 0f;
    private int mapType = MAP_TYPE_NORMAL;
    private MapStyleOptions mapStyle;
    private boolean myLocationEnabled;

    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnInfoWindowLongClickListener infoWindowLongClickListener;
    private OnMapClickListener mapClickListener;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;
    /**
     * Both my-location listeners are stored but never called here, whereas Google Maps calls them
     * on taps of the my-location button and dot.
     */
    private OnMyLocationClickListener myLocationClickListener;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) {
        infoWindowLongClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    public void setOnMyLocationClickListener(OnMyLocationClickListener listener) {
        myLocationClickListener = listener;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setMinZoomPreference(float minZoomPreference) {
        minZoom = minZoomPreference;
    }

    public void animateCamera(CameraUpdate update) {
        // The camera jumps straight to the target and only the minimum zoom is applied; Google
        // Maps moves the camera over time and also holds it under the maximum zoom.
        cameraPosition = new CameraPosition(update.target, Math.max(update.zoom, minZoom));
        mapView.requestLayout();
    }

    public void setMapType(int type) {
        mapType = type;
    }

    // true when the style is a JSON array of style rules (or null, the default style)
    public boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        if (style == null) {
            return true;
        }
        try {
            // Only the JSON's shape is checked, so a style with unknown feature types, element
            // types or styler keys still returns true, where Google Maps returns false.
            new JSONArray(style.getJson());
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stored here; Google Maps throws SecurityException when location permission has not
        // been granted.
        myLocationEnabled = enabled;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public Marker addMarker(MarkerOptions options) {
        final ShownMarker shown = new ShownMarker();
        shown.options = options;
        shown.marker = new Marker("m" + nextMarkerId++, options, new Runnable() {
            @Override
            public void run() {
                removeMarker(shown);
            }
        });

        TextView view = new TextView(mapView.getContext());
        view.setText(options.getTitle());
        view.setTextSize(10);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(0xCCFFFFFF);
        view.setPadding(4, 2, 4, 2);
        if (options.getIcon() != null) {
            view.setCompoundDrawablesWithIntrinsicBounds(options.getIcon().getResourceId(), 0, 0, 0);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMarkerTapped(shown);
            }
        });
        shown.view = view;
        markers.add(shown);
        mapView.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return shown.marker;
    }

    public void clear() {
        hideInfoWindow();
        for (ShownMarker shown : markers) {
            mapView.removeView(shown.view);
        }
        markers.clear();
        circles.clear();
    }

    private void removeMarker(ShownMarker shown) {
        if (infoWindowMarker == shown) {
            hideInfoWindow();
        }
        mapView.removeView(shown.view);
        markers.remove(shown);
    }

    private void onMarkerTapped(ShownMarker shown) {
        boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(shown.marker);
        // An unhandled tap only opens the info window, whereas Google Maps also moves the camera
        // to the marker.
        if (!handled) {
            showInfoWindow(shown);
        }
    }

    // one info window at a time, as on a real map; a marker without a title has none
    private void showInfoWindow(final ShownMarker shown) {
        hideInfoWindow();
        if (shown.options.getTitle() == null) {
            return;
        }
        String text = shown.options.getTitle();
        if (shown.options.getSnippet() != null) {
            text = text + "\n" + shown.options.getSnippet();
        }
        TextView view = new TextView(mapView.getContext());
        view.setText(text);
        view.setTextSize(12);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.WHITE);
        view.setPadding(8, 6, 8, 6);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(shown.marker);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (infoWindowLongClickListener != null) {
                    infoWindowLongClickListener.onInfoWindowLongClick(shown.marker);
                }
                return true;
            }
        });
        infoWindowMarker = shown;
        infoWindowView = view;
        mapView.addView(view, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    private void hideInfoWindow() {
        if (infoWindowView != null) {
            mapView.removeView(infoWindowView);
        }
        infoWindowView = null;
        infoWindowMarker = null;
    }

    // a tap on the map outside the markers: closes the info window and reports the map's centre
    void onMapTapped() {
        hideInfoWindow();
        if (mapClickListener != null) {
            // The camera's centre is reported, not the tapped point that Google Maps passes.
            mapClickListener.onMapClick(cameraPosition.target);
        }
    }

    // places each marker's view with its bottom centre on the marker's point, and the info window above it
    void placeViews(int width, int height) {
        double worldSize = 256 * mapView.getResources().getDisplayMetrics().density
                * Math.pow(2, cameraPosition.zoom);
        double centerX = mercatorX(cameraPosition.target) * worldSize;
        double centerY = mercatorY(cameraPosition.target) * worldSize;
        for (ShownMarker shown : markers) {
            LatLng p = shown.options.getPosition();
            double x = width / 2.0 + mercatorX(p) * worldSize - centerX;
            double y = height / 2.0 + mercatorY(p) * worldSize - centerY;
            shown.view.setTranslationX((float) (x - shown.view.getWidth() / 2.0));
            shown.view.setTranslationY((float) (y - shown.view.getHeight()));
            if (shown == infoWindowMarker) {
                infoWindowView.setTranslationX((float) (x - infoWindowView.getWidth() / 2.0));
                infoWindowView.setTranslationY((float) (y - shown.view.getHeight() - infoWindowView.getHeight()));
            }
        }
    }

    private static double mercatorX(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double mercatorY(LatLng p) {
        double lat = Math.toRadians(p.latitude);
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
    }
}
