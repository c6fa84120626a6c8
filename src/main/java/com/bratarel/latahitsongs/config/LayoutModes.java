/*
 * Two int codes that tell list layout (1) from grid layout (2).
 */
package com.bratarel.latahitsongs.config;

public class LayoutModes {

  public static int LAYOUT_LIST = 1, LAYOUT_GRID = 2;
}
