/*
 * Dialog fragment that sizes its window from fractions of the screen. onFragmentReady records the
 * display size in pixels. onStart then turns widthRatio and heightRatio into window width and
 * height, applies gravity and clears the window background. setDialogSize sets the width fraction
 * and gravity and resets the height fraction to wrap content.
 */
package app.ui.listener;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.ui.util.DebugUtils;
import ui.delegate.DelegateFragment;
import viewdelegate.PageDelegate;

public abstract class SizedDialogFragment<T extends PageDelegate> extends DelegateFragment<T> {
    public float widthRatio;
    public float heightRatio;
    public int gravity;
    public int screenWidth;
    public int screenHeight;
    public final float dimAmount;

    @Override
    public void onFragmentReady() {
        // Subclasses that override this must call super. Otherwise screenWidth and screenHeight
        // stay 0 and every positive ratio gives a zero size.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) requireActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();

        Window window = requireDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // A negative dimAmount leaves the window's dim setting as it is.
        if (dimAmount >= 0) {
            layoutParams.dimAmount = dimAmount;
        }
        // For example, a 1080-pixel-wide screen with widthRatio 0.8 gives 864 pixels; a ratio of 0
        // or less gives -2, which means wrap content.
        layoutParams.width = widthRatio > 0 ? (int) (screenWidth * widthRatio) : -2;
        // A ratio of 1 or more uses -1 (match parent) and subtracts the status bar height from
        // screenHeight each time onStart runs.
        if (heightRatio >= 1) {
            screenHeight -= DebugUtils.getStatusBarHeight(requireActivity());
            layoutParams.height = -1;
        } else {
            // A ratio above 0 and below 1 takes that fraction of screenHeight; 0 or less gives -2,
            // wrap content.
            layoutParams.height = heightRatio > 0 ? (int) (screenHeight * heightRatio) : -2;
        }
        layoutParams.gravity = gravity;
        // Colour 0 is fully transparent, so the window draws no background of its own behind the
        // content.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setAttributes(layoutParams);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public SizedDialogFragment() {
        super();
        // Defaults are vertical centring, both ratios 0 (wrap content) and dimAmount -1 (keep the
        // window's dim).
        this.gravity = Gravity.CENTER_VERTICAL;
        this.dimAmount = -1;
    }

    public final void setDialogSize(float widthRatio, int gravity) {
        this.widthRatio = widthRatio;
        this.gravity = gravity;
        this.heightRatio = 0f;
    }

    public void dismissDialog() {
        dismiss();
    }

    public void dismissDialog(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            dismissAllowingStateLoss();
        } else {
            dismiss();
        }
    }
}
