/*
 * Binds the back-title bar's two views from its root view by looking each one up by id. If a view
 * is not found, binding stops with a NullPointerException that names the missing id.
 */
package common;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zq.meetingdraw.R;

import util.ErrorMessages;

/**
 * View binding for the shared back-title bar (layout_common_back_title), bound from its include.
 */
public final class TitleBarBinding {
  @NonNull
  public final TextView title;

  @NonNull
  public final View titleBack;

  public TitleBarBinding(@NonNull TextView title, @NonNull View titleBack) {
    this.title = title;
    this.titleBack = titleBack;
  }

  @NonNull
  public static TitleBarBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so breaking out of this labelled block leaves it
    // naming the view that was missing. Both lookups must succeed to reach the return.
    missingId: {
      id = R.id.tv_title;
      TextView title = (TextView) ErrorMessages.findView(id, rootView);
      if (title == null) {
        break missingId;
      }

      id = R.id.v_left;
      View titleBack = ErrorMessages.findView(id, rootView);
      if (titleBack == null) {
        break missingId;
      }

      // the root must be a RelativeLayout
      RelativeLayout root = (RelativeLayout) rootView;
      return new TitleBarBinding(title, titleBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
