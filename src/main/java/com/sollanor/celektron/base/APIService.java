/*
 * Declares the HTTP contract the app uses to reach its backend: login and accounts, binding and
 * reading vehicle data, sending remote commands to a vehicle, firmware updates, messages, news,
 * payments, a file download and a geocoding lookup. Retrofit builds each request from a method's
 * annotations, using the base URL of the Retrofit instance that creates this interface. Each call
 * hands back an RxJava Observable that emits the decoded reply. Most replies are wrapped in
 * BaseObjectBean or BaseArrayBean, typed by a bean class, and a few are raw ResponseBody or
 * String. Callers pass the access token, timestamps and signatures themselves on every call, and
 * the interface keeps no state of its own.
 */
package com.sollanor.celektron.base;

import com.sollanor.celektron.bean.Account;
import com.sollanor.celektron.bean.Advertisement;
import com.sollanor.celektron.bean.AlipayResult;
import com.sollanor.celektron.bean.AppVersion;
import com.sollanor.celektron.bean.AreaBean;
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
import com.sollanor.celektron.bean.HomeMessage;
import com.sollanor.celektron.bean.ImageUrl;
import com.sollanor.celektron.bean.LockState;
import com.sollanor.celektron.bean.Message;
import com.sollanor.celektron.bean.News;
import com.sollanor.celektron.bean.NewsListBean;
import com.sollanor.celektron.bean.PushSettings;
import com.sollanor.celektron.bean.RidingData;
import com.sollanor.celektron.bean.RouteRecord;
import com.sollanor.celektron.bean.SecurityBean;
import com.sollanor.celektron.bean.ServicePlans;
import com.sollanor.celektron.bean.Trouble;
import com.sollanor.celektron.bean.User;
import com.sollanor.celektron.bean.UserInfo;
import com.sollanor.celektron.bean.VINNumber;
import com.sollanor.celektron.bean.WechatResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface APIService {

    /**
     * 设置防盗器灵敏度
     */
    @GET("columbia/app/command/setAlarmSensitivity")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> setSecurity(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("s1") int s1);


    /**
     * 控制遥控钥匙
     */
    @GET("columbia/app/command/remoteControl")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> toControlRemote(@Header("Authorization") String token, @Query("deviceNo") String deviceNo,@Query("status") int status);


    /**
     * 控制电动车启动锁
     */
    @GET("columbia/app/command/setVehicleLock")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> setStartLock(@Header("Authorization") String token, @Query("deviceNo") String deviceNo,@Query("status") int status);

    /**
     * 控制电动车座桶
     */
    @GET("columbia/app/command/setSeatLock")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> setSeatLock(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);

    /**
     * 设置防盗器锁状态
     */
    @GET("columbia/app/command/setAlarmLock")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> setAlarmLock(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("status") int status);

    /**
     * 设置仪表时间
     */
    @GET("columbia/app/command/setMeterTime")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> setMeterTime(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("time") String time);

    /**
     * 获取电子围栏参数
     */
    @GET("columbia/app/command/getElectronicFenceDistance")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> getElectronicFenceDistanceByMQ(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);


    /**
     * 获取电子围栏参数
     */
    @GET("columbia/app/command/getElectronicFenceDistance")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> getElectronicFenceDistanceByMqtt(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);


    /**
     * 设置电子围栏参数
     */
    @GET("columbia/app/command/setElectronicFenceDistance")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> setElectronicFenceDistance(@Header("Authorization") String token, @Query("deviceNo") String deviceNo, @Query("fenceDistance") int fenceDistance);


    /**
     * 获取防盗器灵敏度
     */
    @GET("columbia/app/command/getAlarmSensitivity")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> commandGetSecurity(@Header("Authorization") String token, @Query("deviceNo") String deviceNo);


    /**
     * 去绑定
     */
    @POST("columbia/app/v1/bind")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<VINNumber>> toBound(@Header("Timestamp") String timestamp, @Header("Authorization") String token, @Body RequestBody requestBody);


    /**
     * 解除绑定
     */
    @POST("columbia/app/v1/bindCancel")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<Choose>> unBound(@Header("Authorization") String token, @Body RequestBody requestBody);


    /**
     * 解除子账号绑定
     */
    @POST("columbia/app/v1/bindCancelChild")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> unBoundChildAccount(@Header("Authorization") String token, @Body RequestBody requestBody);


    /**
     * 修改电动车名称
     */
    @POST("columbia/app/v1/changeNick")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> toChangeEbikeName(@Header("Authorization") String token, @Body RequestBody requestBody);

    /**
     * 客户端检查固件版本
     */
    @GET("columbia/app/v1/checkOta")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<FirmwareVersion>> toCheckFirmware(@Header("Authorization") String token, @Query("dvcNo") String dvcNo);


    /**
     * 客户端升级固件
     */
    @GET("columbia/app/v1/otaUpdate")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> toUpdateFirmware(@Header("Authorization") String token, @Query("dvcNo") String dvcNo, @Query("version") String version, @Query("otaId") int otaId);


    /**
     * 重新发送升级固件命令
     */
    @GET("columbia/app/v1/otaUpdateAgain")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> otaUpdateAgain(@Header("Authorization") String token, @Query("dvcNo") String dvcNo, @Query("version") String version, @Query("otaId") int otaId);



    /**
     * vcu状态信息Web上传
     */
    @GET("columbia/app/v1/alarm/vehicleStatusInfo")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<CalculateEleBean>> vehicleStatusInfo(@Header("Authorization")  String token ,@Query("deviceNo")  String dvcNo ,@Query("currentVoltage") int currentVoltage, @Query("ele") int ele , @Query("acc") int acc , @Query("alarm") int alarm , @Query("lock") int lock);


    /**
     * 骑行轨迹web上传
     */
    @POST("columbia/app/v1/alarm/ridingTrack")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> ridingTrack(@Header("Authorization") String token, @Body RequestBody requestBody);


    /**
     * 保存手机蓝牙的mac地址
     */
    @GET("columbia/app/v1/alarm/saveBluetoothMAC")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> saveBluetoothMAC(@Header("Authorization") String token, @Query("deviceNo") String dvcNo , @Query("MAC") String MAC);


    /**
     * web上传锁车状态
     */
    @GET("columbia/app/v1/alarm/setAlarmLock")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> updateAlarm(@Header("Authorization") String token, @Query("deviceNo") String dvcNo , @Query("status") int status);


    /**
     * web上传启动锁状态
     */
    @GET("columbia/app/v1/alarm/setVehicleLock")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> setVehicleLock(@Header("Authorization") String token, @Query("deviceNo") String dvcNo , @Query("status") int status);


    /**
     * web上传设备版本
     */
    @GET("columbia/app/v1/alarm/updateEquVersion")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> updateEquVersion(@Header("Authorization") String token, @Query("deviceNo") String dvcNo , @Query("equiVersion") String equiVersion);


    /**
     * web上传设备位置
     */
    @GET("columbia/app/v1/alarm/setLocation")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> setLocation(@Header("Authorization") String token, @Query("deviceNo") String dvcNo , @Query("latitude") String latitude ,@Query("longitude") String longitude);


    /**
     * 提交反馈
     */
    @POST("challenger/app/feedback/add")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> toFeedback(@Header("Authorization") String token, @Body RequestBody requestBody);


    /**
     * 微信支付
     */
    @POST("challenger/app/fund/wxpay/unifiedorder")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<WechatResult>> wxpay(@Header("Authorization") String token, @Body RequestBody requestBody);



    /**
     * app_用户修改手机号码
     */
    @POST("challenger/app/changePhone")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> toChangePhone(@Header("Authorization") String token, @Body RequestBody requestBody);


    /**
     * app_切换电动车
     */
    @GET("challenger/app/carSet")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> toChangeEbikeChoose(@Header("Authorization") String token, @Query("dvcNo") String dvcNo);


    /**
     * app_用户修改密码
     */
    @POST("challenger/app/changePassword")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> toChangePassword(@Header("Authorization") String token, @Body RequestBody requestBody);


    /**
     * app_用户修改手机号或邮箱
     */
    @POST("challenger/app/changePhoneOrEmail")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> changePhoneOrEmail(@Header("Authorization") String token, @Body RequestBody requestBody);



    /**
     * app_获取行驶数据统计
     */
    @GET("columbia/app/v1/dayRidingStatistics")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<DayRidingStatistics>> getDayRidingStatistics(@Header("Authorization") String token, @Query("deviceNo") String dvcNo);



    /**
     * app_获取推送消息的设置
     */
    @GET("challenger/app/noticeSet/get")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<PushSettings>> getPushSettings(@Header("Authorization") String token);


    /**
     * app_获取电池信息
     */
    @GET("columbia/app/v1/battery")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<ResponseBody> getBatteryInfo(@Header("Authorization") String token, @Query("deviceNo") String dvcNo);



    /**
     * app_电动车时时状态
     */
    @GET("columbia/app/v1/vehicleCondition")
    @Headers({"Content-Type:application/json;set=UTF-8"})
    Observable<BaseObjectBean<EbikeCondition>> getEbikeCondition(@Header("Authorization") String token, @Query("deviceNo") String dvcNo);


    /**
     * app_新手机注册验证码
     */
    @GET("challenger/auth/app/getcodeByPhone")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> getVerifyCode(@Header("Timestamp") long timestamp, @Query("phone") String phone , @Query("sign") String sign);


    /**
     * app_获取配置
     */
    @GET("columbia/app/v1/getAllSetting")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<EbikeSettings>> getAllSettings(@Header("Authorization") String token ,@Query("deviceNo") String dvcNo);


    /**
     * app_获取电动车骑行数据
     */
    @GET("columbia/app/v1/ridingData")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<RidingData>> getRidingData(@Header("Authorization") String token , @Query("deviceNo") String dvcNo , @Query("type") int type);


    /**
     * app_获取电子围栏参数
     */
    @GET("columbia/app/v1/getElectronicFenceDistance")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<ElectronicFenceBean>> getElectronicFenceDistance(@Header("Authorization") String token , @Query("deviceNo") String dvcNo);


    /**
     * app_车辆防盗器等级
     */
    @GET("columbia/app/v1/getAlarmSensitivity")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<SecurityBean>> getSecurity(@Header("Authorization") String token , @Query("deviceNo") String dvcNo);


    /**
     * app_获取服务计划
     */
    @POST("columbia/app/v1/servingList")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<ServicePlans>> getServicePlans(@Header("Authorization") String token , @Body RequestBody requestBody);


    /**
     * app_获取消息
     */
    @POST("challenger/app/notice/page")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<Message>> getMessages(@Header("Authorization") String token , @Body RequestBody requestBody);



    /**
     * app_获取电动车管理详情
     */
    @GET("columbia/app/v1/vehicleManegeDetail")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<EbikeInfo>> getEbikeInfo(@Header("Authorization") String token , @Query("deviceNo") String dvcNo);


    /**
     * app_获取用户车辆列表
     */
    @GET("columbia/app/v1/bindList")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseArrayBean<Ebike>> getEbikes(@Header("Authorization") String token);


    /**
     * app_获取车辆位置
     */
    @GET("columbia/app/v1/location")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<EbikeCondition>> getLocation(@Header("Authorization") String token , @Query("deviceNo") String dvcNo);


    /**
     * app_获取锁车状态
     */
    @GET("columbia/app/v1/deviceLock")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<LockState>> getLockState(@Header("Authorization") String token , @Query("deviceNo") String dvcNo);


    /**
     * app_其他车辆配置
     */
    @GET("columbia/app/command/getAlarmSensitivity")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> getEbikeSettings(@Header("Authorization") String token , @Query("deviceNo") String dvcNo , @Query("type") int type);


    /**
     * app_骑行轨迹历史列表
     */
    @POST("columbia/app/v1/historyList")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<RouteRecord>> getRouteRecord(@Header("Authorization") String token , @Body RequestBody requestBody);


    /**
     * app_获取到期时间
     */
    @GET("columbia/app/v1/getExpired")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<ExpiredTime>> getExpiredTime(@Header("Authorization") String token , @Query("dvcNo") String dvcNo);

    /**
     * app_获取子账号信息
     */
    @GET("columbia/app/v1/bindChild")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<Account>> getChildAccount(@Header("Authorization") String token , @Query("dvcNo") String dvcNo );




    /**
     * app_获取home页面消息
     */
    @GET("challenger/app/noticeFirst/get")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseArrayBean<HomeMessage>> getHomeMessage(@Header("Authorization") String token);

    /**
     * app_获取电动车的故障的用户提醒
     */
    @POST("challenger/app/dvcNorice")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<Trouble>> getEbikeTroubles(@Header("Authorization") String token ,@Body RequestBody requestBody);


    /**
     * app_获取版本确认
     */
    @GET("challenger/app/appversion/up")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<AppVersion>> toCheckAppVersion(@Header("Authorization") String token ,@Query("appOpration") String version , @Query("vesionCode") int code);


    /**
     * app_获取用户当前车辆
     */
    @GET("challenger/app/getUserCurCar")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> getUserCurCar(@Header("Authorization") String token);

    /**
     * app_获取用户信息
     */
    @GET("challenger/app/getUserInfo")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<UserInfo>> getUserInfo(@Header("Authorization") String token);

    /**
     * app_获取广告
     */
    @GET("challenger/auth/app/getAdt")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<Advertisement>> getAdvertisement(@Header("Authorization") String token);


    /**
     * 账号注销
     */
    @GET("challenger/app/account/cancel")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> cancel(@Header("Authorization") String token);


    /**
     * 上传头像图片
     */
    @POST("zuul/mars/image/upload/challenger/applogo")
    Observable<BaseObjectBean<ImageUrl>> toUploadImage(@Header("Authorization") String token, @Body RequestBody requestBody);

    /**
     * 登陆
     */
    @POST("auth/login/app")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<User>> toLogin(@Body RequestBody requestBody);

    /**
     * 登陆或注册
     */
    @POST("auth/logInOrSignIn/app")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<User>> loginNew(@Body RequestBody requestBody);


    /**
     * 注册
     */
    @POST("auth/signIn/app")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<User>> toSignUp(@Body RequestBody requestBody);


    /**
     * 忘记密码
     */
    @POST("auth/app/forgetPassword")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<User>> toResetPassword(@Body RequestBody requestBody);

    /**
     * refresh token
     */
    @POST("token/refresh")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<User>> toRefreshToken(@Header("Authorization") String token,@Query("type") int type);



    /**
     * 修改用户信息
     */
    @POST("challenger/app/editInfo")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> toEditUser(@Header("Authorization") String token,@Body RequestBody requestBody);


    /**
     * 推送相关设置
     */
    @POST("challenger/app/pushSet")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> setPush(@Header("Authorization") String token,@Body RequestBody requestBody);


    /**
     * 设置推送的clientId
     */
    @GET("challenger/app/clientId/set")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> setClientId(@Header("Authorization") String token, @Query("clientId") String clientId, @Query("type") String type);


    /**
     * 修改VCU编号
     */
    @GET("columbia/app/v1/updateVcu")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> toChangeVcu(@Header("Authorization") String token , @Query("deviceNo") String dvcNo , @Query("vcuNo") String vcuNo);


    /**
     * 登出
     */
    @GET("app/loginOut")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> toLogout(@Header("Authorization") String token);


    /**
     * 得到所有的地区信息
     */
    @GET("challenger/auth/app/getAllArea")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseArrayBean<AreaBean>> getAllArea(@Query("page") int count,@Query("pageSize") int pagerNum);


    /**
     * 设置地区
     */
    @GET("challenger/app/area/setArea")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> setArea(@Header("Authorization") String token, @Query("areaId") int areaId);


    /**
     * 是否有新消息
     */
    @GET("challenger/app/newNorice")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<Boolean>> haveNewMessage(@Header("Authorization") String token, @Query("readTime") long readTime);



    /**
     * 得到验证码
     */
    @GET("challenger/auth/app/getCode")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> getCode(@Header("Timestamp") long timestamp,@Query("loginName") String loginName,@Query("zone") String zone, @Query("type") int type, @Query("sign") String sign);


    /**
     * 得到游客登录的token
     */
    @GET("challenger/auth/app/tiyan/get")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<User>> toLoginbyVisitor();


    /**
     * 获取轨迹详情
     */
    @GET("columbia/app/v1/getTrack")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseArrayBean<String>> getRouteInfo(@Header("Authorization") String token, @Query("id") int id);


    /**
     * 删除轨迹
     */
    @GET("columbia/app/v1/deleteTrack")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean> deleteTrack(@Header("Authorization") String token, @Query("id") int id, @Query("deviceNo") String dvcNo);


    @GET
    @Streaming
    Observable<ResponseBody> downloadFile(@Url String url);


    /**
     * 支付宝支付
     */
    @POST("challenger/app/fund/alipay/app")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<AlipayResult>> alipay(@Header("Authorization") String token ,@Body RequestBody requestBody);



    /**
     * 获取收藏的资讯
     */
    @POST("challenger/app/msg/news/collections")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<News>> getCollectedNews(@Header("Authorization") String token,@Body RequestBody requestBody);

    /**
     * 根据当前电压计算车辆电量
     */
    @GET("columbia/app/v1/alarm/calculateEle")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<CalculateEleBean>> calculateEle(@Header("Authorization") String token, @Query("deviceNo") String dvcNo , @Query("currentVoltage") Integer currentVoltage, @Query("ele") Integer ele);

    /**
     * 获取资讯列表
     */
    @POST("challenger/app/news/page")
    @Headers({"Content-Type:application/json;charset=UTF-8"})
    Observable<BaseObjectBean<NewsListBean>> getNews(@Header("Authorization") String token, @Body RequestBody requestBody);


    /**
     * 使用google的geocode
     */
    @GET("maps/api/geocode/json")
    Observable<String> getGoogleGeocode( @Query("address") String address , @Query("key") String key );

}
