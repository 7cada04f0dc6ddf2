// Stand-in for the ad network's full-screen ad: a blank ad that reports itself closed when shown.
package modules.ads.core.unit.base;

public class FullScreenAd {

  private final Runnable onClosed;

  public FullScreenAd(Runnable onClosed) {
    this.onClosed = onClosed;
  }

  public void show() {
    onClosed.run();
  }
}
