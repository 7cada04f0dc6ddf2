/*
 * Names the ad placements as constants, each wrapping an ad unit string that only getAdUnit reads.
 */
package modules.wallpaper.app.main.config;

/** Where ads are placed, and the ad unit of each place. */
public final class AdConfig {

  public static final class Placement {
    /**
     * The constructor is private, so callers pass one of the declared Placement values rather than
     * an ad unit string.
     */
    private final String adUnit;

    private Placement(String adUnit) {
      this.adUnit = adUnit;
    }
  }

  public static final Placement CAMERA_INSERT = new Placement("camera_insert");
  public static final Placement CAMERA_UNLOCK = new Placement("camera_unlock");

  private AdConfig() {
  }

  public static String getAdUnit(Placement placement) {
    return placement.adUnit;
  }
}
