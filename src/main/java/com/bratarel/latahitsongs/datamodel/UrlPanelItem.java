package com.bratarel.latahitsongs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a URL-driven list (DailyMotion video, SoundCloud track): its playable media URL,
 * title and image URL.
 */
public class UrlPanelItem {

  @Expose
  @SerializedName("ID")
  private String id;
  @Expose
  @SerializedName("Title")
  private String title;
  @Expose
  @SerializedName("Url")
  private String url;
  @Expose
  @SerializedName("Image")
  private String image;

  public String getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }

  public String getImage() {
    return image;
  }
}
