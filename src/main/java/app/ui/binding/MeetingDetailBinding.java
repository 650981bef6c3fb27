/*
 * Finds the new-draw button, the detail list and its SmartRefreshLayout under a LinearLayout root,
 * then keeps the list and the refresh layout. The first id not found stops bind with a
 * NullPointerException that names it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zq.meetingdraw.R;

import util.ErrorMessages;

@SuppressWarnings("ALL")
public final class MeetingDetailBinding {
  public final RecyclerView rvDetail;

  public final SmartRefreshLayout smartRefreshLayout;

  /** rvDetail, under the name the scroll-to-bottom runnable uses. */
  public final RecyclerView recyclerView;

  /**
   * recyclerView gets the same RecyclerView as rvDetail, so adapter or scroll changes made through
   * either name act on one list.
   */
  public MeetingDetailBinding(RecyclerView rvDetail, SmartRefreshLayout smartRefreshLayout) {
    this.rvDetail = rvDetail;
    this.smartRefreshLayout = smartRefreshLayout;
    this.recyclerView = rvDetail;
  }

  public static MeetingDetailBinding bind(View rootView) {
    int id;
    missingId: {
      // btnNewDraw is checked first, so a layout without it fails before the list is looked up,
      // even though no field holds the button.
      id = R.id.btnNewDraw;
      Button btnNewDraw = ErrorMessages.findView(id, rootView);
      if (btnNewDraw == null) {
        break missingId;
      }

      id = R.id.rvDetail;
      RecyclerView rvDetail = ErrorMessages.findView(id, rootView);
      if (rvDetail == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ErrorMessages.findView(id, rootView);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException.
      LinearLayout root = (LinearLayout) rootView;
      return new MeetingDetailBinding(rvDetail, smartRefreshLayout
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
