/*
 * Static helpers: a debug switch read from a nullable Boolean, a cache directory chooser that
 * prefers external storage, dp-to-pixel conversion, and the status bar height read from system
 * resources.
 */
package app.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public final class DebugUtils {
  /**
   * Null counts as disabled; isEnabled returns true only when this holds TRUE.
   */
  public static Boolean sEnabled;

  public static boolean isEnabled()
  {
    Boolean sEnabled = DebugUtils.sEnabled;
    return sEnabled != null && sEnabled;
  }

  /**
   * 获取文件缓存主目录：
   * 根据外存是否已挂载和外存是否可以移除。
   * 如果外存已挂载或不可移除，则使用外部缓存目录（为空时使用应用缓存目录）。
   * 如果外存未挂载且可移除，则使用应用缓存目录。
   * 目录不存在时会创建。
   */
  public static File getDiskCacheDir(Context context, String name)
  {
    boolean mounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    // 外存未挂载时才检查是否可以移除（内置SDCard不可以移除）
    boolean removable = !mounted && Environment.isExternalStorageRemovable();
    final String cacheDir;
    // Since removable is computed only when storage is unmounted, this branch runs whenever
    // storage is mounted or built in; getCacheDir is used when getExternalCacheDir returns null.
    if (mounted || !removable) {
      File path = context.getApplicationContext().getExternalCacheDir();
      if (path == null) {
        path = context.getApplicationContext().getCacheDir();
      }
      cacheDir = path.getPath();
    } else {
      File cache = context.getApplicationContext().getCacheDir();
      if (cache == null) {
        return null;
      }
      cacheDir = cache.getPath();
    }
    // A null or empty name returns the cache root itself; otherwise name is appended as a
    // subdirectory.
    File cacheFile = TextUtils.isEmpty(name) ? new File(cacheDir) : new File(cacheDir + File.separator + name);
    if (!cacheFile.exists()) {
      // mkdirs also creates any missing parent folders.
      cacheFile.mkdirs();
    }
    return cacheFile;
  }

  public static int dpToPx(Context context, float dp) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 +
    // 0.5, which truncates to 28 px.
    return (int) (dp * scale + 0.5f);
  }

  /**
   * 获取状态栏高度
   */
  public static int getStatusBarHeight(Context context) {
    Resources resources = context.getResources();
    int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
    // getDimensionPixelSize rounds the dimension to whole pixels; if getIdentifier returns 0, it
    // throws Resources.NotFoundException.
    return resources.getDimensionPixelSize(resourceId);
  }
}
