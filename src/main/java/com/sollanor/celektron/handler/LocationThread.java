/*
 * Collects fused location fixes during a ride and uploads them in batches. LocationHandler,
 * running on the looper that HandlerManager supplies, owns one LocationThread and turns start and
 * stop messages into requesting or removing updates. Each fix becomes a comma separated record in
 * a synchronized list. onLocationResult uploads a copy of that list once ten seconds have passed
 * since the last upload, at least five records are queued and a ride is active. Records leave the
 * list only when the server answers with code 8001, so a failed batch stays queued and is sent
 * again inside the next one.
 */
package com.sollanor.celektron.handler;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.gson.Gson;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.APIService;
import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.http.RetrofitUtil;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.util.SLog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LocationThread extends LocationCallback {

    private Activity context;

    private FusedLocationProviderClient client;
    /**
     * Message codes read by LocationHandler and sent by HandlerManager.
     */
    public static final int EVENT_START = 1;
    public static final int EVENT_STOP  = 2;
    private Handler handler;
    /**
     * Set true on start and false on stop; uploads happen only while it is true, though fixes are
     * still queued.
     */
    private boolean riding = false;
    /**
     * Time of the last upload attempt in milliseconds; it starts at zero, so the first upload
     * waits only for five records.
     */
    private long uploadTimeStamp;
    /**
     * Synchronized because records are added from location callbacks while the upload response,
     * observed on the main thread, removes sent ones.
     */
    private List<String> mGpsList = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Handler bound to the given looper; it creates its LocationThread in the constructor, so the
     * tracker lives as long as the handler.
     */
    public static class LocationHandler extends Handler{
        private LocationThread locationThread;
        private Activity context;
        public LocationHandler(Looper looper,Activity context) {
            super(looper);
            this.context = context;
            locationThread = new LocationThread(context);
        }
        @Override
        public void handleMessage(Message msg){
            super.handleMessage(msg);
            switch (msg.what) {
                case EVENT_START:
                    locationThread.riding = true;
                    // Emptying the queue on start makes each ride begin with no records.
                    locationThread.mGpsList.clear();
                    locationThread.requestLocation(context);
                    break;
                case EVENT_STOP:
                    locationThread.riding = false;
                    // Records still queued are not uploaded here; they stay in this tracker's
                    // list.
                    locationThread.stopRequestLocation();
                    break;
            }
        }
    };

    /**
     * This form only stores a handler for pushMessage; context and client stay null, so the
     * location methods need the Activity constructor.
     */
    public LocationThread(Handler handler){
        this.handler = handler;
    }

    public void pushMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public LocationThread(Activity context) {
        this.context = context;
        // One fused client serves both update requests and the last known location read in
        // onLocationAvailability.
        client = LocationServices.getFusedLocationProviderClient(context);
    }

    public void requestLocation(Activity context) {
        // Updates are requested only when fine or coarse location permission is granted; otherwise
        // the call only logs.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            SLog.e("requsetLocation::if");
        } else {
            // With the GPS provider off, nothing is requested and no error is reported.
            if (!isGPSEnabled(context)) return;
            LocationRequest locationRequest = new LocationRequest();
            // Asks for high accuracy fixes about every two seconds; a null looper delivers
            // callbacks on the calling thread's looper, here the handler thread.
            locationRequest.setInterval(2000).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            client.requestLocationUpdates(locationRequest, this, null);
        }
    }

    public void stopRequestLocation() {
        if (client != null) {
            // Removing this callback stops both result and availability callbacks.
            client.removeLocationUpdates(this);
        }
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);
        if (locationResult != null) {
            SLog.e(locationResult.getLastLocation().getLatitude() + " " + locationResult.getLastLocation().getLongitude());
            double lon = locationResult.getLastLocation().getLongitude();
            double lat = locationResult.getLastLocation().getLatitude();
            long time = System.currentTimeMillis();
            // Speed is in meters per second, and zero when the fix carries no speed.
            float speed = locationResult.getLastLocation().getSpeed();
            // Record format is longitude,latitude,time,speed,0, with time from the device clock
            // when the callback runs rather than from the fix, for example 113.5,22.3,5000,4.2,0.
            mGpsList.add("" + lon + "," + lat + "," + time + "," + speed + ",0");
            // With a fix every two seconds the first upload comes at the fifth record, about eight
            // seconds in; later ones come at least ten seconds apart. The stamp is reset before
            // the request, so a failed upload also waits ten seconds before the next try.
            if(System.currentTimeMillis() - uploadTimeStamp >= 10 * 1000 && mGpsList.size() >= 5 && riding){
                uploadTimeStamp = System.currentTimeMillis();
                uploadGpsList();
            }
        }
    }

    private void uploadGpsList(){
        // An empty queue sends nothing.
        if(mGpsList == null || mGpsList.size()<=0){
            return;
        }
        Gson gson = new Gson();
        Map<String,Object> requestMap = new HashMap<>();
        // deviceNo is taken from App.user.getChoose().
        requestMap.put("deviceNo",App.user.getChoose());
        // A snapshot is sent, so records added while the request is in flight are not treated as
        // sent when the success branch removes this same snapshot.
        final List<String> sentList = new ArrayList<>(mGpsList);
        // The body becomes JSON such as {"deviceNo":..., "gpsList":["lon,lat,time,speed,0", ...]}.
        requestMap.put("gpsList",sentList);
        String requestStr = gson.toJson(requestMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),requestStr);
        // A new Retrofit and client are built for every upload; the stored token, or an empty
        // string if absent, is passed first to ridingTrack, the request runs on a new thread and
        // the result arrives on the main thread.
        RetrofitUtil.newInstance("http://www.scooter.example:8051/").create(APIService.class).ridingTrack(PrefUtil.getString(context, "token", ""),requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean baseObjectBean) {
                        SLog.e(baseObjectBean.toString());
                        // Only code 8001 removes the sent records; any other code leaves them
                        // queued, so the next upload includes them again.
                        if("8001".equals(baseObjectBean.getCode())){
                            mGpsList.removeAll(sentList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed; the records remain queued for the next upload.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * When no location is available, the last known location is queued instead if permission
     * allows; this path never starts an upload.
     */
    @Override
    public void onLocationAvailability(LocationAvailability locationAvailability) {
        super.onLocationAvailability(locationAvailability);
        SLog.e("onLocationAvailability," + locationAvailability.isLocationAvailable());
        if (!locationAvailability.isLocationAvailable()) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Listeners are registered with the activity, so they are dropped once it stops.
            client.getLastLocation().addOnSuccessListener(context, location -> {
                if (location != null) {
                    SLog.e(location.getLatitude() + " " + location.getLongitude());
                    double lon = location.getLongitude();
                    double lat = location.getLatitude();
                    long time = System.currentTimeMillis();
                    float speed = location.getSpeed();
                    // Same record format as onLocationResult; a null last location adds nothing.
                    mGpsList.add("" + lon + "," + lat + "," + time + "," + speed + ",0");
                }
            }).addOnFailureListener(context, new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    SLog.e("requestLocationUpdates:: addOnFailureListener");
                }
            });
        }
    }

    /**
     * Only the GPS provider is checked, so a setting with only network location counts as
     * disabled.
     */
    private Boolean isGPSEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
