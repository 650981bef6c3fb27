/*
 * Binds the drawing-list layout by resolving six required views under the root and keeping five;
 * the select-all container is checked only for presence. The recycler and bottom bar are also
 * exposed through the listLayout and bottomLayout aliases, which point at the same objects. bind
 * returns the binding only when every lookup succeeds and the root is a LinearLayout; otherwise it
 * throws.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import util.ErrorMessages;

import com.zq.meetingdraw.R;

/**
 * View binding for the drawing list with selection and delete controls.
 */
public final class DrawSelectionBinding {
  @NonNull
  public final Button deleteButton;

  @NonNull
  public final ImageView selectAllImage;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView selectedAmount;

  @NonNull
  public final LinearLayout bottom;

  /**
   * Called directly, this constructor does no lookup and no null check. The two aliases are copied
   * from recycler and bottom, and all fields are final, so each alias and its original always
   * refer to the same view.
   */
  public DrawSelectionBinding(@NonNull Button deleteButton, @NonNull ImageView selectAllImage,
      @NonNull RecyclerView recycler, @NonNull TextView selectedAmount,
      @NonNull LinearLayout bottom) {
    this.deleteButton = deleteButton;
    this.selectAllImage = selectAllImage;
    this.recycler = recycler;
    this.selectedAmount = selectedAmount;
    this.bottom = bottom;
    this.listLayout = recycler;
    this.bottomLayout = bottom;
  }

  @NonNull
  public static DrawSelectionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order btnDelete, ivSelectAll, rvDraw, tvSelectedAmount, vBottom,
    // vSelectAll, and id is updated before each one. The exception therefore names only the first
    // missing view; for example, it names R.id.vBottom when both vBottom and vSelectAll are
    // absent.
    missingId: {
      id = R.id.btnDelete;
      Button deleteButton = (Button) ErrorMessages.findView(id, rootView);
      if (deleteButton != null) {
        id = R.id.ivSelectAll;
        ImageView selectAllImage = (ImageView) ErrorMessages.findView(id, rootView);
        if (selectAllImage != null) {
          id = R.id.rvDraw;
          RecyclerView recycler = (RecyclerView) ErrorMessages.findView(id, rootView);
          if (recycler != null) {
            id = R.id.tvSelectedAmount;
            TextView selectedAmount = (TextView) ErrorMessages.findView(id, rootView);
            if (selectedAmount != null) {
              id = R.id.vBottom;
              LinearLayout bottom = (LinearLayout) ErrorMessages.findView(id, rootView);
              if (bottom != null) {
                id = R.id.vSelectAll;
                LinearLayout imageWithText = (LinearLayout) ErrorMessages.findView(id, rootView);
                if (imageWithText != null) {
                  // the root must be a LinearLayout
                  LinearLayout root = (LinearLayout) rootView;
                  return new DrawSelectionBinding(deleteButton, selectAllImage, recycler, selectedAmount, bottom);
                }
                break missingId;
              }
              break missingId;
            }
            break missingId;
          }
          break missingId;
        }
        break missingId;
      }
      break missingId;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /* the same views, under the names the history observer uses */
  public final RecyclerView listLayout;

  public final LinearLayout bottomLayout;
}
