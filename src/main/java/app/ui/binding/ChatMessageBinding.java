/*
 * Finds and holds the ten views of a chat message row that has a left layout and a right layout,
 * each with a picture, an avatar, a send time and a user name. bind looks up each id in a fixed
 * order under the given root. It stops at the first lookup that returns null and throws a
 * NullPointerException naming that id. Otherwise it passes all ten views to the constructor, which
 * only stores them in final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zq.meetingdraw.R;

import util.ErrorMessages;

@SuppressWarnings("ALL")
public final class ChatMessageBinding {
  public final ConstraintLayout clChatLeft;

  public final ConstraintLayout clChatRight;

  public final ImageView ivLeftPic;

  public final ImageView ivLeftUserAvatar;

  public final ImageView ivRightPic;

  public final ImageView ivRightUserAvatar;

  public final TextView tvLeftSendTime;

  public final TextView tvLeftUserName;

  public final TextView tvRightSendTime;

  public final TextView tvRightUserName;

  /**
   * Stores the views as passed, with no null checks of its own; bind calls it only after every
   * lookup has returned non-null.
   */
  public ChatMessageBinding(ConstraintLayout clChatLeft,
      ConstraintLayout clChatRight, ImageView ivLeftPic, ImageView ivLeftUserAvatar,
      ImageView ivRightPic, ImageView ivRightUserAvatar, TextView tvLeftSendTime,
      TextView tvLeftUserName, TextView tvRightSendTime, TextView tvRightUserName) {
    this.clChatLeft = clChatLeft;
    this.clChatRight = clChatRight;
    this.ivLeftPic = ivLeftPic;
    this.ivLeftUserAvatar = ivLeftUserAvatar;
    this.ivRightPic = ivRightPic;
    this.ivRightUserAvatar = ivRightUserAvatar;
    this.tvLeftSendTime = tvLeftSendTime;
    this.tvLeftUserName = tvLeftUserName;
    this.tvRightSendTime = tvRightSendTime;
    this.tvRightUserName = tvRightUserName;
  }

  /**
   * rootView must be a FrameLayout. A missing child ends in a NullPointerException, and a root of
   * another type ends in a ClassCastException.
   */
  public static ChatMessageBinding bind(View rootView) {
    int id;
    // Each lookup writes its id to id before searching, so breaking out of this labeled block
    // leaves id holding the view that was absent. The code after the block runs only on that path,
    // because a full pass returns from inside the block.
    missingId: {
      id = R.id.clChatLeft;
      ConstraintLayout clChatLeft = ErrorMessages.findView(id, rootView);
      if (clChatLeft == null) {
        break missingId;
      }

      id = R.id.clChatRight;
      ConstraintLayout clChatRight = ErrorMessages.findView(id, rootView);
      if (clChatRight == null) {
        break missingId;
      }

      id = R.id.ivLeftPic;
      ImageView ivLeftPic = ErrorMessages.findView(id, rootView);
      if (ivLeftPic == null) {
        break missingId;
      }

      id = R.id.ivLeftUserAvatar;
      ImageView ivLeftUserAvatar = ErrorMessages.findView(id, rootView);
      if (ivLeftUserAvatar == null) {
        break missingId;
      }

      id = R.id.ivRightPic;
      ImageView ivRightPic = ErrorMessages.findView(id, rootView);
      if (ivRightPic == null) {
        break missingId;
      }

      id = R.id.ivRightUserAvatar;
      ImageView ivRightUserAvatar = ErrorMessages.findView(id, rootView);
      if (ivRightUserAvatar == null) {
        break missingId;
      }

      id = R.id.tvLeftSendTime;
      TextView tvLeftSendTime = ErrorMessages.findView(id, rootView);
      if (tvLeftSendTime == null) {
        break missingId;
      }

      id = R.id.tvLeftUserName;
      TextView tvLeftUserName = ErrorMessages.findView(id, rootView);
      if (tvLeftUserName == null) {
        break missingId;
      }

      id = R.id.tvRightSendTime;
      TextView tvRightSendTime = ErrorMessages.findView(id, rootView);
      if (tvRightSendTime == null) {
        break missingId;
      }

      id = R.id.tvRightUserName;
      TextView tvRightUserName = ErrorMessages.findView(id, rootView);
      if (tvRightUserName == null) {
        break missingId;
      }

      // This cast checks the root's type only after all ten children were found; a root that is
      // not a FrameLayout throws ClassCastException here.
      FrameLayout root = (FrameLayout) rootView;
      return new ChatMessageBinding(clChatLeft, clChatRight,
          ivLeftPic, ivLeftUserAvatar, ivRightPic, ivRightUserAvatar, tvLeftSendTime,
          tvLeftUserName, tvRightSendTime, tvRightUserName
          );
    }
    // getResourceName turns the raw int into a readable name of the form package:id/entry. For
    // example, if tvLeftUserName were absent, the message would end in id/tvLeftUserName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
