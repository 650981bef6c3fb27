package app.ui.util;

import android.content.Context;

import java.io.File;

/**
 * App-specific folders that are kept (unlike the cache): drawings, logs.
 */
public final class APKUtils {

  /**
   * The named folder under the app's external files dir (its internal files dir when there is no
   * external storage), created when missing.
   */
  public static File getDir(Context context, String name) {
    File base = context.getExternalFilesDir(null);
    // This is null when shared storage is unavailable, and then the folders go to internal
    // storage.
    if (base == null) {
      base = context.getFilesDir();
    }
    File dir = new File(base, name);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    return dir;
  }
}
