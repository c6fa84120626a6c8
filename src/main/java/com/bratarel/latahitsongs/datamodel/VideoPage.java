package com.bratarel.latahitsongs.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * One parsed page of YouTube results: its videos and the token of the next page ("" on the last).
 */
public class VideoPage {

  /**
   * Null until set; the class comment gives "" as the last page's token.
   */
  private String nextPageToken;
  private String totalResults;
  /**
   * Starts empty, so a page that is never filled gives an empty list rather than null.
   */
  private List<VideoItem> videos = new ArrayList<>();

  public String getNextPageToken() {
    return nextPageToken;
  }

  public void setNextPageToken(String nextPageToken) {
    this.nextPageToken = nextPageToken;
  }

  public void setTotalResults(String totalResults) {
    this.totalResults = totalResults;
  }

  public List<VideoItem> getVideos() {
    return videos;
  }

  /**
   * Keeps the list it is given; getVideos returns that same list.
   */
  public void setVideos(ArrayList<VideoItem> videos) {
    this.videos = videos;
  }
}
