package com.bratarel.latahitsongs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of PCategories_ID and SearchCall: categories and, for a search, the matching apps. Either
 * list is null when its key is absent.
 */
public class CategoryResponse {

  /**
   * Neither list has a default, so an absent key leaves null, unlike NewsResponse.
   */
  @Expose
  @SerializedName("Categories")
  private ArrayList<Category> categories;
  @Expose
  @SerializedName("AppPackages")
  private ArrayList<AppPackage> appPackages;

  public ArrayList<Category> getCategories() {
    return categories;
  }

  public ArrayList<AppPackage> getAppPackages() {
    return appPackages;
  }
}
