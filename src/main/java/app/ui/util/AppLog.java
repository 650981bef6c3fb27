package app.ui.util;

import logger.LogFilter;
import logger.LoggerRegistry;

public final class AppLog
{
  public final static int DEFAULT_LEVEL;

  public static void logException(Exception exception) {
    // An empty message is passed with one empty-string argument.
    Object[] args = {""};
    // level 6: error
    LoggerRegistry.printer.log(6, exception, "", args);
  }

  static {
    DEFAULT_LEVEL = 0;
    // Ignores the level: every message passes exactly when debug mode is on.
    LogFilter filter = new LogFilter() {
      @Override
      public final boolean isLoggable(int level) {
        return DebugUtils.isEnabled();
      }
    };
    LoggerRegistry.printer.filters.add(filter);
  }

  public static void debug(String text, Object... args) {
    // level 3: debug
    LoggerRegistry.printer.log(3, null, text, args);
  }

  public static void logToFile(String text) {
    // level 8 marks messages meant for the log file
    LoggerRegistry.printer.logTagged(8, "toFile", text, null);
  }
}
