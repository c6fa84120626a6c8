package com.bratarel.latahitsongs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of NewNewsWithPromotion: the other news and the apps promoted beside a news item.
 */
public class NewsResponse {

  /**
   * Both lists start empty, so an absent key leaves an empty list, never null.
   */
  @Expose
  @SerializedName("NewsList")
  private ArrayList<News> newsList = new ArrayList<>();
  @Expose
  @SerializedName("RelatedApps")
  private ArrayList<AppPackage> relatedItems = new ArrayList<>();

  public ArrayList<News> getNewsList() {
    return newsList;
  }

  public ArrayList<AppPackage> getRelatedItems() {
    return relatedItems;
  }
}
