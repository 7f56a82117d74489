package com.sollanor.celektron.model;

import android.content.Context;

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
import com.sollanor.celektron.widget.downloadInterceptor.DownloadInterceptor;
import com.sollanor.celektron.widget.downloadInterceptor.DownloadListener;

import java.io.File;

/**
 * Account, session, payment and messaging calls. Like the other models, every method reports
 * through callbacks rather than return values. toLogin is overloaded: the long form sends phone,
 * password, clientType and clientId, while the two-argument form is the session login with no
 * credentials passed. toLoginVisitor is a third path that also returns a User. Payment methods
 * wxpay and alipay take only an int type and return different result beans, WechatResult and
 * AlipayResult, so the two cannot share one callback type.
 */
public interface UserModel {

    /**
     * set unique id.
     * @param context
     * @param cid
     * @param userId
     */
    void setClientId(Context context, String cid, String userId);

    /**
     * get current app version
     *
     * @param context current activity content
     * @param callBack
     */
    void toCheckAppVersion(Context context, OnObjectHttpCallBack<AppVersion> callBack);

    /**
     * user login
     *
     * @param context  current activity content
     * @param phone    user phone number
     * @param password user password
     */
    void toLogin(Context context, String phone,
                 String password, int clientType, String clientId, OnObjectHttpCallBack<User> callBack);
    /**
     * Session login
     */
    void toLogin(Context context, OnObjectHttpCallBack<User> callBack);

    /**
     * user sign in
     *
     * @param context        current activity content
     * @param account        user account
     * @param password       user password
     * @param accountType    user account type
     * @param verifyCode     user verify code
     * @param clientId       user device identification
     * @param ebikeNumber    ebike number for binding
     * @param ebikeType      ebike type
     */
    void toSignUp(Context context, String account,
                  String password, int accountType,
                  String verifyCode, String clientId,
                  int ebikeNumber, int ebikeType,
                  OnObjectHttpCallBack<User> callBack);

    /**
     * obtain verify code
     * @param context
     * @param userId
     * @param account
     * @param accountType
     * @param callBack
     */
    void getCode(Context context, String userId, String account,
                                   int accountType, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * get user information
     */
    void getUserInfo(Context context, OnObjectHttpCallBack<UserInfo> callBack);

    /**
     * change password
     * @param context
     * @param phone
     * @param password
     * @param oldPassword
     * @param callBack
     */
    void toChangePassword(Context context, String phone,
                                           String password, String oldPassword,
                                           OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * change phone number or email
     * @param context
     * @param oldAccount
     * @param newAccount
     * @param code
     * @param password
     * @param sign
     * @param callBack
     */
    void changePhoneOrEmail(Context context, String oldAccount,
                                              String newAccount, String code,
                                              String password,
                                              String sign, OnObjectHttpCallBack<BaseObjectBean> callBack);
    /**
     * change phone number
     * @param context
     * @param phone
     * @param uid
     * @param code
     * @param clientId
     * @param callBack
     */
    void toChangePhone(Context context, String phone, String uid,
                       String code, String clientId,
                       OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * upload image
     * @param context
     * @param imageFile
     * @param callBack
     */
    void toUploadImage(Context context, File imageFile, OnObjectHttpCallBack<ImageUrl> callBack);

    /**
     * change password to reset account
     * @param context
     * @param account
     * @param newPassword
     * @param code
     * @param uptime
     * @param apiCode
     * @param callBack
     */
    void toResetPassword(Context context, String account,
                         String newPassword, String code, String uptime,
                         String apiCode,
                         OnObjectHttpCallBack<User> callBack);

    /**
     * 意见反馈
     * @param context
     * @param collection
     * @param content
     * @param contact
     * @param callBack
     */
    void toFeedback(Context context, int collection, String content,
                    String contact, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * edit user info
     * @param context
     * @param type
     * @param value
     * @param callBack
     */
    void toEditUser(Context context, int type, String value, OnObjectHttpCallBack<BaseObjectBean> callBack);



    /**
     * logout account
     * @param context
     * @param callBack
     */
    void toLogout(Context context, OnObjectHttpCallBack<BaseObjectBean> callBack);
    /**
     * 按照角色获取故障记录
     *
     * @param context
     * @param roleType
     * @param page
     * @param callBack
     */
    void getEbikeTroubles(Context context, int roleType, int page, OnObjectHttpCallBack<Trouble> callBack);
    /**
     *
     * @param context
     * @param roleType
     * @param page
     * @param callBack
     */
    void getAllArea(Context context, int roleType, int page, OnArrayHttpCallback<AreaBean> callBack);

    /**
     * downloadFile
     * @param context
     * @param url
     * @param callBack
     */
    void downloadFile(Context context, String url, DownloadInterceptor interceptor, DownloadListener listener, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * 获取所有站点信息
     * @param context
     * @param callBack
     */
    void getHomeMessage(Context context, OnArrayHttpCallback<HomeMessage> callBack);

    /**
     * get advertisement
     * @param context
     * @param callBack
     */
    void getAdvertisement(Context context, OnObjectHttpCallBack<Advertisement> callBack);

    /**
     * wxpay
     * @param context
     * @param type
     * @param callBack
     */
    void wxpay(Context context, int type, OnObjectHttpCallBack<WechatResult> callBack);

    /**
     * alipay
     *
     * @param context
     * @param type
     * @param callBack
     */
    void alipay(Context context, int type, OnObjectHttpCallBack<AlipayResult> callBack);

    /**
     * set push function
     *
     * @param context
     * @param clientId
     * @param type
     * @param callBack
     */
    void setPush(Context context, String clientId, int type, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * get push function
     *
     * @param context
     * @param callBack
     */
    void getPushSettings(Context context, OnObjectHttpCallBack<PushSettings> callBack);
    /**
     * The current bike comes back only as a BaseObjectBean, not as a typed bean like Ebike.
     */
    void getUserCurCar(Context context, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * 获取谷歌地址逆解析信息
     */
    void getGoogleGeocode(Context context, String latlng, String clientId, OnObjectHttpCallBack<String> callBack);

    /**
     * The result is a boxed Boolean. Unboxing it into a boolean throws NullPointerException if the
     * callback ever receives null.
     */
    void haveNewMessage(Context context, OnObjectHttpCallBack<Boolean> callBack);

    /**
     * Unlike getEbikeTroubles and getAllArea, which take only page, this method also takes
     * pageSize, so callers control how many messages each page holds.
     */
    void getMessages(Context context, int type, int page, int pageSize, OnObjectHttpCallBack<Message> callBack);


    /**
     * 访客登陆
     * @param context
     * @param callBack
     */
    void toLoginVisitor(Context context, OnObjectHttpCallBack<User> callBack);

    /**
     * 获取验证码
     * @param context
     * @param phone
     * @param callBack
     */
    void getVerifyCode(Context context, String phone, OnObjectHttpCallBack<BaseObjectBean> callBack);

}
