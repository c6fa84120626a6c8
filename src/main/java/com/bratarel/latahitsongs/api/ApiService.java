/*
 * Declares the server calls as a Retrofit interface: each method only builds a Call, and nothing
 * goes over the network until the caller runs execute or enqueue on it. Relative paths such as
 * GetDataHomePage resolve against the base URL the Retrofit instance was built with. The two @Url
 * methods take a full address instead. Most form calls repeat the same identity fields: user name,
 * password, notification registration id and country code. Three methods post one JSON body to
 * GetCatDataByID and differ only in the element type the reply is decoded into.
 */
package com.bratarel.latahitsongs.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;
import retrofit2.Call;

import com.google.gson.JsonObject;
import com.bratarel.latahitsongs.datamodel.CategoryResponse;
import com.bratarel.latahitsongs.datamodel.Category;
import com.bratarel.latahitsongs.datamodel.DataModelRequest;
import com.bratarel.latahitsongs.datamodel.HomePageDataModel;
import com.bratarel.latahitsongs.datamodel.NewsResponse;
import com.bratarel.latahitsongs.datamodel.PdfItem;
import com.bratarel.latahitsongs.datamodel.Song;
import com.bratarel.latahitsongs.datamodel.UpdateInfo;
import com.bratarel.latahitsongs.datamodel.UrlDataResponse;
import com.bratarel.latahitsongs.datamodel.UrlPanelItem;
import com.bratarel.latahitsongs.datamodel.Wallpaper;

import java.util.ArrayList;

public interface ApiService {

    @GET
    Call<ArrayList<UrlPanelItem>> fetchPanelsFromUrl(@Url String url);

    /**
     * The reply comes back as an untyped JsonObject, so the caller must pick fields out by key;
     * the keys of the request body come from the field names of HomePageDataModel.
     */
    @POST("GetDataHomePage")
    Call<JsonObject> getHomeData(@retrofit2.http.Body HomePageDataModel homeDataModel);

    /**
     * CatID is an int here and is sent as its decimal text, so 12 becomes CatID=12;
     * reportCategoryIssue sends CatID as a String instead.
     */
    @FormUrlEncoded
    @POST("GetCatObjByID")
    Call<ArrayList<Category>> getCatObjectsById(@Field("UName") String uName, @Field("UPass") String uPass, @Field("CatID") int catId,
                                               @Field("NotiRegID") String notiId, @Field("CC") String countryCode);

    @FormUrlEncoded
    @POST("NewNewsWithPromotion")
    Call<NewsResponse> getNewsWithPromotion(@Field("UName") String uName, @Field("UPass") String uPass, @Field("OldNewsID") int oldNewsId,
                                           @Field("NamePackageID") String packageId, @Field("NotiRegID") String notiId,
                                           @Field("CC") String countryCode);

    /**
     * Unlike the other form calls, the password goes in a field named Pass and the registration id
     * in RegID, and the reply is read as a plain String.
     */
    @FormUrlEncoded
    @POST("UserRegisterCC")
    Call<String> registerUserCc(@Field("UName") String uName, @Field("Pass") String password, @Field("NamePackageID") String packageId,
                               @Field("RegID") String notiId, @Field("CC") String countryCode);

    @FormUrlEncoded
    @POST("PCategories_ID")
    Call<CategoryResponse> getPanelCategories(@Field("UName") String uName, @Field("UPass") String uPass, @Field("PanelID") String panelId,
                                             @Field("PackageID") String packageId, @Field("NotiRegID") String notiId, @Field("CC") String countryCode);

    @FormUrlEncoded
    @POST("APPCatExc")
    Call<String> reportCategoryIssue(@Field("UName") String uName, @Field("UPass") String uPass, @Field("CatID") String catId,
                                    @Field("NamePackageID") String packageId, @Field("Issue") String issue, @Field("NotiRegID") String notiId,
                                    @Field("CC") String countryCode);

    /**
     * getCatDataItems and getCatDataById post to the same path; the method chosen decides whether
     * the reply array is decoded as PdfItem, Song or Wallpaper objects.
     */
    @POST("GetCatDataByID")
    Call<ArrayList<PdfItem>> getCatDataList(@retrofit2.http.Body DataModelRequest request);

    @GET
    Call<UrlDataResponse> fetchDataFromUrl(@Url String url);

    @FormUrlEncoded
    @POST("SAppTest")
    Call<UpdateInfo> checkForUpdate(@Field("UName") String uName, @Field("UPass") String uPass, @Field("PackageName") String packageName,
                                  @Field("NotiRegID") String notiId, @Field("CC") String countryCode);

    /**
     * All six parameters are Strings, in an order unlike the other calls: PackageID and Keyword
     * come first and the credentials come after CC. Swapped arguments therefore compile and send
     * values under the wrong keys.
     */
    @FormUrlEncoded
    @POST("SearchCall")
    Call<CategoryResponse> searchCategories(@Field("PackageID") String packageId, @Field("Keyword") String keyword,
                                     @Field("CC") String countryCode, @Field("UName") String uName, @Field("UPass") String uPass,
                                     @Field("NotiRegID") String notiId);

    @POST("GetCatDataByID")
    Call<ArrayList<Song>> getCatDataItems(@retrofit2.http.Body DataModelRequest request);

    @FormUrlEncoded
    @POST("YLimitExceedAPIRequest")
    Call<String> requestNewApiKey(@Field("UName") String uName, @Field("UPass") String uPass, @Field("APIKey") String apiKey,
                                       @Field("Reason") String reason, @Field("NotiRegID") String notiId, @Field("CC") String countryCode);

    @POST("GetCatDataByID")
    Call<ArrayList<Wallpaper>> getCatDataById(@retrofit2.http.Body DataModelRequest request);
}
