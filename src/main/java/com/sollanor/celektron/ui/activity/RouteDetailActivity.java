/*
 * Shows one ride record. The record arrives as a serializable extra under "route", and its fields
 * fill the date, weekday, distance, duration, speed and address views. Its id goes to the
 * presenter, which answers through showRouteInfo with "longitude,latitude" strings; these are
 * drawn as a coloured polyline with start and end markers. While the screen is resumed, a
 * broadcast receiver listens for MQTT actions, and the latitude and longitude in data payloads
 * place a vehicle marker. The map comes from the base class through initMapElement and mGoogleMap,
 * and drawing or marking is skipped while mGoogleMap is null.
 */
package com.sollanor.celektron.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.BasePresenter;
import com.sollanor.celektron.base.MapBaseActivity;
import com.sollanor.celektron.bean.RouteRecord;
import com.sollanor.celektron.presenter.RoutePresenter;
import com.sollanor.celektron.presenter.impl.RoutePresenterImpl;
import com.sollanor.celektron.ui.view.RouteView;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.BtnClickUtil;
import com.sollanor.celektron.util.DateUtil;
import com.sollanor.celektron.util.DialogUtil;
import com.sollanor.celektron.util.HexUtil;
import com.sollanor.celektron.util.PixUtils;
import com.sollanor.celektron.util.SimplePlaceUtils;
import com.sollanor.celektron.widget.ToastView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the RouteView callback target for RoutePresenterImpl; here showRouteInfo draws the
 * route, while showRouteRecord and deleteTrackSuccess do nothing.
 */
public class RouteDetailActivity extends MapBaseActivity implements RouteView {


    @BindView(R.id.tv_date)
    TextView mDateTv;
    @BindView(R.id.tv_start)
    TextView mStartTv;
    @BindView(R.id.tv_end)
    TextView mEndTv;
    @BindView(R.id.timeSpendTv)
    TextView timeSpendTv;
    @BindView(R.id.speedTv)
    TextView speedTv;
    @BindView(R.id.tv_week)
    TextView mWeek;
    @BindView(R.id.mileageTv)
    TextView mileageTv;



    /**
     * Starts as an empty record, which stays in place when the intent carries no extras; with
     * extras it is replaced by whatever is stored under "route".
     */
    private RouteRecord.RecordsBean mRecordsBean = new RouteRecord.RecordsBean();

    private RoutePresenter mRoutePresenterImpl;



    /**
     * Kept after drawRouteOnMap so moveCamera reads back exactly the points that were drawn,
     * through getPoints.
     */
    private PolylineOptions mRoadPolyLineOptions;
    private Polyline mRoadsPolyline;

    /**
     * Created on the first usable location message and then moved and rotated in place, so this
     * screen holds at most one vehicle marker.
     */
    private Marker mScooterMarker;

    /**
     * Gates the vehicle marker in parseResponse, which shows it only while this list holds fewer
     * than two points; drawRouteOnMap works on its own parameter of the same name, not on this
     * field.
     */
    private List<LatLng> latLngs = new ArrayList<>();
    /**
     * Last latitude string seen in any MQTT message; it and mLongitude are each kept until a later
     * message carries a non-null value, so one message's latitude can pair with an older message's
     * longitude.
     */
    private String mLatitude;
    private String mLongitude;

    @Override
    protected void initVariable() {

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            // The cast expects a RouteRecord.RecordsBean under "route", as RouteRecordActivity
            // stores it; if the key is absent, getSerializable returns null and that replaces the
            // empty record.
            mRecordsBean = (RouteRecord.RecordsBean) bundle.getSerializable("route");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_route_detail);
        ButterKnife.bind(this);

        initMapView();

        // Runs after ButterKnife.bind because it writes straight into the bound TextViews.
        initOutletsBean();

    }



    @Override
    protected void loadData() {

        // The presenter is created here rather than in initView, so bindPresenter returns null
        // until this has run; the detail answer for this record id arrives in showRouteInfo.
        mRoutePresenterImpl = new RoutePresenterImpl(this);
        mRoutePresenterImpl.getRouteDetail(mRecordsBean.getId());

    }

    @Override
    protected BasePresenter bindPresenter() {
        return mRoutePresenterImpl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so MQTT updates reach this screen only in the foreground;
        // a broadcaster must hold App.RECEIVER_PERMISSION for its broadcasts to be delivered.
        registerReceiver(mUpdateReceiver, makeIntentFilter(), App.RECEIVER_PERMISSION, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with the registration in onResume, since unregistering a receiver that
        // is not registered throws IllegalArgumentException.
        unregisterReceiver(mUpdateReceiver);
    }

    @Override
    protected void dismissData() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @OnClick(R.id.img_back)
    public void onViewClicked() {
        // Ignores a tap that BtnClickUtil reports as too soon after the previous one.
        if (BtnClickUtil.IsFastClick())
            return;
        finish();
    }

    @Override
    public void showProgress() {
        DialogUtil.showLoadingDialog(self, getResources().getString(R.string.loading));
    }

    @Override
    public void hideProgress() {
        DialogUtil.dismissLoadingDialog();
    }

    @Override
    public void showRouteRecord(RouteRecord record) {

    }

    @Override
    public Context getCurContext() {
        return self;
    }

    @Override
    public void showErrorMsg(String msg) {
        ToastView.ShowText(self, msg);
    }

    @Override
    public void unbound() {
        AlertUtil.AlertBound(self);
    }

    @Override
    public void lossAuthority() {
        AlertUtil.AlertLogin(self);
    }

    @Override
    public void deleteTrackSuccess() {

    }

    @Override
    public void showRouteInfo(List<String> locations) {
        Log.e(TAG, "" + locations.size());
        List<LatLng> list = new LinkedList<>();
        for (String location : locations) {
            // Each entry is parsed on its own, so a malformed one (too few parts or non-numeric
            // text) is logged and skipped while the rest are still drawn; for example "113.9,22.5"
            // becomes LatLng(22.5, 113.9).
            try {
                // each point is "longitude,latitude"
                String[] array = location.split(",");
                double lat = Double.valueOf(array[1]);
                double log = Double.valueOf(array[0]);
                list.add(new LatLng(lat, log));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // If no entry parses, the list is empty and drawRouteOnMap adds nothing to the map.
        drawRouteOnMap(list);
    }

    public void drawRouteOnMap(List<LatLng> latLngs) {


        // The options object is replaced on every call, so moveCamera always reads the latest
        // route's points.
        mRoadPolyLineOptions = new PolylineOptions();
        mRoadPolyLineOptions.addAll(latLngs);
        mRoadPolyLineOptions.color(getResources().getColor(R.color.baseColor));
        // An empty list is skipped because get(0) and LatLngBounds.Builder.build both need at
        // least one point.
        if (mGoogleMap != null && !latLngs.isEmpty()) {
            mRoadsPolyline = mGoogleMap.addPolyline(mRoadPolyLineOptions);

            LatLng startLatLng = latLngs.get(0);
            LatLng endLatLng = latLngs.get(latLngs.size() - 1);
            Marker start = mGoogleMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_start)).position(startLatLng));
            Marker end = mGoogleMap.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_end)).position(endLatLng));
            // When the ride starts and ends at the same spot the two markers would overlap, so
            // they are tilted in opposite directions to keep both visible, and the camera zooms on
            // that point instead of fitting bounds.
            if (startLatLng.equals(endLatLng)) {
                start.setRotation(-25f);
                end.setRotation(25f);
                moveCamera(true);
            } else {
                moveCamera(false);
            }
        }


    }

    /**
     * Fits the camera around every route point with a 70 dp margin, or for a single-point ride
     * centres on the first point at zoom 14. The route must be non-empty, because builder.build
     * throws IllegalStateException when no point was included.
     */
    private void moveCamera(boolean singlePoint) {
        List<LatLng> routeLatLngs = mRoadPolyLineOptions.getPoints();
        int length = routeLatLngs.size();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int index = 0; index < length; index++) {
            builder.include(routeLatLngs.get(index));
        }

        LatLngBounds bounds = builder.build();
        if (singlePoint && length > 0) {
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(routeLatLngs.get(0), 14));
        } else {
            // dp2px turns the 70 dp margin into pixels for this screen, so the route keeps the
            // same visual inset on every density.
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, PixUtils.dp2px(this, 70f)));
        }
    }

    private void initMapView() {
        initMapElement();
    }




    /**
     * Distance is divided by 1000 and shown with two decimals, and riding time is divided by 1000
     * before DateUtil formats it. Speed is distance per divided time multiplied by 3.6. For
     * example, a mileage of 5000 and a riding time of 1200000 give "5.00", 1200 for the duration,
     * and 5000 / 1200 * 3.6 = "15.0".
     */
    private void initOutletsBean() {

        mDateTv.setText(DateUtil.stampToUtc2(mRecordsBean.getGmtStart()));

        String s = String.format("%.2f", mRecordsBean.getRidingMileage() / 1000.0);

        mileageTv.setText(String.format(getResources().getString(R.string.mileage_text), s));

        timeSpendTv.setText(DateUtil.calculateRidingTime(mRecordsBean.getRidingTime() / 1000L));

        // A zero riding time skips the speed line, avoiding a division by zero; the speed view
        // then keeps its layout text.
        if (mRecordsBean.getRidingTime() != 0) {
            String format = String.format("%.1f", mRecordsBean.getRidingMileage() / (mRecordsBean.getRidingTime() / 1000.0) * 3.6);
            speedTv.setText(String.format(getResources().getString(R.string.speed_text), format));
        }

        mWeek.setText(DateUtil.stampToWeek(mRecordsBean.getGmtStart(), getCurContext()));


        // Start and end share one try block, so an exception while handling the start address also
        // skips the end address.
        try {
            if (!TextUtils.isEmpty(mRecordsBean.getAddressStart())) {
                String[] split = mRecordsBean.getAddressStart().split(",");
                // Text with a comma is read as longitude then latitude and reverse-geocoded; an
                // empty geocoder result leaves the view unchanged. Text without a comma is shown
                // as it stands.
                if (split.length > 1) {
                    double log = Double.parseDouble(split[0]);
                    double lat = Double.parseDouble(split[1]);
                    LatLng latLng = new LatLng(lat, log);
                    String geoCoder = SimplePlaceUtils.getInstance().getGeoCoder(this, latLng);
                    if (!TextUtils.isEmpty(geoCoder))
                        mStartTv.setText(geoCoder);
                } else {
                    mStartTv.setText(mRecordsBean.getAddressStart());
                }
            }
            if (!TextUtils.isEmpty(mRecordsBean.getAddressEnd())) {
                String[] split = mRecordsBean.getAddressEnd().split(",");
                // Same rule as for the start address.
                if (split.length > 1) {
                    double log = Double.parseDouble(split[0]);
                    double lat = Double.parseDouble(split[1]);
                    LatLng latLng = new LatLng(lat, log);
                    String geoCoder = SimplePlaceUtils.getInstance().getGeoCoder(this, latLng);
                    if (!TextUtils.isEmpty(geoCoder))
                        mEndTv.setText(geoCoder);
                } else {
                    mEndTv.setText(mRecordsBean.getAddressEnd());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Connection-state actions return at once, subscribe and publish results are only logged, and
     * disconnect and unsubscribe actions match no branch; only ACTION_MQTT_DATA_RECEIVED changes
     * the screen.
     */
    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if ("ACTION_MQTT_CONNECT_SUCCESS".equals(action) || "ACTION_MQTT_CONNECT_FAILURE".equals(action)
                    || "ACTION_MQTT_CONNECTION_LOST".equals(action)) {
                return;
            }

            if ("ACTION_MQTT_SUBSCRIBE_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_FAILURE");
            } else if ("ACTION_MQTT_SUBSCRIBE_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_SUBSCRIBE_SUCCESS");
            } else if ("ACTION_MQTT_DATA_RECEIVED".equals(action)) {

                // A data broadcast without the byte extra is ignored; otherwise
                // HexUtil.asciiToString turns the bytes into text for parseResponse.
                byte[] payload = intent.getByteArrayExtra("ACTION_MQTT_EXTRA_DATA");
                if (payload == null) {
                    return;
                }
                String value = HexUtil.asciiToString(payload, payload.length);
                parseResponse(value);
            } else if ("ACTION_MQTT_EXTRA_DATA".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_EXTRA_DATA");
            } else if ("ACTION_MQTT_PUBLISH_SUCCESS".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_PUBLISH_SUCCESS");
            } else if ("ACTION_MQTT_PUBLISH_FAILURE".equals(action)) {
                Log.e(TAG, "ACTION_MQTT_PUBLISH_FAILURE");
            }
        }
    };

    /**
     * Rebuilt on every onResume; an action missing from this list is never delivered to
     * mUpdateReceiver.
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_MQTT_CONNECT_FAILURE");
        intentFilter.addAction("ACTION_MQTT_CONNECT_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_CONNECTION_LOST");
        intentFilter.addAction("ACTION_MQTT_DATA_RECEIVED");
        intentFilter.addAction("ACTION_MQTT_DISCONNECT_FAILURE");
        intentFilter.addAction("ACTION_MQTT_DISCONNECT_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_EXTRA_DATA");
        intentFilter.addAction("ACTION_MQTT_PUBLISH_FAILURE");
        intentFilter.addAction("ACTION_MQTT_PUBLISH_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_SUBSCRIBE_FAILURE");
        intentFilter.addAction("ACTION_MQTT_SUBSCRIBE_SUCCESS");
        intentFilter.addAction("ACTION_MQTT_UNSUBSCRIBE_FAILURE");
        intentFilter.addAction("ACTION_MQTT_UNSUBSCRIBE_SUCCESS");
        return intentFilter;
    }

    /**
     * Expects a JSON object whose "message" object may hold "latitude" and "longitude". Malformed
     * JSON, a missing "message", or coordinates that are not numbers are caught and only logged,
     * which leaves the marker unchanged.
     */
    private void parseResponse(String value) {
        Log.e(TAG,value);
        try {
            JSONObject message = new JSONObject(value).getJSONObject("message");
            if (message.has("latitude") && !message.isNull("latitude")) {
                mLatitude = message.getString("latitude");
            }
            if (message.has("longitude") && !message.isNull("longitude")) {
                mLongitude = message.getString("longitude");
            }
            // Both coordinates must have been seen at least once, possibly in different messages,
            // before a marker is placed.
            if (latLngs.size() < 2 && mLatitude != null && mLongitude != null)
                showScooterLocation();
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
    }


    private void showScooterLocation() {
        // An update that arrives before the map is ready is dropped; the next qualifying message
        // places the marker.
        if (mGoogleMap == null) {
            return;
        }
        LatLng latLng = new LatLng(Double.parseDouble(mLatitude), Double.parseDouble(mLongitude));
        if (mScooterMarker == null) {
            // Anchoring at the icon centre makes rotation turn the icon about the vehicle
            // position.
            MarkerOptions markerOptions = new MarkerOptions().position(latLng).rotation(rotation).anchor(0.5f, 0.5f).icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.map_icon_cheliang));
            mScooterMarker = mGoogleMap.addMarker(markerOptions);
        } else {
            mScooterMarker.setPosition(latLng);
            mScooterMarker.setRotation(rotation);
        }
        // The camera recentres at zoom 15 on every update, which replaces any framing of the drawn
        // route.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
    }
}
