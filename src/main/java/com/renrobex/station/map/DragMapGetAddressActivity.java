/*
 * Lets the user pick a place on an AMap map and hands it back as a PoiInfo posted through
 * EventBus. The map's location source starts a location client, and the first good fix places the
 * pin, sets the city and schedules a nearby POI search. Each time the camera settles, the target
 * is reverse-geocoded and the POI list is reset and searched again through the delayed handler.
 * Typing in the search view requests city-limited input tips, and picking a tip or a POI row moves
 * the camera and sets selectedFromTip, so the reverse-geocode result for that spot is posted as a
 * sticky event and the activity finishes. The fields latitude, longitude, cityName and pageNum
 * carry state between these asynchronous callbacks.
 */
package com.renrobex.station.map;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.renrobex.station.R;
import com.renrobex.station.base.BaseActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.util.KeyboardHeightWatcher;
import app.poi.PoiInfo;
import app.poi.TipAdapter;
import app.poi.PoiAdapter;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocatedCity;

import io.reactivex.Observable;

/**
 * 拖动地图选取经度纬度
 */
public class DragMapGetAddressActivity extends BaseActivity implements AMap.OnMarkerClickListener,
        AMap.OnMapLoadedListener, AMap.OnMapClickListener, LocationSource, AMapLocationListener,
        GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener, SearchView.OnQueryTextListener,
        Inputtips.InputtipsListener, AdapterView.OnItemClickListener, PoiSearch.OnPoiSearchListener {


    @BindView(R.id.map)
    public MapView mMapView;
    /**
     * Looked up again by the same id in initSearchView, which reassigns this field.
     */
    @BindView(R.id.keyWord)
    public SearchView mSearchView;
    @BindView(R.id.inputtip_list)
    public ListView mInputListView;
    /**
     * Shows the nearby POI results; every place that changes its visibility sets mInputListView
     * the opposite way, except initMap, which only hides the tips list.
     */
    @BindView(R.id.search_list)
    public ListView SearchList;
    @BindView(R.id.iv_back)
    public ImageView ivBack;
    @BindView(R.id.tv_address)
    public TextView tvAddress;
    @BindView(R.id.tv_city)
    public AppCompatTextView tvCity;
    @BindView(R.id.rl_Collection)
    public RelativeLayout rlCollection;
    @BindView(R.id.cardView)
    public CardView cardView;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    private TextView searchTextView;
    private AMap aMap;
    /**
     * The single pin; showMarker removes the previous one before adding a new one, so at most one
     * exists.
     */
    private Marker centerMarker;
    /**
     * Latest location callback, stored even when it reports an error; after reverse geocoding its
     * city is preferred as the pin title.
     */
    private AMapLocation currentLocation;

    /**
     * Boxed coordinates, null until the first good fix or the first camera settle; written by
     * onLocationChanged and onCameraChangeFinish, read as the centre of the POI search and as the
     * coordinates of the returned PoiInfo.
     */
    private Double latitude;
    private Double longitude;
    /**
     * Target of the last settled camera; the pin is redrawn here when that point's address
     * arrives.
     */
    private LatLng cameraTarget;
    private GeocodeSearch geocodeSearch;
    private String province;
    private String city;
    private String district;
    private String address;
    private MarkerOptions markerOptions;
    /**
     * The list handed to poiAdapter; each result page is appended to it and it is cleared whenever
     * the camera settles.
     */
    private List<PoiInfo> poiItems = new ArrayList<>();
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    /**
     * City that scopes input tips and POI searches; set by the city picker, the first location fix
     * and each reverse-geocode result, whichever came last.
     */
    private String cityName = "";
    private PoiAdapter poiAdapter;
    private LocationSource.OnLocationChangedListener locationChangedListener;
    /**
     * One-based POI page to request; reset to 1 on each camera settle and incremented when the
     * list is scrolled to its end.
     */
    private int pageNum = 1;
    /**
     * Tips shown in mInputListView; onGetInputtips refills it with only the tips that have
     * coordinates.
     */
    private List<Tip> tipList = new ArrayList<>();
    private TipAdapter tipAdapter;
    /**
     * Set when a tip or POI row is chosen; the next successful reverse geocode then posts its
     * PoiInfo and closes the screen.
     */
    private boolean selectedFromTip = false;
    /**
     * Created with the thread that builds the activity, so searches run on it; any message,
     * whatever its content, runs one search for the current pageNum, which lets callers delay the
     * search with sendEmptyMessageDelayed.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            searchPoi(pageNum);
        }
    };
    /**
     * Name of the last picked tip; requestInputTips queries it and onQueryTextChange skips a query
     * for text equal to it.
     */
    public String keyword = "";

    /**
     * Requests city-limited tips for keyword when it is non-blank; results arrive asynchronously
     * in onGetInputtips. It runs when the search field gains focus, so focusing again shows tips
     * for the previous pick.
     */
    private void requestInputTips() {
        if (!isBlank(keyword)) {
            InputtipsQuery inputTipsQuery = new InputtipsQuery(keyword, cityName);
            Inputtips inputTips = new Inputtips(this.getApplicationContext(), inputTipsQuery);
            inputTips.setInputtipsListener(this);
            inputTipsQuery.setCityLimit(true);
            inputTips.requestInputtipsAsyn();
        }
    }

    /**
     * The geographic position is set first, but setPositionByPixels then fixes the pin to a screen
     * point, horizontally centred and 200 pixels above the vertical centre: on a 1080 by 1920
     * display that is pixel (540, 760).
     */
    private void showMarker(LatLng latLng, String cityName, String address) {
        if (centerMarker != null) {
            centerMarker.remove();
        }
        WindowManager windowManager = getWindowManager();
        int x = windowManager.getDefaultDisplay().getWidth() / 2;
        int y = windowManager.getDefaultDisplay().getHeight() / 2;
        markerOptions = new MarkerOptions();
        // 设置Marker可拖动
        markerOptions.draggable(true);
        // 设置Marker定位在锚点位置
        markerOptions.icon(
                BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(), R.mipmap.iv_dingwei))).anchor(0.5f, 0.7f);
        centerMarker = aMap.addMarker(markerOptions);
        centerMarker.setPosition(latLng);
        // 设置Marker点击时显示的内容
        centerMarker.setTitle(cityName);
        centerMarker.setSnippet(address);
        centerMarker.setPositionByPixels(x, y - 200);
        mMapView.invalidate();
    }

    /**
     * Starts an asynchronous POI search for the given page around the stored coordinates; results
     * are appended in onPoiSearched.
     */
    private void searchPoi(int pageNum) {
        if (TextUtils.isEmpty(latitude + "") && TextUtils.isEmpty(longitude + "")) {
            return;
        }

        // Uses the current city name both as keyword and as city, with a fixed category, 30
        // results per page.
        PoiSearch.Query query = new PoiSearch.Query(cityName, "商务", cityName);
        query.setPageSize(30);
        query.setPageNum(pageNum);
        PoiSearch poiSearch = null;
        // If the PoiSearch constructor throws, only the stack trace is printed and no search
        // starts.
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (poiSearch != null) {
            // Limits results to a 10000-metre circle around latitude and longitude; unboxing them
            // here throws if either is still null.
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), 10000));
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        }
    }

    private void initMap(Bundle savedInstanceState) {
        // The privacy consent flags for maps, search services and location are set before any of
        // those SDK objects is created below.
        MapsInitializer.updatePrivacyShow(this,true,true);
        MapsInitializer.updatePrivacyAgree(this,true);
        ServiceSettings.updatePrivacyShow(this,true,true);
        ServiceSettings.updatePrivacyAgree(this,true);
        AMapLocationClient.updatePrivacyShow(this,true,true);
        AMapLocationClient.updatePrivacyAgree(this,true);

        // geocodeSearch stays null if construction fails, and reverseGeocode then does nothing.
        try {
            geocodeSearch = new GeocodeSearch(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // MapView needs the creation forwarded before getMap; onPause, onResume,
        // onSaveInstanceState and onDestroy below forward the rest of the lifecycle.
        mMapView.onCreate(savedInstanceState);
        initSearchView();
        mInputListView.setVisibility(View.GONE);

        aMap = mMapView.getMap();
        aMap.setOnMapLoadedListener(this);
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        // With this activity as location source, the map calls activate once the location layer is
        // enabled below.
        aMap.setLocationSource(this);
        aMap.setOnCameraChangeListener(this);
        if (geocodeSearch != null) {
            geocodeSearch.setOnGeocodeSearchListener(this);
        }

        // My-location layer style: a translucent blue accuracy circle with no outline, anchored
        // like the pin.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(0);
        myLocationStyle.anchor(0.5f, 0.7f);
        aMap.setMyLocationStyle(myLocationStyle);

        mInputListView.setOnItemClickListener(this);

        // Picking a POI row moves the camera there and marks the choice; moveToLocation only
        // schedules the move, so setting the flag afterwards still comes before the camera
        // settles.
        SearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<PoiInfo> poiItems = poiAdapter.getItems();
                moveToLocation(new LatLng(poiItems.get(position).getLatitude(), poiItems.get(position).getLongitude()));
                selectedFromTip = true;
            }
        });

        // Same zoom level that moveCameraTo uses.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.radius(5);
        aMap.addCircle(circleOptions);

        // Hides the built-in locate button; enabling the layer triggers activate.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        // Focusing the search field requests tips again for the last picked keyword.
        mSearchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    requestInputTips();
                }
            }
        });
    }

    private void initSearchView() {
        mSearchView = findViewById(R.id.keyWord);
        Class<?> argClass = mSearchView.getClass();
        // 通过反射替换搜索框背景
        try {
            // Reads the private mSearchPlate view by reflection to restyle it; if the field is not
            // found, the exception is printed and the default background stays.
            Field mSearchPlate = argClass.getDeclaredField("mSearchPlate");
            mSearchPlate.setAccessible(true);
            View mView = (View) mSearchPlate.get(mSearchView);
            mView.setBackgroundResource(R.drawable.search_bg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        searchTextView = mSearchView.findViewById(R.id.search_src_text);

        // Casts the text field's layout params to the LinearLayout kind, so its parent must be a
        // LinearLayout or this throws ClassCastException.
        LinearLayout.LayoutParams layoutParamsEdt = (LinearLayout.LayoutParams) searchTextView.getLayoutParams();
        layoutParamsEdt.height = LinearLayout.LayoutParams.MATCH_PARENT;
        searchTextView.setLayoutParams(layoutParamsEdt);
        searchTextView.setTextSize(12);
        searchTextView.setHint("请输入驿站地址");
        mSearchView.setOnQueryTextListener(this);
        // Keeps the field expanded, then removes focus so no keyboard is requested at start.
        mSearchView.setIconified(false);
        mSearchView.onActionViewExpanded();
        mSearchView.setIconifiedByDefault(true);
        mSearchView.setSubmitButtonEnabled(false);
        mSearchView.setFocusable(false);
        mSearchView.clearFocus();

        // Any text switches to the tips list; empty text brings the POI list back.
        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    mInputListView.setVisibility(View.VISIBLE);
                    SearchList.setVisibility(View.GONE);
                } else {
                    mInputListView.setVisibility(View.GONE);
                    SearchList.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The picked city replaces cityName, so later tips and POI searches are scoped to it; the
     * label gets a trailing space.
     */
    private void showCityPicker(View view) {
        com.zaaach.citypicker.CityPicker.from(this)
                .enableAnimation(false)
                .setLocatedCity(null)
                .setOnPickListener(new com.zaaach.citypicker.adapter.OnPickListener() {
                    @Override
                    public void onPick(int code, City data) {

                        tvCity.setText(data.getName() + " ");
                        cityName = data.getName();
                    }

                    @Override
                    public void onLocate() {
                        // Answers the picker's locate request after one second, with the current
                        // cityName as the located city and fixed extra arguments.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                com.zaaach.citypicker.CityPicker.from(DragMapGetAddressActivity.this).locateComplete(new LocatedCity(cityName, "", "101280601"), 132);
                            }
                        }, 1000);
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show();
    }

    /**
     * Declared to throw so it can be called from the RxJava consumer in moveToLocation; moves and
     * zooms to 16 at once.
     */
    private void moveCameraTo(LatLng location) throws Exception {
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.latitude, location.longitude), 16));
    }

    private void closeActivity(View v) {
        finish();
    }

    /**
     * 根据经纬度获取对应地址
     */
    private void reverseGeocode(LatLng latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        // 第一个参数表示一个Latlng
        // 第二参数表示范围多少米
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
        if (geocodeSearch != null) {
            geocodeSearch.getFromLocationAsyn(query);
        }
    }

    /**
     * True for null, empty or whitespace-only text: "  " gives true, " a " gives false.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }


    /**
     * Schedules a camera move on the main thread and swallows any error. The stored latitude and
     * longitude change only when the camera then settles in onCameraChangeFinish, which also
     * starts the reverse geocode.
     */
    public void moveToLocation(final LatLng location) {
        double latitude = location.latitude;
        double longitude = location.longitude;
        Observable.just(location)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(location1 -> moveCameraTo(location1), throwable -> {

                });
    }

    /**
     * Invoked by the map when the location layer is enabled; keeps the map's listener and starts
     * repeated high-accuracy fixes every 2000 ms, with address lookup and mock locations refused.
     * onLocationChanged stops the client after the first good fix, and onCameraChangeFinish stops
     * it as well.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        locationChangedListener = onLocationChangedListener;
        try {
            locationClient = new AMapLocationClient(this.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the client could not be built, location stays off and no fix arrives.
        if (null != locationClient) {
            locationClient.setLocationListener(this);
            locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setNeedAddress(true);
            locationOption.setOnceLocation(false);
            locationOption.setWifiActiveScan(true);
            locationOption.setMockEnable(false);
            locationOption.setInterval(2000);
            locationClient.setLocationOption(locationOption);
            aMap.getUiSettings().setZoomControlsEnabled(false);
            locationClient.startLocation();
        }
    }

    /**
     * Drops the map's listener and stops and releases the client; while the listener is null,
     * onLocationChanged ignores fixes.
     */
    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_drag_map_get_address;
    }

    /**
     * Creates the adapter over the shared poiItems list; onCameraChangeFinish and onPoiSearched
     * both use poiAdapter, so it must exist before the camera first settles or results arrive.
     */
    @Override
    public void initData() {
        tvCity.setOnClickListener(v -> showCityPicker(v));
        poiAdapter = new PoiAdapter(this, poiItems);
        SearchList.setAdapter(poiAdapter);
        SearchList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page once scrolling stops with the last row visible: with 30
                // rows, last visible position 29 equals 30 - 1, so page 2 is requested and
                // appended.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                        pageNum = pageNum + 1;
                        searchPoi(pageNum);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void initView() {
        // Showing the keyboard switches from the POI list to the tips list; hiding it changes
        // nothing.
        KeyboardHeightWatcher.install(this, new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                SearchList.setVisibility(View.GONE);
                mInputListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
            }
        });
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Each settled camera becomes the chosen point: its coordinates are stored, its address is
     * requested, location updates are stopped so later fixes no longer move the pin, and the POI
     * list restarts at page 1 with a search 500 ms later.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        cameraTarget = cameraPosition.target;
        latitude = cameraTarget.latitude;
        longitude = cameraTarget.longitude;
        reverseGeocode(cameraTarget);
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        poiItems.clear();
        poiAdapter.notifyDataSetChanged();
        pageNum = 1;
        handler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * initMap dereferences the bound views, so they must be bound by the time super.onCreate
     * returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initMap(savedInstanceState);
    }


    /**
     * Releases the location client and forwards destruction to the MapView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    /**
     * Only tips that carry a point are kept, because picking one moves the camera there; on
     * success a new adapter is built each time and the tips list replaces the POI list.
     */
    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {

        tipList.clear();
        if (rCode == 1000) {// 正确返回
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getPoint() != null) {
                    tipList.add(list.get(i));
                }
            }
            tipAdapter = new TipAdapter(getApplicationContext(), tipList);
            mInputListView.setAdapter(tipAdapter);
            tipAdapter.notifyDataSetChanged();
            SearchList.setVisibility(View.GONE);
            mInputListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Blank text, or text equal to the last picked tip name, clears the tips instead of querying;
     * other text asks for tips in cityName. Returning false leaves default handling to the
     * SearchView.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (isBlank(newText) || keyword.equals(newText)) {
            if (tipAdapter != null && tipList != null) {
                tipList.clear();
                tipAdapter.notifyDataSetChanged();
            }
        } else {
            InputtipsQuery inputTipsQuery = new InputtipsQuery(newText, cityName);
            Inputtips inputTips = new Inputtips(this.getApplicationContext(), inputTipsQuery);
            inputTips.setInputtipsListener(this);
            inputTips.requestInputtipsAsyn();
            inputTipsQuery.setCityLimit(true);
        }
        return false;
    }

    /**
     * Submitting does nothing here; false lets the SearchView handle it.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Handles taps in the tips list: stores the tip name as keyword, drops focus and marks the
     * choice, then moves the camera to the tip, which always has a point because onGetInputtips
     * lists only such tips.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (tipList != null) {
            Tip as = (Tip) parent.getItemAtPosition(position);
            keyword = as.getName();
            mSearchView.setFocusable(false);
            mSearchView.clearFocus();
            selectedFromTip = true;
            if (as.getPoint() != null) {
                moveToLocation(new LatLng(as.getPoint().getLatitude(), as.getPoint().getLongitude()));
            }
        }
    }

    /**
     * Error code 0 is a good fix: it is forwarded to the map's location layer, the pin is placed
     * there, coordinates and city are stored, and the client is stopped so this runs once per
     * activation. A POI search for the current page follows 800 ms later.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        currentLocation = location;
        if (locationChangedListener != null && currentLocation != null) {
            if (location != null && location.getErrorCode() == 0) {
                locationChangedListener.onLocationChanged(currentLocation);
                showMarker(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()),
                        currentLocation.getCity(), currentLocation.getAddress());
                longitude = currentLocation.getLongitude();
                latitude = currentLocation.getLatitude();
                locationClient.stopLocation();
                address = currentLocation.getAddress();
                cityName = currentLocation.getCity();
                tvCity.setText(cityName);
                handler.sendEmptyMessageDelayed(0, 800);
            }
        }
        // The back button is wired here on every callback, whether or not the fix succeeded, so it
        // responds only after the first location callback.
        ivBack.setOnClickListener(v -> closeActivity(v));
    }

    @Override
    public void onMapClick(LatLng latLng) {
    }

    /**
     * Toggles the info window that shows the title and snippet set in showMarker; returning false
     * leaves the map's default click handling in place.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        } else {
            marker.showInfoWindow();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Code 1000 with a result means success; anything else leaves the list as it is. Each page is
     * appended to poiItems, so after pages 1 and 2 of 30 rows the list holds 60 until the camera
     * settles again.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        if (i != 1000 || poiResult == null) {
            return;
        }
        PoiSearch.Query query = poiResult.getQuery();
        ArrayList<PoiItem> pois = poiResult.getPois();
        List<PoiInfo> plist = new ArrayList<>();
        for (PoiItem item : pois) {
            String cityName = item.getCityName();
            String snippet = item.getSnippet();
            PoiInfo poiInfo = new PoiInfo();
            // The row text joins province, city, direction and snippet with no separators.
            poiInfo.setSnippet(item.getProvinceName() + item.getCityName() + item.getDirection() + snippet);
            LatLonPoint latLonPoint = item.getLatLonPoint();
            poiInfo.setTitle(item.getTitle());
            poiInfo.setLatitude(latLonPoint.getLatitude());
            poiInfo.setLongitude(latLonPoint.getLongitude());
            poiInfo.setDistance(item.getDistance() + "");
            String distance = "getProvinceName" + item.getProvinceName() + "--" + item.getCityName() + item.getDirection();
            plist.add(poiInfo);
        }
        poiItems.addAll(plist);
        poiAdapter.setItems(poiItems);
        poiAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {
    }

    @Override
    public void onMapLoaded() {

    }

    /**
     * Runs for each camera settle: a success with a formatted address updates the address label,
     * the stored region fields and cityName, and builds a PoiInfo from the region codes and the
     * stored coordinates.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeoResult, int rCode) {

        if (rCode == 1000) {
            if (regeoResult != null && regeoResult.getRegeocodeAddress() != null
                    && regeoResult.getRegeocodeAddress().getFormatAddress() != null) {
                address = regeoResult.getRegeocodeAddress().getFormatAddress();
                province = regeoResult.getRegeocodeAddress().getProvince();
                city = regeoResult.getRegeocodeAddress().getCity();
                district = regeoResult.getRegeocodeAddress().getDistrict();

                String cityCode = regeoResult.getRegeocodeAddress().getCityCode();
                String adCode = regeoResult.getRegeocodeAddress().getAdCode();
                String township = regeoResult.getRegeocodeAddress().getTownship();
                String towncode = regeoResult.getRegeocodeAddress().getTowncode();

                PoiInfo poiInfo = new PoiInfo();
                poiInfo.setProvince(province);
                poiInfo.setCity(city);
                poiInfo.setCityCode(cityCode);
                poiInfo.setDistrict(district);
                poiInfo.setAdCode(adCode);
                poiInfo.setTownship(township);
                poiInfo.setTowncode(towncode);
                poiInfo.setLongitude(longitude);
                poiInfo.setLatitude(latitude);

                tvAddress.setText(address);
                cityName = regeoResult.getRegeocodeAddress().getCity();
                // For a chosen tip or POI row, the PoiInfo is posted as a sticky EventBus event,
                // so a subscriber registered later still receives it, and the activity finishes;
                // finish() does not end this method, so the pin is still redrawn below.
                if (selectedFromTip) {
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(poiInfo);
                    finish();
                }
                // The pin title prefers the located city and falls back to the geocoded one.
                showMarker(cameraTarget, currentLocation != null ? currentLocation.getCity() : city, address);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }


    @Override
    public void hideLoading() {

    }
}
