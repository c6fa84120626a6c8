/*
 * Holds process-wide settings as public static fields that any class can read or reassign, and
 * none of them is saved by this class. The fields fall into three groups: lookup-key names (the
 * fields ending in Key), relative server path fragments and runtime values such as ad identifiers
 * and list positions.
 */
package com.bratarel.latahitsongs.config;

public class AppConstants {

  /**
   * These fields hold key names, while the fields of the same stem without Key (bannerAdId,
   * interstitialAdId and so on) hold the values themselves.
   */
  public static String bannerAdIdKey = "KeyBannerAdId";
  public static String interstitialAdIdKey = "KeyInterstitialAdId";
  public static String nativeAdUnitIdKey = "KeyNativeAdUnitId";
  public static boolean adsEnabled;
  public static String appSearchPath = "appservice/AppSearch";
  public static int startupMode = 1;
  public static int requestTimeoutMs = 1000;
  public static boolean sessionActive;
  public static String countryCodeKey = "CountryCodeKey";
  public static String registrationIdKey = "RegistrationKey";
  /**
   * Every path fragment except appSearchPath ends in a slash, so appending a name yields a full
   * relative path, e.g. "MainService/" + "GetDataHomePage".
   */
  public static String mainServicePath = "MainService/";
  public static String categoryImagesPath = "Images/Apps/Category/";
  public static String appBannerImagesPath = "Images/Apps/AppBanner/";
  public static String appImagesPath = "Images/Apps/";
  public static String categoryDataImagesPath = "Images/Apps/CategoryData/";
  public static String themeOpacityImagesPath = "Images/Theme/Opacity/";
  public static String wallpapersPath = "SourceFiles/Wallpapers/";
  public static String pdfPath = "SourceFiles/PDF/";
  /**
   * Holds the same text as categoryDataImagesPath.
   */
  public static String categoryDataImagesAltPath = "Images/Apps/CategoryData/";
  public static String mp3Path = "SourceFiles/MP3/";
  public static String themeBackgroundImagesPath = "Images/Theme/Backgroud/";
  public static String mainAppImagesPath = "Images/Apps/Main/";
  public static String newsImagesPath = "Images/News/";
  public static String blankText = "";
  public static String adPrefsFileName = "AdPrefsFile";
  /**
   * Both start at -1, below every valid list index; NotificationBroadcast copies the current
   * playback index into selectedPosition.
   */
  public static int selectedPosition = -1, lastPosition = -1;
  public static String startAppAccountId = "", startAppId = "";
  public static String admobAppId = "", bannerAdId = "";
  public static String interstitialAdId = "", nativeAdUnitId = "";
  public static String startAppAccountIdKey = "KeyStartAppAccountId";
  public static String startAppIdKey = "KeyStartAppId";
  public static String admobAppIdKey = "KeyAdmobAppId";
}
