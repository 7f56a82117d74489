/*
 * Sends the app's account, profile, message, payment and download requests to the backend through
 * Retrofit services obtained from RetrofitUtil, and reports each outcome to an
 * OnObjectHttpCallBack or OnArrayHttpCallback. Each method builds its input as query values, a
 * JSON body that Gson makes from a HashMap, or a multipart form. Authenticated calls read the
 * saved token from PrefUtil. Requests run on a new thread and results arrive on the Android main
 * thread. Most object replies go through parseCode, which turns the server's string result code
 * into a callback call or an AlertUtil dialog; array replies and a few login calls map the codes
 * inline. Transport failures mostly become localized resource strings, and the download path
 * streams the body into an APK file through writeFiles before reporting success.
 */
package com.sollanor.celektron.model.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.sollanor.celektron.R;
import com.sollanor.celektron.application.App;
import com.sollanor.celektron.base.APIService;
import com.sollanor.celektron.base.BaseArrayBean;
import com.sollanor.celektron.base.BaseObjectBean;
import com.sollanor.celektron.base.OnArrayHttpCallback;
import com.sollanor.celektron.base.OnObjectHttpCallBack;
import com.sollanor.celektron.bean.Advertisement;
import com.sollanor.celektron.bean.AlipayResult;
import com.sollanor.celektron.bean.AppVersion;
import com.sollanor.celektron.bean.AreaBean;
import com.sollanor.celektron.bean.HomeMessage;
import com.sollanor.celektron.bean.ImageUrl;
import com.sollanor.celektron.bean.Message;
import com.sollanor.celektron.bean.PushSettings;
import com.sollanor.celektron.bean.Trouble;
import com.sollanor.celektron.bean.User;
import com.sollanor.celektron.bean.UserInfo;
import com.sollanor.celektron.bean.WechatResult;
import com.sollanor.celektron.event.EditUserEvent;
import com.sollanor.celektron.http.RetrofitUtil;
import com.sollanor.celektron.model.UserModel;
import com.sollanor.celektron.util.AlertUtil;
import com.sollanor.celektron.util.AppUtil;
import com.sollanor.celektron.util.DateUtil;
import com.sollanor.celektron.util.GetErrorCodeUtil;
import com.sollanor.celektron.util.LanguageUtil;
import com.sollanor.celektron.util.PrefUtil;
import com.sollanor.celektron.widget.downloadInterceptor.DownloadInterceptor;
import com.sollanor.celektron.widget.downloadInterceptor.DownloadListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.codec.digest.DigestUtils;
import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

/**
 * APP用户信息的Model实现类
 */

public class UserModelImpl implements UserModel {
    /**
     * Log tag for the response dumps; toUploadImage and toEditUser log under "result" and
     * setClientId under "GTIntentService" instead.
     */
    private static final String TAG = UserModelImpl.class.getSimpleName();

    /**
     * Re-authenticates using the token and account type already stored in preferences, sending an
     * empty token and type 1 when nothing is saved. The reply codes are mapped inline here, not
     * through parseCode: 8001 hands the User to onSuccessful, 401 calls onAuthority, 406 calls
     * onBound, and any other code becomes a message from GetErrorCodeUtil.
     */
    @Override
    public void toLogin(final Context context, final OnObjectHttpCallBack<User> callBack) {
        // A Retrofit instance for the backend base URL is obtained from RetrofitUtil on every
        // call. subscribeOn(newThread) starts a fresh thread for each request, and
        // observeOn(mainThread) moves every observer method onto the UI thread, so the callbacks
        // may update views directly. The same chain shape is used by nearly every request below.
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .toRefreshToken(PrefUtil.getString(context, "token", ""), PrefUtil.getInt(context, "account_type", 1))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<User>>() {

                    // The Disposable is not kept, so nothing in this class can cancel the request
                    // once it has started.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<User> bean) {
                        // Logs the whole reply bean at error level before any code is examined.
                        Log.e(TAG, bean.toString());
                        if ("8001".equals(bean.getCode())) {
                            callBack.onSuccessful(bean.getData());
                        } else if ("401".equals(bean.getCode())) {
                            // A 401 reaches the caller through onAuthority here, whereas parseCode
                            // shows AlertUtil's login dialog for the same code and leaves the
                            // callback uncalled.
                            callBack.onAuthority();
                        } else if ("406".equals(bean.getCode())) {
                            callBack.onBound();
                        } else {
                            // Codes other than 8001, 401 and 406 are turned into display text by
                            // GetErrorCodeUtil from both the code and the server's own message.
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(bean.getCode(), bean.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Transport failures are mapped to resource strings. An HttpException with
                        // a non-zero status gives server_error. An HttpException reporting status
                        // 0, a refused connection, a socket timeout and every other throwable all
                        // give connect_timeout. Most handlers below repeat this mapping.
                        if (e instanceof HttpException) {
                            // code() is the HTTP status of the failed reply. Example: a 500 reply
                            // gives server_error, while a status of 0 is treated like a timeout.
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Signs in as a visitor, sending neither credentials nor a token. The result codes are handled
     * exactly as in the token login above, so a 401 reaches onAuthority rather than producing a
     * dialog.
     */
    @Override
    public void toLoginVisitor(final Context context, final OnObjectHttpCallBack<User> callBack) {
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .toLoginbyVisitor()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<User>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<User> bean) {
                        // The reply is logged before dispatch, the same as in the token login.
                        Log.e(TAG, bean.toString());
                        if ("8001".equals(bean.getCode())) {
                            callBack.onSuccessful(bean.getData());
                        } else if ("401".equals(bean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(bean.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(bean.getCode(), bean.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Fetches the advertisement using the saved token.
     */
    @Override
    public void getAdvertisement(final Context context, final OnObjectHttpCallBack<Advertisement> callBack) {
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .getAdvertisement(PrefUtil.getString(context, "token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<Advertisement>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<Advertisement> bean) {
                        Log.e(TAG, bean.toString());
                        // resultType 2 makes parseCode pass only bean.getData(), so onSuccessful
                        // receives the Advertisement object itself rather than the wrapper bean.
                        parseCode(2, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are printed and then mapped as in the login calls. An HTTP
                        // status gives server_error, and anything else gives connect_timeout.
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Requests a verification code for the account. The timestamp is read once and used both as
     * the stamp parameter and inside getSign, so the request and its signature always describe the
     * same instant; reading the clock twice could sign a different stamp than the one sent.
     */
    @Override
    public void getVerifyCode(final Context context, final String account, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        //获取当前时间戳
        long stamp = DateUtil.getCurrentStamp();
        // No token is sent; the signature made from the account and stamp goes with the request
        // instead.
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .getVerifyCode(stamp, account, getSign(account, stamp))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        Log.e(TAG, bean.toString());
                        // resultType 1 gives onSuccessful the whole BaseObjectBean, which matches
                        // the callback's declared type of BaseObjectBean.
                        parseCode(1, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Registers a new account by posting a JSON body with no token. The password is sent as the
     * uppercase hex MD5 digest of the text entered, which is the same form toLogin sends, so the
     * two must stay in step.
     */
    @Override
    public void toSignUp(final Context context, final String loginName, String password, int type,
                         String zone, String verificationCode, int language, int area,
                         final OnObjectHttpCallBack<User> callBack) {
        Gson gson = new Gson();
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        // md5Hex yields 32 lowercase hex characters, and toUpperCase turns them into the uppercase
        // form the other password calls also use.
        params.put("password", DigestUtils.md5Hex(password).toUpperCase());
        // clientId is included only when one has been stored. Otherwise the key is left out of the
        // body entirely.
        if (PrefUtil.getString(context, "clientId", null) != null) {
            params.put("clientId", PrefUtil.getString(context, "clientId", null));
        }
        // type, language and area are converted with + "" because the map holds String values.
        // They therefore serialize as JSON strings such as "2" rather than as numbers.
        params.put("type", type + "");
        params.put("zone", zone);
        params.put("code", verificationCode);
        params.put("clientType", "1");
        params.put("language", language + "");
        params.put("area", area + "");
        // Gson writes the map as a flat JSON object. Key order follows HashMap iteration and is
        // not fixed.
        String str = gson.toJson(params);

        // The body is marked application/json with the UTF-8 charset, and every JSON-posting
        // method here builds it the same way.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str);
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .toSignUp(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<User>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<User> bean) {
                        Log.e(TAG, bean.toString());
                        // On 8001 the new account's User data, not the wrapper bean, is handed to
                        // onSuccessful.
                        parseCode(2, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Logs in with a login name and password. Unlike toSignUp, clientId is always present and
     * defaults to an empty string when none is stored, clientType is always "1", and the password
     * goes out as the same uppercase MD5 hex digest.
     */
    @Override
    public void toLogin(final Context context, final String loginName, String password, int type, String zone,
                        final OnObjectHttpCallBack<User> callBack) {
        Gson gson = new Gson();
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        params.put("password", DigestUtils.md5Hex(password).toUpperCase());
        params.put("clientId", PrefUtil.getString(context, "clientId", ""));
        params.put("clientType", "1");
        params.put("type", type + "");
        // zone is sent only when type is 1. For any other type the zone argument is ignored.
        // Example: type 2 with zone "86" posts no zone key at all.
        if (type == 1) {
            params.put("zone", zone);
        }
        String str = gson.toJson(params);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str);
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .toLogin(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<User>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<User> bean) {
                        Log.e(TAG, bean.toString());
                        // Login results go through parseCode, so unlike the token login a 401 here
                        // shows the login dialog instead of calling onAuthority.
                        parseCode(2, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Resets a password with a verification code and no token. type and zone arrive as strings and
     * are put into the map unconditionally. The new password is hashed into the same uppercase MD5
     * hex form that toLogin sends.
     */
    @Override
    public void toResetPassword(final Context context, String loginName, String verificationCode,
                                String newPassword, String type, String zone,
                                final OnObjectHttpCallBack<User> callBack) {
        Gson gson = new Gson();
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        params.put("code", verificationCode);
        params.put("password", DigestUtils.md5Hex(newPassword).toUpperCase());
        params.put("type", type);
        params.put("zone", zone);
        String str = gson.toJson(params);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str);
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .toResetPassword(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<User>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<User> bean) {
                        Log.e(TAG, bean.toString());
                        // On 8001 the callback receives the User data carried in the reply.
                        parseCode(2, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Changes the logged-in user's password, using the saved token for authorisation. Both the old
     * and the new password are sent as uppercase MD5 hex, the same form used at login.
     */
    @Override
    public void toChangePassword(final Context context, String type, String oldPassword, String newPassword,
                                 final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Gson gson = new Gson();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("oldPassword", DigestUtils.md5Hex(oldPassword).toUpperCase());
        params.put("password", DigestUtils.md5Hex(newPassword).toUpperCase());
        String str = gson.toJson(params);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str);
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .toChangePassword(PrefUtil.getString(context, "token", ""), requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        Log.e(TAG, bean.toString());
                        // The whole bean reaches onSuccessful, so the caller can still read the
                        // server's message on success.
                        parseCode(1, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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

    @Override
    public void toUploadImage(final Context context, File imageFile, final OnObjectHttpCallBack<ImageUrl> callBack) {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", imageFile.getName(),
                        RequestBody.create(MediaType.parse("image/*"), imageFile)).build();
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .toUploadImage(PrefUtil.getString(context, "token", ""), body)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<ImageUrl>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<ImageUrl> bean) {
                        Log.e("result", bean.toString());
                        // On 8001 the ImageUrl data is passed on, typically to be stored later
                        // through toEditUser with editType 0.
                        parseCode(2, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Updates one profile field. editType selects the JSON key that content is stored under, using
     * the numbers 0 to 6 of the switch. Any other value leaves the map empty, so the body posted
     * is {}.
     */
    @Override
    public void toEditUser(final Context context, final int editType, final String content, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        // Example: editType 3 with content "1" produces the body {"sex":"1"}, and editType 6 with
        // "2" produces {"language":"2"}.
        switch (editType) {
            case 0:
                //头像编辑传过去图片的URL
                map.put("logo", content);
                break;

            case 1:
                map.put("realName", content);
                break;

            case 2:
                map.put("idCard", content);
                break;

            case 3:
                map.put("sex", content);
                break;

            case 4:
                map.put("birth", content);
                break;

            case 5:
                map.put("area", content);
                break;

            case 6:
                map.put("language", content);
                break;
        }
        // Exactly one key is sent at most, so changing several fields takes one call per field.
        String str = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str);
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .toEditUser(PrefUtil.getString(context, "token", ""), requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        Log.e("result", bean.toString());
                        // On 8001 the callBack is not called. Instead an EditUserEvent carrying
                        // editType and content is posted on the default EventBus, so success
                        // reaches only that event's subscribers. The other codes are mapped
                        // inline, with 401 going to onAuthority.
                        if ("8001".equals(bean.getCode())) {
                            EditUserEvent editUserEvent = new EditUserEvent();
                            // eventType carries the editType number, so subscribers must read it
                            // with the same 0 to 6 numbering the switch uses.
                            editUserEvent.eventType = editType;
                            editUserEvent.data = content;
                            EventBus.getDefault().post(editUserEvent);
                        } else if ("401".equals(bean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(bean.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(bean.getCode(), bean.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Moves the account to a new phone number. The body carries the old number, the account
     * password as uppercase MD5 hex, the new number under "phone" and the verification code, and
     * the saved token authorises the request.
     */
    @Override
    public void toChangePhone(final Context context, String oldPhoneNo, String password, String handsetNo,
                              String verificationCode, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Gson gson = new Gson();
        HashMap<String, String> params = new HashMap<>();
        params.put("oldphone", oldPhoneNo);
        params.put("password", DigestUtils.md5Hex(password).toUpperCase());
        params.put("phone", handsetNo);
        params.put("code", verificationCode);
        String str = gson.toJson(params);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str);
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .toChangePhone(PrefUtil.getString(context, "token", ""), requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        Log.e(TAG, bean.toString());
                        // The whole bean is passed on success, as with the other calls that return
                        // no payload.
                        parseCode(1, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Loads one page of messages. The map holds Integer values, so these fields go out as JSON
     * numbers, unlike the string-valued login bodies. The nodeType argument is sent under the key
     * noticeType.
     */
    @Override
    public void getMessages(final Context context, int nodeType, int page, int pageSize,
                            final OnObjectHttpCallBack<Message> callBack) {
        Gson gson = new Gson();
        HashMap<String, Integer> params = new HashMap<>();
        params.put("noticeType", nodeType);
        params.put("page", page);
        params.put("pageSize", pageSize);
        // Example: nodeType 2, page 1 and pageSize 20 serialize to the three entries noticeType 2,
        // page 1 and pageSize 20, in no fixed order.
        String str = gson.toJson(params);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str);
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .getMessages(PrefUtil.getString(context, "token", ""), requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<Message>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<Message> bean) {
                        Log.e(TAG, bean.toString());
                        // The Message data for the page reaches onSuccessful.
                        parseCode(2, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Loads one page of e-bike trouble records. page and pageSize are posted as JSON numbers
     * together with the saved token.
     */
    @Override
    public void getEbikeTroubles(final Context context, int page, int pageSize,
                                 final OnObjectHttpCallBack<Trouble> callBack) {
        Gson gson = new Gson();
        HashMap<String, Integer> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        String str = gson.toJson(params);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str);
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .getEbikeTroubles(PrefUtil.getString(context, "token", ""), requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<Trouble>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<Trouble> bean) {
                        Log.e(TAG, bean.toString());
                        // The Trouble data for the requested page is handed to the callback.
                        parseCode(2, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Sends a feedback entry. An Object-valued map keeps type as a JSON number while content and
     * img stay strings.
     */
    @Override
    public void toFeedback(final Context context, int type, String content, String picUrl,
                           final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Gson gson = new Gson();
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("content", content);
        params.put("img", picUrl);
        String str = gson.toJson(params);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str);
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .toFeedback(PrefUtil.getString(context, "token", ""), requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        Log.e(TAG, bean.toString());
                        // resultType 1 means the caller receives the whole bean on 8001.
                        parseCode(1, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Asks the server about updates for the "android" platform, passing AppUtil.versionCode as the
     * installed version together with the saved token.
     */
    @Override
    public void toCheckAppVersion(final Context context, final OnObjectHttpCallBack<AppVersion> callBack) {
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .toCheckAppVersion(PrefUtil.getString(context, "token", ""), "android", AppUtil.versionCode)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<AppVersion>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<AppVersion> bean) {
                        Log.e(TAG, bean.toString());
                        // The AppVersion data from the reply goes to onSuccessful, and deciding
                        // whether to update is left to the caller.
                        parseCode(2, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Changes one push setting. The item argument becomes the JSON key itself, so the body has
     * exactly one entry. Example: item "x" with state 1 posts {"x":1}. Item names are not checked
     * here.
     */
    @Override
    public void setPush(final Context context, String item, int state,
                        final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Gson gson = new Gson();
        HashMap<String, Integer> params = new HashMap<>();
        params.put(item, state);
        String str = gson.toJson(params);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str);
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .setPush(PrefUtil.getString(context, "token", ""), requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        Log.e(TAG, bean.toString());
                        // The whole bean is returned on success so the caller can confirm the
                        // change.
                        parseCode(1, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Reads the current push settings for the saved token and hands the PushSettings data to
     * onSuccessful.
     */
    @Override
    public void getPushSettings(final Context context, final OnObjectHttpCallBack<PushSettings> callBack) {
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .getPushSettings(PrefUtil.getString(context, "token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<PushSettings>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<PushSettings> bean) {
                        Log.e(TAG, bean.toString());
                        parseCode(2, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Loads the home-screen message list, which arrives wrapped in a BaseArrayBean. The codes are
     * mapped inline with the same rules as the token login, so 401 calls onAuthority rather than
     * showing a dialog.
     */
    @Override
    public void getHomeMessage(final Context context, final OnArrayHttpCallback<HomeMessage> callBack) {
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .getHomeMessage(PrefUtil.getString(context, "token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseArrayBean<HomeMessage>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseArrayBean<HomeMessage> bean) {
                        Log.e(TAG, bean.toString());
                        if ("8001".equals(bean.getCode())) {
                            // getData() of the array bean is what reaches the OnArrayHttpCallback
                            // on success.
                            callBack.onSuccessful(bean.getData());
                        } else if ("401".equals(bean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(bean.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(bean.getCode(), bean.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Downloads the file at url and saves it as the app's APK file through writeFiles.
     * onStartDownload fires synchronously, before the request is built. The download instance is
     * created with the supplied DownloadInterceptor. The stream then moves from the io scheduler
     * for the network call, to the computation scheduler for writing, to the main thread for the
     * callbacks. This keeps writeFiles off the UI thread, as its note requires.
     */
    @Override
    public void downloadFile(final Context context, String url, DownloadInterceptor interceptor, final DownloadListener downloadListener,
                             final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        downloadListener.onStartDownload();
        // url serves both as the instance's base and as the request path. unsubscribeOn(io) makes
        // any disposal also happen off the main thread.
        RetrofitUtil.newDownloadInstance(url, interceptor)
                .create(APIService.class)
                .downloadFile(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, InputStream>() {
                    @Override
                    public InputStream apply(ResponseBody responseBody) throws Exception {
                        // The body's stream is handed on unread. It stays open until onNext closes
                        // it, after writeFiles has consumed it.
                        return responseBody.byteStream();
                    }
                })
                .observeOn(Schedulers.computation()) // 用于计算任务
                .doOnNext(new Consumer<InputStream>() {
                    @Override
                    public void accept(InputStream inputStream) throws Exception {
                        // writeFiles rethrows any IOException as a RuntimeException. That ends the
                        // stream in onError below, so onNext and the success reports never run for
                        // a failed write.
                        writeFiles(context, inputStream);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()) //在主线程中更新ui
                .subscribe(new Observer<InputStream>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(InputStream inputStream) {
                        // The stream is closed only after the file has been written. A close
                        // failure is only printed, and success is still reported.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The callback receives null as its payload. The saved file's location
                        // comes only from writeFiles' naming, not from this result. The callback
                        // is told before the listener's onFinishDownload.
                        callBack.onSuccessful(null);
                        downloadListener.onFinishDownload();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Failures reach both the listener and the callback as e.toString() rather
                        // than a localized resource string, unlike the other requests.
                        downloadListener.onFail(e.toString());
                        callBack.onFailed(e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * Loads one page of areas. page and pageSize are passed straight to the service and no token
     * is sent. The array reply is mapped inline with the same code rules as getHomeMessage.
     */
    @Override
    public void getAllArea(final Context context, final int page, final int pageSize, final OnArrayHttpCallback<AreaBean> callBack) {
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .getAllArea(page, pageSize)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseArrayBean<AreaBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseArrayBean<AreaBean> bean) {
                        Log.e(TAG, bean.toString());
                        if ("8001".equals(bean.getCode())) {
                            // On 8001 the AreaBean list goes to onSuccessful.
                            callBack.onSuccessful(bean.getData());
                        } else if ("401".equals(bean.getCode())) {
                            callBack.onAuthority();
                        } else if ("406".equals(bean.getCode())) {
                            callBack.onBound();
                        } else {
                            callBack.onFailed(GetErrorCodeUtil.getErrorCode(bean.getCode(), bean.getMsg()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Fetches the profile for the saved token. Through parseCode with resultType 2, only the
     * UserInfo data reaches onSuccessful.
     */
    @Override
    public void getUserInfo(final Context context, final OnObjectHttpCallBack<UserInfo> callBack) {
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .getUserInfo(PrefUtil.getString(context, "token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<UserInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<UserInfo> bean) {
                        Log.e(TAG, bean.toString());
                        parseCode(2, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Changes the account's phone number or email using a verification code. zone and previousCode
     * are optional: TextUtils.isEmpty treats both null and "" as absent, and the key is then left
     * out of the body.
     */
    @Override
    public void changePhoneOrEmail(final Context context, String loginName, String type, String verificationCode, String zone, String previousCode, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        Gson gson = new Gson();
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        params.put("type", type);
        params.put("code", verificationCode);
        // Example: zone "" with previousCode "123" posts loginName, type, code and previousCode
        // only, with no zone key.
        if (!(TextUtils.isEmpty(zone)))
            params.put("zone", zone);
        if (!TextUtils.isEmpty(previousCode))
            params.put("previousCode", previousCode);
        String str = gson.toJson(params);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str);
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .changePhoneOrEmail(PrefUtil.getString(context, "token", ""), requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        Log.e(TAG, bean.toString());
                        // The whole bean is returned on success.
                        parseCode(1, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Tells the server to end the session for the saved token. Nothing stored locally, such as the
     * token itself, is cleared here.
     */
    @Override
    public void toLogout(final Context context, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .toLogout(PrefUtil.getString(context, "token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        Log.e(TAG, bean.toString());
                        // On 8001 the whole bean is handed to the callback. A 401 shows the login
                        // dialog through parseCode.
                        parseCode(1, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Asks whether there are new messages, sending the current stamp from DateUtil together with
     * the token.
     */
    @Override
    public void haveNewMessage(final Context context, final OnObjectHttpCallBack<Boolean> callBack) {
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .haveNewMessage(PrefUtil.getString(context, "token", ""), DateUtil.getCurrentStamp())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<Boolean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<Boolean> bean) {
                        Log.e(TAG, bean.toString());
                        // The Boolean data of the reply reaches onSuccessful through resultType 2.
                        parseCode(2, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Creates a payment order for the device chosen in App.user, with the saved token for
     * authorisation. App.user must be non-null, because getChoose() is called on it directly.
     * payType 1 and payChannel "ALIPAYAPP" select this payment path, and servingId is sent as
     * intelligentServingId.
     */
    @Override
    public void alipay(final Context context, int servingId, final OnObjectHttpCallBack<AlipayResult> callBack) {
        Gson gson = new Gson();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceNo", App.user.getChoose());
        params.put("payType", 1);
        params.put("payChannel", "ALIPAYAPP");
        params.put("intelligentServingId", servingId);
        // The Object-valued map lets payType and intelligentServingId serialize as numbers while
        // the channel stays a string.
        String str = gson.toJson(params);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str);
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .alipay(PrefUtil.getString(context, "token", ""), requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<AlipayResult>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<AlipayResult> bean) {
                        Log.e(TAG, bean.toString());
                        // On 8001 the AlipayResult data is handed to the callback.
                        parseCode(2, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Sends the same order request as alipay, but with payType 3 and channel "APP". The two bodies
     * differ only in these two values, so a change to the body shape has to be made in both
     * methods.
     */
    @Override
    public void wxpay(final Context context, int servingId, final OnObjectHttpCallBack<WechatResult> callBack) {
        Gson gson = new Gson();
        HashMap<String, Object> params = new HashMap<>();
        params.put("deviceNo", App.user.getChoose());
        params.put("payType", 3);
        params.put("payChannel", "APP");
        params.put("intelligentServingId", servingId);
        String str = gson.toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str);
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .wxpay(PrefUtil.getString(context, "token", ""), requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<WechatResult>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<WechatResult> bean) {
                        Log.e(TAG, bean.toString());
                        // On 8001 the WechatResult data is handed to the callback.
                        parseCode(2, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Registers a push client ID and client type for the saved token. There is no callback: the
     * reply is only logged under the tag GTIntentService and errors are only printed, so callers
     * never learn the outcome.
     */
    @Override
    public void setClientId(final Context context, String clientId, String clientType) {
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .setClientId(PrefUtil.getString(context, "token", ""), clientId, clientType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        Log.e("GTIntentService", bean.toString());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Calls the Google Maps Geocoding API through a separate Retrofit instance that yields the raw
     * response as a String, passing address and key unchanged. The text is not parsed here. Error
     * mapping differs from the backend calls: any HTTP status or unknown error gives server_error,
     * and only connection and timeout failures give connect_timeout.
     */
    @Override
    public void getGoogleGeocode(final Context context, String address, String key, final OnObjectHttpCallBack<String> callBack) {
        RetrofitUtil.newGoogleApiInstance("https://maps.googleapis.com/")
                .create(APIService.class)
                .getGoogleGeocode(address, key)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String result) {
                        Log.e(TAG, result);
                        // A null result produces no callback call of either kind.
                        if (result != null) {
                            callBack.onSuccessful(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            // The HTTP status is only logged, and every status maps to the same
                            // server_error text.
                            Log.e(TAG, code + "");
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        } else if (e instanceof ConnectException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else if (e instanceof SocketTimeoutException) {
                            callBack.onFailed(context.getResources().getString(R.string.connect_timeout));
                        } else {
                            callBack.onFailed(context.getResources().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * context is not declared final but is used inside the anonymous observer. This compiles
     * because it is effectively final, so reassigning it in this method would break the build.
     */
    @Override
    public void getUserCurCar(Context context, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .getUserCurCar(PrefUtil.getString(context, "token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        Log.e(TAG, bean.toString());
                        // The whole bean is handed back on success, so the caller reads the
                        // current-car details from it.
                        parseCode(1, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * Requests a verification code with a country code and a code type. As in getVerifyCode, one
     * stamp feeds both the request and the signature. getCodeSign falls back to getSign when
     * countryCode is empty, so such a request is signed exactly as getVerifyCode would sign it.
     */
    @Override
    public void getCode(final Context context, final String account, final String countryCode, final int codeType,
                        final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        //获取当前时间戳
        long stamp = DateUtil.getCurrentStamp();
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .getCode(stamp, account, countryCode, codeType, getCodeSign(countryCode, account, stamp))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        Log.e(TAG, bean.toString());
                        // The whole bean is returned on success.
                        parseCode(1, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * 设置仪表时间
     *
     * @param context
     * @param meterId
     * @param beginDate
     * @param callBack
     */
    public void setMeterTime(final Context context, String meterId, String beginDate,
                             final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        // Sends meterId and beginDate with the saved token. The date string is passed through
        // unchanged, without any format check. On 8001 the whole bean reaches onSuccessful.
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .setMeterTime(PrefUtil.getString(context, "token", ""), meterId, beginDate)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        Log.e(TAG, bean.toString());
                        parseCode(1, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * 新登录方法/手机、邮箱直接登录
     */
    public void loginNew(final Context context, final String loginName, String code, int type, String zone,
                         final OnObjectHttpCallBack<User> callBack) {
        // Logs in with a verification code instead of a password. The body always carries
        // clientId, which is empty when none is saved, clientType "1" and the current language.
        // zone is added only for type 1.
        Gson gson = new Gson();
        HashMap<String, String> params = new HashMap<>();
        params.put("loginName", loginName);
        params.put("code", code);
        params.put("clientId", PrefUtil.getString(context, "clientId", ""));
        params.put("clientType", "1");
        params.put("type", type + "");
        // The language is read from LanguageUtil at call time and sent as a string, so the server
        // sees the language that is active when the login runs.
        params.put("language", LanguageUtil.getLanguageByType() + "");
        if (type == 1) {
            params.put("zone", zone);
        }
        String str = gson.toJson(params);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), str);
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .loginNew(requestBody)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean<User>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean<User> bean) {
                        Log.e(TAG, bean.toString());
                        parseCode(2, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            // Here HTTP failures are turned into text by GetErrorCodeUtil from the
                            // numeric status, including status 0. Example: a 500 status looks up
                            // the message for "500". Non-HTTP failures still give connect_timeout.
                            int code = ((HttpException) e).code();
                            if (code == 0) {
                                callBack.onFailed(GetErrorCodeUtil.getErrorCode(code + ""));
                            } else {
                                callBack.onFailed(GetErrorCodeUtil.getErrorCode(code + ""));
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
     * 注销账号
     */
    public void cancelAccount(final Context context, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        // Asks the server to cancel the account that the saved token identifies. On 8001 the whole
        // bean goes to onSuccessful, and no local data is removed here.
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .cancel(PrefUtil.getString(context, "token", ""))
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        Log.e(TAG, bean.toString());
                        parseCode(1, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * 上传地区ID
     */
    public void setArea(final Context context, int type, final OnObjectHttpCallBack<BaseObjectBean> callBack) {
        // Sends the area identifier, passed in as type, as a plain int alongside the token.
        RetrofitUtil.newInstance("http://api.ebike.example:8051/")
                .create(APIService.class)
                .setArea(PrefUtil.getString(context, "token", ""), type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseObjectBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseObjectBean bean) {
                        Log.e(TAG, bean.toString());
                        // On 8001 the whole bean is passed on.
                        parseCode(1, context, bean.getCode(), callBack, bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (e instanceof HttpException) {
                            int code = ((HttpException) e).code();
                            if (code == 0) {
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
     * 获取请求签名
     *
     * @param loginName
     * @param stamp
     * @return
     */
    private String getSign(String loginName, long stamp) {
        // Builds a two-round MD5 signature. The first round hashes loginName followed by the
        // stamp's decimal digits and uppercases the hex. The second round appends a fixed suffix,
        // hashes again and uppercases. Example: loginName "a" with stamp 123 first hashes the text
        // "a123". Changing the concatenation order, either uppercasing or the suffix changes every
        // signature sent.
        return DigestUtils.md5Hex(DigestUtils.md5Hex(loginName + stamp)
                .toUpperCase() + "SIGN_SALT_PLACEHOLDER").toUpperCase();

    }

    /**
     * 获取MD5签名
     *
     * @param loginName
     * @param stamp
     * @return
     */
    private String getCodeSign(String type, String loginName, long stamp) {
        // Uses the same scheme as getSign but prepends the country code to the hashed text. An
        // empty or null type delegates to getSign, which also keeps a null from being hashed as
        // the text "null". Example: type "86", loginName "abc" and stamp 5 first hash "86abc5".
        if (TextUtils.isEmpty(type))
            return getSign(loginName, stamp);
        return DigestUtils.md5Hex(DigestUtils.md5Hex(type + loginName + stamp)
                .toUpperCase() + "SIGN_SALT_PLACEHOLDER").toUpperCase();
    }

    //注意！！！这里使用了io操作，所以不要在主线程执行此操作
    private void writeFiles(Context context, InputStream inputStream) {
        // Copies the stream into a file named after the app_name resource plus ".apk", placed in
        // the app-specific external files directory. FileOutputStream truncates an existing file,
        // so each download replaces the previous one.
        FileOutputStream fileOutputStream = null;
        try {
            // A null stream writes nothing and returns without error.
            if (inputStream != null) {
                // Example: if app_name resolves to "Demo", the file is Demo.apk inside the
                // directory returned by getExternalFilesDir(null).
                File file = new File(context.getExternalFilesDir(null), context.getResources().getString(R.string.app_name) + ".apk");
                fileOutputStream = new FileOutputStream(file);
                // The copy uses a 1024-byte buffer. read returns -1 at the end of the stream, and
                // only the count actually read is written. A final chunk of 300 bytes therefore
                // writes exactly 300, not the whole buffer.
                byte[] fileReader = new byte[1024];
                int read;
                while ((read = inputStream.read(fileReader)) != -1) {
                    fileOutputStream.write(fileReader, 0, read);
                }
                fileOutputStream.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Wrapping the IOException lets it leave the doOnNext Consumer unchecked, and RxJava
            // then routes it to onError in downloadFile.
            throw new RuntimeException(e);
        } finally {
            // The output stream is closed in finally whether the copy succeeded or failed. The
            // input stream is left open for downloadFile's onNext to close.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Base类的code统一处理函数
     *
     * @param resultType
     * @param context
     * @param code       返回码
     * @param callBack
     * @param bean
     */
    public void parseCode(int resultType, Context context, String code, OnObjectHttpCallBack callBack, BaseObjectBean bean) {
        // Dispatches on the server's result code, which must not be null because switching on a
        // null String throws NullPointerException. For 8001, resultType 1 passes the whole bean to
        // onSuccessful, and any other value passes only bean.getData(); every call here uses 1 or
        // 2. The codes 401, 4005, 4004 and 4006 only show an AlertUtil dialog and never call the
        // callback. 406 calls onBound, and any other code passes the server's message to onFailed.
        switch (code) {
            //成功状态
            case "8001":
                if (resultType == 1) {
                    // Example: for a reply with code 8001 whose data is X, resultType 1 gives the
                    // callback the bean and resultType 2 gives it X.
                    callBack.onSuccessful(bean);
                } else {
                    callBack.onSuccessful(bean.getData());
                }
                break;

            //授权失败
            case "401":
                // Unlike the inline handlers, where 401 calls onAuthority, here only the login
                // alert appears and a waiting caller gets no callback.
                AlertUtil.AlertLogin(context);
                break;

            case "406":
                callBack.onBound();
                break;

            case "4005":
                AlertUtil.AlertBound(context);
                break;

            //需要重新登录
            case "4004":
            case "4006":
                // 4004 and 4006 share this branch. The alert text comes from GetErrorCodeUtil
                // using only the code.
                AlertUtil.AlertNeedLogout(context, GetErrorCodeUtil.getErrorCode(code));
                break;
            default:
                // The default case shows bean.getMsg() directly, whereas the inline handlers look
                // the text up through GetErrorCodeUtil.
                callBack.onFailed(bean.getMsg());
        }
    }
}
