/*
 * Holds static constants and a counter shared by the wallpaper screens. Being static, the counter
 * outlives each screen instance, and tests reset it.
 */
package modules.wallpaper.app.main.config;

public final class FourDApplication {

  /** The screens that show interstitials, as showInterstitialAd's from. */
  public static final String WALLPAPER_3D = "wallpaper3d";
  public static final String WALLPAPER_4K = "wallpaper4k";
  public static final String WALLPAPER_LIVE = "wallpaperlive";

  /** Back presses on the camera screen, counted across its instances. */
  public static int cameraBackPressCount;

  private FourDApplication() {
  }
}
