package app.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.appcompat.app.j_2;
import androidx.fragment.app.FragmentManager;

/**
 * Permission handling for an activity host, which also serves as its own Context.
 */
public final class ActivityRequester extends PermissionHost<j_2> {

  public ActivityRequester(@NonNull j_2 host) {
    super(host);
  }

  @Override
  public void requestPermissions(int requestCode, @NonNull String... perms) {
    k0.a_2.e(host, perms, requestCode);
  }

  @NonNull
  @Override
  public Context getContext() {
    return host;
  }

  @Override
  public boolean hasPermission(@NonNull String perm) {
    Activity activity = host;
    int ignored = k0.a_2.b;
    // Below API 23 this always reports false.
    return Build.VERSION.SDK_INT >= 23 ? k0.a_2.c.c(activity, perm) : false;
  }

  @NonNull
  @Override
  public FragmentManager getFragmentManager() {
    return host.s();
  }
}
