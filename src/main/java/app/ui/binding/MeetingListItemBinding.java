/*
 * Binds one meeting list row and keeps the exist image, the exist text and the name text. bind
 * also requires an enter button and the exist and share layouts. It checks all six ids in order
 * and throws a NullPointerException naming the first one not found. The root must be a
 * LinearLayout.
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
public final class MeetingListItemBinding {
  public final ImageView ivExist;

  public final TextView tvExist;

  public final TextView tvName;

  /**
   * Stores the three views as passed; only bind checks them for null, and this constructor does
   * not.
   */
  public MeetingListItemBinding(ImageView ivExist, TextView tvExist, TextView tvName) {
    this.ivExist = ivExist;
    this.tvExist = tvExist;
    this.tvName = tvName;
  }

  public static MeetingListItemBinding bind(View rootView) {
    int id;
    missingId: {
      // btnEnter is checked first, so a row layout without it fails before any view this binding
      // keeps is looked up.
      id = R.id.btnEnter;
      Button btnEnter = ErrorMessages.findView(id, rootView);
      if (btnEnter == null) {
        break missingId;
      }

      id = R.id.ivExist;
      ImageView ivExist = ErrorMessages.findView(id, rootView);
      if (ivExist == null) {
        break missingId;
      }

      id = R.id.llExist;
      // llExist and llShare must be present as LinearLayouts, but neither is passed to the
      // constructor.
      LinearLayout llExist = ErrorMessages.findView(id, rootView);
      if (llExist == null) {
        break missingId;
      }

      id = R.id.llShare;
      LinearLayout llShare = ErrorMessages.findView(id, rootView);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.tvExist;
      TextView tvExist = ErrorMessages.findView(id, rootView);
      if (tvExist == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ErrorMessages.findView(id, rootView);
      if (tvName == null) {
        break missingId;
      }

      LinearLayout root = (LinearLayout) rootView;
      return new MeetingListItemBinding(ivExist, tvExist, tvName
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
