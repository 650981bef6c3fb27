/*
 * Binds the device connect screen: a connect button, a QR code image, a top image, and MAC and
 * name texts. bind checks eight ids in order, including btnDelete, btnSaveAlbum and llName, which
 * must exist but get no field. The first id that is absent ends bind with a NullPointerException
 * that names it. Only the five remaining views reach the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zq.meetingdraw.R;

import util.ErrorMessages;

@SuppressWarnings("ALL")
public final class DeviceConnectBinding {
  public final Button btnConnect;

  public final ImageView ivQRCode;

  public final ImageView ivTop;

  public final TextView tvMac;

  public final TextView tvName;

  public DeviceConnectBinding(Button btnConnect, ImageView ivQRCode,
      ImageView ivTop, TextView tvMac, TextView tvName) {
    this.btnConnect = btnConnect;
    this.ivQRCode = ivQRCode;
    this.ivTop = ivTop;
    this.tvMac = tvMac;
    this.tvName = tvName;
  }

  public static DeviceConnectBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnConnect;
      Button btnConnect = ErrorMessages.findView(id, rootView);
      if (btnConnect == null) {
        break missingId;
      }

      // A layout without btnDelete fails here, after btnConnect was already found; id still holds
      // R.id.btnDelete when the message is built.
      id = R.id.btnDelete;
      TextView btnDelete = ErrorMessages.findView(id, rootView);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnSaveAlbum;
      Button btnSaveAlbum = ErrorMessages.findView(id, rootView);
      if (btnSaveAlbum == null) {
        break missingId;
      }

      id = R.id.ivQRCode;
      ImageView ivQRCode = ErrorMessages.findView(id, rootView);
      if (ivQRCode == null) {
        break missingId;
      }

      id = R.id.ivTop;
      ImageView ivTop = ErrorMessages.findView(id, rootView);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.llName;
      LinearLayout llName = ErrorMessages.findView(id, rootView);
      if (llName == null) {
        break missingId;
      }

      id = R.id.tvMac;
      TextView tvMac = ErrorMessages.findView(id, rootView);
      if (tvMac == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ErrorMessages.findView(id, rootView);
      if (tvName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      LinearLayout root = (LinearLayout) rootView;
      // Passes only five of the eight checked views, in the order of the constructor's parameters.
      return new DeviceConnectBinding(btnConnect, ivQRCode, ivTop
          , tvMac, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
