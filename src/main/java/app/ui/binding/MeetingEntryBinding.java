/*
 * Checks that the enter button, the meeting image, the share image and the close frame all exist
 * under a ConstraintLayout root, then keeps only the meeting image. A missing id ends bind with a
 * NullPointerException carrying that id's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import util.ErrorMessages;

import com.zq.meetingdraw.R;

@SuppressWarnings("ALL")
public final class MeetingEntryBinding {
  public final ImageView ivMeeting;

  /** ivMeeting (the meeting's QR code), under the name the page uses. */
  public final ImageView ivCode;

  /**
   * One view fills both fields, so ivMeeting and ivCode always refer to the same ImageView.
   */
  public MeetingEntryBinding(ImageView ivMeeting) {
    this.ivMeeting = ivMeeting;
    this.ivCode = ivMeeting;
  }

  public static MeetingEntryBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnEnter;
      Button btnEnter = ErrorMessages.findView(id, rootView);
      if (btnEnter == null) {
        break missingId;
      }

      id = R.id.ivMeeting;
      ImageView ivMeeting = ErrorMessages.findView(id, rootView);
      if (ivMeeting == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ErrorMessages.findView(id, rootView);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.vClose;
      // vClose is fetched as a FrameLayout and is checked last, so a layout missing only vClose
      // still fails after the other three views were found.
      FrameLayout vClose = ErrorMessages.findView(id, rootView);
      if (vClose == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      ConstraintLayout root = (ConstraintLayout) rootView;
      return new MeetingEntryBinding(ivMeeting
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
