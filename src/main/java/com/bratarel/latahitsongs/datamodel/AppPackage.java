package com.bratarel.latahitsongs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide configuration returned by the server, covering panels, theme, banners, ad ids, media
 * source URLs and status flags.
 */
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
   * These lists default to empty, but mainWallPaperCategory has no default and can be null.
   */
  @Expose
  @SerializedName("AppPanels")
  private List<PanelEntry> appPanels = new ArrayList<>();
  @Expose
  @SerializedName("AppExitPromotions1")
  private List<Object> appExitPromotions = new ArrayList<>();
  @Expose
  @SerializedName("AppPromotionPanels")
  private List<Object> appPromotionPanels = new ArrayList<>();
  @Expose
  @SerializedName("Theme")
  private ThemeConfig theme;
  @Expose
  @SerializedName("TopAppBanners")
  private List<BannerItem> topAppBanners = new ArrayList<>();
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
  /**
   * suspend and playerActive both default to false when the key is absent.
   */
  @Expose
  @SerializedName("Suspend")
  private boolean suspend;
  @Expose
  @SerializedName("SortOrder")
  private int sortOrder;
  @Expose
  @SerializedName("Disclaimer")
  private String disclaimer;
  /**
   * The JSON key is spelled "EmbededUrl", while the field is named embeddedUrl.
   */
  @Expose
  @SerializedName("EmbededUrl")
  private String embeddedUrl;
  @Expose
  @SerializedName("MainWallPaperCategory")
  private ArrayList<Wallpaper> mainWallPaperCategory;
  /**
   * The API key is returned by the server as part of this package and is kept as a plain string.
   */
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

  public String getImages() {
    return images;
  }

  public boolean getActive() {
    return active;
  }

  public List<PanelEntry> getAppPanels() {
    return appPanels;
  }

  public ThemeConfig getTheme() {
    return theme;
  }

  public List<BannerItem> getTopAppBanners() {
    return topAppBanners;
  }

  public AdSettings getAdsenseAccess() {
    return adsenseAccess;
  }

  public String getAdmobAppId() {
    return admobAppId;
  }

  public String getAdmobBannerId() {
    return admobBannerId;
  }

  public String getAdmobInterstitialId() {
    return admobInterstitialId;
  }

  public String getAdmobNativeId() {
    return admobNativeId;
  }

  public String getStartAppId() {
    return startAppId;
  }

  public boolean getStartAppAuto() {
    return startAppAuto;
  }

  public String getStartAppAccountId() {
    return startAppAccountId;
  }
}
