/*
 * A disk log adapter for the orhanobut Logger that writes through the given format strategy, while
 * isLoggable narrows it to a single level.
 */
package app.ui.util;

import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.FormatStrategy;

public final class AppLogger extends DiskLogAdapter {

  public AppLogger(FormatStrategy inner) {
    super(inner);
  }

  // Only accepts level 8, which AppLog.logToFile uses
  @Override
  public final boolean isLoggable(int level, String tag) {
    return level == 8;
  }
}
