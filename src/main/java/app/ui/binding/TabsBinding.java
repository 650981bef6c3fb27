/*
 * Binds the tab layout and its pager, and keeps both. tabLayout is looked up before vp, with id
 * tracking the current lookup, so the first absent view is named in a NullPointerException. A root
 * that is not a LinearLayout then fails the cast.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.zq.meetingdraw.R;
import com.zq.meetingdraw.ui.main.TabViewPager;

import util.ErrorMessages;

/**
 * View binding for the tab layout with its pager.
 */
public final class TabsBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TabViewPager pager;

  public TabsBinding(@NonNull TabLayout tabLayout, @NonNull TabViewPager pager) {
    this.tabLayout = tabLayout;
    this.pager = pager;
  }

  @NonNull
  public static TabsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tabLayout;
      TabLayout tabLayout = (TabLayout) ErrorMessages.findView(id, rootView);
      if (tabLayout != null) {
        id = R.id.vp;
        // The cast requires the view under vp to be a TabViewPager or a subclass of it; a view of
        // any other class fails with a ClassCastException.
        TabViewPager pager = (TabViewPager) ErrorMessages.findView(id, rootView);
        if (pager != null) {
          // the root must be a LinearLayout
          LinearLayout root = (LinearLayout) rootView;
          return new TabsBinding(tabLayout, pager);
        }
        break missingId;
      }
      break missingId;
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
