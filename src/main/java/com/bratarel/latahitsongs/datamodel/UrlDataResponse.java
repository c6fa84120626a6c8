package com.bratarel.latahitsongs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A URL-driven list wrapped in an object, as the DailyMotion URLs answer.
 */
public class UrlDataResponse {

  @Expose
  @SerializedName("List")
  private ArrayList<UrlPanelItem> list = new ArrayList<>();

  public ArrayList<UrlPanelItem> getList() {
    return list;
  }
}
