/*
 * Binds the color panel layout, whose root must be a ConstraintLayout. bind requires eight
 * children, found by id in a fixed order, and throws NullPointerException naming the first missing
 * one. Seven of them go to the constructor, which stores each under one or two names and derives
 * colorList from the recycler's parent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zq.meetingdraw.R;
import com.zq.meetingdraw.ui.draw.board.pen.color.widget.ColorPickerView;
import com.zq.meetingdraw.ui.draw.board.pen.color.widget.ColorPreviewView;

import util.ErrorMessages;

public final class ColorPanelBinding {
  public ColorPanelBinding(ColorPickerView colorPickerView,
      ColorPreviewView colorPreviewView, ImageView ivColorList, ImageView ivColorPicker,
      RecyclerView rvColor, TextView colorTitle, LinearLayout vColorPicker) {
    this.colorPicker = colorPickerView;
    this.colorPreview = colorPreviewView;
    this.colorListIcon = ivColorList;
    this.colorPickerIcon = ivColorPicker;
    this.colorRecycler = rvColor;
    this.colorTitle = colorTitle;
    this.colorPickerLayout = vColorPicker;
    // tabPicker, tabList, pickerContainer and tvTitle hold the same objects as colorPickerIcon,
    // colorListIcon, colorPickerLayout and colorTitle, so either name reaches one view.
    this.tabPicker = ivColorPicker;
    this.tabList = ivColorList;
    this.pickerContainer = vColorPicker;
    // Taken from the recycler's parent rather than passed in, so the vColor found by bind is not
    // used here. The cast throws ClassCastException if that parent is not a LinearLayout.
    this.colorList = (LinearLayout) rvColor.getParent();
    this.tvTitle = colorTitle;
  }

  @NonNull
  public static ColorPanelBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id holds the id that failed, and the code after this block turns it into the
    // exception message.
    missingId: {
      id = R.id.colorPickerView;
      ColorPickerView colorPickerView = (ColorPickerView)ErrorMessages.findChildViewById(id, rootView);
      if (colorPickerView == null) {
        break missingId;
      }

      id = R.id.colorPreviewView;
      ColorPreviewView colorPreviewView = (ColorPreviewView) ErrorMessages.findChildViewById(id, rootView);
      if (colorPreviewView == null) {
        break missingId;
      }

      id = R.id.ivColorList;
      ImageView ivColorList = (ImageView) ErrorMessages.findChildViewById(id, rootView);
      if (ivColorList == null) {
        break missingId;
      }

      id = R.id.ivColorPicker;
      ImageView ivColorPicker = (ImageView) ErrorMessages.findChildViewById(id, rootView);
      if (ivColorPicker == null) {
        break missingId;
      }

      id = R.id.rvColor;
      RecyclerView rvColor = (RecyclerView) ErrorMessages.findChildViewById(id, rootView);
      if (rvColor == null) {
        break missingId;
      }

      id = R.id.tvColorTitle;
      TextView colorTitle = (TextView) ErrorMessages.findChildViewById(id, rootView);
      if (colorTitle == null) {
        break missingId;
      }

      id = R.id.vColor;
      // Must be present, but is only reached later as rvColor's parent.
      LinearLayout vColor = (LinearLayout) ErrorMessages.findChildViewById(id, rootView);
      if (vColor == null) {
        break missingId;
      }

      id = R.id.vColorPicker;
      LinearLayout vColorPicker = (LinearLayout) ErrorMessages.findChildViewById(id, rootView);
      if (vColorPicker == null) {
        break missingId;
      }

      // checks the root view's type
      ConstraintLayout root = (ConstraintLayout) rootView;
      // Built only once every lookup has succeeded and the root cast has passed.
      return new ColorPanelBinding(colorPickerView,
          colorPreviewView, ivColorList, ivColorPicker, rvColor, colorTitle, vColorPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }


  public final ColorPickerView colorPicker;

  /**
   * Same object as tabPicker.
   */
  public final ImageView colorPickerIcon;

  public final LinearLayout colorPickerLayout;

  public final RecyclerView colorRecycler;

  public final ImageView colorListIcon;

  public final ColorPreviewView colorPreview;

  public final TextView colorTitle;

  /* the same views, under the names the tab clicks use */
  public final ImageView tabPicker;

  public final ImageView tabList;

  public final LinearLayout pickerContainer;

  /** vColor, the swatch grid's container (rvColor's parent). */
  public final LinearLayout colorList;

  /**
   * Same view as colorTitle.
   */
  public final TextView tvTitle;
}
