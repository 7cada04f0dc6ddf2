/*
 * Reloads the activity's interstitial loader whenever a shown ad closes, so that an ad is ready
 * for the next show.
 */
package modules.wallpaper.app.main.callback;

import com.norvenor.live.wallpapers.fourdwallpaper.BaseAdsActivity;

import modules.ads.core.loader.InterstitialAdLoader;

/** Loads the next interstitial once a shown one closes. */
public class InterstitialListener implements InterstitialAdLoader.Listener {

  private final BaseAdsActivity activity;

  public InterstitialListener(BaseAdsActivity activity) {
    this.activity = activity;
  }

  @Override public void onAdClosed() {
    activity.interstitialAds.load();
  }
}
