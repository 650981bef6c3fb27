/*
 * Looks up the create button, the name field and the duration text under a layout root and keeps
 * them in final fields. bind throws a NullPointerException naming the first id it cannot find.
 * meetingName is set to the same EditText as etName, so both names read and change one view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.ErrorMessages;

import com.zq.meetingdraw.R;

@SuppressWarnings("ALL")
public final class CreateMeetingBinding {
  public final Button btnCreate;

  public final EditText etName;

  public final TextView tvDuration;

  /** etName, under the name the create action reads. */
  public final EditText meetingName;

  /**
   * Takes three views but fills four fields, because meetingName also receives etName.
   */
  public CreateMeetingBinding(Button btnCreate, EditText etName, TextView tvDuration) {
    this.btnCreate = btnCreate;
    this.etName = etName;
    this.tvDuration = tvDuration;
    this.meetingName = etName;
  }

  public static CreateMeetingBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btnCreate;
      Button btnCreate = ErrorMessages.findView(id, rootView);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.etName;
      EditText etName = ErrorMessages.findView(id, rootView);
      if (etName == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ErrorMessages.findView(id, rootView);
      if (tvDuration == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException after all three
      // views were found.
      LinearLayout root = (LinearLayout) rootView;
      return new CreateMeetingBinding(btnCreate, etName, tvDuration
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
