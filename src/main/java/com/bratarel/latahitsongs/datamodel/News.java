/*
 * Gson model of one news item. Being Serializable lets it travel as an Intent extra. viewPosition
 * has no Gson annotations and is set by callers through setViewPosition.
 */
package com.bratarel.latahitsongs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class News implements Serializable {

  @Expose
  @SerializedName("ID")
  private int id;
  @Expose
  @SerializedName("Title")
  private String title;
  @Expose
  @SerializedName("ShortDesc")
  private String shortDesc;
  @Expose
  @SerializedName("Detail")
  private String detail;
  @Expose
  @SerializedName("Image")
  private String image;

  /**
   * Not transient, so Java serialization carries it along with the server fields.
   */
  private int viewPosition;

  public int getId() {
    return id;
  }

  public void setViewPosition(int viewPosition) {
    this.viewPosition = viewPosition;
  }

  public String getDetail() {
    return detail;
  }

  public int getViewPosition() {
    return viewPosition;
  }

  public String getTitle() {
    return title;
  }

  public String getShortDesc() {
    return shortDesc;
  }

  public String getImage() {
    return image;
  }

}
