package com.bratarel.latahitsongs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One row of a home panel, holding the category it opens, or in the news panel (PanelTypeID 7)
 * the news item it opens. A closing row, added by the app after a panel's rows, carries only the
 * panel's title.
 */
public class PanelRow implements Serializable {

  @Expose
  @SerializedName("ID")
  private int id;
  @Expose
  @SerializedName("Title")
  private String title;
  @Expose
  @SerializedName("Image")
  private String imageUrl;
  @Expose
  @SerializedName("SortOrder")
  private int order;
  @Expose
  @SerializedName("Description")
  private String description;
  /**
   * category has no default, so it can be null when the JSON omits it.
   */
  @Expose
  @SerializedName("Category")
  private Category category;
  /**
   * Set only on news panel rows, otherwise null.
   */
  @Expose
  @SerializedName("News")
  private News news;

  /**
   * closing is set by the app only, never read from the JSON.
   */
  private boolean closing = false;

  /**
   * Used by Gson, leaving closing false for every row read from JSON.
   */
  public PanelRow() {
  }

  /**
   * A closing row has a title only, with category and news null.
   */
  public PanelRow(boolean closing, String title) {
    this.closing = closing;
    this.title = title;
  }

  public void setId(int id) {
    this.id = id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public int getOrder() {
    return order;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public Category getCategory() {
    return category;
  }

  public void setCategory(Category category) {
    this.category = category;
  }

  public News getNews() {
    return news;
  }

  /**
   * Check this before getCategory or getNews, since both are null on a closing row.
   */
  public boolean isClosing() {
    return closing;
  }
}
