/*
 * Declares the app's HTTP endpoints for Retrofit, which the RetrofitHelper classes turn into a
 * client through retrofit.create; the same interface is served with different base URLs, so
 * relative paths land on different hosts. Every method returns an RxJava Observable, and all but
 * download wrap the payload in BaseModel, so callers usually subscribe with a BaseObserver that
 * unwraps it. Parameters marked @Query travel in the URL query string even on POST, while
 * @Multipart methods send @Part values as form parts. The getConfig family differs only by a type
 * value fixed in the path.
 */
package com.ralrilia.thllibrary.mvp.base.model;

import com.ralrilia.thllibrary.bean.AdvertControlModel;
import com.ralrilia.thllibrary.bean.BannerModel;
import com.ralrilia.thllibrary.bean.ConfigModel;
import com.ralrilia.thllibrary.bean.OrderDetailModel;
import com.ralrilia.thllibrary.bean.OrderModel;
import com.ralrilia.thllibrary.bean.ShareModel;
import com.ralrilia.thllibrary.bean.ToPayModel;
import com.ralrilia.thllibrary.bean.UserInfoModel;
import com.ralrilia.thllibrary.bean.UserModel;
import com.ralrilia.thllibrary.bean.VersionModel;
import com.ralrilia.thllibrary.bean.base.BaseModel;
import com.ralrilia.thllibrary.bean.sign.ClassModel;
import com.ralrilia.thllibrary.bean.sign.HomeFontData;
import com.ralrilia.thllibrary.bean.sign.SignDetailModel;
import com.ralrilia.thllibrary.bean.sign.SignModel;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface ApiService {
    /**
     * 获取版本信息
     * @param name 应用名称
     * @param channel 渠道
     */
    @GET("/Browser/AppData/GetAppUpdate")
    Observable<BaseModel<VersionModel>> GetAppUpdate(@Query("appname") String name, @Query("channel")String channel);

    /**
     * 获取广告控制
     */
    @GET("LR_WaterMark/AppData/GetAppAD")
    Observable<BaseModel<AdvertControlModel>> GetAppAD(@Query("strEntity") String strEntity);

    /**
     * 上传广告信息
     */
    @Multipart
    @POST("Browser/AppData/PhoneInfoCode")
    Observable<BaseModel<String>> PhoneInfoCode(@Part("stringBaseEntity")String stringBaseEntity, @Part("stringInfoEntity")String stringInfoEntity);

    /**
     * 上传广告信息
     * @param code 唯一标识
     */
    @POST("/Browser/AppApi/RunLog_Code")
    Observable<BaseModel<Object>> PhoneInfoCode1(@Query("code")String code, @Query("stringEntity")String stringEntity);

    /**
     * 上传记录展示加点击
     */
    @POST("LR_WaterMark/AppData/InfoView")
    Observable<BaseModel<Object>> infoView(@Query("strEntity") String strEntity);



    /**
     * 下载文件
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);

    /**
     * 通过流上传单文件
     */
    @Multipart
    @POST("LR_WaterMark/AppData/UploadUserFilePost")
    Observable<BaseModel<Object>> uploadFile(@Part MultipartBody.Part file);

    /**
     * 登录接口
     */
    @POST("/api/login")
    Observable<BaseModel<UserModel>> userRegister(@Query("code")String code,
                                                  @Query("account")String account,
                                                  @Query("avatar")String avatar,
                                                  @Query("nickname")String nickname,
                                                  @Query("mobile")String mobile,
                                                  @Query("device_type")String device_type,
                                                  @Query("device_id")String device_id);

    /**
     * 绑定用户接口
     */
    @POST("/api/bindUser")
    Observable<BaseModel<UserModel>> bindUser(@Query("code")String code,@Query("account")String account,@Query("avatar")String avatar,@Query("nickname")String nickname,@Query("mobile")String mobile);

    /**
     * 退出登出
     */
    @POST("/api/logout")
    Observable<BaseModel<Object>> logout();


    /**
     * banner接口
     * @param type banner位置
     */
    @POST("/api/getBanner")
    Observable<BaseModel<List<BannerModel>>> getBanner(@Query("position")String type);


    /**
     * 获取配置项
     */
    @POST("/api/getConfig?type=h5")
    Observable<BaseModel<ConfigModel>> getConfig();

    /**
     * Same config endpoint with type personal_img; the data parses as one ConfigModel.
     */
    @POST("/api/getConfig?type=personal_img")
    Observable<BaseModel<ConfigModel>> getShowConfig();

    /**
     * type=font returns a list of ConfigModel rather than a single object.
     */
    @POST("/api/getConfig?type=font")
    Observable<BaseModel<List<ConfigModel>>> getFontConfig();

    /**
     * type=contact leaves the data as an untyped Object, so callers must inspect its structure
     * themselves.
     */
    @POST("/api/getConfig?type=contact")
    Observable<BaseModel<Object>> getContact();

    /**
     * type=name_switch, parsed as one ConfigModel like getConfig.
     */
    @POST("/api/getConfig?type=name_switch")
    Observable<BaseModel<ConfigModel>> getConfigswitch();

    /**
     * 获取首页字体数据
     */
    @POST("/api/homeFont")
    Observable<BaseModel<HomeFontData>> homeFont();


    /**
     * 获取系列列表
     */
    @POST("/api/getSeries")
    Observable<BaseModel<List<ClassModel>>> getSeries(@Query("sign_type")String sign_type);

    /**
     * 获取系列列表（新版接口）
     *  @param is_promote 是否需要促销价
     */
    @POST("/api/v3/getSeries")
    Observable<BaseModel<List<ClassModel>>> getSeries(@Query("sign_type")String sign_type, @Query("is_promote")int is_promote);

    /**
     * 获取具体的字体库
     */
    @POST("/api/getFont")
    Observable<BaseModel<List<SignModel>>> getFont(@Query("sign_type")String sign_type);



    /**
     * 获取签名详情
     */
    @POST("/api/v2/signInfo")
    Observable<BaseModel<SignDetailModel>> signInfo(@Query("sign_type")String sign_type,@Query("series_id")String series_id,@Query("font_id")String font_id);

    /**
     * 反馈
     */
    @Multipart
    @POST("/api/suggestion")
    Observable<BaseModel<Object>> advice(@Part("message")String message, @Part List<MultipartBody.Part> images);

    /**
     * 获取用户信息
     */
    @POST("/api/baseInfo")
    Observable<BaseModel<UserInfoModel>> baseInfo();

    /**
     * 编辑个人信息
     */
    @Multipart
    @POST("/api/editBaseInfo")
    Observable<BaseModel<UserInfoModel>> editBaseInfo(
            @Part MultipartBody.Part file,
            @Part("mobile")String mobile,
            @Part("qq")String qq,
            @Part("wx")String wx,
            @Part("nickname")String nickname,
            @Part("avatar_url")String avatar_url
    );

    /**
     * 获取分享配置
     */
    @POST("/api/shareConfig")
    Observable<BaseModel<ShareModel>> shareConfig();

    /**
     * 下单接口
     * */
    @POST("/api/payOrder")
    Observable<BaseModel<ToPayModel>> payOrder(@Query("sign_type") String sign_type,
                                              @Query("series_id") String series_id,
                                              @Query("font_ids") String font_ids,
                                              @Query("option_ids") String option_ids,
                                              @Query("sign_name") String sign_name,
                                              @Query("order_note") String order_note,
                                              @Query("contact") String contact,
                                              @Query("pay_type") String pay_type);


    /**
     * 获取订单列表
     * */
    @POST("/api/getOrderList")
    Observable<BaseModel<List<OrderModel>>> getOrderList();

    /**
     * 获取订单详情
     */
    @POST("/api/getOrderInfo")
    Observable<BaseModel<OrderDetailModel>> getOrderInfo(@Query("order_id") String order_id);

    /**
     * 重新支付
     */
    @POST("/api/repayOrder")
    Observable<BaseModel<ToPayModel>> repayOrder(@Query("order_id") String order_id,
                                                 @Query("pay_type") String pay_type);


    /**
     * 注销账户
     */
    @POST("/api/cancel")
    Observable<BaseModel<Object>> userCancel();

    /**
     * 删除订单
     */
    @POST("/api/orderDel")
    Observable<BaseModel<Object>> orderDel(@Query("order_id") String order_id);
}
