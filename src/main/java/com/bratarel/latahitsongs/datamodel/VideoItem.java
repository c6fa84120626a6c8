package com.bratarel.latahitsongs.datamodel;

/**
 * One video of a YouTube playlist or search page, filled in by VideoListingActivity from the
 * page JSON.
 */
public class VideoItem {

  /**
   * No Gson names on these fields, so each one is set by hand from the page JSON.
   */
  private String title;
  private String description;
  private boolean enabled;
  private String videoId;
  /**
   * The list row kind; 101 marks a video row.
   */
  private int viewType;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public String getVideoId() {
    return videoId;
  }

  public void setVideoId(String videoId) {
    this.videoId = videoId;
  }
  public void setViewType(int viewType) {
    this.viewType = viewType;
  }
}
