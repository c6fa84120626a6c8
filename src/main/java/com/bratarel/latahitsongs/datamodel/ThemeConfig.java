package com.bratarel.latahitsongs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The app's theme from the home data. The colour is a string for Color.parseColor, e.g. "#3F51B5".
 */
public class ThemeConfig {

  /**
   * A null or malformed code makes Color.parseColor throw.
   */
  @Expose
  @SerializedName("ColorCode")
  private String colorCode;

  public String getColorCode() {
    return colorCode;
  }
}
