package com.bratarel.latahitsongs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Links a panel to an app package, with a sort order and an optional overlay image.
 */
public class PanelPackageLink {

  @Expose
  @SerializedName("ID")
  private int id;
  @Expose
  @SerializedName("PanelID")
  private int panelId;
  @Expose
  @SerializedName("AppsPackageID")
  private int appsPackageId;
  /**
   * Sort order is taken from the server and is not applied here.
   */
  @Expose
  @SerializedName("AppPackageIDSortOrder")
  private int appPackageIdSortOrder;
  @Expose
  @SerializedName("OpacityImage")
  String opacityImage;
  @Expose
  @SerializedName("AppsPackage")
  private AppPackage appsPackage;

  public int getId() {
    return id;
  }

  public int getPanelId() {
    return panelId;
  }

  public int getAppsPackageId() {
    return appsPackageId;
  }

  public int getAppPackageIdSortOrder() {
    return appPackageIdSortOrder;
  }

  public String getOpacityImage() {
    return opacityImage;
  }

  public AppPackage getAppsPackage() {
    return appsPackage;
  }
}
