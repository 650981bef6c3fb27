/*
 * Binds the note list screen and keeps the empty-state layout, the note RecyclerView and its
 * SmartRefreshLayout. bind also requires a create button and a banner image. It checks the five
 * ids in order and throws a NullPointerException naming the first one not found. The constructor
 * gives llEmpty and rvNote a second name each, so both names refer to one view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zq.meetingdraw.R;

import util.ErrorMessages;

@SuppressWarnings("ALL")
public final class NoteListBinding {
  public final LinearLayout llEmpty;

  public final RecyclerView rvNote;

  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * emptyView and noteList are assigned here even though they are declared after bind; Java allows
   * a final field to be assigned in the constructor before its declaration.
   */
  public NoteListBinding(LinearLayout llEmpty, RecyclerView rvNote,
      SmartRefreshLayout smartRefreshLayout) {
    this.llEmpty = llEmpty;
    this.rvNote = rvNote;
    this.smartRefreshLayout = smartRefreshLayout;
    this.emptyView = llEmpty;
    this.noteList = rvNote;
  }

  public static NoteListBinding bind(View rootView) {
    int id;
    missingId: {
      // btnCreate and ivBanner are checked first, so a layout missing either one fails before the
      // list views are looked up.
      id = R.id.btnCreate;
      Button btnCreate = ErrorMessages.findView(id, rootView);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.ivBanner;
      ImageView ivBanner = ErrorMessages.findView(id, rootView);
      if (ivBanner == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      LinearLayout llEmpty = ErrorMessages.findView(id, rootView);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.rvNote;
      RecyclerView rvNote = ErrorMessages.findView(id, rootView);
      if (rvNote == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ErrorMessages.findView(id, rootView);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws ClassCastException.
      FrameLayout root = (FrameLayout) rootView;
      return new NoteListBinding(llEmpty, rvNote, smartRefreshLayout
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /* the same views under the names the note list's code uses */
  public final LinearLayout emptyView;

  /**
   * Same RecyclerView as rvNote, so an adapter set through one name is seen through the other.
   */
  public final RecyclerView noteList;
}
