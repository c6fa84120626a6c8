package com.bratarel.latahitsongs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of SAppTest. A status above 0 asks for an upgrade; the URL is an http link or a package
 * name for the store.
 */
public class UpdateInfo {

  @Expose
  @SerializedName("Title")
  private String title;
  @Expose
  @SerializedName("Message")
  private String message;
  @Expose
  @SerializedName("Url")
  private String url;
  /**
   * 0 or below, including an absent key, asks for no upgrade.
   */
  @Expose
  @SerializedName("Status")
  private int status;

  public String getTitle() {
    return title;
  }

  public String getMessage() {
    return message;
  }

  /**
   * Either an http link or a package name, so open it by its kind.
   */
  public String getUrl() {
    return url;
  }

  public int getStatus() {
    return status;
  }
}
