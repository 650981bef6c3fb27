/*
 * Wraps the eraser layout's single required RecyclerView. bind throws a NullPointerException
 * naming the rvEraser resource when that view is absent, and a ClassCastException when the root is
 * not a FrameLayout. The lookup happens before the root cast, so a missing list is reported first.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import util.ErrorMessages;

import com.zq.meetingdraw.R;

/**
 * View binding for the eraser list layout.
 */
public final class EraserBinding {
  @NonNull
  public final RecyclerView eraserList;

  public EraserBinding(@NonNull RecyclerView eraserList) {
    this.eraserList = eraserList;
  }

  @NonNull
  public static EraserBinding bind(@NonNull View rootView) {
    RecyclerView eraserList = (RecyclerView) ErrorMessages.findView(R.id.rvEraser, rootView);
    if (eraserList == null) {
      String missingId = rootView.getResources().getResourceName(R.id.rvEraser);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // the root must be a FrameLayout
    FrameLayout root = (FrameLayout) rootView;
    return new EraserBinding(eraserList);
  }
}
