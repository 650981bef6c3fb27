/*
 * Binds a device list item. bind looks up four required children by id, stops at the first missing
 * one and throws NullPointerException with its resource name. It then casts the root to
 * LinearLayout and keeps all four views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zq.meetingdraw.R;

import util.ErrorMessages;

public final class DeviceItemBinding {
  public DeviceItemBinding(ImageView ivTop, TextView tvMacAddress,
      TextView tvName, TextView tvStatus) {
    this.topImage = ivTop;
    this.macAddressText = tvMacAddress;
    this.nameText = tvName;
    this.statusText = tvStatus;
  }

  @NonNull
  public static DeviceItemBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it holds the failing id.
    int id;
    missingId: {
      id = R.id.ivTop;
      ImageView ivTop = (ImageView) ErrorMessages.findChildViewById(id,rootView);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.tvMacAddress;
      TextView tvMacAddress = (TextView) ErrorMessages.findChildViewById(id, rootView);
      if (tvMacAddress == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = (TextView) ErrorMessages.findChildViewById(id, rootView);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = (TextView) ErrorMessages.findChildViewById(id,
          rootView);
      if (tvStatus == null) {
        break missingId;
      }

      // checks the root view's type
      LinearLayout root = (LinearLayout) rootView;
      // Reached only when all four views exist and the root is a LinearLayout; a wrong root type
      // throws ClassCastException from the cast above.
      return new DeviceItemBinding(ivTop, tvMacAddress, tvName,
          tvStatus);
    }

    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public final ImageView topImage;

  public final TextView macAddressText;

  public final TextView nameText;

  public final TextView statusText;
}
