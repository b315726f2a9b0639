/*
 * Retrofit service with four POST endpoints for color-book groups and materials. Each sends its
 * parameters as a query map under a JSON content-type header and returns the raw body as a String,
 * so the Retrofit instance needs a converter that can produce Strings.
 */
package app.lanlezo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface LanleZoApi {

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/ColorBookServ/material/v1/main/group")
    Call<String> fetchMainGroups(@QueryMap Map<String, String> paramsMap);

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/ColorBookServ/material/v1/main/sort/material")
    Call<String> fetchMainSortMaterials(@QueryMap Map<String, String> paramsMap);

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/ColorBookServ/material/v1/group")
    Call<String> fetchGroups(@QueryMap Map<String, String> paramsMap);

    @Headers("Content-Type:application/json; charset=UTF-8")
    @POST("/ColorBookServ/material/v1/main/group/material")
    Call<String> fetchGroupMaterials(@QueryMap Map<String, String> paramsMap);
}
