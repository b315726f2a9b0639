/*
 * Retrofit declarations of six POST endpoints on the pay server. Each sends a String body and
 * returns the raw String reply as a Call, which the caller executes or enqueues. Every call
 * carries appid, chnl, lang, ver, the int newencrypt flag and deviceinfo as headers. Every
 * endpoint except login also sends token, apps_id and platform. The five order endpoints share one
 * signature, so any change to the header set has to be repeated in each of them.
 */
package api;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

// Pay server (base URL = local param loginUrl); headers are the RequestHeader fields plus the device info.
public interface PayApi {
    /**
     * Login is the only endpoint without the token, apps_id and platform headers, so it needs no
     * token from an earlier call.
     */
    @POST("login")
    Call<String> login(@Header("appid") String appid, @Header("chnl") String chnl, @Header("lang") String lang,
                       @Header("ver") String ver, @Header("newencrypt") int newencrypt,
                       @Header("deviceinfo") String deviceInfo, @Body String body);

    /**
     * createOrder, queryOrders, replenishGoods, verifyPurchase and reportFailure take the same ten
     * parameters in the same order; only the path differs.
     */
    @POST("createOrder")
    Call<String> createOrder(@Header("appid") String appid, @Header("chnl") String chnl, @Header("token") String token,
                             @Header("lang") String lang, @Header("apps_id") String apps_id, @Header("platform") String platform,
                             @Header("ver") String ver, @Header("newencrypt") int newencrypt,
                             @Header("deviceinfo") String deviceInfo, @Body String body);

    @POST("queryOrders")
    Call<String> queryOrders(@Header("appid") String appid, @Header("chnl") String chnl, @Header("token") String token,
                             @Header("lang") String lang, @Header("apps_id") String apps_id, @Header("platform") String platform,
                             @Header("ver") String ver, @Header("newencrypt") int newencrypt,
                             @Header("deviceinfo") String deviceInfo, @Body String body);

    @POST("replenishGoods")
    Call<String> replenishGoods(@Header("appid") String appid, @Header("chnl") String chnl, @Header("token") String token,
                                @Header("lang") String lang, @Header("apps_id") String apps_id, @Header("platform") String platform,
                                @Header("ver") String ver, @Header("newencrypt") int newencrypt,
                                @Header("deviceinfo") String deviceInfo, @Body String body);

    @POST("verifyPurchase")
    Call<String> verifyPurchase(@Header("appid") String appid, @Header("chnl") String chnl, @Header("token") String token,
                                @Header("lang") String lang, @Header("apps_id") String apps_id, @Header("platform") String platform,
                                @Header("ver") String ver, @Header("newencrypt") int newencrypt,
                                @Header("deviceinfo") String deviceInfo, @Body String body);

    @POST("reportFailure")
    Call<String> reportFailure(@Header("appid") String appid, @Header("chnl") String chnl, @Header("token") String token,
                               @Header("lang") String lang, @Header("apps_id") String apps_id, @Header("platform") String platform,
                               @Header("ver") String ver, @Header("newencrypt") int newencrypt,
                               @Header("deviceinfo") String deviceInfo, @Body String body);
}
