// Stand-in for the ad network's banner view: there is no ad network here.
package com.google.android.gms.ads;

public class AdView {
  /**
   * Does nothing in this stub, unlike the Google Mobile Ads AdView, which destroys the ad view.
   */
  public void destroy() {
  }
}
