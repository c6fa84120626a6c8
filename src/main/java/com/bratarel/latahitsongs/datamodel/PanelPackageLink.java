/*
 * Gson model linking a panel to an AppPackage, with its sort order, image and description. The
 * package is read back through getCategory and its name through getTitle.
 */
package com.bratarel.latahitsongs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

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
  @Expose
  @SerializedName("AppPackageIDSortOrder")
  private int appPackageIdSortOrder;
  /**
   * Read through getImageUrl.
   */
  @Expose
  @SerializedName("OpacityImage")
  String opacityImage;
  @Expose
  @SerializedName("AppsPackage")
  private AppPackage appsPackage;
  @Expose
  @SerializedName("Description")
  private String description;

  public int getId() {
    return id;
  }

  public int getPanelId() {
    return panelId;
  }

  public int getAppsPackageId() {
    return appsPackageId;
  }

  /**
   * Returns AppPackageIDSortOrder.
   */
  public int getOrder() {
    return appPackageIdSortOrder;
  }

  public String getImageUrl() {
    return opacityImage;
  }

  /**
   * Returns the AppPackage itself.
   */
  public AppPackage getCategory() {
    return appsPackage;
  }

  /**
   * The title of a link is the name of the app package it points to.
   */
  public String getTitle() {
    // Throws NullPointerException when the AppsPackage key was missing.
    return appsPackage.getName();
  }

  public String getDescription() {
    return description;
  }
}
