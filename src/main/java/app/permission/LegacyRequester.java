/*
 * Serves hosts on Android versions before API 23, where no run-time permission request exists. Its
 * permission query answers false, and both request methods throw IllegalStateException.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

public final class LegacyRequester<T> extends PermissionRequester<T> {

  public LegacyRequester(@NonNull T host) {
    super(host);
  }

  @Override
  public boolean hasPermission(@NonNull String perm) {
    return false;
  }

  @Override
  public void requestWithRationale(@NonNull String rationale, @NonNull String positiveButton,
      @NonNull String negativeButton, int code, int requestCode,
      @NonNull String... perms) {
    // Both request methods fail at once, so a request that reaches an older platform is caught
    // immediately.
    throw new IllegalStateException("Should never be requesting permissions on API < 23!");
  }

  @Override
  public void requestPermissions(int requestCode, @NonNull String... perms) {
    throw new IllegalStateException("Should never be requesting permissions on API < 23!");
  }

  @NonNull
  @Override
  public Context getContext() {
    // Accepts an Activity, which is itself a Context, or a Fragment, whose context is fetched; any
    // other host type throws IllegalStateException.
    if (host instanceof Activity) {
      return (Context) host;
    } else if (host instanceof Fragment) {
      return ((Fragment) host).getContext();
    } else {
      throw new IllegalStateException("Unknown host: " + host);
    }
  }
}
