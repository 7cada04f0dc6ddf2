/*
 * Process-wide holder of the app's private SharedPreferences file, named after the package. MyApp
 * creates it at startup, and other code reaches it through getInstance.
 */
package modules.wallpaper.app.main.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {

  private static PreferenceStore instance;

  public final SharedPreferences preferences;

  private PreferenceStore(Context context) {
    preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
  }

  /** MyApp calls this when the application starts. */
  public static void init(Context context) {
    // Calling init again replaces the instance with a new one over the same file.
    instance = new PreferenceStore(context);
  }

  public static PreferenceStore getInstance() {
    return instance;
  }
}
