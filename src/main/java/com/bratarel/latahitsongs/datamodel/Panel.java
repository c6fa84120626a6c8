/*
 * Gson model of a panel and its contents: package links, category rows and an optional category.
 * It also holds two unannotated flags, selected and loaded, that callers set at runtime.
 * Serializable lets a Panel be passed between screens.
 */
package com.bratarel.latahitsongs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Panel implements Serializable {

  @Expose
  @SerializedName("ID")
  private int id;
  @Expose
  @SerializedName("Name")
  private String name;
  @Expose
  @SerializedName("PanelTypeID")
  private int panelTypeId;
  @Expose
  @SerializedName("ShortDesc")
  private String shortDesc;
  /**
   * Has no getter here.
   */
  @Expose
  @SerializedName("AppPanels")
  private List<Object> appPanels = new ArrayList<>();
  /**
   * Exposed through getPackageLinks.
   */
  @Expose
  @SerializedName("AppPromotionPanels")
  private List<PanelPackageLink> appPromotionPanels = new ArrayList<>();
  /**
   * Exposed through getRows.
   */
  @Expose
  @SerializedName("PanelCategories")
  private List<PanelRow> panelCategories = new ArrayList<>();
  @Expose
  @SerializedName("Category")
  private Category category;

  @Expose
  @SerializedName("RedirectionHeading")
  private String redirectionHeading;
  @Expose
  @SerializedName("RedirectionDesc")
  private String redirectionDesc;

  /**
   * Not annotated, so the server never fills it; callers flip it with setSelected.
   */
  private boolean selected = false;
  /**
   * loaded is UI state too: true once the categories of a non-static panel have been fetched.
   */
  private boolean loaded = false;

  public Category getCategory() {
    return category;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public String getShortDesc() {
    return shortDesc;
  }

  /**
   * Returns the PanelTypeID value.
   */
  public int getType() {
    return panelTypeId;
  }

  public boolean isSelected() {
    return selected;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public List<PanelPackageLink> getPackageLinks() {
    return appPromotionPanels;
  }

  public List<PanelRow> getRows() {
    return panelCategories;
  }

  public String getRedirectionHeading() {
    return redirectionHeading;
  }

  public String getRedirectionDesc() {
    return redirectionDesc;
  }

  public void setLoaded(boolean loaded) {
    this.loaded = loaded;
  }

  public boolean isLoaded() {
    return loaded;
  }
}
