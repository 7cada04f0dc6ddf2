/*
 * Static feature switches that screens read and that tests flip before each case.
 */
package com.norvenor.live.wallpapers.network.entity;

/** Gray release switches. Nothing fetches them, so each keeps its default: on. */
public class GrayStatus {
  public static boolean game_tab = true;
  public static boolean ad_on = true;
  public static boolean rate_us_page_show_control = true;
  public static boolean camera_return_homepage_control = true;
  public static boolean camera_ads_page_close_control = true;
}
