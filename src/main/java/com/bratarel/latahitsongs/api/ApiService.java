package com.bratarel.latahitsongs.api;

import b.b.c;
import b.b.e;
import b.b.f;
import b.b.n;
import b.b.v;
import b.b_2;

import com.google.gson.k;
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

/**
 * Retrofit-style endpoint definitions. Most calls send form fields carrying user name, password,
 * notification registration id and country code.
 */
public interface ApiService {

    /**
     * The full URL is supplied at call time instead of being resolved against a base path.
     */
    @f
    b_2<ArrayList<UrlPanelItem>> fetchPanelsFromUrl(@v String url);

    /**
     * This request sends HomePageDataModel as the request body rather than as form fields.
     */
    @n(a = "GetDataHomePage")
    b_2<k> getHomePageData(@b.b.a_2 HomePageDataModel homeDataModel);

    @e
    @n(a = "GetCatObjByID")
    b_2<ArrayList<Category>> getCatObjectsById(@c(a = "UName") String uName, @c(a = "UPass") String uPass, @c(a = "CatID") int catId,
                                               @c(a = "NotiRegID") String notiId, @c(a = "CC") String countryCode);

    @e
    @n(a = "NewNewsWithPromotion")
    b_2<NewsResponse> getNewsWithPromotion(@c(a = "UName") String uName, @c(a = "UPass") String uPass, @c(a = "OldNewsID") int oldNewsId,
                                           @c(a = "NamePackageID") String packageId, @c(a = "NotiRegID") String notiId,
                                           @c(a = "CC") String countryCode);

    /**
     * The password field is named "Pass" here, while most other calls use "UPass", and the
     * registration field is "RegID" instead of "NotiRegID".
     */
    @e
    @n(a = "UserRegisterCC")
    b_2<String> registerUserCc(@c(a = "UName") String uName, @c(a = "Pass") String password, @c(a = "NamePackageID") String packageId,
                               @c(a = "RegID") String notiId, @c(a = "CC") String countryCode);

    @e
    @n(a = "PCategories_ID")
    b_2<CategoryResponse> getPanelCategories(@c(a = "UName") String uName, @c(a = "UPass") String uPass, @c(a = "PanelID") String panelId,
                                             @c(a = "PackageID") String packageId, @c(a = "NotiRegID") String notiId, @c(a = "CC") String countryCode);

    @e
    @n(a = "APPCatExc")
    b_2<String> reportCategoryIssue(@c(a = "UName") String uName, @c(a = "UPass") String uPass, @c(a = "CatID") String catId,
                                    @c(a = "NamePackageID") String packageId, @c(a = "Issue") String issue, @c(a = "NotiRegID") String notiId,
                                    @c(a = "CC") String countryCode);

    /**
     * GetCatDataByID is declared three times, each decoding the same request into a different item
     * type: PdfItem, Song or Wallpaper. The caller chooses the type.
     */
    @n(a = "GetCatDataByID")
    b_2<ArrayList<PdfItem>> getCatDataList(@b.b.a_2 DataModelRequest request);

    @f
    b_2<UrlDataResponse> fetchDataFromUrl(@v String url);

    @e
    @n(a = "SAppTest")
    b_2<UpdateInfo> submitAppTest(@c(a = "UName") String uName, @c(a = "UPass") String uPass, @c(a = "PackageName") String packageName,
                                  @c(a = "NotiRegID") String notiId, @c(a = "CC") String countryCode);

    /**
     * The parameter order differs from the other calls, so callers must match positions carefully.
     */
    @e
    @n(a = "SearchCall")
    b_2<CategoryResponse> searchApps(@c(a = "PackageID") String packageId, @c(a = "Keyword") String keyword,
                                     @c(a = "CC") String countryCode, @c(a = "UName") String uName, @c(a = "UPass") String uPass,
                                     @c(a = "NotiRegID") String notiId);

    @n(a = "GetCatDataByID")
    b_2<ArrayList<Song>> getCatDataItems(@b.b.a_2 DataModelRequest request);

    @e
    @n(a = "YLimitExceedAPIRequest")
    b_2<String> reportApiLimitExceeded(@c(a = "UName") String uName, @c(a = "UPass") String uPass, @c(a = "APIKey") String apiKey,
                                       @c(a = "Reason") String reason, @c(a = "NotiRegID") String notiId, @c(a = "CC") String countryCode);

    @n(a = "GetCatDataByID")
    b_2<ArrayList<Wallpaper>> getCatDataById(@b.b.a_2 DataModelRequest request);
}
