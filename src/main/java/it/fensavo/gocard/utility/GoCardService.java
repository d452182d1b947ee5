/*
 * Declares the Retrofit HTTP API: JSON POST endpoints that each take a GoCardRequest body and
 * return a GoCardResponse, plus two streamed GET downloads. The paths have no leading slash, so
 * Retrofit resolves them against the base URL the client was built with. Each method returns a
 * Call that the caller must execute or enqueue; invoking the method alone sends nothing.
 */
package it.fensavo.gocard.utility;

import com.squareup.okhttp.ResponseBody;

import retrofit.Call;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Streaming;
import retrofit.http.Url;

public interface GoCardService {

    /**
     * Login and logout POST to the same "api" path, so only the GoCardRequest contents tell them
     * apart for the server.
     */
    @Headers("Accept: application/json")
    @POST("api")
    Call<GoCardResponse> doLogin(@Body GoCardRequest goCardRequest);

    @Headers("Accept: application/json")
    @POST("api")
    Call<GoCardResponse> doLogout(@Body GoCardRequest goCardRequest);

    @Headers("Accept: application/json")
    @POST("api/wallet")
    Call<GoCardResponse> getWallets(@Body GoCardRequest goCardRequest);

    @Headers("Accept: application/json")
    @POST("api/transaction")
    Call<GoCardResponse> getTransactions(@Body GoCardRequest goCardRequest);

    @Headers("Accept: application/json")
    @POST("api/shop")
    Call<GoCardResponse> getShop(@Body GoCardRequest goCardRequest);

    @Headers("Accept: application/json")
    @POST("api/article")
    Call<GoCardResponse> getArticles(@Body GoCardRequest goCardRequest);

    @Headers("Accept: application/json")
    @POST("api/meal")
    Call<GoCardResponse> getMeals(@Body GoCardRequest goCardRequest);

    @Headers("Accept: application/json")
    @POST("api/card")
    Call<GoCardResponse> getCards(@Body GoCardRequest goCardRequest);

    @Headers("Accept: application/json")
    @POST("api/button_card")
    Call<GoCardResponse> buttonCard(@Body GoCardRequest goCardRequest);

    @Headers("Accept: application/json")
    @POST("api/transcoding_rule")
    Call<GoCardResponse> trasncodingRule(@Body GoCardRequest goCardRequest);

    @Headers("Accept: application/json")
    @POST("api/decode_badge")
    Call<GoCardResponse> decodeBadge(@Body GoCardRequest goCardRequest);

    /**
     * The trailing slash is sent as written, so this path differs from "api/terminal".
     */
    @Headers("Accept: application/json")
    @POST("api/terminal/")
    Call<GoCardResponse> getTerminal(@Body GoCardRequest goCardRequest);

    @Headers("Accept: application/json")
    @POST("api/terminal/update")
    Call<GoCardResponse> updateTerminal(@Body GoCardRequest goCardRequest);

    @Headers("Accept: application/json")
    @POST("api/transaction/insert")
    Call<GoCardResponse> insertTransaction(@Body GoCardRequest goCardRequest);

    @Headers("Accept: application/json")
    @POST("api/card_blacklist")
    Call<GoCardResponse> cardBlacklist(@Body GoCardRequest goCardRequest);

    @Headers("Accept: application/json")
    @POST("api/card_blacklist/insert")
    Call<GoCardResponse> insertCardBlacklist(@Body GoCardRequest goCardRequest);

    @Headers("Accept: application/json")
    @POST("api/ticket/insert")
    Call<GoCardResponse> insertTicket(@Body GoCardRequest goCardRequest);

    @Headers("Accept: application/json")
    @POST("api/bos_data")
    Call<GoCardResponse> bossData(@Body GoCardRequest goCardRequest);


    @Streaming
    @GET("GoCard.apk")
    Call<ResponseBody> downloadApk();

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

}
