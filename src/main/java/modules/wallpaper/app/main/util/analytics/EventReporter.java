/*
 * A second singleton logger that differs from EventLogger only by its tag.
 */
package modules.wallpaper.app.main.util.analytics;

/** The second analytics channel: the same events, under the tag EventReporter. */
public final class EventReporter extends EventLogger {

  private static final EventReporter INSTANCE = new EventReporter();

  /**
   * The constructor is private, so INSTANCE is the only EventReporter.
   */
  private EventReporter() {
    super("EventReporter");
  }

  public static EventReporter getInstance() {
    return INSTANCE;
  }
}
