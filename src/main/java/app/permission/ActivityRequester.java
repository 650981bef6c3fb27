/*
 * Adapts an AppCompatActivity to the permission-request API, passing each call to ActivityCompat
 * or to the activity itself.
 */
package app.permission;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

public final class ActivityRequester extends PermissionHost<AppCompatActivity> {

  public ActivityRequester(@NonNull AppCompatActivity host) {
    super(host);
  }

  @Override
  public void requestPermissions(int requestCode, @NonNull String... perms) {
    // The outcome is delivered to the activity's onRequestPermissionsResult with the same
    // requestCode.
    ActivityCompat.requestPermissions(host, perms, requestCode);
  }

  @NonNull
  @Override
  public Context getContext() {
    return host;
  }

  @Override
  public boolean hasPermission(@NonNull String perm) {
    return ActivityCompat.shouldShowRequestPermissionRationale(host, perm);
  }

  @NonNull
  @Override
  public FragmentManager getFragmentManager() {
    // Uses the support fragment manager, so fragments added through it are hosted by this
    // activity.
    return host.getSupportFragmentManager();
  }
}
