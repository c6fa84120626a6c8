/*
 * Gson model of ad placement settings, with one boolean status and one int type per screen area.
 * The object is filled only by deserialization, since there are no setters, and a key absent from
 * the JSON leaves false or 0. Several getter names do not match the JSON key they read, so go by
 * the field each one returns.
 */
package com.bratarel.latahitsongs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdSettings {

  @Expose
  @SerializedName("MainPageNativeStatus")
  private boolean mainPageNativeStatus;
  @Expose
  @SerializedName("MainPageNativeType")
  private int mainPageNativeType;
  @Expose
  @SerializedName("MainPageBannerStatus")
  private boolean mainPageBannerStatus;
  @Expose
  @SerializedName("MainPageBannerType")
  private int mainPageBannerType;
  @Expose
  @SerializedName("VideoListingNativeStatus")
  private boolean videoListingNativeStatus;
  @Expose
  @SerializedName("VideoListingNativeType")
  private int videoListingNativeType;
  @Expose
  @SerializedName("VideoListingBannerStatus")
  private boolean videoListingBannerStatus;
  @Expose
  @SerializedName("VideoListingBannerType")
  private int videoListingBannerType;
  @Expose
  @SerializedName("WallpaperListingBannerStatus")
  private boolean wallpaperListingBannerStatus;
  @Expose
  @SerializedName("WallpaperListingBannerType")
  private int wallpaperListingBannerType;
  @Expose
  @SerializedName("WallpaperDetailNativeStatus")
  private boolean wallpaperDetailNativeStatus;
  @Expose
  @SerializedName("WallpaperDetailNativeType")
  private int wallpaperDetailNativeType;
  @Expose
  @SerializedName("AudioPDFListingNativeStatus")
  private boolean audioPdfListingNativeStatus;
  @Expose
  @SerializedName("AudioPDFListingNativeType")
  private int audioPdfListingNativeType;
  @Expose
  @SerializedName("AudioPDFListingBannerStatus")
  private boolean audioPdfListingBannerStatus;
  @Expose
  @SerializedName("AudioPDFListingBannerType")
  private int audioPdfListingBannerType;
  /**
   * The JSON keys spell Insertial, and the SerializedName text must match the server's key exactly
   * for the value to load.
   */
  @Expose
  @SerializedName("InsertialStatus")
  private boolean insertialStatus;
  @Expose
  @SerializedName("InsertialType")
  private int insertialType;
  @Expose
  @SerializedName("InsertialCounter")
  private int insertialCounter;
  @Expose
  @SerializedName("AudioPDFDetailBannerStatus")
  private boolean audioPdfDetailBannerStatus;
  @Expose
  @SerializedName("AudioPDFDetailBannerType")
  private int audioPdfDetailBannerType;
  @Expose
  @SerializedName("NewsDetailBannerStatus")
  private boolean newsDetailBannerStatus;
  @Expose
  @SerializedName("NewsDetailBannerType")
  private int newsDetailBannerType;
  @Expose
  @SerializedName("SearchBannerStatus")
  private boolean searchBannerStatus;
  @Expose
  @SerializedName("SearchBannerType")
  private int searchBannerType;
  /**
   * Defaults to null and has no getter here.
   */
  @Expose
  @SerializedName("AppsPackages")
  private List<Object> appsPackages = null;

  public boolean getMainPageNativeStatus() {
    return mainPageNativeStatus;
  }

  public int getMainPageNativeType() {
    return mainPageNativeType;
  }

  public boolean isMainPageBannerEnabled() {
    return mainPageBannerStatus;
  }

  public int getMainPageBannerType() {
    return mainPageBannerType;
  }

  /**
   * Despite its name, this returns the video listing native status.
   */
  public boolean isNativeAdEnabled() {
    return videoListingNativeStatus;
  }

  /**
   * Returns the video listing native type.
   */
  public int getNativeAdType() {
    return videoListingNativeType;
  }

  public boolean getVideoListingBannerStatus() {
    return videoListingBannerStatus;
  }

  public int getVideoListingBannerType() {
    return videoListingBannerType;
  }

  public boolean getWallpaperListingBannerStatus() {
    return wallpaperListingBannerStatus;
  }

  public int getWallpaperListingBannerType() {
    return wallpaperListingBannerType;
  }

  public boolean getWallpaperDetailNativeStatus() {
    return wallpaperDetailNativeStatus;
  }

  public int getWallpaperDetailNativeType() {
    return wallpaperDetailNativeType;
  }

  public boolean getAudioPdfListingNativeStatus() {
    return audioPdfListingNativeStatus;
  }

  public int getAudioPdfListingNativeType() {
    return audioPdfListingNativeType;
  }

  public boolean getAudioPdfListingBannerStatus() {
    return audioPdfListingBannerStatus;
  }

  public int getAudioPdfListingBannerType() {
    return audioPdfListingBannerType;
  }

  public boolean getInsertialStatus() {
    return insertialStatus;
  }

  public int getInsertialType() {
    return insertialType;
  }

  /**
   * Returns InsertialCounter, not AppConstants.startupMode.
   */
  public int getStartupMode() {
    return insertialCounter;
  }

  /**
   * Reads the AudioPDFDetail banner status.
   */
  public boolean isPlayerBannerEnabled() {
    return audioPdfDetailBannerStatus;
  }

  public int getPlayerBannerType() {
    return audioPdfDetailBannerType;
  }

  public boolean getNewsDetailBannerStatus() {
    return newsDetailBannerStatus;
  }

  public int getNewsDetailBannerType() {
    return newsDetailBannerType;
  }

  /**
   * Returns the search-screen banner status; getBannerType below likewise returns
   * SearchBannerType.
   */
  public boolean isBannerEnabled() {
    return searchBannerStatus;
  }

  public int getBannerType() {
    return searchBannerType;
  }
}
