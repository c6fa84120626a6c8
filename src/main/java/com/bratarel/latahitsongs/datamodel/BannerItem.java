package com.bratarel.latahitsongs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One top banner of the home page: an image under Images/Apps/AppBanner/ that opens a category,
 * or else its link (an http URL or an app's package name).
 */
public class BannerItem {

  /**
   * A file name, joined to Images/Apps/AppBanner/ to make the image address.
   */
  @Expose
  @SerializedName("Image")
  private String image;
  /**
   * Read only when category is null, and may be an http URL or a package name.
   */
  @Expose
  @SerializedName("Link")
  private String link;
  /**
   * category has no default, so it is null when the banner only links.
   */
  @Expose
  @SerializedName("Category")
  private Category category;

  public String getImage() {
    return image;
  }

  public String getLink() {
    return link;
  }

  public Category getCategory() {
    return category;
  }
}
