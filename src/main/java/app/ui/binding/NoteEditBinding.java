/*
 * Binds the note editor. It holds the title and content inputs, the save and font size buttons, a
 * font size segment view, a NoteAsringView, the time and title texts, and four container layouts.
 * bind walks fifteen ids in order, throws a NullPointerException with the resource name of the
 * first one not found, and hands twelve of the views to the constructor. The constructor also
 * fills seven more final fields with views it already stored, so several names share one object.
 * Those extra fields are declared after bind, which Java allows for final instance fields assigned
 * in the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zq.meetingdraw.R;
import com.zq.meetingdraw.ui.note.widget.FontSizeSegmentView;
import com.zq.meetingdraw.ui.note.widget.NoteAsringView;

import util.ErrorMessages;

@SuppressWarnings("ALL")
public final class NoteEditBinding {
  public final Button btnFontSize;

  public final Button btnSave;

  public final EditText etContent;

  public final EditText etTitle;

  public final FontSizeSegmentView fontSizeSegmentView;

  public final NoteAsringView noteAsringView;

  public final TextView tvTime;

  public final TextView tvTitle;

  public final LinearLayout vAsring;

  public final LinearLayout vContent;

  public final ConstraintLayout vTitle;

  public final ConstraintLayout vUseSR;

  /**
   * Every final field, the extra names included, must be set exactly once here or the class does
   * not compile. A null argument leaves each name that shares it null as well.
   */
  public NoteEditBinding(Button btnFontSize, Button btnSave,
      EditText etContent, EditText etTitle, FontSizeSegmentView fontSizeSegmentView,
      NoteAsringView noteAsringView, TextView tvTime, TextView tvTitle, LinearLayout vAsring,
      LinearLayout vContent, ConstraintLayout vTitle, ConstraintLayout vUseSR) {
    this.btnFontSize = btnFontSize;
    this.btnSave = btnSave;
    this.etContent = etContent;
    this.etTitle = etTitle;
    this.fontSizeSegmentView = fontSizeSegmentView;
    this.noteAsringView = noteAsringView;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.vAsring = vAsring;
    this.vContent = vContent;
    this.vTitle = vTitle;
    this.vUseSR = vUseSR;
    // fontSizeView and publishDateView give the segment view and the time text a second name.
    this.fontSizeView = fontSizeSegmentView;
    this.publishDateView = tvTime;
    // etTitle gets two more names, titleEdit and titleInput; text set through any of the three
    // lands in the same field.
    this.titleEdit = etTitle;
    this.titleInput = etTitle;
    // contentInput and etInput both point to etContent, and confirmButton points to btnSave.
    this.contentInput = etContent;
    this.etInput = etContent;
    this.confirmButton = btnSave;
  }

  public static NoteEditBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.bottomLine;
      // bottomLine is fetched as a plain View, so a view of any class with this id passes. It is
      // required, but no field holds it.
      View bottomLine = ErrorMessages.findView(id, rootView);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.btnFontSize;
      Button btnFontSize = ErrorMessages.findView(id, rootView);
      if (btnFontSize == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = ErrorMessages.findView(id, rootView);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etContent;
      EditText etContent = ErrorMessages.findView(id, rootView);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.etTitle;
      EditText etTitle = ErrorMessages.findView(id, rootView);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.fontSizeSegmentView;
      FontSizeSegmentView fontSizeSegmentView = ErrorMessages.findView(id, rootView);
      if (fontSizeSegmentView == null) {
        break missingId;
      }

      id = R.id.llUseASR;
      // llUseASR must exist as a LinearLayout but is not kept; vUseSR, checked below, is a
      // separate id bound as a ConstraintLayout.
      LinearLayout llUseASR = ErrorMessages.findView(id, rootView);
      if (llUseASR == null) {
        break missingId;
      }

      id = R.id.noteAsringView;
      NoteAsringView noteAsringView = ErrorMessages.findView(id, rootView);
      if (noteAsringView == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ErrorMessages.findView(id, rootView);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ErrorMessages.findView(id, rootView);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vAsring;
      LinearLayout vAsring = ErrorMessages.findView(id, rootView);
      if (vAsring == null) {
        break missingId;
      }

      id = R.id.vBack;
      // vBack is required like the others but is not passed to the constructor.
      LinearLayout vBack = ErrorMessages.findView(id, rootView);
      if (vBack == null) {
        break missingId;
      }

      id = R.id.vContent;
      LinearLayout vContent = ErrorMessages.findView(id, rootView);
      if (vContent == null) {
        break missingId;
      }

      id = R.id.vTitle;
      ConstraintLayout vTitle = ErrorMessages.findView(id, rootView);
      if (vTitle == null) {
        break missingId;
      }

      id = R.id.vUseSR;
      ConstraintLayout vUseSR = ErrorMessages.findView(id, rootView);
      if (vUseSR == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or this cast throws ClassCastException after all fifteen
      // lookups succeeded.
      LinearLayout root = (LinearLayout) rootView;
      return new NoteEditBinding(btnFontSize, btnSave, etContent,
          etTitle, fontSizeSegmentView, noteAsringView, tvTime, tvTitle, vAsring, vContent,
          vTitle, vUseSR);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /* the same views under the names the note editor's code uses */
  public final FontSizeSegmentView fontSizeView;

  public final TextView publishDateView;

  public final EditText titleEdit;

  /**
   * Same EditText as titleEdit and etTitle.
   */
  public final EditText titleInput;

  public final EditText contentInput;

  /**
   * Same EditText as contentInput and etContent.
   */
  public final EditText etInput;

  /**
   * Same Button as btnSave.
   */
  public final Button confirmButton;
}
