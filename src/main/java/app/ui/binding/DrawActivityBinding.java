/*
 * Binds the drawing screen, whose root must be a LinearLayout. bind requires nineteen children,
 * looked up by id in a fixed order, and throws NullPointerException naming the first one missing.
 * Ten of the views reach the constructor, which stores several of them twice under a second final
 * name, so both names of a pair refer to one view object. The other nine, such as the fragment
 * container and the clickable frames, are only checked for presence.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.zq.meetingdraw.R;
import com.zq.meetingdraw.ui.draw.board.DrawBoardView;

import util.ErrorMessages;

public final class DrawActivityBinding {
  public DrawActivityBinding(Button btnSave, Button btnUndo,
      DrawBoardView drawBoard, ImageView ivEraser, ImageView ivSetting, ImageView ivStrokeColor,
      ImageView ivStrokeWidth, LinearLayout vProperty, FrameLayout vSaveSnapshot,
      FrameLayout vTitle) {
    this.saveButton = btnSave;
    this.undoButton = btnUndo;
    this.drawBoard = drawBoard;
    // A second field for the same board, set from the same argument.
    this.drawView = drawBoard;
    this.eraserIcon = ivEraser;
    this.settingIcon = ivSetting;
    this.strokeColorIcon = ivStrokeColor;
    this.strokeWidthIcon = ivStrokeWidth;
    this.propertyLayout = vProperty;
    this.saveSnapshotLayout = vSaveSnapshot;
    this.titleLayout = vTitle;
    // The aliases from here on are assigned the same arguments as the descriptive fields above.
    this.btnSave = btnSave;
    this.ivEraser = ivEraser;
    this.ivStrokeColor = ivStrokeColor;
    this.ivStrokeWidth = ivStrokeWidth;
    // The property panel is held as both propertyLayout and overlayView.
    this.overlayView = vProperty;
  }

  @NonNull
  public static DrawActivityBinding bind(@NonNull View rootView) {
    // Records each id before its lookup, so the exception after the block can name the missing
    // view.
    int id;
    missingId: {
      id = R.id.btnSave;
      // Each cast is to the type the layout must supply; a view of another type under this id
      // throws ClassCastException here rather than NullPointerException.
      Button btnSave = (Button) ErrorMessages.findChildViewById(id, rootView);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnUndo;
      Button btnUndo = (Button) ErrorMessages.findChildViewById(id, rootView);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.drawBoard;
      DrawBoardView drawBoard = (DrawBoardView) ErrorMessages.findChildViewById(id,
          rootView);
      if (drawBoard == null) {
        break missingId;
      }

      // Required for binding but not kept; the same holds for vAlbum, vBack, vEraser,
      // vPropertyEmpty, vSetting, vStrokeColor, vStrokeWidth and vUndo.
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = (FrameLayout) ErrorMessages.findChildViewById(id,
          rootView);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.ivEraser;
      ImageView ivEraser = (ImageView) ErrorMessages.findChildViewById(id, rootView);
      if (ivEraser == null) {
        break missingId;
      }

      id = R.id.ivSetting;
      ImageView ivSetting = (ImageView) ErrorMessages.findChildViewById(id, rootView);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.ivStrokeColor;
      ImageView ivStrokeColor = (ImageView) ErrorMessages.findChildViewById(id, rootView);
      if (ivStrokeColor == null) {
        break missingId;
      }

      id = R.id.ivStrokeWidth;
      ImageView ivStrokeWidth = (ImageView) ErrorMessages.findChildViewById(id, rootView);
      if (ivStrokeWidth == null) {
        break missingId;
      }

      id = R.id.vAlbum;
      FrameLayout vAlbum = (FrameLayout) ErrorMessages.findChildViewById(id, rootView);
      if (vAlbum == null) {
        break missingId;
      }

      id = R.id.vBack;
      FrameLayout vBack = (FrameLayout) ErrorMessages.findChildViewById(id, rootView);
      if (vBack == null) {
        break missingId;
      }

      id = R.id.vEraser;
      FrameLayout vEraser = (FrameLayout) ErrorMessages.findChildViewById(id, rootView);
      if (vEraser == null) {
        break missingId;
      }

      id = R.id.vProperty;
      LinearLayout vProperty = (LinearLayout) ErrorMessages.findChildViewById(id, rootView);
      if (vProperty == null) {
        break missingId;
      }

      id = R.id.vPropertyEmpty;
      // Held as a plain View with no cast, so this id passes whatever view type carries it.
      View vPropertyEmpty = ErrorMessages.findChildViewById(id, rootView);
      if (vPropertyEmpty == null) {
        break missingId;
      }

      id = R.id.vSaveSnapshot;
      FrameLayout vSaveSnapshot = (FrameLayout) ErrorMessages.findChildViewById(id,
          rootView);
      if (vSaveSnapshot == null) {
        break missingId;
      }

      id = R.id.vSetting;
      FrameLayout vSetting = (FrameLayout) ErrorMessages.findChildViewById(id,
          rootView);
      if (vSetting == null) {
        break missingId;
      }

      id = R.id.vStrokeColor;
      FrameLayout vStrokeColor = (FrameLayout) ErrorMessages.findChildViewById(id,
          rootView);
      if (vStrokeColor == null) {
        break missingId;
      }

      id = R.id.vStrokeWidth;
      FrameLayout vStrokeWidth = (FrameLayout) ErrorMessages.findChildViewById(id,
          rootView);
      if (vStrokeWidth == null) {
        break missingId;
      }

      id = R.id.vTitle;
      FrameLayout vTitle = (FrameLayout) ErrorMessages.findChildViewById(id, rootView);
      if (vTitle == null) {
        break missingId;
      }

      id = R.id.vUndo;
      FrameLayout vUndo = (FrameLayout) ErrorMessages.findChildViewById(id, rootView);
      if (vUndo == null) {
        break missingId;
      }

      // checks the root view's type
      LinearLayout root = (LinearLayout) rootView;
      // Runs only after all nineteen lookups succeed and the root cast passes; a root that is not
      // a LinearLayout throws ClassCastException at the cast just above.
      return new DrawActivityBinding(btnSave, btnUndo, drawBoard, ivEraser,
          ivSetting, ivStrokeColor, ivStrokeWidth, vProperty, vSaveSnapshot, vTitle);
    }
    // A missing view is reported ahead of a wrong root type, because the cast is never reached
    // once a lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


  public final DrawBoardView drawBoard;

  // the same view as drawBoard, under the name most callers use
  public final DrawBoardView drawView;

  public final ImageView eraserIcon;

  /**
   * The save frame, stored alongside saveButton.
   */
  public final FrameLayout saveSnapshotLayout;

  public final Button saveButton;

  public final ImageView settingIcon;

  public final ImageView strokeColorIcon;

  public final ImageView strokeWidthIcon;

  public final FrameLayout titleLayout;

  public final Button undoButton;

  /**
   * Same object as overlayView.
   */
  public final LinearLayout propertyLayout;

  /* the same views, under the names the board's activity and click handlers use */
  public final Button btnSave;

  public final ImageView ivEraser;

  public final ImageView ivStrokeColor;

  public final ImageView ivStrokeWidth;

  /** The property panel over the board (vProperty); a tap above the panel hides it. */
  public final LinearLayout overlayView;
}
