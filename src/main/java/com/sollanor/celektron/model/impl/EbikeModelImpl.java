/*
 * Wraps each e-bike server request in one method. Each method builds its arguments as plain values
 * or a Gson-encoded JSON body, reads the saved token through PrefUtil, and sends the request
 * through an APIService made from RetrofitUtil for one fixed base URL. Requests run on a new
 * RxJava thread and replies arrive on the Android main thread. Many methods that take no device
 * argument read the selected device from App.user.getChoose(), so that must be set first. Bean
 * replies are sorted by their string code into OnObjectHttpCallBack or OnArrayHttpCallback calls,
 * and transport errors become messages from the Context's string resources. The binding request
 * also carries a double-MD5 signature built by getSign.
 */
package com.sollanor.celektron.model.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.APIService;
import com.sollanor.celektron.base.BaseArrayBean;
import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.BaseObserver;
import com.sollanor.celektron.base.OnArrayHttpCallback;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.Account;
import com.sollanor.celektron.bean.CalculateEleBean;
import com.sollanor.celektron.bean.Choose;
import com.sollanor.celektron.bean.DayRidingStatistics;
import com.sollanor.celektron.bean.Ebike;
import com.sollanor.celektron.bean.EbikeCondition;
import com.sollanor.celektron.bean.EbikeInfo;
import com.sollanor.celektron.bean.EbikeSettings;
import com.sollanor.celektron.bean.ElectronicFenceBean;
import com.sollanor.celektron.bean.ExpiredTime;
import com.sollanor.celektron.bean.FirmwareVersion;
import com.sollanor.celektron.bean.LockState;
import com.sollanor.celektron.bean.RidingData;
import com.sollanor.celektron.bean.RouteRecord;
import com.sollanor.celektron.bean.SecurityBean;
import com.sollanor.celektron.bean.ServicePlans;
import com.sollanor.celektron.bean.VINNumber;
import com.sollanor.celektron.http.RetrofitUtil;
import com.sollanor.celektron.model.EbikeModel;
import com.sollanor.celektron.util.GetErrorCodeUtil;
import com.sollanor.celektron.util.PrefUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.codec.digest.DigestUtils;

import retrofit2.HttpException;
import retrofit2.Retrofit;

/**
 * Holds no mutable state; the only field is the log tag. Each method builds its own Gson, body,
 * Retrofit and APIService locally, so calls on one instance can overlap without sharing request
 * data. Every method returns immediately and reports its result later through the callback it was
 * given.
 */
public class EbikeModelImpl implements EbikeModel {
    /**
     * Tag for logcat. Each handler that receives a BaseObjectBean or BaseArrayBean logs the whole
     * reply's toString at error level under this name, whatever its code, so successful replies
     * appear in the error log as well.
     */
    private static final String TAG = EbikeModelImpl.class.getSimpleName();

    /**
     * Binds a device to an owner. The JSON body carries deviceNo, province, city, ownerId and a
     * sign made from deviceNo, ownerId and timestamp; province and city travel in the body but are
     * not part of the signature. The same timestamp string is also passed as its own argument to
     * APIService.toBound, so the signed value and the sent value come from one string. On code
     * 8001 the VINNumber in the reply's data is handed to onSuccessful.
     */
    @Override
    public void toBound(final Context context, final String deviceNo, final String province, final String city, final String ownerId, final String timestamp, final OnObjectHttpCallBack<VINNumber> callBack) {
        Gson gson = new Gson();
        // A String-to-String map, so Gson writes every value as a JSON string, for example
        // {"deviceNo":"D1","city":"C","province":"P","ownerId":"42","sign":"..."}. Key order
        // follows HashMap iteration rather than the order of the put calls.
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceNo", deviceNo);
        params.put("province", province);
        params.put("city", city);
        params.put("ownerId", ownerId);
        // The signature is computed before serialization so that it is placed in the same JSON
        // body as the fields it covers; changing deviceNo, ownerId or timestamp after this line
        // would leave a stale sign.
        String sign = getSign(deviceNo, ownerId, timestamp);
        params.put("sign", sign);
        // Gson turns the map into the request text in one step. A null argument is left out of the
        // output, because Gson skips null map values unless told otherwise.
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        // A Retrofit for the base URL is obtained from RetrofitUtil on every call, and a new
        // APIService proxy is created from it. Nothing is cached in this class, so a changed
        // RetrofitUtil setup applies to the next request.
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        // The token is read from preferences at call time, on the caller's thread, so a token
        // saved after login is used from the next request on; when no token is stored the empty
        // default is sent. The observable is only built here; subscribe below starts it.
        apiService.toBound(timestamp, PrefUtil.getString(context, "token", ""), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<VINNumber>>() {
                    // The Disposable is not kept, so nothing in this class can cancel the request.
                    // The callback runs whenever the reply or error arrives, even if the screen
                    // that asked has been closed meanwhile.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Runs on the main thread because of observeOn, so the callback may touch
                    // views. Each code test puts the constant first, so a reply whose code is null
                    // skips every special branch and reaches the final else, which hands the null
                    // code and the message to GetErrorCodeUtil.
                    @Override
                    public void onNext(BaseObjectBean<VINNumber> value) {
                        Log.e(TAG, value.toString());
                        // Worked cases: code "8001" passes getData(), the VINNumber, to
                        // onSuccessful; "401" calls onAuthority with no data; "406" calls onBound;
                        // "500" or any other code becomes a message from GetErrorCodeUtil passed
                        // to onFailed.
                        if ("8001".equals(value.getCode())) {
                            callBack.onSuccessful(value.getData());
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    // Sorts failures that never produced a parsed reply. An HttpException carries
                    // an HTTP status: a status of 0 yields connect_timeout, and any other status
                    // yields server_error. A ConnectException, a SocketTimeoutException and any
                    // other throwable all yield connect_timeout, so only the HttpException branch
                    // can produce server_error.
                    @Override
                    public void onError(Throwable e) {
                        // The stack trace goes to standard error before any callback, so the real
                        // cause stays visible even though the caller only receives a translated
                        // string.
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            // code() is the HTTP status of the rejected response, for example 404
                            // or 503; both of those are non-zero, so both end in the server_error
                            // message here.
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    // The request emits a single reply, which onNext has already routed, so
                    // completion needs no further action.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Releases a device binding. The JSON body holds only deviceNo, for example {"deviceNo":"D1"},
     * with no timestamp and no signature, unlike toBound. On code 8001 the Choose object from the
     * reply's data is passed to onSuccessful; this method does not change App.user.
     */
    @Override
    public void unBound(final Context context, final String deviceNo, final OnObjectHttpCallBack<Choose> callBack) {
        Gson gson = new Gson();
        HashMap<String, String> params = new HashMap<>();
        // The same String-map and Gson path as toBound, reduced to one key, so the value is
        // written as a JSON string.
        params.put("deviceNo", deviceNo);
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        // Only the token and the body are passed to the API call; the device is named solely
        // inside the JSON.
        apiService.unBound(PrefUtil.getString(context, "token", ""), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<Choose>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<Choose> value) {
                        Log.e(TAG, value.toString());
                        // The code table is the same as for binding, so a 406 reply still reaches
                        // onBound during an unbind, and callers of this method must handle that
                        // callback as well as onFailed.
                        if ("8001".equals(value.getCode())) {
                            callBack.onSuccessful(value.getData());
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The same HTTP-status test as the other plain handlers: status 0 gives
                        // connect_timeout, anything else gives server_error.
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Fetches the account's e-bike list. Only the token is passed, with no device number or
     * paging, and the reply is a BaseArrayBean, so success goes through OnArrayHttpCallback and
     * hands over the whole data list at once.
     */
    @Override
    public void getEbikes(final Context context, final OnArrayHttpCallback<Ebike> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        // Does not read App.user, so it can be called before any device has been chosen, for
        // example to let the user pick one.
        apiService.getEbikes(PrefUtil.getString(context, "token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseArrayBean<Ebike>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseArrayBean<Ebike> value) {
                        Log.e(TAG, value.toString());
                        // Code 8001 with an empty or missing list still goes to onSuccessful with
                        // whatever getData() returns, so the callback must cope with zero entries.
                        if ("8001".equals(value.getCode())) {
                            callBack.onSuccessful(value.getData());
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Failure handling matches the single-object calls, even though this
                        // observer is typed on BaseArrayBean.
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Renames a device. The body maps deviceNo and the key nickName to the new name. The observer
     * uses the raw BaseObjectBean type because the reply's data is never read: on success the
     * method hands back the nickname it sent, so the caller receives its own input once the server
     * accepts it.
     */
    @Override
    public void toChangeEbikeName(final Context context, final String deviceNo, final String nickname, final OnObjectHttpCallBack<String> callBack) {
        Gson gson = new Gson();
        HashMap<String, String> params = new HashMap<>();
        params.put("deviceNo", deviceNo);
        // The JSON key is spelled nickName with a capital N, which differs from the parameter
        // name; the key is what the request carries.
        params.put("nickName", nickname);
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.toChangeEbikeName(PrefUtil.getString(context, "token", ""), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // The reply is still logged and its code still checked; only the success
                    // payload differs from the data-returning calls.
                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            // Worked case: renaming D1 to "Blue" calls onSuccessful("Blue") on
                            // code 8001, whatever the reply's data field holds.
                            callBack.onSuccessful(nickname);
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Makes a bound device the current one on the server. deviceNo is passed as a plain API
     * argument, not as a JSON body. On success the same deviceNo comes back through onSuccessful;
     * App.user is not updated here, so calls that read App.user.getChoose() keep using the old
     * device until the caller stores the new choice.
     */
    @Override
    public void toChangeEbikeChoose(final Context context, final String deviceNo, final OnObjectHttpCallBack<String> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        // No Gson or RequestBody is built here; how deviceNo is placed in the request is decided
        // by the APIService declaration.
        apiService.toChangeEbikeChoose(PrefUtil.getString(context, "token", ""), deviceNo)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            // Echoes the argument rather than any server data, so the value the
                            // caller sees matches exactly what was sent.
                            callBack.onSuccessful(deviceNo);
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the condition of the current device, taken from App.user.getChoose(). Unlike most
     * calls, its reply handler has an extra branch for code 6306, which gives callers a way to
     * tell that case apart from other failures.
     */
    @Override
    public void getEbikeCondition(final Context context, final OnObjectHttpCallBack<EbikeCondition> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        // App.user.getChoose() is evaluated on the calling thread while the request is being
        // built, before subscribeOn takes effect; if App.user is null the NullPointerException is
        // thrown to the caller and no callback runs.
        apiService.getEbikeCondition(PrefUtil.getString(context, "token", ""), App.user.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<EbikeCondition>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<EbikeCondition> value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            callBack.onSuccessful(value.getData());
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else if ("6306".equals(value.getCode())) {
                            callBack.onFailed(value.getCode());
                        } else {
                            // Reached for every code not matched above, including a null code.
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches one DayRidingStatistics object for the current device. No date or range argument is
     * passed from this method, only the token and App.user.getChoose().
     */
    @Override
    public void getDayRidingStatistics(final Context context, final OnObjectHttpCallBack<DayRidingStatistics> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.getDayRidingStatistics(PrefUtil.getString(context, "token", ""), App.user.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<DayRidingStatistics>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<DayRidingStatistics> value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            // The data object is passed as is; if the reply has no data,
                            // onSuccessful receives null.
                            callBack.onSuccessful(value.getData());
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends an integer remote-control command for the current device. The command is passed
     * through without any range check. The whole reply bean, not only its data, goes to
     * onSuccessful, so the caller can read the message and any data together.
     */
    @Override
    public void toControlRemote(final Context context, final int command, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        // The device comes from App.user.getChoose() and the command follows it as a separate
        // argument; there is no JSON body.
        apiService.toControlRemote(PrefUtil.getString(context, "token", ""), App.user.getChoose(), command)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            // The bean is handed over whole; its code is known to be 8001 at this
                            // point.
                            callBack.onSuccessful(value);
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches EbikeInfo for an explicit deviceNo instead of the current device, so any device
     * number the caller holds can be queried without changing App.user.
     */
    @Override
    public void getEbikeInfo(final Context context, final String deviceNo, final OnObjectHttpCallBack<EbikeInfo> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.getEbikeInfo(PrefUtil.getString(context, "token", ""), deviceNo)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<EbikeInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<EbikeInfo> value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            // Only the typed data is passed on; the code and message of a
                            // successful reply are dropped here.
                            callBack.onSuccessful(value.getData());
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sets the alarm-lock state of the current device. state is forwarded unchanged with no range
     * check. On success the full reply bean is returned, so the caller receives the code and
     * message as well.
     */
    @Override
    public void setAlarmLock(final Context context, final int state, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.setAlarmLock(PrefUtil.getString(context, "token", ""), App.user.getChoose(), state)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            // The bean is passed whole, as in the other set calls that return
                            // BaseObjectBean.
                            callBack.onSuccessful(value);
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sets the start-lock state of the current device. Its structure matches setAlarmLock,
     * differing only in which APIService method receives the state integer.
     */
    @Override
    public void setStartLock(final Context context, final int state, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.setStartLock(PrefUtil.getString(context, "token", ""), App.user.getChoose(), state)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            // Success delivers the whole reply bean.
                            callBack.onSuccessful(value);
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends a seat-lock request for the current device. It takes no state argument, so each call
     * issues an identical request made from the token and App.user.getChoose() only.
     */
    @Override
    public void setSeatLock(final Context context, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.setSeatLock(PrefUtil.getString(context, "token", ""), App.user.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            // The reply bean is returned whole, because the method has no typed
                            // data of its own to extract.
                            callBack.onSuccessful(value);
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Links vcuNo to deviceNo. Both values come from the caller and App.user is not read, so the
     * device changed here need not be the current one.
     */
    @Override
    public void toChangeVcu(final Context context, final String deviceNo, final String vcuNo, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.toChangeVcu(PrefUtil.getString(context, "token", ""), deviceNo, vcuNo)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            // Success passes the raw bean; the caller reads any data it needs from
                            // it.
                            callBack.onSuccessful(value);
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches every setting of the current device in a single typed EbikeSettings object, in
     * contrast to getEbikeSettings, which asks for one setting type and returns an untyped bean.
     */
    @Override
    public void getAllSettings(final Context context, final OnObjectHttpCallBack<EbikeSettings> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.getAllSettings(PrefUtil.getString(context, "token", ""), App.user.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<EbikeSettings>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<EbikeSettings> value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            // The typed settings object goes to the caller; null data passes
                            // through unchanged.
                            callBack.onSuccessful(value.getData());
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks for one kind of setting of the current device, chosen by settingType. The reply is
     * untyped, so onSuccessful receives the whole BaseObjectBean and the caller must interpret
     * getData() for the type it asked for.
     */
    @Override
    public void getEbikeSettings(final Context context, final int settingType, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.getEbikeSettings(PrefUtil.getString(context, "token", ""), App.user.getChoose(), settingType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            // The bean is passed whole because its data shape depends on
                            // settingType.
                            callBack.onSuccessful(value);
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sets the security sensitivity of the current device. The integer is forwarded as is, and the
     * full reply bean comes back on success.
     */
    @Override
    public void setSecurity(final Context context, final int sensitivity, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.setSecurity(PrefUtil.getString(context, "token", ""), App.user.getChoose(), sensitivity)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            // Returns the raw bean; the new sensitivity is not echoed back.
                            callBack.onSuccessful(value);
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the electronic-fence value of the current device as a typed ElectronicFenceBean.
     */
    @Override
    public void getElectronicFenceDistance(final Context context, final OnObjectHttpCallBack<ElectronicFenceBean> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.getElectronicFenceDistance(PrefUtil.getString(context, "token", ""), App.user.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<ElectronicFenceBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<ElectronicFenceBean> value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            // Data goes straight to the caller; no fields of the bean are checked
                            // here.
                            callBack.onSuccessful(value.getData());
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sets the fence distance of the current device. distance is passed through unchanged; its
     * unit is not fixed by this code. Success returns the whole reply bean.
     */
    @Override
    public void setElectronicFenceDistance(final Context context, final int distance, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.setElectronicFenceDistance(PrefUtil.getString(context, "token", ""), App.user.getChoose(), distance)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            callBack.onSuccessful(value);
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches one page of route records for the current device. Page and page size travel in a
     * JSON body together with the device number, and the typed RouteRecord from the reply goes to
     * onSuccessful.
     */
    @Override
    public void getRouteRecord(final Context context, final int page, final int pageSize, final OnObjectHttpCallBack<RouteRecord> callBack) {
        Gson gson = new Gson();
        // The map holds Object values, so Gson writes page and pageSize as JSON numbers and
        // deviceNo as a string. For example, page 2 with pageSize 10 gives
        // {"page":2,"pageSize":10,"deviceNo":"D1"}, in HashMap order.
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        // The device is read from App.user while building the body, on the caller's thread, so a
        // null App.user throws before any request is made.
        params.put("deviceNo", App.user.getChoose());
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.getRouteRecord(PrefUtil.getString(context, "token", ""), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<RouteRecord>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<RouteRecord> value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            // One page is delivered per call; fetching further pages means calling
                            // again with a higher page value.
                            callBack.onSuccessful(value.getData());
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the details of one route by routeId. The reply is a BaseArrayBean of strings, so
     * onSuccessful on the array callback receives a list of strings, which the caller must parse
     * itself.
     */
    @Override
    public void getRouteInfo(final Context context, final int routeId, final OnArrayHttpCallback<String> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.getRouteInfo(PrefUtil.getString(context, "token", ""), routeId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseArrayBean<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseArrayBean<String> value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            // The list is passed unchanged; an empty list with code 8001 still
                            // counts as success.
                            callBack.onSuccessful(value.getData());
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches riding data of the current device for the given type. type is passed unchanged and
     * the typed RidingData goes to onSuccessful.
     */
    @Override
    public void getRidingData(final Context context, final int type, final OnObjectHttpCallBack<RidingData> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.getRidingData(PrefUtil.getString(context, "token", ""), App.user.getChoose(), type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<RidingData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<RidingData> value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            callBack.onSuccessful(value.getData());
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches battery information for the current device as a raw ResponseBody rather than a
     * parsed bean. No code is checked and no log line is written; the body text itself is handed
     * to the caller.
     */
    @Override
    public void getBatteryInfo(final Context context, final OnObjectHttpCallBack<String> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.getBatteryInfo(PrefUtil.getString(context, "token", ""), App.user.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Every reply that reaches here counts as success, whatever it contains; only
                    // HTTP or transport failures reach onError.
                    @Override
                    public void onNext(ResponseBody value) {
                        try {
                            // string() reads the whole body into memory and decodes it using the
                            // response's charset. Example: a body of {"code":"8001"} reaches the
                            // caller as that exact text.
                            callBack.onSuccessful(value.string());
                        } catch (IOException e) {
                            // If reading the body throws an IOException, the trace is printed and
                            // no callback is made, so the caller hears neither success nor failure
                            // for this request.
                            e.printStackTrace();
                        }
                    }

                    // Non-2xx replies never reach onNext; Retrofit reports them here as an
                    // HttpException.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the expiry time of the current device as a typed ExpiredTime object.
     */
    @Override
    public void getExpiredTime(final Context context, final OnObjectHttpCallBack<ExpiredTime> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.getExpiredTime(PrefUtil.getString(context, "token", ""), App.user.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<ExpiredTime>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<ExpiredTime> value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            callBack.onSuccessful(value.getData());
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the service plans. The body asks for page 1 with the largest int as page size, so
     * the whole list comes back in one page. App.user is not read, so this can run before any
     * device is chosen.
     */
    @Override
    public void getServicePlans(final Context context, final OnObjectHttpCallBack<ServicePlans> callBack) {
        Gson gson = new Gson();
        HashMap<String, Object> params = new HashMap<>();
        // Pages start at 1 in this request; the same convention is left to callers of
        // getRouteRecord.
        params.put("page", 1);
        // Integer.MAX_VALUE is written by Gson as the number 2147483647, giving
        // {"page":1,"pageSize":2147483647}.
        params.put("pageSize", Integer.MAX_VALUE);
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.getServicePlans(PrefUtil.getString(context, "token", ""), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<ServicePlans>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<ServicePlans> value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            callBack.onSuccessful(value.getData());
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the Account holding child-account data for an explicit deviceNo; App.user is not
     * read.
     */
    @Override
    public void getChildAccount(final Context context, final String deviceNo, final OnObjectHttpCallBack<Account> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.getChildAccount(PrefUtil.getString(context, "token", ""), deviceNo)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<Account>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<Account> value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            callBack.onSuccessful(value.getData());
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Removes one child account, given by userId, from deviceNo. Both are sent in a JSON body, and
     * the full reply bean comes back on success.
     */
    @Override
    public void unBoundChildAccount(final Context context, final String deviceNo, final int userId, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Gson gson = new Gson();
        // With an Object map, userId is written as a JSON number and deviceNo as a string, for
        // example {"deviceNo":"D1","userId":7}.
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceNo", deviceNo);
        params.put("userId", userId);
        String json = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.unBoundChildAccount(PrefUtil.getString(context, "token", ""), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            // The bean is returned whole; the removed user is not echoed back.
                            callBack.onSuccessful(value);
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Asks whether firmware is available for deviceNo and returns a typed FirmwareVersion on
     * success.
     */
    @Override
    public void toCheckFirmware(final Context context, final String deviceNo, final OnObjectHttpCallBack<FirmwareVersion> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.toCheckFirmware(PrefUtil.getString(context, "token", ""), deviceNo)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<FirmwareVersion>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<FirmwareVersion> value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            // The FirmwareVersion from the reply's data goes to onSuccessful.
                            callBack.onSuccessful(value.getData());
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Starts a firmware update for deviceNo to version ver, identified by upgradeFirmwareId. It
     * differs from the other calls in how unknown codes are reported: they go to onDispatchFailed
     * with the raw code and message instead of a translated string.
     */
    @Override
    public void toUpdateFirmware(final Context context, final String deviceNo, final String ver, final int upgradeFirmwareId, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.toUpdateFirmware(PrefUtil.getString(context, "token", ""), deviceNo, ver, upgradeFirmwareId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            callBack.onSuccessful(value);
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            // onDispatchFailed gets the code and the message separately and
                            // untranslated, so the caller can branch on the exact code, for
                            // example to decide whether to try again with otaUpdateAgain.
                            callBack.onDispatchFailed(value.getCode(), value.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Repeats an OTA update request for deviceNo, version and upgradeFirmwareId. It uses the same
     * handling as toUpdateFirmware, including onDispatchFailed for codes outside 8001, 401 and
     * 406.
     */
    @Override
    public void otaUpdateAgain(final Context context, final String deviceNo, final String version, final int upgradeFirmwareId, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.otaUpdateAgain(PrefUtil.getString(context, "token", ""), deviceNo, version, upgradeFirmwareId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            callBack.onSuccessful(value);
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            // The raw code and message go to the caller, matching toUpdateFirmware
                            // so both can share one handler.
                            callBack.onDispatchFailed(value.getCode(), value.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the lock state of the current device as a typed LockState.
     */
    @Override
    public void getLockState(final Context context, final OnObjectHttpCallBack<LockState> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.getLockState(PrefUtil.getString(context, "token", ""), App.user.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<LockState>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<LockState> value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            callBack.onSuccessful(value.getData());
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the location of the current device. The reply is typed as EbikeCondition, the same
     * type getEbikeCondition returns, but this handler has no 6306 branch, so that code becomes a
     * translated message here.
     */
    @Override
    public void getLocation(final Context context, final OnObjectHttpCallBack<EbikeCondition> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.getLocation(PrefUtil.getString(context, "token", ""), App.user.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<EbikeCondition>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<EbikeCondition> value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            callBack.onSuccessful(value.getData());
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests the fence value for the current device through a different endpoint and returns the
     * raw bean. It uses BaseObserver instead of a plain Observer. Its error handling has two
     * additions: code 405 also opens the login screen, and HTTP statuses are split into finer
     * messages.
     */
    @Override
    public void getElectronicFenceDistanceByMqtt(final Context context, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.getElectronicFenceDistanceByMqtt(PrefUtil.getString(context, "token", ""), App.user.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseObjectBean>() {
                    // Overriding onSubscribe with an empty body replaces whatever BaseObserver
                    // provides for it, and the Disposable is not kept.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            callBack.onSuccessful(value);
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else if ("405".equals(value.getCode())) {
                            // For 405 the translated failure is delivered first, then the login
                            // screen is started, so the caller can update its UI before the screen
                            // changes.
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                            // startLoginAct receives the code string "405"; the Context given to
                            // this method is not used for this step.
                            App.getApplication().startLoginAct(value.getCode());
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    // The parent's onError is called first, then this handler adds its own
                    // messages, so both reactions happen for each failure.
                    @Override
                    public void onError(Throwable e) {
                        // Calls the base class handler before the local branching below.
                        super.onError(e);
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            // Status 0 is still treated as a connection timeout, as in the plainer
                            // handlers.
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else if (i >= 200 && i <= 500) {
                                // Inside the 200 to 500 range: 404 falls in 400 to 499 and gives
                                // client_error; 500 is the only status that reaches the i >= 500
                                // branch, giving server_response_error, because the outer test
                                // stops at 500. Statuses from 200 to 399, such as 302, take the
                                // inner else.
                                if (i >= 400 && i < 500) {
                                    callBack.onFailed(context.getResources().getString(R.string.client_error));
                                } else if (i >= 500) {
                                    callBack.onFailed(context.getResources().getString(R.string.server_response_error));
                                } else {
                                    // Statuses 200 through 399 that arrive as an HttpException
                                    // land here with the connect_timeout message.
                                    callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                                }
                            } else {
                                // Any status outside 200 to 500 that is not 0, such as 503 or 100,
                                // gives server_error.
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            // Throwables that are neither HTTP nor network errors get the
                            // unkonw_error resource here, unlike the plain handlers, which use
                            // connect_timeout for this case.
                            callBack.onFailed(context.getResources().getString(R.string.unkonw_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Fetches the security settings of the current device as a typed SecurityBean. It uses a plain
     * Observer, yet its onNext has the 405 branch that opens the login screen, while its onError
     * stays at the simple two-way status test.
     */
    @Override
    public void getSecurity(final Context context, final OnObjectHttpCallBack<SecurityBean> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.getSecurity(PrefUtil.getString(context, "token", ""), App.user.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<SecurityBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<SecurityBean> value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            callBack.onSuccessful(value.getData());
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else if ("405".equals(value.getCode())) {
                            // The translated failure message goes out before the login screen is
                            // started for code 405.
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                            App.getApplication().startLoginAct(value.getCode());
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike commandGetSecurity, there is no base-class onError to call,
                        // because this observer is a plain Observer.
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Requests the security value of the current device through a command endpoint and returns the
     * raw bean. It pairs BaseObserver, the 405 login branch and the detailed status split, in the
     * same form as getElectronicFenceDistanceByMqtt.
     */
    @Override
    public void commandGetSecurity(final Context context, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.commandGetSecurity(PrefUtil.getString(context, "token", ""), App.user.getChoose())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            // The bean is passed whole, so the caller reads any data from it.
                            callBack.onSuccessful(value);
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else if ("405".equals(value.getCode())) {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                            // Code 405 triggers both onFailed and a switch to the login screen.
                            App.getApplication().startLoginAct(value.getCode());
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base observer's error handling runs before the messages chosen
                        // below.
                        super.onError(e);
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else if (i >= 200 && i <= 500) {
                                // Worked values: 403 gives client_error, 500 gives
                                // server_response_error, 204 as an HttpException gives
                                // connect_timeout, and 502 is outside the outer range and gives
                                // server_error.
                                if (i >= 400 && i < 500) {
                                    callBack.onFailed(context.getResources().getString(R.string.client_error));
                                } else if (i >= 500) {
                                    callBack.onFailed(context.getResources().getString(R.string.server_response_error));
                                } else {
                                    callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                                }
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            // Other throwables give unkonw_error here, not connect_timeout.
                            callBack.onFailed(context.getResources().getString(R.string.unkonw_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends a voltage reading and an ele value for deviceNo to the calculateEle endpoint and
     * returns the typed CalculateEleBean. Both numbers are boxed Integers, so a null value reaches
     * the API call unchanged. The device comes from the argument, not from App.user.
     */
    public void updateVoltage(final Context context, String deviceNo, Integer currentVoltage, Integer ele, final OnObjectHttpCallBack<CalculateEleBean> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        // Token, device and both readings are passed as separate arguments in this order; there is
        // no JSON body.
        apiService.calculateEle(PrefUtil.getString(context, "token", ""),
                deviceNo, currentVoltage, ele)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<CalculateEleBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<CalculateEleBean> value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            // The calculated bean from the reply's data goes to the caller.
                            callBack.onSuccessful(value.getData());
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Reports a status snapshot of deviceNo: voltage, ele, acc, alarm and lock are sent as
     * primitive ints, so none can be null. The reply is parsed as the same CalculateEleBean type
     * that updateVoltage returns.
     */
    public void vehicleStatusInfo(final Context context, String deviceNo, int currentVoltage, int ele, int acc,
                                  int alarm, int lock, final OnObjectHttpCallBack<CalculateEleBean> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        // The seven values follow the token in a fixed order; swapping two int arguments here
        // would still compile but would send them under each other's names.
        apiService.vehicleStatusInfo(PrefUtil.getString(context, "token", ""),
                deviceNo, currentVoltage, ele, acc, alarm, lock)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<CalculateEleBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<CalculateEleBean> value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            callBack.onSuccessful(value.getData());
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Uploads a position for deviceNo. Latitude and longitude are strings and are sent as given,
     * without parsing or range checks. Success returns the full reply bean.
     */
    public void updateLocation(final Context context, String deviceNo, String latitude, String longitude, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        // The call goes to APIService.setLocation; the device is an explicit argument, so App.user
        // is not consulted.
        apiService.setLocation(PrefUtil.getString(context, "token", ""),
                deviceNo, latitude, longitude)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            callBack.onSuccessful(value);
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends a lock value for a device named by vehicleNo through setVehicleLock. The int is
     * forwarded unchanged, and the raw bean comes back on success.
     */
    public void updateLock(final Context context, String vehicleNo, int lock, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.setVehicleLock(PrefUtil.getString(context, "token", ""),
                vehicleNo, lock)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            callBack.onSuccessful(value);
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends an alarm status integer for deviceNo. It uses the same code table and error mapping as
     * the other update calls, and success returns the full reply bean.
     */
    public void updateAlarm(final Context context, String deviceNo, int status, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.updateAlarm(PrefUtil.getString(context, "token", ""),
                deviceNo, status)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            callBack.onSuccessful(value);
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Stores a Bluetooth MAC address for vehicleNo through saveBluetoothMAC. The address string is
     * sent exactly as the caller gives it, with no format check, and the raw bean comes back on
     * success.
     */
    public void updateMacAddress(final Context context, String vehicleNo, String macAddress, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.saveBluetoothMAC(PrefUtil.getString(context, "token", ""),
                vehicleNo, macAddress)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            callBack.onSuccessful(value);
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reports the VCU software version string for deviceNo. Success returns the reply bean, and
     * unknown codes become translated messages through GetErrorCodeUtil.
     */
    public void updateEquVersion(final Context context, String deviceNo, String vcuSoftwareVersion, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Retrofit util = RetrofitUtil.newInstance("http://api.vendor.example:8051/");
        APIService apiService = util.create(APIService.class);
        apiService.updateEquVersion(PrefUtil.getString(context, "token", ""), deviceNo, vcuSoftwareVersion)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean value) {
                        Log.e(TAG, value.toString());
                        if ("8001".equals(value.getCode())) {
                            callBack.onSuccessful(value);
                        } else if ("401".equals(value.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(value.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(value.getCode(), value.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int i = ((HttpException) e).code();
                            if (i == 0) {
                                callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                            } else {
                                callBack.onFailed(context.getResources().getString(R.string.server_error));
                            }
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // Upper-case MD5 of (upper-case MD5 of the joined fields + salt)
    private String getSign(String serialNo, String ownerId, String timestamp) {
        // Joins the fields with no separator in the order serialNo, ownerId, timestamp; for
        // example "D1", "42" and "123" give "D142123". Changing the order or adding a separator
        // changes the signature.
        String sn = serialNo + ownerId + timestamp;
        // md5Hex returns 32 lowercase hex characters, so the inner digest is upper-cased before
        // the fixed suffix is appended. The outer digest is upper-cased too, so the result is
        // always 32 characters from 0-9 and A-F.
        String sign = DigestUtils.md5Hex(DigestUtils.md5Hex(sn).toUpperCase() + "SIGN_SALT_PLACEHOLDER").toUpperCase();
        return sign;
    }
}
