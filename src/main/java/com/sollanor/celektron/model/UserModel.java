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
 * through callbacks rather than return values. toLogin is overloaded: the long form sends loginName,
 * password, type and zone, while the two-argument form is the session login with no
 * credentials passed. toLoginVisitor is a third path that also returns a User. Payment methods
 * wxpay and alipay take only a plan id and return different result beans, WechatResult and
 * AlipayResult, so the two cannot share one callback type.
 */
public interface UserModel {

    /**
     * set unique id.
     * @param context
     * @param clientId
     * @param clientType
     */
    void setClientId(Context context, String clientId, String clientType);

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
     * @param loginName user phone number or e-mail
     * @param password user password
     */
    void toLogin(Context context, String loginName,
                 String password, int type, String zone, OnObjectHttpCallBack<User> callBack);
    /**
     * Session login
     */
    void toLogin(Context context, OnObjectHttpCallBack<User> callBack);

    /**
     * user sign in
     *
     * @param context        current activity content
     * @param loginName      user account
     * @param password       user password
     * @param type           user account type
     * @param zone           area code, or null for e-mail
     * @param verificationCode user verify code
     * @param language       language flag
     * @param area           area id
     */
    void toSignUp(Context context, String loginName,
                  String password, int type,
                  String zone, String verificationCode,
                  int language, int area,
                  OnObjectHttpCallBack<User> callBack);

    /**
     * obtain verify code
     * @param context
     * @param account
     * @param countryCode
     * @param codeType
     * @param callBack
     */
    void getCode(Context context, String account, String countryCode,
                                   int codeType, OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * get user information
     */
    void getUserInfo(Context context, OnObjectHttpCallBack<UserInfo> callBack);

    /**
     * change password
     * @param context
     * @param type
     * @param oldPassword
     * @param newPassword
     * @param callBack
     */
    void toChangePassword(Context context, String type,
                                           String oldPassword, String newPassword,
                                           OnObjectHttpCallBack<BaseObjectBean> callBack);

    /**
     * change phone number or email
     * @param context
     * @param loginName
     * @param type
     * @param verificationCode
     * @param zone
     * @param previousCode
     * @param callBack
     */
    void changePhoneOrEmail(Context context, String loginName,
                                              String type, String verificationCode,
                                              String zone,
                                              String previousCode, OnObjectHttpCallBack<BaseObjectBean> callBack);
    /**
     * change phone number
     * @param context
     * @param oldPhoneNo
     * @param password
     * @param handsetNo
     * @param verificationCode
     * @param callBack
     */
    void toChangePhone(Context context, String oldPhoneNo, String password,
                       String handsetNo, String verificationCode,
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
     * @param loginName
     * @param verificationCode
     * @param newPassword
     * @param type
     * @param zone
     * @param callBack
     */
    void toResetPassword(Context context, String loginName,
                         String verificationCode, String newPassword, String type,
                         String zone,
                         OnObjectHttpCallBack<User> callBack);

    /**
     * 意见反馈
     * @param context
     * @param type
     * @param content
     * @param picUrl
     * @param callBack
     */
    void toFeedback(Context context, int type, String content,
                    String picUrl, OnObjectHttpCallBack<BaseObjectBean> callBack);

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
     * @param page
     * @param pageSize
     * @param callBack
     */
    void getEbikeTroubles(Context context, int page, int pageSize, OnObjectHttpCallBack<Trouble> callBack);
    /**
     *
     * @param context
     * @param page
     * @param pageSize
     * @param callBack
     */
    void getAllArea(Context context, int page, int pageSize, OnArrayHttpCallback<AreaBean> callBack);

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
     * @param servingId
     * @param callBack
     */
    void wxpay(Context context, int servingId, OnObjectHttpCallBack<WechatResult> callBack);

    /**
     * alipay
     *
     * @param context
     * @param servingId
     * @param callBack
     */
    void alipay(Context context, int servingId, OnObjectHttpCallBack<AlipayResult> callBack);

    /**
     * set push function
     *
     * @param context
     * @param item
     * @param state
     * @param callBack
     */
    void setPush(Context context, String item, int state, OnObjectHttpCallBack<BaseObjectBean> callBack);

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
    void getGoogleGeocode(Context context, String address, String key, OnObjectHttpCallBack<String> callBack);

    /**
     * The result is a boxed Boolean. Unboxing it into a boolean throws NullPointerException if the
     * callback ever receives null.
     */
    void haveNewMessage(Context context, OnObjectHttpCallBack<Boolean> callBack);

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
