package com.bratarel.latahitsongs.config;

/**
 * Integer codes of the category types (the "Type" of a category) and of the notification
 * category kinds (CTID). Every code is distinct.
 */
public class CategoryType {

  /**
   * These are the server's CTID numbers, so they cannot be renumbered without the server.
   */
  public static final int IMAGE = 1, VIDEO = 2, PDF = 3, AUDIO = 4, FOLDER = 5, SEARCH = 6, LINK = 7;
  /**
   * Set on the categories built from a home panel's package links and on search results that
   * are apps.
   */
  public static final int HOME_PANEL = 8, appItem = 9;
  public static final int TYPE_DETAIL = 10, TYPE_GRID = 11, TYPE_LIST = 12, TYPE_PLAYER = 13;
}
