// Stand-in for Android-PickerView's OptionsPickerView: a bottom panel with cancel/confirm over up to three wheels.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

/**
 * The caller shows it: it adds rootView (a dimmed full-screen layer) to builder.container and
 * runs inAnim on contentContainer. Cancel, confirm, and (when cancelable) Back or a tap outside
 * the panel take it away again.
 */
public final class OptionsPickerView<T> {
    public final PickerOptions builder;
    public final WheelOptions<T> wheelOptions;
    public final ViewGroup rootView;
    public final ViewGroup contentContainer;
    public final Animation inAnim;
    public boolean isShowing;

    public OptionsPickerView(PickerOptions builder) {
        this.builder = builder;
        Context context = builder.context;
        wheelOptions = new WheelOptions<>(wheel(context), wheel(context), wheel(context));

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(builder.decorBgColor);
        bar.addView(button(context, builder.cancelText, builder.cancelColor, builder.cancelTextSize, v -> {
            if (builder.cancelListener != null) {
                builder.cancelListener.onClick(v);
            }
            dismiss();
        }));
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 0, 1f));
        bar.addView(button(context, builder.confirmText, builder.submitColor, builder.submitTextSize, v -> {
            if (builder.optionsSelectListener != null) {
                builder.optionsSelectListener.invoke(wheelOptions.firstWheel.getCurrentItem(),
                        wheelOptions.secondWheel.getCurrentItem(), wheelOptions.thirdWheel.getCurrentItem(), v);
            }
            dismiss();
        }));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setBackgroundColor(builder.bgColor);
        // All three wheels are always laid out at equal width, even when fewer columns have items,
        // whereas the library hides the wheels it has no items for.
        for (WheelView wheel : new WheelView[]{wheelOptions.firstWheel, wheelOptions.secondWheel, wheelOptions.thirdWheel}) {
            wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        // Taps on the panel stay there and do not close the picker.
        panel.setClickable(true);
        panel.addView(bar, ViewGroup.LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources().getDisplayMetrics()));
        panel.addView(wheels);
        contentContainer = panel;

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x60000000);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        root.setOnClickListener(v -> {
            if (builder.cancelable) {
                dismiss();
            }
        });
        // Focused by the caller, so Back reaches the picker before the activity.
        root.setFocusableInTouchMode(true);
        root.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK || !builder.cancelable) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        });
        rootView = root;

        inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        inAnim.setDuration(300);
    }

    private WheelView wheel(Context context) {
        WheelView wheel = new WheelView(context);
        wheel.textColorCenter = builder.centerTextColor;
        wheel.dividerColor = builder.dividerColor;
        wheel.lineSpacing = builder.lineSpacing;
        return wheel;
    }

    private static TextView button(Context context, String text, int color, int textSizeSp, View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(textSizeSp);
        button.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        button.setPadding(pad, 0, pad, 0);
        button.setOnClickListener(listener);
        button.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }

    /**
     * The layer is removed at once with no exit animation, and isShowing is cleared, whereas the
     * library's dismiss is public and plays an out animation before removing the view.
     */
    private void dismiss() {
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        isShowing = false;
    }
}
