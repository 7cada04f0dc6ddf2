/*
 * Logs analytics events at info level through one shared instance. Subclasses reuse the method
 * under another tag.
 */
package modules.wallpaper.app.main.util.analytics;

import android.util.Log;

/** Writes analytics events to Android's log under its own tag. */
public class EventLogger {

  private static final EventLogger INSTANCE = new EventLogger("EventLogger");

  private final String tag;

  /**
   * The constructor is protected so that a subclass can pass its own tag.
   */
  protected EventLogger(String tag) {
    this.tag = tag;
  }

  public static EventLogger getInstance() {
    return INSTANCE;
  }

  public void logEvent(String event) {
    Log.i(tag, event);
  }
}
