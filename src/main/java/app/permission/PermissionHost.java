/*
 * Lets a permission requester whose host owns a FragmentManager explain a request first.
 * Subclasses supply the manager, and the rationale appears as an easypermissions dialog fragment
 * carrying the request's texts, codes and permissions.
 */
package app.permission;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import pub.devrel.easypermissions.RationaleDialogFragmentCompat;

/**
 * Permission handling for hosts that have a FragmentManager: the rationale is a dialog fragment.
 */
public abstract class PermissionHost<T> extends PermissionRequester<T> {

  public PermissionHost(@NonNull T host) {
    super(host);
  }

  @NonNull
  public abstract FragmentManager getFragmentManager();

  @Override
  public void requestWithRationale(@NonNull String rationale, @NonNull String positiveButton,
      @NonNull String negativeButton, int code, int requestCode, @NonNull String... perms) {
    // showAllowingStateLoss lets the dialog appear even after the host has saved its state.
    RationaleDialogFragmentCompat
        .newInstance(rationale, positiveButton, negativeButton, code, requestCode, perms)
        .showAllowingStateLoss(getFragmentManager(), RationaleDialogFragmentCompat.TAG);
  }
}
