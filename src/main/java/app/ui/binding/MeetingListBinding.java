/*
 * Binds the meeting list screen: an app bar, an empty-state layout, the container for ongoing
 * meetings, the meeting RecyclerView and its SmartRefreshLayout. bind also requires the
 * create-meeting and join-meeting layouts, which get no field. It stops at the first id not found
 * and throws a NullPointerException naming it. The constructor stores the five views and then
 * points three more names at two of them, so code that uses those names drives the same views as
 * the original fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zq.meetingdraw.R;

import util.ErrorMessages;

@SuppressWarnings("ALL")
public final class MeetingListBinding {
  public final AppBarLayout appBarLayout;

  public final LinearLayout llEmpty;

  public final LinearLayout llMeetingOngoing;

  public final RecyclerView rvMeeting;

  public final SmartRefreshLayout smartRefreshLayout;

  /**
   * Names the list-result handler (s2_2 kind 6) uses: the empty image and text are both the empty
   * view llEmpty, the content is llMeetingOngoing (the list's container).
   */
  public final LinearLayout emptyImage;

  /**
   * Same object as emptyImage and llEmpty, so a visibility change through any of the three names
   * hides or shows the same layout.
   */
  public final LinearLayout emptyText;

  /**
   * Same object as llMeetingOngoing.
   */
  public final LinearLayout contentLayout;

  /**
   * There are no null checks here; a null llEmpty would leave llEmpty, emptyImage and emptyText
   * all null.
   */
  public MeetingListBinding(AppBarLayout appBarLayout,
      LinearLayout llEmpty, LinearLayout llMeetingOngoing, RecyclerView rvMeeting,
      SmartRefreshLayout smartRefreshLayout) {
    this.appBarLayout = appBarLayout;
    this.llEmpty = llEmpty;
    this.llMeetingOngoing = llMeetingOngoing;
    this.rvMeeting = rvMeeting;
    this.smartRefreshLayout = smartRefreshLayout;
    this.emptyImage = llEmpty;
    this.emptyText = llEmpty;
    this.contentLayout = llMeetingOngoing;
  }

  public static MeetingListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ErrorMessages.findView(id, rootView);
      if (appBarLayout == null) {
        break missingId;
      }

      // llCreateMeeting and llJoinMeeting are checked in id order among the others, and bind fails
      // if either one is missing.
      id = R.id.llCreateMeeting;
      LinearLayout llCreateMeeting = ErrorMessages.findView(id, rootView);
      if (llCreateMeeting == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      LinearLayout llEmpty = ErrorMessages.findView(id, rootView);
      if (llEmpty == null) {
        break missingId;
      }

      id = R.id.llJoinMeeting;
      LinearLayout llJoinMeeting = ErrorMessages.findView(id, rootView);
      if (llJoinMeeting == null) {
        break missingId;
      }

      id = R.id.llMeetingOngoing;
      LinearLayout llMeetingOngoing = ErrorMessages.findView(id, rootView);
      if (llMeetingOngoing == null) {
        break missingId;
      }

      id = R.id.rvMeeting;
      RecyclerView rvMeeting = ErrorMessages.findView(id, rootView);
      if (rvMeeting == null) {
        break missingId;
      }

      id = R.id.smartRefreshLayout;
      SmartRefreshLayout smartRefreshLayout = ErrorMessages.findView(id, rootView);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws ClassCastException.
      FrameLayout root = (FrameLayout) rootView;
      return new MeetingListBinding(appBarLayout, llEmpty,
          llMeetingOngoing, rvMeeting, smartRefreshLayout
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
