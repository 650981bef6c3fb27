/*
 * Adapts an AndroidX Fragment to the permission-request API, passing each call to the fragment.
 */
package app.permission;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class FragmentRequester extends PermissionHost<Fragment> {

  public FragmentRequester(@NonNull Fragment host) {
    super(host);
  }

  @Override
  public void requestPermissions(int requestCode, @NonNull String... perms) {
    host.requestPermissions(perms, requestCode);
  }

  @NonNull
  @Override
  public Context getContext() {
    // requireContext throws IllegalStateException when the fragment is not attached, rather than
    // returning null.
    return host.requireContext();
  }

  @Override
  public boolean hasPermission(@NonNull String perm) {
    return host.shouldShowRequestPermissionRationale(perm);
  }

  @NonNull
  @Override
  public FragmentManager getFragmentManager() {
    // The child manager keeps any fragment added through it scoped to this fragment.
    return host.getChildFragmentManager();
  }
}
