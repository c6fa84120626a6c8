package com.bratarel.latahitsongs.datamodel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One PDF of a category: its file name under SourceFiles/PDF/ and the title shown for it.
 */
public class PdfItem {

  /**
   * The file name, not display text, and the title is what is shown.
   */
  @Expose
  @SerializedName("Name")
  private String name;
  @Expose
  @SerializedName("Title")
  private String title;

  public String getName() {
    return name;
  }

  public String getTitle() {
    return title;
  }
}
