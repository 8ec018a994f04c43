/*
 * Shows a Google map that follows the device's location and places school pins fetched from a
 * server around each new position. onCreateView inflates the layout and reads saved settings; for
 * logged-in users of type 4, 5 or 6 it also builds the location callback, request and settings
 * request, and shows the extra controls. onViewCreated starts the MapView, whose onMapReady wires
 * the map listeners, turns on the my-location layer and starts fused location updates. Each fix
 * goes through updateLocationUI, which counts fixes, recentres the camera, sends the nearby-school
 * query on the third fix of each cycle (getDataFromServer, then parseData2, then addPin) and shows
 * speed once the first cycle ends. Tapping a marker's info window fetches that school's details
 * and shows them as repeated toasts, and the play/pause button stops or restarts the location
 * updates.
 */
package com.ralnerix.schoolkhb.ui.map;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.ralnerix.schoolkhb.Config;
import com.ralnerix.schoolkhb.R;
import com.ralnerix.schoolkhb.ui.activities.ActivityDataDetail;
import com.ralnerix.schoolkhb.ui.activities.ActivityHelp;
import com.ralnerix.schoolkhb.ui.activities.ActivitySetting;
import com.ralnerix.schoolkhb.ui.adapters.AdapterMap;
import com.ralnerix.schoolkhb.ui.models.DataItem;
import com.ralnerix.schoolkhb.ui.models.DataSchool;
import com.ralnerix.schoolkhb.ui.models.DataSchool2;
import com.ralnerix.schoolkhb.ui.utilities.SessionHandler;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapFragment extends Fragment
        implements View.OnClickListener, GoogleMap.OnInfoWindowClickListener,
        GoogleMap.OnInfoWindowLongClickListener, GoogleMap.OnMapClickListener,
        OnMapReadyCallback,
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMyLocationClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback{

    /**
     * Static, so every onCreateView reloads the font fields for all instances at once.
     */
    public static Typeface FONT_KHMER0, FONT_KHMER1, FONT_ROBO;
    ImageButton button2;
    Context context;


    /**
     * Holds the last known location returned by fetchLocation's success listener.
     */
    Location currentLocation;
    private ProgressDialog pDialog;

    String USER_EMAIL;
    String USER_CONFIRM;

    Boolean locationPermissionGranted;

    private Object  Locale;

    Location oldLocation;

    private String TAG = MapFragment.class.getSimpleName();
    private static final int REQUEST_CODE = 101;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;


    private ImageButton btnPlayPause, btnHelp, btnSetting, btnLatLonTag, btnDetail;
    private ImageButton btnAdmin1;

    Button butNormal, butSatellite, butHybrid, butTerrain;
    ImageButton ibut3, ibut4;

    /**
     * Links each marker placed by addPin to its school id string; the marker-click and info-window
     * handlers parse that id into mID. addPin clears it before rebuilding.
     */
    private HashMap<Marker, String> markerIdMapping = new HashMap<>();

    /**
     * mID is the selected school's id; 0 means nothing is selected, and gotoDetailPage acts only
     * when it is above 0. isData2 is 1 after school details were parsed and 0 after a failure, and
     * it decides whether the toast methods show data or the apology message.
     */
    private Integer mID=0, isData2 = 0;
    private String mName="";
    MapView mMapView;
    private GoogleMap mMap;
    private static final LatLng CAMBO = new LatLng(11.562108, 104.888535);
    /**
     * Set to 1 once the fix counter first reaches INITIAL_COUNTER and never reset afterwards, so
     * from then on every fix also shows a speed.
     */
    Integer speedStarted=0;
    /**
     * Time in milliseconds of the previous fix used by getspeed when a Location carries no speed;
     * 0 means there is no previous fix yet.
     */
    double curTime=0;
    /**
     * Coordinates of that previous fix, paired with curTime.
     */
    double oldLat=0, oldLon=0;

    /**
     * Read from the "setTEST" preference; in admin mode a value of 1 shows the lat/lon tag button
     * and puts a dash between id and name in marker titles.
     */
    private Integer gTEST=0;

    /**
     * Markers added by addPin, kept so removeAllMarkers can remove them before the next set is
     * drawn.
     */
    List<Marker> markerList = new ArrayList<>();

    /**
     * 1 while location updates are meant to run (pause icon shown), 0 while paused; the starting
     * value of 1 matches the pause icon set in onCreateView.
     */
    private Integer iPlayPause=1;

    ProgressBar progressBar;
    SharedPreferences preferences;


    private int mActivePointerId = INVALID_POINTER_ID;
    private static final int INVALID_POINTER_ID = -1;
    // Note that the scale factor is - if applicable - not a property
    // of the current gesture as reported by the ScaleGestureDetector.
    private float mScaleFactor = 1.f;
    private Matrix matrix = new Matrix();
    private float mPosX;
    private float mPosY;
    private float mLastTouchX;
    private float mLastTouchY;
    private Drawable mImage;
    private Rect mContentRect;
    /**
     * Built only for logged-in users of type 4 to 6; onTouchEvent passes events to it.
     */
    private ScaleGestureDetector mScaleDetector;

    /**
     * Scratch coordinates, overwritten both by gotoMapLocaion and by each pass of the addPin loop.
     */
    double dlat, dlon;

    /**
     * 1 selects the short detail toast (info window click) and 2 the long one (long click); read
     * again after the detail request completes.
     */
    private Integer toastShort_Long =0;
    /**
     * mID of the school whose details are currently in dataSets2, so a repeat click on the same
     * school can skip the network request.
     */
    private Integer toastID=0;

    String sTITLE= "ផែនទី";

    private ListView lv;
    private AdapterMap adapterSet;
    /**
     * Schools from the latest nearby query, replaced by each parseData2 call and searched by the
     * toast methods for name, code and location.
     */
    ArrayList<DataSchool> dataSets;
    /**
     * Details of one school; the toast methods use only its first element.
     */
    ArrayList<DataSchool2> dataSets2;

    RecyclerView recyclerView;

    SwipeRefreshLayout swipeRefreshLayout = null;

    JSONObject jsonObject;
    /**
     * Separate Volley queue created lazily by insertLatLon and stopped in onDestroy; requestQueue
     * serves all other requests.
     */
    RequestQueue rQueue;
    /**
     * Last marker added by addPin; onMapClick sets it back to null.
     */
    Marker marker;

    /**
     * Inflated layout, assigned in onCreateView and read in onViewCreated and onDestroyView, so
     * those two rely on onCreateView having run first.
     */
    View root;

    Boolean isStreetView=false;
    Boolean isStreetView2=false;
    /**
     * Login state; together with USER_TYPE it decides in onCreateView and onResume whether the
     * full map features are enabled.
     */
    private SessionHandler session;


    /**
     * Toggled between 0 and 1 by the admin button, saved as "setADMIN1", and sent as t_test_nz in
     * both forms of the nearby query.
     */
    private Integer DEFAULT_SET_ADMIN1 =0;
    private ImageButton btn01, btn02;

    /**
     * Both are set to 1 when gotoMapLocaion moves the camera to a fix and to 2 after the
     * my-location button or dot is clicked.
     */
    int selLocation =1, isGivenORcurrent =1;
    /**
     * Latitude and longitude strings of the last point chosen by gotoMapLocaion or by a
     * my-location dot click.
     */
    String selLat, selLon;
    /**
     * slat and slon hold the latest fix as strings for the query URL and insertLatLon; sslat and
     * sslon are filled by AddressResultReceiver.
     */
    private String slat="", slon="", sslat="", sslon="";

    private TextView mLocationAddressTextView;
    /**
     * Text that displayAddressOutput writes into mLocationAddressTextView.
     */
    private String mAddressOutput;
    /**
     * Set back to false each time AddressResultReceiver handles a result.
     */
    private boolean mAddressRequested;
    /**
     * Built in onCreateView with a Handler on the main thread, so onReceiveResult runs on the UI
     * thread.
     */
    private AddressResultReceiver mResultReceiver;
    private Location mLastLocation;

    private FusedLocationProviderClient mFusedLocationClient;
    private SettingsClient mSettingsClient;
    private LocationRequest mLocationRequest;
    private LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Recreated by createLocationCallback; stopLocationUpdates removes whichever callback this
     * field holds at the moment it runs.
     */
    private LocationCallback mLocationCallback;
    /**
     * Latest fix delivered by the callback, or restored from the saved Bundle.
     */
    private Location mCurrentLocation;
    /**
     * True only after requestLocationUpdates has been called, and set back to false when a removal
     * finishes. stopLocationUpdates unboxes it, so it must be assigned before the first stop call.
     */
    private Boolean mRequestingLocationUpdates;
    private String mLastUpdateTime;

    /*
     * Constants used by the Location Settings API. These help determine if a device in a certain
     * state is capable of satisfying a set of location requirements.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;


    /*
     * Constants used in negotiating the started and location permission requests.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_FINE_LOCATION = 100;
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;



    /*
     * 以毫秒为单位的更新
     */
    private static final long UPDATE_INTERVAL_IN_MILLISECONDS = 3000;


    /*
     * The fastest rate for active location updates. Updates will never be more frequent
     * than this value.
     */
    private static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS =
            UPDATE_INTERVAL_IN_MILLISECONDS / 2;


    /*
     * Keys for storing activity state in the Bundle.
     */
    private final static String KEY_REQUESTING_LOCATION_UPDATES = "requesting-location-updates";
    /**
     * These keys are read by updateValuesFromBundle when a saved state is present.
     */
    private final static String KEY_LOCATION = "location";
    private final static String KEY_LAST_UPDATED_TIME_STRING = "last-updated-time-string";
    private final static String ADDRESS_REQUESTED_KEY = "address-request-pending";
    private final static String LOCATION_ADDRESS_KEY = "location-address";

    /**
     * Zoom used whenever the camera is moved to a fix; it also caps mScaleFactor in ScaleListener.
     */
    private float INITIAL_ZOOM=15;
    /**
     * String form of the zoom as stored under "strZOOM" and passed to the settings screen.
     */
    private String DEFAULT_ZOOM="15.0f";
    /**
     * Search radius sent as t_dist in the nearby query; DEFAULT_DIST is its stored string under
     * "strDIST".
     */
    private double INITIAL_DIST=2.0;
    private String DEFAULT_DIST="2.0";
    /**
     * Pin limit sent as t_lim in the nearby query, stored as an int under "strPIN".
     */
    private int INITIAL_PIN=20, DEFAULT_PIN=20;
    String USER_ID="";
    String USER_NAME="";
    /**
     * Defaults to "1", which is outside 4 to 6, so a missing stored type gives the limited map.
     */
    String USER_TYPE="1";


    /**
     * Queue for the nearby and detail requests, created in onCreateView and stopped in
     * onDestroyView.
     */
    private RequestQueue requestQueue;
    private String  strURL2, strURL21;
    /**
     * counter is the number of fixes handled in the current cycle; updateLocationUI resets it to 0
     * when it reaches INITIAL_COUNTER.
     */
    private Integer counter=0, counter_old=0;

    /**
     * Shows counter; its text colour follows the map type, grey on normal and terrain, white on
     * satellite and hybrid.
     */
    TextView  t_count;
    TextView txtSpeed;
    /**
     * Length of one fix cycle, read from "strCOUNTER" (default 10).
     */
    private int INITIAL_COUNTER=10, DEFAULT_COUNTER=10;


    // layout other setting stuff
    private int DEFAULT_TYPE1=1;
    /**
     * DEFAULT_TYPE1 to DEFAULT_TYPE5 are per-type filter flags read from "strTYPE1" to "strTYPE5",
     * where 1 means the type is included; getDataFromServer turns them into query parameters.
     */
    private int DEFAULT_TYPE2=1;
    private int DEFAULT_TYPE3=1;
    private int DEFAULT_TYPE4=1;
    private int DEFAULT_TYPE5=1;
    /**
     * Map style choice: 2, 3 and 4 select the raw style resources in setMapStyle, and any other
     * value uses the default style.
     */
    private int DEFAULT_MAPSTYLE =1;

    /* 定义OnMyLocationButtonClickListener界面的匿名类将侦听用户点击我的位置按钮。 */
    private GoogleMap.OnMyLocationButtonClickListener onMyLocationButtonClickListener =
            new GoogleMap.OnMyLocationButtonClickListener() {
                @Override
                public boolean onMyLocationButtonClick() {
                    Log.d(TAG, "AAA-333 ...GoogleMap.OnMyLocationButtonClickListener");
                    // Returning true tells the map the click was handled, so the map does not move
                    // the camera on its own.
                    return true;
                }
            };



    // 定义OnMyLocationClickListener接口的一个匿名类，以便在用户单击我的位置层时得到通知。
    private GoogleMap.OnMyLocationClickListener onMyLocationClickListener =
            new GoogleMap.OnMyLocationClickListener() {
                @Override
                public void onMyLocationClick(@NonNull Location location) {
                    // 在用户位置周围画一个圆圈
                    selLocation=2;
                    // Draws a circle of 200 metres radius, red fill and a 6 pixel outline, centred
                    // on the tapped my-location dot.
                    CircleOptions circleOptions = new CircleOptions();
                    circleOptions.center(new LatLng(location.getLatitude(), location.getLongitude()));
                    // Remembers the tapped point as strings, the same form gotoMapLocaion stores.
                    selLat=String.valueOf(location.getLatitude());
                    selLon=String.valueOf(location.getLongitude());
                        Log.d(TAG,"AAA -124 sel=="+selLocation+"  selLat=="+selLat+"  selLon=="+selLon);
                    circleOptions.radius(200);
                    circleOptions.fillColor(Color.RED);
                    circleOptions.strokeWidth(6);

                    mMap.addCircle(circleOptions);
                }
            };


    public MapFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // root was set by onCreateView, which runs before this callback.
        mMapView = root.findViewById(R.id.map);
        if(mMapView != null){
            Log.d(TAG, "AAA-000aaa.....");
            // A null Bundle means the MapView restores no saved state of its own; onResume is
            // called straight away so the map starts drawing, and onDestroyView later calls the
            // matching onPause and onDestroy.
            mMapView.onCreate(null);
            mMapView. onResume();
            // The map loads asynchronously and then calls onMapReady on this fragment.
            mMapView.getMapAsync(this);
        }
    }


    /**
     * Inflates the layout, loads the fonts, reads the user's identity and map settings from
     * "MyPreferences", and wires the buttons. Logged-in users of type 4 to 6 get settings loaded
     * with fallbacks, the admin button when admin mode is on, and the location callback, request
     * and settings request; every other user gets the optional buttons hidden and updates stopped.
     * It ends by recording the tab state and returning root, which onViewCreated then uses.
     */
    @Override
    public View onCreateView( LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState) {



        Log.d(TAG, "AAA-MapFragment:- ================");
        FONT_KHMER0 = Typeface.createFromAsset(getActivity().getAssets(), "font/khbaphnom_limonr1_230.ttf");
        FONT_ROBO   = Typeface.createFromAsset(getActivity().getAssets(), "font/roboto-regular.ttf");
        // One queue per view, used by the nearby and detail requests and stopped in onDestroyView.
        requestQueue = Volley.newRequestQueue(getActivity());

        session = new SessionHandler(getActivity());

        root = inflater.inflate(R.layout.fragment_map, container, false);
        int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
        TextView yourTextView = root.findViewById(R.id.toolbar_title);
        yourTextView.setText(R.string.title_map); // sets new title
        yourTextView.setVisibility(View.VISIBLE);

        Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);
        AppCompatActivity activity = (AppCompatActivity)getActivity();
        ActionBar ab    = activity.getSupportActionBar();

        // Hides the activity's action bar; the title is shown in the layout's own toolbar text
        // view instead.
        if (ab != null) {
            ab.hide();
        }


        // Same preferences file that setState and setAdmin1 write, and that onResume reads again.
        preferences = getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        USER_ID         = preferences.getString("userID","0");
        USER_NAME       = preferences.getString("userNAME","");
        USER_TYPE       = preferences.getString("userTYPE","1");
        gTEST           = preferences.getInt("setTEST",0);

        btnPlayPause    = root.findViewById(R.id.but_play_pause);
        // Starts with the pause icon, matching iPlayPause = 1.
        btnPlayPause.setBackgroundResource(R.mipmap.ic_pause);
        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayPausePressed();
            }
        });

        btnHelp         = root.findViewById(R.id.btnHelp);
        btnHelp.setClickable(true);
        btnHelp.setOnClickListener(this);


        btnSetting      = root.findViewById(R.id.setting);
        btnSetting.setClickable(true);
        btnSetting.setOnClickListener(this);

        btnLatLonTag    = root.findViewById(R.id.btnLatLonTag);
        btnLatLonTag.setClickable(true);
        btnLatLonTag.setOnClickListener(this);

        btnDetail       = root.findViewById(R.id.btnDetail);
        btnDetail.setClickable(true);
        btnDetail.setOnClickListener(this);
        // Detail stays disabled, with the alternate icon, until a marker is tapped; onMarkerClick
        // enables it.
        btnDetail.setEnabled(false);
        btnDetail.setBackgroundResource(R.mipmap.baseline_center_focus_weak_white_24g);

        // The no-argument Handler binds to the current (main) thread's looper.
        mResultReceiver = new AddressResultReceiver(new Handler());
        mLocationAddressTextView = root.findViewById(R.id.location_address_view);
        mLocationAddressTextView.setText(R.string.txtLatLonView);
        mAddressRequested =false;
        mAddressOutput ="";


        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());

        t_count         =   root.findViewById(R.id.t_count);
        txtSpeed        =   root.findViewById(R.id.txtSpeed);


        // mMap is still null here because the map loads later, so this call can only request the
        // permission; onMapReady calls it again to enable the layer.
        enableMyLocationIfPermitted();


        // Must be assigned before stopLocationUpdates runs, because that method unboxes this
        // Boolean.
        mRequestingLocationUpdates = false;
        mLastUpdateTime = "";

        // 更新从保存实例状态中恢复的值。
        updateValuesFromBundle(savedInstanceState);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // Used by startLocationUpdates to check the device's location settings before requesting
        // updates.
        mSettingsClient = LocationServices.getSettingsClient(getActivity());


        butNormal   = (Button) root.findViewById(R.id.butNormal);
        butNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNormalMap(v);
                // The map type buttons also recolour the counter so it stays readable against the
                // new map.
                t_count.setTextColor(Color.parseColor("#666666"));
            }
        });

        butSatellite   = (Button) root.findViewById(R.id.butSatellite);
        butSatellite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSatelliteMap(v);
                t_count.setTextColor(Color.parseColor("#FFFFFF"));
            }
        });

        butHybrid   = (Button) root.findViewById(R.id.butHybrid);
        butHybrid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHybridMap(v);
                t_count.setTextColor(Color.parseColor("#FFFFFF"));
            }
        });

        butTerrain   = (Button) root.findViewById(R.id.butTerrain);
        butTerrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTerrainMap(v);
                t_count.setTextColor(Color.parseColor("#666666"));
            }
        });

        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayPausePressed();
            }
        });


        // Only logged-in users whose type is "4", "5" or "6" get the stored settings, the location
        // request and the extra controls.
        if (session.isLoggedIn() && (USER_TYPE.equals("4") || USER_TYPE.equals("5") || USER_TYPE.equals("6"))) {
            try {
                // Each of the four try blocks reads one setting; if reading or parsing fails, it
                // falls back to the default and writes that default back so later reads succeed.
                // For example, a stored "strZOOM" of "abc" makes parseFloat throw, and "15.0" is
                // saved in its place.
                DEFAULT_ZOOM = preferences.getString("strZOOM", "15.0");
                INITIAL_ZOOM = Float.parseFloat(DEFAULT_ZOOM);
                Log.d(TAG, "AAA-good....DEFAULT_ZOOM=" + DEFAULT_ZOOM + "  INITIAL_ZOOM=" + INITIAL_ZOOM);
            } catch (Exception e)
            {
                Log.d(TAG, "AAA-error....DEFAULT_ZOOM= don't know");
                DEFAULT_ZOOM = "15.0";
                INITIAL_ZOOM = Float.parseFloat(DEFAULT_ZOOM);

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("strZOOM", DEFAULT_ZOOM);
                editor.apply();
            }

            try {
                DEFAULT_DIST = preferences.getString("strDIST", "2.0");
                // The distance is parsed with Float.parseFloat and widened into the double
                // INITIAL_DIST.
                INITIAL_DIST = Float.parseFloat(DEFAULT_DIST);
                Log.d(TAG, "AAA-good....DEFAULT_DIST=" + DEFAULT_DIST + "  INITIAL_DIST=" + INITIAL_DIST);
            } catch (Exception e)
            {
                Log.d(TAG, "AAA-error....DEFAULT_DIST= don't know");
                DEFAULT_DIST = "2.0";
                INITIAL_DIST = Float.parseFloat(DEFAULT_DIST);

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("strDIST", DEFAULT_DIST);
                editor.apply();
            }

            try {
                // getInt throws ClassCastException if the key holds a value of another type; the
                // catch then overwrites it with the default int.
                DEFAULT_PIN = preferences.getInt("strPIN", 20);
                INITIAL_PIN = DEFAULT_PIN;
                Log.d(TAG, "AAA-good....DEFAULT_PIN=" + DEFAULT_PIN + "  INITIAL_PIN=" + INITIAL_PIN);
            } catch (Exception e)
            {
                Log.d(TAG, "AAA-error....DEFAULT_PIN= don't know");
                DEFAULT_PIN = 20;
                INITIAL_PIN = DEFAULT_PIN;

                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("strPIN", DEFAULT_PIN);
                editor.apply();
            }

            try {
                DEFAULT_COUNTER = preferences.getInt("strCOUNTER", 10);
                INITIAL_COUNTER = DEFAULT_COUNTER;
                Log.d(TAG, "AAA-good....DEFAULT_COUNTER=" + DEFAULT_COUNTER + "  INITIAL_COUNTER=" + INITIAL_COUNTER);
            } catch (Exception e)
            {
                Log.d(TAG, "AAA-error....DEFAULT_COUNTER= don't know");
                DEFAULT_COUNTER = 10;
                INITIAL_COUNTER = DEFAULT_COUNTER;

                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("strCOUNTER", DEFAULT_COUNTER);
                editor.apply();
            }

            // Missing flags default to 1, so every type is included until the settings screen
            // changes them.
            DEFAULT_TYPE1   = preferences.getInt("strTYPE1", 1);
            DEFAULT_TYPE2   = preferences.getInt("strTYPE2", 1);
            DEFAULT_TYPE3   = preferences.getInt("strTYPE3", 1);
            DEFAULT_TYPE4   = preferences.getInt("strTYPE4", 1);
            DEFAULT_TYPE5   = preferences.getInt("strTYPE5", 1);
            DEFAULT_MAPSTYLE = preferences.getInt("strMAPSTYLE", 1);




            // Admin mode: restores the saved admin toggle, shows its button with the matching icon
            // and, in test mode, shows the lat/lon tag button.
            if (Config.gADMIN==1) {
                DEFAULT_SET_ADMIN1      = preferences.getInt("setADMIN1", 0);

                btnAdmin1               = root.findViewById(R.id.btnAdmin1);
                btnAdmin1.setClickable(true);
                btnAdmin1.setOnClickListener(this);
                btnAdmin1.setVisibility(View.VISIBLE);
                if (DEFAULT_SET_ADMIN1==1) {
                    btnAdmin1.setBackgroundResource(R.mipmap.ic_set_admin4);
                } else {
                    btnAdmin1.setBackgroundResource(R.mipmap.ic_set_admin0);
                }
                if (gTEST==1) {
                    btnLatLonTag.setVisibility(View.VISIBLE);
                }
            }


/*
* 创建用于存储从Location Updates返回的位置更新的回调。
* */
            createLocationCallback();

            /*
             * 创建和设置Location Request
             */
            createLocationRequest();


            /*
             * 获取Location Settings请求，它用于决定是否满足执行位置更新的必要设置。
             */

            buildLocationSettingsRequest();

            // Only this branch creates the scale detector, so mScaleDetector stays null for other
            // users.
            mScaleDetector = new ScaleGestureDetector(getActivity(), new ScaleListener());
        } else {
            // Users outside types 4 to 6 keep only the map, the map type buttons and the
            // coordinate text.
            btnHelp.setVisibility(View.GONE);
            btnLatLonTag.setVisibility(View.GONE);
            btnSetting.setVisibility(View.GONE);
            btnDetail.setVisibility(View.GONE);
            btnPlayPause.setVisibility(View.GONE);

            // 如果没有为关联的位置发出位置请求，则返回空操作。
            stopLocationUpdates();
        }


        // Runs for every user, whatever the branch above.
        setState();
        return root;
    }


    /**
     * Stores 3 under "fromTab" in the shared preferences file; apply writes it asynchronously.
     */
    private void setState() {
        SharedPreferences preferences = getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("fromTab", 3);
        editor.apply();
    }


    /**
     * Pauses location updates if they are running, so the icon and iPlayPause agree, then stops
     * updates again, takes down the MapView started in onViewCreated, and stops the request queue
     * so pending nearby and detail responses are not delivered.
     */
    @Override
    public void onDestroyView() {
        Log.d(TAG, "AAA-MapFragment:- onDestroyView .....stopLocationUpdates....================");
        // A root with no parent is skipped, so the pause toggle runs only for a view that is still
        // attached.
        if ((root.getParent()!=null) && (iPlayPause==1)) {
            onPlayPausePressed();
        }
        stopLocationUpdates();
        mMapView.onPause();
        mMapView.onDestroy();
        requestQueue.stop();
        super.onDestroyView();
    }

    /**
     * rQueue exists only after insertLatLon has run, hence the null check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rQueue != null) rQueue.stop();
    }

    /**
     * Dispatches the fragment's own buttons by view id; the play/pause and map type buttons have
     * their own listeners.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.setting) {
            // Pauses updates before opening settings; when the user returns, onResume reads the
            // changed preferences and restarts updates.
            if (iPlayPause==1) {
                onPlayPausePressed();
            }
            Intent intent = new Intent(getActivity(), ActivitySetting.class);
            // Passes the current values so the settings screen can show them; the saved values
            // come back through the shared preferences.
            intent.putExtra("DEFAULT_ZOOM", DEFAULT_ZOOM);
            intent.putExtra("DEFAULT_DIST", DEFAULT_DIST);
            intent.putExtra("DEFAULT_PIN", DEFAULT_PIN);
            intent.putExtra("DEFAULT_COUNTER", DEFAULT_COUNTER);
            intent.putExtra("DEFAULT_MAPSTYLE", DEFAULT_MAPSTYLE);
            intent.putExtra("DEFAULT_TYPE1", DEFAULT_TYPE1);
            intent.putExtra("DEFAULT_TYPE2", DEFAULT_TYPE2);
            intent.putExtra("DEFAULT_TYPE3", DEFAULT_TYPE3);
            intent.putExtra("DEFAULT_TYPE4", DEFAULT_TYPE4);
            intent.putExtra("DEFAULT_TYPE5", DEFAULT_TYPE5);
            startActivity(intent);
        } else if (i == R.id.btnLatLonTag) {
            // Sends the current slat and slon to the server through insertLatLon.
            addLatLonToTable();
        } else if (i == R.id.btnHelp) {
            Intent intent = new Intent(getActivity(), ActivityHelp.class);
            intent.putExtra("iFrom", 1);
            intent.putExtra("sTitle", "ជំនួយពីផែនទី");
            startActivity(intent);
        } else if (i == R.id.btnDetail) {
            gotoDetailPage();
        } else if (i == R.id.btnAdmin1) {
            setAdmin1();
        }
    }


    /**
     * Flips the admin flag between 0 and 1, swaps the button icon, and saves the flag as
     * "setADMIN1"; the next nearby query sends it as t_test_nz.
     */
    private void setAdmin1() {
        Log.d(TAG, "AAA-but_admin1 pressed.....");

        if (DEFAULT_SET_ADMIN1 ==1) {
            DEFAULT_SET_ADMIN1=0;
            btnAdmin1.setBackgroundResource(R.mipmap.ic_set_admin0);
        } else {
            DEFAULT_SET_ADMIN1=1;
            btnAdmin1.setBackgroundResource(R.mipmap.ic_set_admin4);
        }

        preferences = getActivity().getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("setADMIN1", DEFAULT_SET_ADMIN1);
        editor.apply();
    }


    /**
     * Opens the detail screen for the selected school. mID is above 0 only after a marker or info
     * window tap, and onMapClick resets it to 0, so with nothing selected the button does nothing.
     */
    private void gotoDetailPage() {
        // 发送工作数据到另一个活动
        Log.d(TAG, "AAA-22-gotoDetailPage....mID="+mID);
        if (mID>0) {
            Log.d(TAG, "AAA-33-gotoDetailPage.>0...mID="+mID);
            Intent intent = new Intent(getActivity(), ActivityDataDetail.class);
            intent.putExtra("mID", mID);
            intent.putExtra("isNeedGalery", 1);
            startActivity(intent);
        }
    }

    /**
     * Re-reads every map setting, because the settings screen may have changed them, then restarts
     * the location cycle from scratch. For users outside types 4 to 6 it only stops updates and
     * hides the controls.
     */
    @Override
    public void onResume() {
        super.onResume();


        if (session.isLoggedIn() && (USER_TYPE.equals("4") || USER_TYPE.equals("5") || USER_TYPE.equals("6"))) {


            // Parsed here without the fallback used in onCreateView.
            DEFAULT_ZOOM    = preferences.getString("strZOOM", "15.0");
            INITIAL_ZOOM    = Float.parseFloat(DEFAULT_ZOOM);

            DEFAULT_DIST    = preferences.getString("strDIST", "2.0");
            INITIAL_DIST    = Float.parseFloat(DEFAULT_DIST);

            DEFAULT_PIN = preferences.getInt("strPIN", 20);
            INITIAL_PIN = DEFAULT_PIN;

            DEFAULT_COUNTER = preferences.getInt("strCOUNTER", 10);
            INITIAL_COUNTER = DEFAULT_COUNTER;


            DEFAULT_TYPE1   = preferences.getInt("strTYPE1", 1);
            DEFAULT_TYPE2   = preferences.getInt("strTYPE2", 1);
            DEFAULT_TYPE3   = preferences.getInt("strTYPE3", 1);
            DEFAULT_TYPE4   = preferences.getInt("strTYPE4", 1);
            DEFAULT_TYPE5   = preferences.getInt("strTYPE5", 1);
            DEFAULT_MAPSTYLE = preferences.getInt("strMAPSTYLE", 1);


            Log.d(TAG, "AAA- -------------------------------------");
            Log.d(TAG, "AAA-onResume return Back......INITIAL_ZOOM="+INITIAL_ZOOM+" INITIAL_DIST="+INITIAL_DIST);
            Log.d(TAG, "AAA-onResume return Back......INITIAL_PIN="+INITIAL_PIN+"INITIAL_COUNTER="+INITIAL_COUNTER );
            Log.d(TAG, "AAA-onResume return Back......DEFAULT_TYPE1="+DEFAULT_TYPE1+" DEFAULT_TYPE2="+DEFAULT_TYPE2);
            Log.d(TAG, "AAA-onResume return Back......DEFAULT_TYPE3="+DEFAULT_TYPE3+" DEFAULT_TYPE4="+DEFAULT_TYPE4+" DEFAULT_TYPE5="+DEFAULT_TYPE5);
            Log.d(TAG, "AAA-onResume return Back......strMAPSTYLE="+DEFAULT_MAPSTYLE);
            Log.d(TAG, "AAA- -------------------------------------");

            // Stop, set iPlayPause to 0, then toggle: onPlayPausePressed sees 0 and takes its
            // resume branch, rebuilding the callback and request from the fresh settings and
            // starting updates again.
            stopLocationUpdates();
            iPlayPause=0;
            // Resetting counter means the nearby query is sent again on the third fix after
            // resuming.
            counter=0;
            onPlayPausePressed();


            // Any earlier marker selection is shown as inactive again.
            btnDetail.setEnabled(false);
            btnDetail.setBackgroundResource(R.mipmap.baseline_center_focus_weak_white_24g);

        }
        else
        {
            Log.d(TAG, "AAA- not login!!!   1111 - onResume");

            btnDetail.setVisibility(View.GONE);
            btnSetting.setVisibility(View.GONE);

            Log.d(TAG, "AAA-onPlayPausePressed...10");
            stopLocationUpdates();
            // iPlayPause stays 0 for these users, so onDestroyView does not toggle.
            iPlayPause=0;

            btnPlayPause.setVisibility(View.GONE);

            btnLatLonTag.setVisibility(View.GONE);
            btnHelp.setVisibility(View.GONE);

        }


    }

/*
* 询问地图加载后使用的MapStyleOptions(可选)json样式对象。
* */
    private void setMapStyle()
    {
        // Runs on every fix through updateLocationUI, so a style chosen in settings takes effect
        // at the next location update.
        if(DEFAULT_MAPSTYLE==2) {
            mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.mapstyle_retro));
        } else
        if(DEFAULT_MAPSTYLE==3) {
            mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.mapstyle_grayscale));
        } else
        if(DEFAULT_MAPSTYLE==4) {
            mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getActivity(), R.raw.mapstyle_night));
        } else {
            // A null style resets the map to its default look, covering value 1 and any unknown
            // value.
            mMap.setMapStyle(null);
        }


    }


    /**
     * Updates fields based on data stored in the bundle.
     *
     * @param savedInstanceState The activity state saved in the Bundle.
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {
        // Null on first creation; each key is checked first so that missing keys keep the defaults
        // onCreateView set just before this call.
        if (savedInstanceState != null) {
            // 更新KEY_REQUESTING_LOCATION_UPDATES是否存在于Bundle中
            if (savedInstanceState.keySet().contains(KEY_REQUESTING_LOCATION_UPDATES)) {
                mRequestingLocationUpdates = savedInstanceState.getBoolean(
                        KEY_REQUESTING_LOCATION_UPDATES);
            }

            // Update the value of mCurrentLocation from the Bundle.
            if (savedInstanceState.keySet().contains(KEY_LOCATION)) {
                mCurrentLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            }

            // 如果KEY_LAST_UPDATED_TIME_STRING出现在bundle中，则更新mLastUpdateTime的值。
            if (savedInstanceState.keySet().contains(KEY_LAST_UPDATED_TIME_STRING)) {
                mLastUpdateTime = savedInstanceState.getString(KEY_LAST_UPDATED_TIME_STRING);
            }

        }
    }


    /**
     * Creates a callback for receiving location events.
     */
    private void createLocationCallback() {
        // Creates a new callback object each time; onPlayPausePressed calls this before
        // restarting, so the field always holds the callback registered most recently.
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                //被设备位置的各种变化调用
                Log.d(TAG, "AAA 1112");
                // Uses only the newest location from the delivered batch.
                mCurrentLocation = locationResult.getLastLocation();
                // Local time of the fix, formatted with the default locale.
                mLastUpdateTime = DateFormat.getTimeInstance().format(new Date());
                updateLocationUI();
            }
        };
    }


    /**
     * Sets up the location request.
     */

    private void createLocationRequest() {
        // 3000 ms interval, 1500 ms fastest interval, high accuracy priority;
        // buildLocationSettingsRequest must run after this so it wraps the current request.
        mLocationRequest = new LocationRequest();

        // Sets the desired interval for active location updates
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        // Explicitly sets the fastest rate for active location updates.
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);


    }

    /**
     * Builds the LocationSettingsRequest from mLocationRequest, used to
     * check whether the device has the needed location settings.
     */
    private void buildLocationSettingsRequest() {
        // Wraps mLocationRequest for the settings check in startLocationUpdates; built from
        // whichever request exists at the time of the call.
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        mLocationSettingsRequest = builder.build();
    }

    /**
     * Stores the map, wires the listeners, sets UI options, then enables the my-location layer and
     * starts updates if allowed, and moves the camera to the last known location.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        Log.d(TAG, "AAA-0000.....");
        // This fragment implements the listener interfaces, so its own methods receive the
        // callbacks.
        mMap.setOnMyLocationButtonClickListener(this);
        mMap.setOnMyLocationClickListener(this);
        mMap.setOnInfoWindowClickListener(this);
        mMap.setOnInfoWindowLongClickListener(this);
        mMap.setOnMapClickListener(this);

        // Selecting a marker enables the detail button and records the school id for
        // gotoDetailPage.
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker selMarker) {
                btnDetail.setEnabled(true);
                btnDetail.setBackgroundResource(R.mipmap.baseline_center_focus_weak_white_24);
                String markerIdData = markerIdMapping.get(selMarker);
                Log.d(TAG, "AAA- marker="+markerIdData);
                // Every marker on the map comes from addPin, which maps it to a numeric id string.
                mID=Integer.parseInt(markerIdData);
                // Returning false keeps the map's default marker behaviour, which centres the
                // marker and opens its info window.
                return false;
            }
        });

        // Removes any markers or circles left from an earlier map instance.
        mMap.clear();
        UiSettings uiSettings = mMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setCompassEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);
        // The map cannot be zoomed out further than level 1.
        mMap.setMinZoomPreference(1.0f);


        /*
         * 检查已为用户授予了定位权限，显示用户位置并激用户位置开关
         */
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            mMap.setOnMyLocationButtonClickListener(this);
            mMap.setOnMyLocationClickListener(this);

            CameraPosition cameraPosition = mMap.getCameraPosition();
        }

        // mMap is set now, so with permission granted this enables the layer and, if a location
        // request was built, starts updates.
        enableMyLocationIfPermitted();
        // Called directly, it sets selLocation and isGivenORcurrent to 2; a successful
        // fetchLocation then sets them back to 1.
        onMyLocationButtonClick();
        fetchLocation();

    }

    /**
     * Asks for fine location with REQUEST_CODE 101 if neither fine nor coarse is granted;
     * otherwise reads the last known location, which can be null when the device has no recent
     * fix, in which case nothing changes.
     */
    private void fetchLocation() {
        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity()
                        , Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_CODE);
            return;
        }
        mFusedLocationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {
                    currentLocation = location;

                    String shows = currentLocation.getLatitude() + ", " + currentLocation.getLongitude();
                    // Shows the raw coordinates as "lat, lon" in the address text view.
                    mLocationAddressTextView.setText(shows);

                    slat    = String.valueOf(currentLocation.getLatitude());
                    slon    = String.valueOf(currentLocation.getLongitude());
                    // Stores the fix as strings and moves the camera to it at INITIAL_ZOOM.
                    gotoMapLocaion(slat, slon);


                }
            }
        });
    }


    /**
     * Shows a non-cancelable dialog titled "INFO" with the message and one OK button that closes
     * it.
     */
    public void alertView( String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("INFO" )
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick( DialogInterface dialoginterface, int i) {
                        dialoginterface.cancel();
                    }
                });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }


    /**
     * Unlike getActivity, which returns null when the fragment is not attached, this throws a
     * RuntimeException instead.
     */
    protected FragmentActivity getActivityNonNull() {
        final FragmentActivity activity = super.getActivity();
        if (activity == null) {
            throw new RuntimeException("null returned from getActivity()");
        }
        return activity;
    }

    /**
     * Only logs; the circle drawing lives in the onMyLocationClickListener field.
     */
    @Override
    public void onMyLocationClick(@NonNull Location location) {
        Log.i(TAG, "AAA:111    ...onMyLocationClick");
    }

    @Override
    public boolean onMyLocationButtonClick() {
        Log.i(TAG, "AAA:111    ...onMyLocationButtonClick 123");

            selLocation=2;
            isGivenORcurrent=2;
        // Returning false lets the map carry out its default action of centring on the user.
        return false;
    }

    /*
    * change the current location of the map
    * */
    private void gotoMapLocaion(String sLat, String sLon)
    {
        // Marks the position as a given point rather than the current location.
        selLocation=1;
        isGivenORcurrent=1;

        selLat = sLat;
        selLon = sLon;

        Log.d(TAG,"AAA-125  sel=="+selLocation+"  selLat=="+selLat+"  selLon=="+selLon);

        // The strings come from String.valueOf on doubles, so parsing them back gives the same
        // values.
        dlat = Double.parseDouble(sLat);
        dlon = Double.parseDouble(sLon);

        LatLng latLng = new LatLng(dlat, dlon);
        // Animates to the point at INITIAL_ZOOM, for example level 15.0 with the default setting.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(dlat, dlon), INITIAL_ZOOM));
    }

    /*
     * Requests the location permission if it is missing; otherwise enables the
     * my-location layer and starts location updates (if their request was built: user types 4 to 6).
     */
    private void enableMyLocationIfPermitted() {
        if (ContextCompat.checkSelfPermission(getActivity(),android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous; the map layer is enabled on a later call that finds the
            // permission granted.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_REQUEST_CODE);

        } else if (mMap != null) {
            // Allowed here because the permission check above passed.
            mMap.setMyLocationEnabled(true);
            // mLocationRequest is null unless createLocationRequest ran, which happens only in the
            // type 4 to 6 branch of onCreateView or when updates are resumed.
            if (mLocationRequest != null) startLocationUpdates();
        }
    }


    /**
     * Shows or hides ibut3 and ibut4 together.
     */
    private void toggleButStreetView(Boolean isVisual) {
        if (isVisual) {
            ibut3.setVisibility(View.VISIBLE);
            ibut4.setVisibility(View.VISIBLE);
            Log.i(TAG, "AAA-################## Yes OK ");
        } else {
            ibut3.setVisibility(View.GONE);
            ibut4.setVisibility(View.GONE);
            Log.i(TAG, "AAA-################## No OK");
        }
    }

    /*
    * Shows the address output.
    */
    private void displayAddressOutput() {
        mLocationAddressTextView.setText(mAddressOutput);

        mLocationAddressTextView.setVisibility(View.VISIBLE);
        // Black with an alpha factor of 0.4 from Config.getColorWithAlpha, under white text.
        mLocationAddressTextView.setBackgroundColor(Config.getColorWithAlpha(getResources()
                .getColor(R.color.black), 0.4f) );
        mLocationAddressTextView.setTextColor(getResources().getColor(R.color.white));
        Log.i(TAG, "AAA-displayAddressOutput: " + mAddressOutput);
    }




    /*
     * MAP
     * */
    /** 调用普通地图。 */
    public void onNormalMap( View view) {
        // These four methods only change the map type; the button listeners also recolour the
        // counter.
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
    }

    /** 调用卫星地图。 */
    public void onSatelliteMap( View view) {
        mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
    }

    /** 调用地形图。 */
    public void onTerrainMap( View view) {
        mMap.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
    }

    /** 调用混合地图 */
    public void onHybridMap( View view) {
        mMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
    }

    /*
     * LOADER
     * */
    private void displayLoader() {
        // Non-cancelable, so it stays on screen until insertLatLon's response or error listener
        // dismisses it.
        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("សូមរង់ចាំ...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    /**
     * Starts location updates.
     */
    private void startLocationUpdates() {
        /*
         * 检查设备的位置设置。
         */
        mSettingsClient.checkLocationSettings(mLocationSettingsRequest)
                .addOnSuccessListener(getActivity(), new OnSuccessListener<LocationSettingsResponse>() {
                    // Runs when the device's location settings satisfy mLocationSettingsRequest.
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i(TAG, "AAA-All location settings are satisfied.");


                        // Permission is checked again because requestLocationUpdates requires it;
                        // without either permission no updates start and the flag stays false.
                        if (ActivityCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED &&
                                ActivityCompat.checkSelfPermission(getActivity()
                                        , Manifest.permission.ACCESS_COARSE_LOCATION)
                                        != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }

                        // Looper.myLooper is the looper of the thread running this listener, so
                        // fixes are delivered to that thread.
                        mFusedLocationClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.myLooper());
                        // From now on stopLocationUpdates will actually remove the callback.
                        mRequestingLocationUpdates = true;
                        updateUI();
                    }
                })
                .addOnFailureListener(getActivity(), new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // Failures from the settings check are cast to ApiException to read the
                        // status code.
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                Log.i(TAG, "AAA-Location settings are not satisfied. Attempting to upgrade location settings ");
                                try {
                                    ResolvableApiException rae = (ResolvableApiException) e;
                                    // Shows the system dialog for changing location settings; its
                                    // result goes to the activity with REQUEST_CHECK_SETTINGS (1).
                                    rae.startResolutionForResult(getActivity(), REQUEST_CHECK_SETTINGS);
                                } catch (IntentSender.SendIntentException sie) {
                                    Log.i(TAG, "AAA-PendingIntent unable to execute request.");
                                }
                                break;
                            // The settings cannot be changed from here, so the user is told to fix
                            // them in the system settings.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                String errorMessage = "Location settings are inadequate, and cannot be fixed here. Fix in Settings.";
                                Log.d(TAG, errorMessage);
                                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                                mRequestingLocationUpdates = false;
                                break;
                        }
                    }
                });
    }


    /**
     * Updates all UI fields.
     */
    private void updateUI() {
        // Currently delegates to updateLocationUI.
        updateLocationUI();
    }

    /**
     * Handles each fix: reapplies the map style, counts the fix, shows coordinates, recentres the
     * camera, queries nearby schools on the third fix of a cycle and shows speed once the first
     * cycle is done. With INITIAL_COUNTER 10, fix 3 loads pins, fix 10 resets the count to 0 and
     * starts the speed display, and fix 13 loads pins again. With a counter setting of 1 or 2 the
     * count resets before it reaches 3, so no nearby query is sent.
     */
    private void updateLocationUI() {
        setMapStyle();
        Log.d(TAG,"AAA updateLocationUI counter="+counter);
        if (mCurrentLocation != null) {
            counter++;
            // The count is displayed before any reset, so with 10 the display shows 10 and then 1.
            t_count.setText(String.valueOf(counter));

            String shows = mCurrentLocation.getLatitude() + ", " + mCurrentLocation.getLongitude();
            mLocationAddressTextView.setText(shows);

            slat    = String.valueOf(mCurrentLocation.getLatitude());
            slon    = String.valueOf(mCurrentLocation.getLongitude());
            gotoMapLocaion(slat, slon);

            // The query uses slat and slon, which were updated just above.
            if (counter == 3) {
                get_DATA();
            }

            if (counter >= INITIAL_COUNTER) {
                counter=0;
                speedStarted=1;
            }

            if (speedStarted>0) {
                // getspeed also updates the previous-fix fields when the Location has no speed.
                String speed = getspeed(mCurrentLocation);

                txtSpeed.setVisibility(View.VISIBLE);
                txtSpeed.setText(speed);
            }
        }
    }


    /**
     * Queues the nearby-school request; its response replaces all pins through parseData2.
     */
    private void get_DATA() {
        Log.d(TAG, "AAA-I am in getData......");
        requestQueue.add(getDataFromServer());
    }

    /**
     * Builds a GET request for schools near slat and slon, limited by INITIAL_PIN and
     * INITIAL_DIST. When the five flags sum to 5, which with 0 or 1 flags means every type is
     * included, the plain nearby endpoint is used. Otherwise each flag becomes its type number or
     * 0: flags 1,0,1,1,0 send t1=1, t2=0, t3=3, t4=4, t5=0.
     */
    private JsonArrayRequest getDataFromServer() {
        if ((DEFAULT_TYPE1 + DEFAULT_TYPE2 + DEFAULT_TYPE3 + DEFAULT_TYPE4 + DEFAULT_TYPE5)==5) {
            strURL2 = Config.ADMIN_PANEL_URL + Config.GET_SCHOOL_AROUND + "&t_lat=" + slat + "&t_lon=" + slon+ "&t_lim=" + INITIAL_PIN+"&t_dist="+INITIAL_DIST+"&t_test_nz="+DEFAULT_SET_ADMIN1;
        } else {
            Integer iType1=1, iType2=1, iType3=1, iType4=1, iType5=1;
            if (DEFAULT_TYPE1==1) iType1=1; else iType1=0;
            if (DEFAULT_TYPE2==1) iType2=1; else iType2=0;
            if (DEFAULT_TYPE3==1) iType3=1; else iType3=0;

            if (DEFAULT_TYPE4==1) iType4=1; else iType4=0;
            if (DEFAULT_TYPE5==1) iType5=1; else iType5=0;

            iType1 = iType1 * 1;
            iType2 = iType2 * 2;
            iType3 = iType3 * 3;
            iType4 = iType4 * 4;
            iType5 = iType5 * 5;
            strURL2 = Config.ADMIN_PANEL_URL + Config.GET_SCHOOL_AROUND2 + "&t_lat="+slat+"&t_lon="+slon
                    +"&t_lim="+INITIAL_PIN+"&t_dist="+INITIAL_DIST+"&t1="+iType1+"&t2="+iType2+"&t3="+iType3+"&t4="+iType4+"&t5="+iType5+"&t_test_nz="+DEFAULT_SET_ADMIN1;
        }
        Log.d("TAG", "AAA2 str="+strURL2);
        // On success the array goes to parseData2; on error it is only logged and the existing
        // pins stay.
        JsonArrayRequest request2 = new JsonArrayRequest(strURL2,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        parseData2(response);
                        Log.d("TAG", "AAA3 response= yes, has response...=====================================");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("TAG", "AAA4 No response...");
            }
        });
        return request2;
    }



    /**
     * Rebuilds dataSets from the response, one DataSchool per element. getString throws
     * JSONException for a missing key, so an element without one of the nine fields is skipped and
     * isData2 is set to 0. addPin runs even for an empty array, which clears every pin.
     */
    private void parseData2(JSONArray array) {

        dataSets = new ArrayList<DataSchool>();
        for (int i = 0; i < array.length(); i++) {

            try {
                JSONObject jsonObject = array.getJSONObject(i);
                String t_id     = jsonObject.getString("t_id");
                String t_name   = jsonObject.getString("t_name");
                String t_lat    = jsonObject.getString("t_lat");
                String t_lon    = jsonObject.getString("t_lon");
                String t_latlon_final   = jsonObject.getString("t_latlon_final");

                String t_type   = jsonObject.getString("t_type");
                String t_code   = jsonObject.getString("t_code");
                String t_loc    = jsonObject.getString("t_loc");
                String t_cond   = jsonObject.getString("t_cond");

                DataSchool dSet = new DataSchool(t_id, t_name, t_lat, t_lon, t_latlon_final,
                                                 t_type, t_code, t_loc, t_cond);
                dataSets.add(dSet);
            } catch (JSONException e) {
                isData2=0;
                e.printStackTrace();
            }
        }
            addPin();

    }



    
    /**
     * Clears the map and the marker bookkeeping, then adds one marker per school in dataSets.
     * Coordinates, type and t_latlon_final must be numeric strings for the parse calls to succeed.
     */
    private void addPin() {
        mMap.clear();
        removeAllMarkers();
        markerIdMapping.clear();

        for (int i = 0; i < dataSets.size(); i++) {
            DataSchool dSet = dataSets.get(i);


            dlat = Double.parseDouble(dSet.get_lat());
            dlon = Double.parseDouble(dSet.get_lon());

            String  t_name      = dSet.get_name();
            Integer t_type      = Integer.parseInt(dSet.get_type());
            Integer t_latlon_final      = Integer.parseInt(dSet.get_latlon_final());

            // Types 1 to 5 each have two icons, the plain one when t_latlon_final is 1 and the "t"
            // variant otherwise; type 6 has one icon and any other type the default. For example,
            // type 3 with t_latlon_final 0 gets ic_maker1t.
            BitmapDescriptor bm = t_type==1 ?  t_latlon_final == 1 ? BitmapDescriptorFactory.fromResource(R.mipmap.ic_maker4) : BitmapDescriptorFactory.fromResource(R.mipmap.ic_maker4t) :
                                  t_type==2 ?  t_latlon_final == 1 ? BitmapDescriptorFactory.fromResource(R.mipmap.ic_maker5) : BitmapDescriptorFactory.fromResource(R.mipmap.ic_maker5t) :
                                  t_type==3 ?  t_latlon_final == 1 ? BitmapDescriptorFactory.fromResource(R.mipmap.ic_maker1) : BitmapDescriptorFactory.fromResource(R.mipmap.ic_maker1t) :
                                  t_type==4 ?  t_latlon_final == 1 ? BitmapDescriptorFactory.fromResource(R.mipmap.ic_maker2) : BitmapDescriptorFactory.fromResource(R.mipmap.ic_maker2t) :
                                  t_type==5 ?  t_latlon_final == 1 ? BitmapDescriptorFactory.fromResource(R.mipmap.ic_maker3) : BitmapDescriptorFactory.fromResource(R.mipmap.ic_maker3t) :
                                  t_type==6 ?  BitmapDescriptorFactory.fromResource(R.mipmap.ic_maker6) : BitmapDescriptorFactory.fromResource(R.mipmap.ic_maker0);

            // The id and name are joined directly, so id "12" and name "Abc" give "12Abc"; in
            // admin test mode the result is "12-Abc".
            String seltitle = dSet.t_id+dSet.t_name;
            String selngot  = dSet.t_loc;
            if (Config.gADMIN==1) {
                if (gTEST==1) {
                    seltitle=dSet.t_id+"-"+dSet.t_name;
                }
            }
            MarkerOptions mOptions = new MarkerOptions().position(new LatLng(dlat, dlon))
                            .title(seltitle)
                            .snippet(selngot)
                            .icon(bm);
            marker = mMap.addMarker(mOptions);
            // The mapping lets click handlers recover the school id from the marker object.
            markerIdMapping.put(marker, dSet.t_id);
            markerList.add(marker);
        }

    }

    /**
     * Removes each remembered marker from the map, then empties the list.
     */
    private void removeAllMarkers() {
        for (Marker m : markerList) {
            m.remove();
        }
        markerList.clear();
    }

    /**
     * Passes every event to the scale detector and reports it as handled; mScaleDetector is only
     * created for users of type 4 to 6.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        // 让缩放检测器检查所有接收的事件
        mScaleDetector.onTouchEvent(ev);
        // 在本例中，表示事件已由我们处理
        return true;
    }




    /**
     * Accumulates pinch scaling into mScaleFactor, clamped between 0.1 and INITIAL_ZOOM. For
     * example, with INITIAL_ZOOM 15, a factor of 14 times a pinch of 1.2 gives 16.8, which is
     * clamped to 15.
     */
    private class ScaleListener
            extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Log.d(TAG,"AAA - 201....");
            mScaleFactor *= detector.getScaleFactor();
            // 不让我们的画布放大到无穷大
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, INITIAL_ZOOM));
            return true;
        }
    }


    /**
     * A tap on the info window selects the school and asks for the short summary.
     */
    @Override
    public void onInfoWindowClick(@NonNull Marker marker) {
        String markerIdData = markerIdMapping.get(marker);
        Log.d(TAG, "AAA- marker="+markerIdData);
        mID=Integer.parseInt(markerIdData);
        toastShort_Long=1;
        chkTogetData2();
    }


    /**
     * A long press selects the school and asks for the long summary of buildings and facilities.
     */
    @Override
    public void onInfoWindowLongClick(@NonNull Marker marker) {
        String markerIdData = markerIdMapping.get(marker);
        Log.d(TAG, "AAA- marker="+marker.getId()+"marker zzz="+markerIdData);
        mID=Integer.parseInt(markerIdData);

        toastShort_Long=2;
        chkTogetData2();
    }

    /**
     * Integer.equals compares values, so a second click on the school whose details are already in
     * dataSets2 shows them straight away; any other school triggers getSchoolData, whose response
     * then shows the toast.
     */
    private void chkTogetData2()
    {

        Log.d(TAG, "AAA- chkTogetData2 toastID="+toastID+" mID="+mID);
        if (toastID.equals(mID)) {
            if (toastShort_Long==1) {
                showToastShort();
            } else {
                showToastLong();
            }
        } else {
            Log.d(TAG, "AAA- want to go to get_DATA2()...");
            getSchoolData();

        }
    }


    /**
     * Queues the detail request for mID; the toast is shown from its response or error listener.
     */
    private void getSchoolData() {
        Log.d(TAG, "AAA-I am in getData......");
        requestQueue.add(getSchoolDataFromServer());
    }



    /**
     * Shows student and staff counts, or an apology toast when isData2 is 0. Name, code and
     * location come from the dataSets entry whose t_id matches mID; if none matches they stay
     * empty. The second to fourth count lines appear only when their total parses to more than
     * zero, so an m_all_2 of "0" omits that line.
     */
    private void showToastShort() {
        if (isData2==0) {
            Toast.makeText(getActivity(), "សូមទោស! មិនមានទិន្នន័យទេ", Toast.LENGTH_SHORT).show();
        } else {
            String t_id     = String.valueOf(mID);
            String t_type   = "";
            String t_name   = "";
            String t_loc1   = "";
            for (int i = 0; i < dataSets.size(); i++) {
                DataSchool dSet = dataSets.get(i);

                Log.d(TAG, "AAA-PPPP current.t_id="+dSet.t_id+" mID="+mID);
                if (dSet.t_id.equals(t_id)) {
                    t_loc1 = dSet.t_loc;
                    t_type = dSet.t_code;

                    t_name = dSet.t_name;
                }
            }
            // Only the first details record is used, which is the one parseData built for toastID.
            DataSchool2 dSet = dataSets2.get(0);


            String StrToast = "";
            StrToast = t_name + "\n";
            StrToast = StrToast + t_type + "\n";

            StrToast = StrToast + t_loc1 + "\n";
            StrToast = StrToast + "-------------------------" + "\n";

            StrToast = StrToast + "ឆ្នាំសិក្សា             " + dSet.m_year + "\n";
            StrToast = StrToast + "សិស្សសរុប ត្រី១: " + dSet.m_all_1 + " (ស្រី:" + dSet.m_girl_1 + ")" + "\n";
            if (Integer.valueOf(Integer.parseInt(dSet.m_all_2))>0) {
                StrToast = StrToast + "សិស្សសរុប ត្រី២: " + dSet.m_all_2 + " (ស្រី: " + dSet.m_girl_2 + ")" + "\n";
            }
            if (Integer.valueOf(Integer.parseInt(dSet.m_all_3))>0) {
                StrToast = StrToast + "សិស្សសរុប ត្រី៣: " + dSet.m_all_3 + " (ស្រី: " + dSet.m_girl_3 + ")" + "\n";
            }
            if (Integer.valueOf(Integer.parseInt(dSet.m_all_4))>0) {
                StrToast = StrToast + "សិស្សសរុប ត្រី៤: " + dSet.m_all_4 + " (ស្រី: " + dSet.m_girl_4 + ")" + "\n";
            }
            StrToast = StrToast + "គ្រូ                     " + dSet.m_teacher + "\n";
            StrToast = StrToast + "បុគ្គលិក              " + dSet.m_staff + "\n";

            Log.d(TAG, "AAA-Prepare to show toast...mID="+mID);


            // A count of 2 shows the text twice, one second apart.
            showToast(2, StrToast);
        }
    }


    /**
     * Shows area, building, room and class counts, then one line per facility with a check mark
     * when the field parses to 1 and a cross otherwise; same lookup and apology rules as the short
     * version.
     */
    private void showToastLong() {
        if (isData2==0) {
            Toast.makeText(getActivity(), "សូមទោស! មិនមានទិន្នន័យទេ", Toast.LENGTH_SHORT).show();
        } else {
            String t_id     = String.valueOf(mID);
            String t_type   = "";
            String t_name   = "";
            String t_loc1   = "";
            for (int i = 0; i < dataSets.size(); i++) {
                DataSchool dSet = dataSets.get(i);
                if (dSet.t_id.equals(t_id)) {
                    t_loc1 = dSet.t_loc;
                    t_type = dSet.t_code;
                    t_name = dSet.t_name;
                }
            }
            DataSchool2 dSet = dataSets2.get(0);


                String StrToast = "";
                StrToast = t_name + "\n";
                StrToast = StrToast + t_type + "\n";

                StrToast = StrToast + t_loc1 + "\n";
                StrToast = StrToast + "-------------------------" + "\n";

                StrToast = StrToast + "ឆ្នាំសិក្សា             " + dSet.m_year + "\n";
                StrToast = StrToast + "ផ្ទៃដី             " + dSet.m_area + " m²" + "\n";
                StrToast = StrToast + "ចំនួនអាគារ        " + dSet.m_building + "\n";
                StrToast = StrToast + "ចំនួនបន្ទប់រៀន   " + dSet.m_room + "\n";
                StrToast = StrToast + "ចំនួនថ្នាក់          " + dSet.m_class + "\n";
                StrToast = StrToast + "-------------------------" + "\n";
                StrToast = StrToast + "បណ្ណាល័យ          " + (Integer.valueOf(Integer.parseInt(dSet.m_library))==1 ? "✓" : "✕") + "\n";
                StrToast = StrToast + "បន្ទប់អនាម័យ      " + (Integer.valueOf(Integer.parseInt(dSet.m_restroom))==1 ? "✓" : "✕") + "\n";
                StrToast = StrToast + "បន្ទប់រៀនពិសេស  " + (Integer.valueOf(Integer.parseInt(dSet.m_room_sp))==1 ? "✓" : "✕") + "\n";
                StrToast = StrToast + "តារាងបាល់ទាត់     " + (Integer.valueOf(Integer.parseInt(dSet.m_football))==1 ? "✓" : "✕") + "\n";
                StrToast = StrToast + "តារាងបាល់ទះ      " + (Integer.valueOf(Integer.parseInt(dSet.m_valleyball))==1 ? "✓" : "✕") + "\n";
                StrToast = StrToast + "តារាងបាល់បោះ    " + (Integer.valueOf(Integer.parseInt(dSet.m_basketball))==1 ? "✓" : "✕") + "\n";
                StrToast = StrToast + "សួនកុមារមេត្រី     " + (Integer.valueOf(Integer.parseInt(dSet.m_playground))==1 ? "✓" : "✕") + "\n";
                StrToast = StrToast + "ដងទង់ជាតិ         " + (Integer.valueOf(Integer.parseInt(dSet.m_flagpole))==1 ? "✓" : "✕") + "\n";

                showToast(2, StrToast);
        }
    }

    /**
     * duration is a number of repeats, not a time: each call shows a long toast and schedules the
     * next call 1000 ms later with one less. For 2, a toast appears at 0 s and at 1 s, and the
     * third call with 0 returns.
     */
    public void showToast(final int duration, final String strTost) {
        if (duration <= 0) return;

        Toast.makeText(getActivity(), strTost, Toast.LENGTH_LONG).show();

        // The no-argument Handler posts to the calling thread's looper, here the main thread.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                showToast(duration - 1, strTost);
            }
        }, 1000);
    }

    /**
     * A tap on empty map clears the selection, so the detail button is disabled until another
     * marker is tapped.
     */
    @Override
    public void onMapClick(@NonNull LatLng latLng) {
        marker  = null;
        mID     = 0;
        btnDetail.setEnabled(false);
        btnDetail.setBackgroundResource(R.mipmap.baseline_center_focus_weak_white_24g);
    }




    /**
     * Requests details for mID by appending the id to the URL. On success parseData stores the
     * record and shows the toast; on error isData2 is set to 0 so the toast methods show the
     * apology.
     */
    private JsonArrayRequest getSchoolDataFromServer() {
        String strURL2 = Config.ADMIN_PANEL_URL + Config.GET_SCHOOL_DATA+mID;

        JsonArrayRequest jsonArrayRequest2 = new JsonArrayRequest(strURL2, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                parseData(response);
                isData2=1;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("TAG", "AAA4 No response...");
                isData2=0;

                if (toastShort_Long==1) {
                    showToastShort();
                } else {
                    showToastLong();
                }
            }
        });
        return jsonArrayRequest2;
    }



    /**
     * Reads only the first element of the response into a new one-item dataSets2 and records mID
     * in toastID for later cache hits. An empty array makes getJSONObject(0) throw, and so does a
     * missing field; either way isData2 becomes 0. The short or long toast is shown afterwards in
     * every case.
     */
    private void parseData(JSONArray array) {
        DataItem dItem = new DataItem();

        JSONObject jsonObject = null;
        try {

            jsonObject = array.getJSONObject(0);
            Log.d("TAG", "AAA----------xxx--------------");
            toastID=mID;


            dataSets2 = new ArrayList<DataSchool2>();
            isData2=1;
            String m_id             = String.valueOf(mID);
            String m_year        = jsonObject.getString("m_year");
            String m_all_1 = jsonObject.getString("m_all_1");
            String m_girl_1     = jsonObject.getString("m_girl_1");
            String m_all_2 = jsonObject.getString("m_all_2");
            String m_girl_2     = jsonObject.getString("m_girl_2");

            String m_all_3 = jsonObject.getString("m_all_3");
            String m_girl_3     = jsonObject.getString("m_girl_3");
            String m_all_4 = jsonObject.getString("m_all_4");
            String m_girl_4     = jsonObject.getString("m_girl_4");
            String m_teacher     = jsonObject.getString("m_teacher");
            String m_staff     = jsonObject.getString("m_staff");


            String m_area             = jsonObject.getString("m_area");
            String m_building        = jsonObject.getString("m_building");
            String m_room = jsonObject.getString("m_room");
            String m_class     = jsonObject.getString("m_class");
            String m_library = jsonObject.getString("m_library");
            String m_restroom     = jsonObject.getString("m_restroom");

            String m_room_sp     = jsonObject.getString("m_room_sp");
            String m_football     = jsonObject.getString("m_football");
            String m_valleyball     = jsonObject.getString("m_valleyball");
            String m_basketball     = jsonObject.getString("m_basketball");
            String m_playground     = jsonObject.getString("m_playground");
            String m_flagpole     = jsonObject.getString("m_flagpole");

            Log.d(TAG, "AAA-0000- t_id="+m_id+" year="+m_year);

            DataSchool2 dSet2 = new DataSchool2(m_id, m_year, m_all_1,m_girl_1,m_all_2, m_girl_2, m_all_3,  m_girl_3,
                    m_all_4,  m_girl_4,  m_teacher, m_staff, m_area,
                    m_building, m_room,  m_class, m_library, m_restroom, m_room_sp,
                    m_football, m_valleyball,  m_basketball, m_playground, m_flagpole);
            dataSets2.add(dSet2);
        } catch (JSONException e) {
            isData2=0;
            e.printStackTrace();
        }
        if (toastShort_Long==1) {
            showToastShort();
        } else {
            showToastLong();
        }
    }


    /**
     * Toggles location updates. Pausing stops them and shows the play icon; resuming rebuilds the
     * callback, request and settings request in that order, because each step uses the one before,
     * and then starts updates if the map and permission allow.
     */
    public void onPlayPausePressed() {
        Log.d(TAG, "AAA-onPlayPausePressed...======>>>>>>>");


        if (iPlayPause==1) {
                Log.d(TAG, "AAA-onPlayPausePressed...10");

                stopLocationUpdates();
                iPlayPause=0;
                btnPlayPause.setBackgroundResource(R.mipmap.ic_play);
            } else {
                Log.d(TAG, "AAA-onPlayPausePressed...11");

                createLocationCallback();
                createLocationRequest();
                buildLocationSettingsRequest();

                enableMyLocationIfPermitted();
                iPlayPause = 1;
                btnPlayPause.setBackgroundResource(R.mipmap.ic_pause);
            }
    }



    /**
     * Removes location updates.
     */
    private void stopLocationUpdates() {
        // Nothing was requested, so there is nothing to remove; onCreateView relies on this for
        // users who never started updates.
        if (!mRequestingLocationUpdates) {
            Log.d(TAG, "AAA-stopLocationUpdates: updates never requested, no-op.");
            return;
        }

        // The flag is cleared only when the removal task completes, so a second call made before
        // then issues another removal.
        mFusedLocationClient.removeLocationUpdates(mLocationCallback)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Log.d(TAG, "AAA-removeLocationUpdates...002");
                        mRequestingLocationUpdates = false;
                    }
                });
    }


    /**
     * Logs the coordinates being sent, then uploads them.
     */
    private void addLatLonToTable() {
        Log.d(TAG, "AAA-addLatLon ....slat="+slat+" slon="+slon);
        insertLatLon();
    }

    /**
     * Shows the blocking loader and POSTs the current slat and slon (Volley method 1) together
     * with a generated name and type. Both listeners dismiss the loader, and success also clears
     * rQueue's cache and shows a toast.
     */
    private void insertLatLon() {
        displayLoader();
        final String upload_URL = Config.ADMIN_PANEL_URL + Config.insert_LATLON;
        Log.d(TAG, "AAA-upload_URL==" + upload_URL);
        jsonObject = new JSONObject();

        try {
            String sName    = "";
            int numID   = new Random().nextInt(8999) + 1001;  // [1001, 10000)
            int numT    = new Random().nextInt(5) + 1;  // [1, 6)



            final String Test_Name  = "ccc_";
            // The name is the prefix followed by the random number, for example "ccc_4821".
            sName = Test_Name+numID;
            jsonObject.put("t_name", sName);
            jsonObject.put("t_lat", slat);
            jsonObject.put("t_lon", slon);
            jsonObject.put("t_type", numT);
            Log.d(TAG,"AAA t_name="+sName+" t_lat="+slat+" t_lon"+slon+" t_type="+numT);

        } catch (JSONException e) {
            Log.d("JSONObject Here", e.toString());
        }

        final JsonObjectRequest jsonObject1 = new JsonObjectRequest(1, upload_URL, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("AAA", response.toString());
                        rQueue.getCache().clear();
                        Toast.makeText(getActivity(), "Update Successfully", Toast.LENGTH_SHORT).show();
                        pDialog.dismiss();

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("AAA", error.toString());
                pDialog.dismiss();
            }
        });

        // rQueue is created before the request is added, so the response listener's rQueue call
        // always finds a queue.
        if (rQueue == null) rQueue = Volley.newRequestQueue(getActivity());
        rQueue.add(jsonObject1);
    }


    /**
     * Uses the fix's own speed when it has one. Otherwise it divides the distance from the
     * previous fix by the elapsed seconds; the first such fix gives 0 and only stores itself. For
     * example, 50 m in 5000 ms gives 10 m/s, which becomes 36.0 km/h. Fixes that carry a speed do
     * not update the previous-fix fields.
     */
    private String getspeed(Location location) {
        double currentTime = System.currentTimeMillis();
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        double speed;
        if (location.hasSpeed()) {
            speed = location.getSpeed();
        } else {
            // meters over elapsed seconds
            speed = (curTime > 0) ? calculationBydistance(lat, lon, oldLat, oldLon) / ((currentTime - curTime) / 1000.0) : 0;
            curTime = currentTime;
            oldLat = lat;
            oldLon = lon;
        }
        // m/s to km/h
        double speedKmh = speed * 3.6;
        // String.format without a locale uses the default locale, so the decimal separator may be
        // a comma.
        return String.format("%.1f", speedKmh);
    }


    /**
     * Great-circle (haversine) distance in metres on a sphere of radius 6371 km. For example, a
     * 0.001 degree latitude difference at the same longitude gives about 111 m.
     */
    public double calculationBydistance(double lat1, double lon1, double lat2, double lon2) {
        int Radius = 6371;// radius of earth in Km
        double lat1Rads = Math.toRadians(lat1);
        double lat2Rads = Math.toRadians(lat2);
        double deltaLat = Math.toRadians(lat2 - lat1);
        double deltaLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(deltaLat / 2) * Math.sin(deltaLat / 2)
                + Math.cos(lat1Rads) * Math.cos(lat2Rads) * Math.sin(deltaLon / 2) * Math.sin(deltaLon / 2);
        double c = 2 * Math.asin(Math.sqrt(a));

        return Radius * c * 1000; // convert to meters
    }

    /**
     * Receiver for address results.
     */
    private class AddressResultReceiver extends ResultReceiver {
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         * Receives the address result and updates the UI.
         */
        @Override
        protected void onReceiveResult( int resultCode, Bundle resultData) {

            // Reads the address text from the result Bundle under this key.
            mAddressOutput = resultData.getString("com.ralnerix.schoolkhb.RESULT_DATA_KEY");

            // Result code 0 is taken as success: the coordinates of mLastLocation are appended and
            // the text is shown.
            if (resultCode == 0 ) {
                Double ddLat = mLastLocation.getLatitude();
                Double ddLon = mLastLocation.getLongitude();
                sslat   = String.valueOf(ddLat);
                sslon   = String.valueOf(ddLon);
                mAddressOutput += "\nLat/Lng: " + sslat + ", " + sslon;
                Log.i(TAG,"AAA-***displayAddressOutput: "+ mAddressOutput + " ddLat=="+sslat+" ddLon=="+sslon);

                displayAddressOutput();
            }

            // Reset.
            mAddressRequested = false;

        }
    }


}
