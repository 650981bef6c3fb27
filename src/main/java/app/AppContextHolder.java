package app;

import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own; filled by AppDroid.
 */
public final class AppContextHolder {

  private static final AppContextHolder instance = new AppContextHolder();

  public Context context;
  public Context applicationContext;

  public static AppContextHolder get() {
    return instance;
  }

  public static AppContextHolder getInstance() {
    return instance;
  }

  public void init(Context context) {
    // The application context is kept instead of the one passed in, so an Activity passed here is
    // never held.
    this.context = context.getApplicationContext();
    this.applicationContext = this.context;
  }
}
