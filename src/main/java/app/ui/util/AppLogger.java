package app.ui.util;

import logger.Logger;
import logger.LoggerAdapter;

/**
 * Wraps the given logger, and the override limits which levels it takes.
 */
public final class AppLogger extends LoggerAdapter {

  public AppLogger(Logger inner) {
    super(inner);
  }

  // Only accepts level 8, which AppLog.logToFile uses
  @Override
  public final boolean isLoggable(int level) {
    return level == 8;
  }
}
