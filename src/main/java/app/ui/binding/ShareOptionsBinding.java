/*
 * Checks that a share options layout holds a cancel button and the llShareAlbum and llShareWx
 * layouts. It fails with a NullPointerException that names the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zq.meetingdraw.R;

import util.ErrorMessages;

@SuppressWarnings("ALL")
public final class ShareOptionsBinding {
  /**
   * rootView must be a LinearLayout, or the cast before the return throws ClassCastException.
   */
  public static ShareOptionsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ErrorMessages.findView(id, rootView);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.llShareAlbum;
      LinearLayout llShareAlbum = ErrorMessages.findView(id, rootView);
      if (llShareAlbum == null) {
        break missingId;
      }

      id = R.id.llShareWx;
      LinearLayout llShareWx = ErrorMessages.findView(id, rootView);
      if (llShareWx == null) {
        break missingId;
      }

      LinearLayout root = (LinearLayout) rootView;
      // The class has no fields, so the returned object carries no views; each successful call
      // only confirms that the three ids exist and yields a new empty instance.
      return new ShareOptionsBinding();
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
