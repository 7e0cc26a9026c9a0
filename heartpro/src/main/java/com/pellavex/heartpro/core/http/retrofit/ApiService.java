/*
 * Retrofit interface declaring the app's backend calls; each method returns an RxJava Observable
 * that emits the parsed entity, and every path resolves against the Retrofit base URL. Methods
 * marked FormUrlEncoded send their Field values in the request body, while the rest attach Query
 * values to the URL even when the verb is POST. Paged queries share an index and size pair.
 */
package com.pellavex.heartpro.core.http.retrofit;

import com.pellavex.heartpro.bean.HttpEntity.AccountEntity;
import com.pellavex.heartpro.bean.HttpEntity.AddressEntity;
import com.pellavex.heartpro.bean.HttpEntity.CallPhone;
import com.pellavex.heartpro.bean.HttpEntity.CollectionEntity;
import com.pellavex.heartpro.bean.HttpEntity.FullNamePhoneEntity;
import com.pellavex.heartpro.bean.HttpEntity.ImIdentitysOfPhonesEntity;
import com.pellavex.heartpro.bean.HttpEntity.ImageTextEntity;
import com.pellavex.heartpro.bean.HttpEntity.LogoInfoEntity;
import com.pellavex.heartpro.bean.HttpEntity.OrderEntity;
import com.pellavex.heartpro.bean.HttpEntity.TaskEntity;
import com.pellavex.heartpro.bean.HttpEntity.VerifyCodeEntity;
import com.pellavex.heartpro.bean.HttpEntity.WeChatPayEntity;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface ApiService {

    /**
     * Fullname is declared encoded, so Retrofit sends it as given, and callers must URL-encode
     * non-ASCII names themselves.
     */
    @FormUrlEncoded
    @POST("appMvc/login")
    Observable<AccountEntity> appLogin(@Field("phone") String phone, @Field("verifyCode") String verifyCode,
                                       @Field("verifyNo") String verifyNo, @Field(encoded = true, value = "fullname") String fullname,
                                       @Field("companyNo") String companyNo, @Field("groupNo") String groupNo);

    /**
     * All phones travel together as one query string.
     */
    @POST("appMvc/imIdentitysOfPhones")
    Observable<ImIdentitysOfPhonesEntity> imIdentitysOfPhones(@Query("phones") String phones);

    @POST("appMvc/queryAddresses")
    Observable<AddressEntity> queryAddresses(@Query("phone") String phone, @Query("index") int index, @Query("size") int size);

    @POST("appMvc/fullnameOfPhone")
    Observable<FullNamePhoneEntity> fullnameOfPhone(@Query("phone") String phone);

    @POST("chargeMvc/charge/queryCharges")
    Observable<OrderEntity> queryCharges(@Query("account") String account, @Query("index") int index, @Query("size") int size);

    /**
     * Overload of queryCharges that adds a paid filter; both hit the same path.
     */
    @POST("chargeMvc/charge/queryCharges")
    Observable<OrderEntity> queryCharges(@Query("account") String account, @Query("paid") String paid, @Query("index") int index, @Query("size") int size);

    @POST("taskMvc/task/queryTasks")
    Observable<TaskEntity> queryTasks(@Query("acceptAccount") String acceptAccount, @Query("type") String type,
                                      @Query("status") String status, @Query("index") int index, @Query("size") int size);

    @POST("appMvc/queryCollections ")
    Observable<CollectionEntity> queryCollections(@Query("phone") String phone, @Query("index") int index, @Query("size") int size);

    /**
     * The caller supplies the sign, timestamp and random values along with the phone, and this
     * interface does not compute them.
     */
    @POST("smsMvc/sms/sendVerifyCode/v1_0")
    Observable<VerifyCodeEntity> sendVerifyCode(@Query("phone") String phone, @Query("sign") String sign, @Query("timestamp") String timestamp, @Query("random") String random);

    @POST("smsMvc/sms/checkVerifyCode")
    Observable<VerifyCodeEntity> checkVerifyCode(@Query("verifyCode") String verifyCode, @Query("verifyNo") String verifyNo);

    /**
     * Body is sent pre-encoded like appLogin's fullname, and totalFee is an int passed through
     * unchanged.
     */
    @FormUrlEncoded
    @POST("wechatPayMvc/pay/create")
    Observable<WeChatPayEntity> wehchatPay(@Field(encoded = true, value = "body") String body, @Field("outTradeNo") String outTradeNo,
                                           @Field("totalFee") int totalFee);

    /**
     * The only GET in this interface, and its URL parameter names differ from the Java parameter
     * names.
     */
    @GET("yuntongxun/rest_demo/Demo/CallBack.php")
    Observable<CallPhone> callPhone(@Query("firstcall") String clientcall, @Query("secondcall") String doctorcall);
    
    /**
     * Takes all requested numbers as a single query string.
     */
    @POST("imageTextMvc/imageText/imageTextOfNos")
    Observable<ImageTextEntity> getImageTextInfo(@Query("imageTextNos") String nos);
    
    @POST("resourceMvc/resource/staticDataOfCode")
    Observable<LogoInfoEntity> logoInfo(@Query("project") String project, @Query("type") String type, @Query("code") String code);
}
