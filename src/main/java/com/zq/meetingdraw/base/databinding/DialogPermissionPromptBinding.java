/*
 * Binds the permission prompt layout by looking up its four views in a fixed order and keeping the
 * two text views. The first view found missing aborts the binding with a NullPointerException
 * naming its resource.
 */
package com.zq.meetingdraw.base.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zq.meetingdraw.R;

import util.ErrorMessages;

/**
 * View binding for the permission prompt dialog (dialog_permission_prompt). btnCancel and
 * btnConfirm must exist but are not kept.
 */
public final class DialogPermissionPromptBinding {
  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  public DialogPermissionPromptBinding(@NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogPermissionPromptBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so after a break it names the missing one. For
    // example, if tvTips is absent, id is R.id.tvTips when the error is built.
    int id;
    // The labelled block sends every failed lookup to the one shared error path after it, so the
    // throw is not repeated four times.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = (Button) ErrorMessages.findView(id, rootView);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      Button btnConfirm = (Button) ErrorMessages.findView(id, rootView);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = (TextView) ErrorMessages.findView(id, rootView);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) ErrorMessages.findView(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      // the root must be a LinearLayout
      LinearLayout root = (LinearLayout) rootView;
      return new DialogPermissionPromptBinding(tvTips, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
