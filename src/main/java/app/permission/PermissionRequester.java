/*
 * Base for objects that request Android run-time permissions on behalf of a host, with forFragment
 * choosing the implementation by platform version.
 */
package app.permission;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public abstract class PermissionRequester<T> {

  /**
   * The host is fixed at construction; subclasses use it to issue requests and to obtain a
   * Context.
   */
  public final T host;

  public PermissionRequester(@NonNull T host) {
    this.host = host;
  }

  public abstract void requestPermissions(int requestCode, @NonNull String... perms);

  public abstract boolean hasPermission(@NonNull String perm);

  public abstract void requestWithRationale(@NonNull String rationale,
      @NonNull String positiveButton, @NonNull String negativeButton, int code,
      int requestCode, @NonNull String... perms);

  @NonNull
  public abstract Context getContext();

  @NonNull
  public static PermissionRequester<Fragment> forFragment(@NonNull Fragment host) {
    // API 23 is the first Android version with run-time permissions, so older devices get the
    // LegacyRequester.
    if (Build.VERSION.SDK_INT < 23) {
      return new LegacyRequester<>(host);
    } else {
      return new FragmentRequester(host);
    }
  }
}
