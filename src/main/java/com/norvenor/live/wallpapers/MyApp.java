/*
 * Sets up process-wide state when the app starts: it keeps the application context in a static
 * field, then creates the preference store.
 */
package com.norvenor.live.wallpapers;

import android.app.Application;
import android.content.Context;

import modules.wallpaper.app.main.util.PreferenceStore;

public class MyApp extends Application {

  public static boolean mainActivityRunning;

  /** The application context, for code that runs without one of its own. */
  public static Context context;

  @Override public void onCreate() {
    super.onCreate();
    context = this;
    // This must run before any PreferenceStore.getInstance() call, which returns null until init
    // has run.
    PreferenceStore.init(this);
  }
}
