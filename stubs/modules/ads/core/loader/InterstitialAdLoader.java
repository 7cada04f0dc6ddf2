// Stand-in for the ad network's interstitial loader: loading fills at once with a blank ad, and
// the listener hears when a shown ad closes. No ad network is called.
package modules.ads.core.loader;

import android.app.Activity;

import modules.ads.core.unit.base.FullScreenAd;

public class InterstitialAdLoader {

  public interface Listener {
    void onAdClosed();
  }

  /** -1 until an ad is loaded; the caller sets 0 once it has shown one. */
  public int status = -1;
  private final Listener listener;
  private FullScreenAd ad;

  public InterstitialAdLoader(Activity activity, String adUnit, Listener listener) {
    this.listener = listener;
  }

  public void load() {
    ad = new FullScreenAd(() -> {
      ad = null;
      listener.onAdClosed();
    });
    status = 1;
  }

  public boolean isLoaded() {
    return ad != null;
  }

  public FullScreenAd getAd() {
    return ad;
  }

  public void destroy() {
    ad = null;
  }
}
