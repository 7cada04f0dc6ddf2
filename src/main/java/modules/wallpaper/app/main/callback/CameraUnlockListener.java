/*
 * Turns an unlocked item key into its saved unlock flag, stores the flag, then has the camera
 * screen set its wallpaper.
 */
package modules.wallpaper.app.main.callback;

import com.norvenor.live.wallpapers.fourdwallpaper.CameraPreviewActivity;

import modules.wallpaper.app.main.dialog.UnlockAdDialog;
import modules.wallpaper.app.main.util.PreferenceStore;

/** Unlocks the camera mode whose ad was watched and sets the wallpaper. */
public class CameraUnlockListener implements UnlockAdDialog.Listener {

  private final CameraPreviewActivity activity;

  public CameraUnlockListener(CameraPreviewActivity activity) {
    this.activity = activity;
  }

  @Override public void onUnlocked(String key) {
    String preference;
    // Only the two camera item keys are known. Any other key returns before anything is saved or
    // set.
    if ("item_transparent".equals(key)) {
      preference = "wallpaper_unlock_transparent";
    } else if ("item_mirror".equals(key)) {
      preference = "wallpaper_unlock_mirror";
    } else {
      return;
    }
    // apply() updates the in-memory preferences at once, so the flag already reads true when the
    // wallpaper is set.
    PreferenceStore.getInstance().preferences.edit().putBoolean(preference, true).apply();
    activity.setSystemWallpaper();
  }
}
