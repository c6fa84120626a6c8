package com.bratarel.latahitsongs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of a URL-driven list (DailyMotion video, SoundCloud track): its playable media URL
 * and title.
 */
public class UrlPanelItem {

  @Expose
  @SerializedName("Title")
  private String title;
  /**
   * A full media URL, used as given rather than built from a file name.
   */
  @Expose
  @SerializedName("Url")
  private String url;

  public String getTitle() {
    return title;
  }

  public String getUrl() {
    return url;
  }
}
