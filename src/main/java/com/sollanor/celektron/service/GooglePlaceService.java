/*
 * Resolves locations on a background worker thread in one of two directions, chosen per intent: an
 * intent carrying LATLNGRECEIVER asks to turn a place name into coordinates, and any other intent
 * asks to turn coordinates into an address line. Reverse lookups go through the platform Geocoder
 * and answer on mReceiver. Name lookups try the Geocoder over widening boxes around the device
 * location. When no result's feature name contains the query, they fall back to the web geocode
 * request made through UserModel, and they answer on mLatLngReceiver. Callers read results from
 * the bundle keys defined here and branch on SUCCESS_RESULT or FAILURE_RESULT.
 */
package com.sollanor.celektron.service;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.GoogleGeoCode;
import com.sollanor.celektron.model.UserModel;
import com.sollanor.celektron.model.impl.UserModelImpl;
import com.sollanor.celektron.util.StringUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GooglePlaceService extends IntentService {
    private final String TAG = "GooglePlaceService";
    /**
     * Prefix for every intent extra and bundle key below, so sender and receiver must both use
     * these constants rather than literal strings.
     */
    public static final String PACKAGE_NAME = "com.sollanor.armchair";
    public static final int SUCCESS_RESULT = 0;
    public static final int FAILURE_RESULT = 1;
    public static final String RECEIVER = PACKAGE_NAME + ".RECEIVER";
    public static final String RESULT_DATA_KEY = PACKAGE_NAME + ".RESULT_DATA_KEY";
    public static final String LOCATION_DATA_EXTRA = PACKAGE_NAME + ".LOCATION_DATA_EXTRA";
    /**
     * Set from each reverse-lookup intent before any delivery and read by deliverResultToReceiver,
     * so it holds only the latest caller's receiver.
     */
    protected ResultReceiver mReceiver;


    public static final String LATLNGRECEIVER = PACKAGE_NAME + ".LATLNGRECEIVER";
    public static final String LATLNG_GOOGLE_RESULT_DATA_KEY = PACKAGE_NAME + ".LATLNG_GOOGLE_RESULT_DATA_KEY";
    /**
     * LATLNG_DATA_EXTRA carries the device LatLng that centres the search boxes, and
     * LATLNG_DATA_EXTRA_NAME carries the text to look up.
     */
    public static final String LATLNG_DATA_EXTRA = PACKAGE_NAME + ".LATLNG_DATA_EXTRA";
    public static final String LATLNG_DATA_EXTRA_NAME = PACKAGE_NAME + ".LATLNG_DATA_EXTRA_NAME";
    /**
     * Set from each name-lookup intent and read by both deliverResultToLatLngReceiver overloads,
     * including from the web callback, so it must be assigned before getLatlngFromName runs.
     */
    protected ResultReceiver mLatLngReceiver;

    /**
     * Created on the first web fallback and reused for later ones.
     */
    private UserModel mUserModel;

    /**
     * Creates an IntentService.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public GooglePlaceService(String name) {
        super(name);
    }

    /**
     * The platform creates services through a no-argument constructor; this one names the worker
     * thread.
     */
    public GooglePlaceService() {
        super("GooglePlaceService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate");

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e(TAG, "onHandleIntent");

        // The Geocoder returns address text in the device's default locale, so the delivered
        // address line follows the user's language setting.
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        // The presence of the receiver extra, not of the name, selects the forward lookup; such an
        // intent must also carry LATLNG_DATA_EXTRA, whose coordinates bound the search.
        if (intent != null && intent.hasExtra(GooglePlaceService.LATLNGRECEIVER)) {
            String location = intent.getStringExtra(GooglePlaceService.LATLNG_DATA_EXTRA_NAME);
            LatLng deviceLocation = intent.getParcelableExtra(GooglePlaceService.LATLNG_DATA_EXTRA);
            mLatLngReceiver = intent.getParcelableExtra(GooglePlaceService.LATLNGRECEIVER);
            // Returning here keeps the reverse-lookup code below from running on a name request.
            getLatlngFromName(location, deviceLocation.latitude, deviceLocation.longitude, geocoder);
            return;
        }

        // Get the location passed to this service through an extra.
        LatLng deviceLocation = intent.getParcelableExtra(LOCATION_DATA_EXTRA);
        mReceiver = intent.getParcelableExtra(RECEIVER);

        // Stays empty unless an exception is caught, which lets the no-result branch tell a failed
        // call from an empty answer.
        String errorMessage = "";

        // Address found using the Geocoder.
        List<Address> addresses = null;

        try {
            // Asks for at most 5 candidate addresses near the point.
            addresses = geocoder.getFromLocation(
                    deviceLocation.latitude,
                    deviceLocation.longitude,
                    5);
        } catch (IOException ioException) {
            // Catch network or other I/O problems.
            errorMessage = "service_not_available";
            Log.e(TAG, errorMessage);
        } catch (IllegalArgumentException illegalArgumentException) {
            // Catch invalid latitude or longitude values.
            errorMessage = "invalid_lat_long_used";
            Log.e(TAG, errorMessage );
        }

        Address address = null;
        // Handle case where no address was found.
        if (addresses == null || addresses.size() == 0) {
            // A caught exception keeps its own code; only a call that succeeded with nothing found
            // reports no_address_found.
            if (errorMessage.isEmpty()) {
                errorMessage = "no_address_found";
                Log.e(TAG, errorMessage);
            }
            deliverResultToReceiver(FAILURE_RESULT, errorMessage);
        } else {
            // With several candidates the loop keeps the nearer one pairwise via getClosest; e.g.
            // for results at distances 0.3, 0.1 and 0.2 it ends holding the one at 0.1.
            if (addresses.size() > 1) {
                for (Address singleAddress :
                        addresses) {
                    if (address != null) {
                        address = getClosest(deviceLocation.latitude, deviceLocation.longitude, address, singleAddress);
                    } else {
                        address = singleAddress;
                    }
                }
            } else {
                address = addresses.get(0);
            }
            String formatAddress = address.getMaxAddressLineIndex() > 1 ? address.getAddressLine(1) : address.getAddressLine(0);

            deliverResultToReceiver(SUCCESS_RESULT, formatAddress);
        }

    }


    /**
     * Geocodes a name near a point, trying SEARCH_RANGES in order and stopping at the first range
     * that returns anything; e.g. a name found only within 50 km costs two queries, one for the 10
     * km box and one for the 50 km box. A range of -1 searches without bounds and allows up to 20
     * results instead of 5. An empty outcome goes straight to the web fallback.
     */
    private void getLatlngFromName(String name, double latitude, double longitude,
                                   Geocoder geocoder) {

        List<Address> addresses = null;

        try {
            int index = 0;
            while ((addresses == null || addresses.size() == 0) && index < SEARCH_RANGES.length) {
                if (SEARCH_RANGES[index] != -1) {
                    // The box spans the range in km on each side of the point, converted to
                    // degrees; e.g. range 10 at longitude 120 gives longitudes of about 119.873 to
                    // 120.127.
                    addresses = geocoder.getFromLocationName(
                            name, 5,
                            translateLat(latitude, -SEARCH_RANGES[index]),
                            translateLon(longitude, -SEARCH_RANGES[index]),
                            translateLat(latitude, SEARCH_RANGES[index]),
                            translateLon(longitude, SEARCH_RANGES[index]));
                } else {
                    addresses = geocoder.getFromLocationName(name, 20);

                }
                index++;
            }

        } catch (IOException e) {
            // The loop only continues after empty answers, so an IOException leaves addresses null
            // or empty and the web fallback below still runs.
            Log.e(getClass().getSimpleName(), "Gecoder lookup failed! " + e.getMessage());
        }

        if(addresses!=null && addresses.size()!=0){
            if (addresses.size() > 1) {
                Address address = null;
                // A geocoder answer is accepted only when at least one result's feature name
                // contains the query text; the delivered address is the one nearest the point,
                // which need not be the matching one.
                boolean isContainFeatureName = false;
                for (Address singleAddress :
                        addresses) {
                    if (address != null) {
                        address = getClosest(latitude, longitude, address, singleAddress);
                    } else {
                        address = singleAddress;
                    }
                    if(singleAddress.getFeatureName() != null && singleAddress.getFeatureName().contains(name)){
                        isContainFeatureName = true;
                    }
                }
                if(isContainFeatureName){
                    deliverResultToLatLngReceiver(SUCCESS_RESULT, address);
                }else {
                    // No result names the query, so the web geocoder is tried instead.
                    getLatlngByGoogleSerivce(name);
                }

            } else {
                boolean isContainFeatureName = false;
                if(addresses.get(0).getFeatureName() != null && addresses.get(0).getFeatureName().contains(name)){
                    isContainFeatureName = true;
                }

                if(isContainFeatureName){
                    deliverResultToLatLngReceiver(SUCCESS_RESULT, addresses.get(0));
                }else {
                    getLatlngByGoogleSerivce(name);
                }
            }
        }else {
            getLatlngByGoogleSerivce(name);
        }



    }


    /**
     * Runs the web geocode request and answers on mLatLngReceiver. Success carries a LatLng under
     * LATLNG_GOOGLE_RESULT_DATA_KEY. Each failure (empty body, parse error, no results, missing
     * geometry, request failure) sends FAILURE_RESULT with a null Address under RESULT_DATA_KEY.
     * Receivers therefore check the key that matches the source of the answer.
     */
    public void getLatlngByGoogleSerivce(String name){

        if(mUserModel == null){
            mUserModel =new UserModelImpl();
        }

        mUserModel.getGoogleGeocode(this, name, "YOUR_GOOGLE_API_KEY", new OnObjectHttpCallBack<String>() {
            @Override
            public void onSuccessful(String result) {
                if(!StringUtil.isEmpty(result)){
                    try{
                        Gson gson = new Gson();
                        GoogleGeoCode googleGeoCode = gson.fromJson(result,GoogleGeoCode.class);
                        if(googleGeoCode!= null && googleGeoCode.getResults()!= null && googleGeoCode.getResults().size() > 0){
                            List<GoogleGeoCode.ResultsBean> resultsBeanList = googleGeoCode.getResults();
                            if(resultsBeanList.size()>0){
                                // Only the first result is used; later results are ignored.
                                GoogleGeoCode.ResultsBean resultsBean = resultsBeanList.get(0);
                                if(resultsBean.getGeometry()!= null && resultsBean.getGeometry().getLocation() != null){
                                    deliverResultToLatLngReceiver(SUCCESS_RESULT, new LatLng(resultsBean.getGeometry().getLocation().getLat(),resultsBean.getGeometry().getLocation().getLng()));
                                }else {
                                    // The cast picks the Address overload, so the null goes under
                                    // RESULT_DATA_KEY.
                                    deliverResultToLatLngReceiver(FAILURE_RESULT, (Address) null);
                                }
                            }else {
                                deliverResultToLatLngReceiver(FAILURE_RESULT, (Address) null);
                            }

                        }else {
                            deliverResultToLatLngReceiver(FAILURE_RESULT, (Address) null);
                        }
                    }catch (JsonParseException e){
                        e.printStackTrace();
                        deliverResultToLatLngReceiver(FAILURE_RESULT, (Address) null);
                    }

                }else {
                    deliverResultToLatLngReceiver(FAILURE_RESULT, (Address) null);
                }
            }

            @Override
            public void onFailed(String error) {
                deliverResultToLatLngReceiver(FAILURE_RESULT, (Address) null);
            }
        });




    }

    /**
     * Returns first only when it is strictly nearer; on a tie, second wins.
     */
    private static Address getClosest(double latitude, double longitude, Address first, Address second) {
        double lat1 = first.getLatitude();
        double lon1 = first.getLongitude();

        double lat2 = second.getLatitude();
        double lon2 = second.getLongitude();

        double one = distance(latitude, longitude, lat1, lon1);
        double two = distance(latitude, longitude, lat2, lon2);
        if (one < two) {
            return first;
        } else {
            return second;
        }
    }

    /**
     * Euclidean distance in degrees, treating latitude and longitude as flat axes; it is used only
     * to rank candidates, not as a distance in kilometres.
     */
    private static double distance(double x0, double y0, double x1, double y1) {
        double x = x0 - x1;
        double y = y0 - y1;
        return Math.sqrt((x * x) + (y * y));
    }

    static final double LAT_DEG_PER_KM = 0.009009009009009;
    static final double LON_DEG_PER_KM = 0.012682308180089;
    /**
     * Search radii in km tried in order by getLatlngFromName; -1 marks the final unbounded search.
     */
    public static final double[] SEARCH_RANGES = {10, 50, 800, -1};

    /**
     * Moves the value by the given signed distance, using a fixed degrees-per-kilometre factor,
     * kept within the valid range. Example: latitude 30 with 10 km gives 30.09; with -10 km 29.91.
     */
    private static double translateLat(double latitude, double distanceInKm) {
        return Math.max(-90, Math.min(90, latitude + distanceInKm * LAT_DEG_PER_KM));
    }

    /**
     * Works like translateLat with the longitude factor and a ±180 clamp; e.g. longitude 120 with
     * 10 km gives about 120.127. The clamp does not wrap, so a box near ±180 is cut off at the
     * edge.
     */
    private static double translateLon(double longitude, double distanceInKm) {
        return Math.max(-180, Math.min(180, longitude + distanceInKm * LON_DEG_PER_KM));
    }


    /**
     * Sends a resultCode and message to the receiver.
     */
    private void deliverResultToReceiver(int resultCode, String message) {
        Bundle bundle = new Bundle();
        bundle.putString(RESULT_DATA_KEY, message);
        // mReceiver must have been set by onHandleIntent for the current intent.
        mReceiver.send(resultCode, bundle);
    }

    /**
     * Used for geocoder results and for every failure; the Address, or null, goes under
     * RESULT_DATA_KEY.
     */
    private void deliverResultToLatLngReceiver(int resultCode, Address place) {
        if(place != null){
            Log.e(TAG, place.getLatitude() + " " + place.getLongitude());
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(RESULT_DATA_KEY, place);
        mLatLngReceiver.send(resultCode, bundle);
    }

    /**
     * Used only for web results; the LatLng goes under LATLNG_GOOGLE_RESULT_DATA_KEY.
     */
    private void deliverResultToLatLngReceiver(int resultCode, LatLng place) {
        if(place != null){
            Log.e(TAG, place.latitude + " " + place.longitude);
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(LATLNG_GOOGLE_RESULT_DATA_KEY, place);
        mLatLngReceiver.send(resultCode, bundle);
    }

}
