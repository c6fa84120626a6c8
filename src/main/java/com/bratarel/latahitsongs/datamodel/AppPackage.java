/*
 * Gson model of one app package as sent by the server. It holds identity fields, the panel list,
 * theme, top banners, ad settings, ad network ids, many service URLs and feature flags. The list
 * fields start as empty ArrayLists, so when Gson builds the object through the no-argument
 * constructor, a missing key leaves an empty list rather than null. Getters return the stored
 * objects themselves, so changing a returned list changes the model.
 */
package com.bratarel.latahitsongs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AppPackage {

  @Expose
  @SerializedName("ID")
  private int id;
  @Expose
  @SerializedName("Name")
  private String name;
  @Expose
  @SerializedName("PackageID")
  private String packageId;
  @Expose
  @SerializedName("Images")
  private String images;
  @Expose
  @SerializedName("IsActive")
  private boolean active;
  /**
   * Exposed through getPanels; each entry pairs a Panel with display colors and flags.
   */
  @Expose
  @SerializedName("AppPanels")
  private List<PanelEntry> appPanels = new ArrayList<>();
  /**
   * Has no getter here.
   */
  @Expose
  @SerializedName("AppExitPromotions1")
  private List<Object> appExitPromotions = new ArrayList<>();
  /**
   * Exposed through getSections, typed as plain Object elements.
   */
  @Expose
  @SerializedName("AppPromotionPanels")
  private List<Object> appPromotionPanels = new ArrayList<>();
  @Expose
  @SerializedName("Theme")
  private ThemeConfig theme;
  @Expose
  @SerializedName("TopAppBanners")
  private List<BannerItem> topAppBanners = new ArrayList<>();
  /**
   * Exposed through getAdSettings.
   */
  @Expose
  @SerializedName("AdsenseAccess")
  private AdSettings adsenseAccess;
  @Expose
  @SerializedName("AdMobAppID")
  private String admobAppId;
  @Expose
  @SerializedName("AdMobBannerID")
  private String admobBannerId;
  @Expose
  @SerializedName("AdMobIntersitialID")
  private String admobInterstitialId;
  @Expose
  @SerializedName("AdMobNativeID")
  private String admobNativeId;
  @Expose
  @SerializedName("StartAppID")
  private String startAppId;
  /**
   * Read through isSessionActive, which returns this StartAppAuto flag.
   */
  @Expose
  @SerializedName("StartAppAuto")
  private boolean startAppAuto;
  @Expose
  @SerializedName("StartAppAccountID")
  private String startAppAccountId;
  @Expose
  @SerializedName("YoutubeSearchUrl")
  private String youtubeSearchUrl;
  @Expose
  @SerializedName("SoundCloudSearchUrl")
  private String soundCloudSearchUrl;
  @Expose
  @SerializedName("SoundCloudPlayListUrl")
  private String soundCloudPlayListUrl;
  @Expose
  @SerializedName("PlayerActive")
  private boolean playerActive;
  @Expose
  @SerializedName("Suspend")
  private boolean suspend;
  @Expose
  @SerializedName("SortOrder")
  private int sortOrder;
  @Expose
  @SerializedName("Disclaimer")
  private String disclaimer;
  @Expose
  @SerializedName("EmbededUrl")
  private String embeddedUrl;
  /**
   * Unlike the other lists this one has no initializer, so it is null when the key is missing.
   */
  @Expose
  @SerializedName("MainWallPaperCategory")
  private ArrayList<Wallpaper> mainWallPaperCategory;
  @Expose
  @SerializedName("YoutubeApiKey")
  private String youtubeApiKey;
  @Expose
  @SerializedName("DailyMotionPlayListUrl")
  private String dailyMotionPlayListUrl;
  @Expose
  @SerializedName("DailyMotionSearchUrl")
  private String dailyMotionSearchUrl;
  @Expose
  @SerializedName("YoutubePlayListUrl")
  private String youtubePlayListUrl;
  @Expose
  @SerializedName("BaseUrl")
  private String baseUrl;
  @Expose
  @SerializedName("ImageUrl")
  private String imageUrl;
  @Expose
  @SerializedName("ThumbnailUrl")
  private String thumbnailUrl;
  @Expose
  @SerializedName("SearchUrl")
  private String searchUrl;
  @Expose
  @SerializedName("CategoryUrl")
  private String categoryUrl;
  @Expose
  @SerializedName("PrivacyUrl")
  private String privacyUrl;
  @Expose
  @SerializedName("TermsUrl")
  private String termsUrl;
  @Expose
  @SerializedName("ShareUrl")
  private String shareUrl;
  @Expose
  @SerializedName("ApiVersion")
  private String apiVersion;
  @Expose
  @SerializedName("Url")
  private String url;
  @Expose
  @SerializedName("ItemCount")
  private int itemCount;
  @Expose
  @SerializedName("UpdateCheck")
  private boolean updateCheck;

  public String getSoundCloudSearchUrl() {
    return soundCloudSearchUrl;
  }

  public String getSoundCloudPlayListUrl() {
    return soundCloudPlayListUrl;
  }

  public boolean getSuspend() {
    return suspend;
  }

  public int getSortOrder() {
    return sortOrder;
  }

  public String getDailyMotionPlayListUrl() {
    return dailyMotionPlayListUrl;
  }

  public String getDailyMotionSearchUrl() {
    return dailyMotionSearchUrl;
  }

  public String getYoutubePlayListUrl() {
    return youtubePlayListUrl;
  }

  public String getYoutubeSearchUrl() {
    return youtubeSearchUrl;
  }

  public boolean getPlayerActive() {
    return playerActive;
  }

  public String getDisclaimer() {
    return disclaimer;
  }

  public String getEmbeddedUrl() {
    return embeddedUrl;
  }

  public ArrayList<Wallpaper> getMainWallPaperCategory() {
    return mainWallPaperCategory;
  }

  public String getYoutubeApiKey() {
    return youtubeApiKey;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getPackageId() {
    return packageId;
  }

  /**
   * Returns the Images field.
   */
  public String getImage() {
    return images;
  }

  public boolean getActive() {
    return active;
  }

  /**
   * Returns the live list, so sorting or removing entries here changes this package.
   */
  public List<PanelEntry> getPanels() {
    return appPanels;
  }

  public ThemeConfig getTheme() {
    return theme;
  }

  /**
   * Returns TopAppBanners.
   */
  public List<BannerItem> getBanners() {
    return topAppBanners;
  }

  public AdSettings getAdSettings() {
    return adsenseAccess;
  }

  public String getAdmobAppId() {
    return admobAppId;
  }

  /**
   * The three getters below return the AdMob banner, interstitial and native ids.
   */
  public String getBannerAdId() {
    return admobBannerId;
  }

  public String getInterstitialAdId() {
    return admobInterstitialId;
  }

  public String getNativeAdUnitId() {
    return admobNativeId;
  }

  public String getStartAppId() {
    return startAppId;
  }

  /**
   * Returns startAppAuto, not AppConstants.sessionActive.
   */
  public boolean isSessionActive() {
    return startAppAuto;
  }

  public String getStartAppAccountId() {
    return startAppAccountId;
  }

  public String getBaseUrl() {
    return baseUrl;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  public String getSearchUrl() {
    return searchUrl;
  }

  public String getCategoryUrl() {
    return categoryUrl;
  }

  public String getPrivacyUrl() {
    return privacyUrl;
  }

  public String getTermsUrl() {
    return termsUrl;
  }

  public String getShareUrl() {
    return shareUrl;
  }

  public String getApiVersion() {
    return apiVersion;
  }

  public String getUrl() {
    return url;
  }

  public int getItemCount() {
    return itemCount;
  }

  public boolean isUpdateCheckEnabled() {
    return updateCheck;
  }

  /**
   * Returns AppPromotionPanels.
   */
  public List<Object> getSections() {
    return appPromotionPanels;
  }
}
