/*
 * Gson model for one placement of a Panel inside an app package. Colors arrive as strings, and
 * flags control the "more" button, video type and static loading. Getters return the stored
 * values.
 */
package com.bratarel.latahitsongs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PanelEntry {

  @Expose
  @SerializedName("PanelID")
  private int panelId;
  @Expose
  @SerializedName("PanelColor")
  private String panelColor;
  @Expose
  @SerializedName("PanelForColor")
  private String panelForColor;
  @Expose
  @SerializedName("PanelMoreButtonColor")
  private String panelMoreButtonColor;
  @Expose
  @SerializedName("PanelMoreButtonBorderColor")
  private String panelMoreButtonBorderColor;
  @Expose
  @SerializedName("PanelMoreButtonBackColor")
  private String panelMoreButtonBackColor;
  @Expose
  @SerializedName("PanelTypeVideo")
  private boolean panelTypeVideo;
  @Expose
  @SerializedName("Panel")
  private Panel panel;
  /**
   * These fields are package-private while the ones above are private; Gson fills both the same
   * way.
   */
  @Expose
  @SerializedName("PanelDescColor")
  String panelDescColor;
  @Expose
  @SerializedName("PanelCatHeadingColor")
  String panelCatHeadingColor;
  /**
   * Read through getMoreExist.
   */
  @Expose
  @SerializedName("MoreExist")
  boolean moreExist;
  @Expose
  @SerializedName("PanelViewCount")
  int panelViewCount;
  /**
   * A static panel shows only the categories that come with the home data; the others load
   * their categories by panel id (PCategories_ID).
   */
  @Expose
  @SerializedName("IsStatic")
  boolean isStatic;

  /**
   * Returns PanelViewCount.
   */
  public int getMaxRows() {
    return panelViewCount;
  }

  public String getPanelDescColor() {
    return panelDescColor;
  }

  public String getPanelCatHeadingColor() {
    return panelCatHeadingColor;
  }

  public int getPanelId() {
    return panelId;
  }

  public Panel getPanel() {
    return panel;
  }

  public String getPanelColor() {
    return panelColor;
  }

  public String getPanelForColor() {
    return panelForColor;
  }

  public String getPanelMoreButtonColor() {
    return panelMoreButtonColor;
  }

  public String getPanelMoreButtonBackColor() {
    return panelMoreButtonBackColor;
  }

  public String getPanelMoreButtonBorderColor() {
    return panelMoreButtonBorderColor;
  }

  public boolean getPanelTypeVideo() {
    return panelTypeVideo;
  }

  public boolean getMoreExist() {
    return moreExist;
  }

  /**
   * The title of an entry is the name of its panel.
   */
  public String getTitle() {
    // Throws NullPointerException when the JSON had no Panel object.
    return panel.getName();
  }

  public boolean isStatic() {
    return isStatic;
  }
}
