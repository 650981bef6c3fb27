/*
 * Binds the tablet list page, whose root must be a LinearLayout. Four children are required by id,
 * and the first missing one is named in a NullPointerException. The recycler is stored under three
 * names and the empty view under two, all final and set from the same arguments.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zq.meetingdraw.R;

import util.ErrorMessages;

public final class TabletListBinding {
  public TabletListBinding(LinearLayout llEmpty, RecyclerView rvTablet,
      SmartRefreshLayout smartRefreshLayout) {
    this.llEmpty = llEmpty;
    this.rvTablet = rvTablet;
    this.refreshLayout = smartRefreshLayout;
    this.tabletList = rvTablet;
    this.emptyView = llEmpty;
    // listView is a third name for the same RecyclerView as rvTablet and tabletList.
    this.listView = rvTablet;
  }

  @NonNull
  public static TabletListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.llEmpty;
      LinearLayout llEmpty = (LinearLayout) ErrorMessages.findChildViewById(id, rootView);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.rvTablet;
      RecyclerView rvTablet = (RecyclerView) ErrorMessages.findChildViewById(id, rootView);
      if (rvTablet == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) ErrorMessages.findChildViewById(id,
          rootView);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      // Required but not stored; the constructor takes only the other three views.
      id = R.id.vAdd;
      LinearLayout vAdd = (LinearLayout) ErrorMessages.findChildViewById(id, rootView);
      if (vAdd == null) {
        break missingId;
      }

      // checks the root view's type
      LinearLayout root = (LinearLayout) rootView;
      // Built only after every lookup and the root cast succeed.
      return new TabletListBinding(llEmpty, rvTablet, smartRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public final SmartRefreshLayout refreshLayout;

  public final LinearLayout llEmpty;

  public final RecyclerView rvTablet;

  // the same views as rvTablet and llEmpty, under the names the tablet list page uses
  public final RecyclerView tabletList;

  public final LinearLayout emptyView;

  public final RecyclerView listView;
}
