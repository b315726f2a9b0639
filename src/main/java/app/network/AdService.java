/*
 * Retrofit declaration of one GET call that passes ENCODE_DATA as a query parameter and returns
 * the body as a String.
 */
package app.network;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface AdService {
    @Headers({"Content-Type:application/json; charset=UTF-8"})
    @GET("/AdsApiServer/api.do")
    Call<String> requestAds(@Query("ENCODE_DATA") String encodeData);
}
