package app.ui.util;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

public final class AppLog
{
  public final static int DEFAULT_LEVEL;

  public static void logException(Exception exception) {
    // An empty message is passed with one empty-string argument.
    Object[] args = {""};
    // level 6: error
    Logger.e(exception, "", args);
  }

  static {
    DEFAULT_LEVEL = 0;
    // Ignores the level: every message passes exactly when debug mode is on.
    AndroidLogAdapter filter = new AndroidLogAdapter() {
      @Override
      public final boolean isLoggable(int level, String tag) {
        return DebugUtils.isEnabled();
      }
    };
    Logger.addLogAdapter(filter);
  }

  public static void debug(String text, Object... args) {
    // level 3: debug
    Logger.d(text, args);
  }

  public static void logToFile(String text) {
    // level 8 marks messages meant for the log file
    Logger.log(8, "toFile", text, null);
  }

  // debug, under the name the pages' result observers log by.
  public static void logInfo(String text) {
    debug(text);
  }

  /** The name some pages log an exception by: the same as logException. */
  public static void logError(Exception exception) {
    logException(exception);
  }

  /* debug, under the other names callers log by */
  public static void info(String text) {
    debug(text);
  }

  public static void log(String text) {
    debug(text);
  }
  /** logException, under the name the album callback logs by. */
  public static void error(Exception exception) {
    logException(exception);
  }
}
