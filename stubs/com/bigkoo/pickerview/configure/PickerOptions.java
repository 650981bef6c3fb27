// Stand-in for Android-PickerView's PickerOptions (what OptionsPickerBuilder fills in): the picker's look and callbacks.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

public final class PickerOptions {
    public Context context;
    /** The layout the caller adds the picker to. */
    public ViewGroup container;
    /** Told on confirm: the rows current on the three wheels, and the confirm button. */
    public Function4<Integer, Integer, Integer, View, Unit> optionsSelectListener;
    public View.OnClickListener cancelListener;
    /** Whether a tap outside the panel, or Back, closes the picker. */
    public boolean cancelable;

    public String cancelText;
    public String confirmText;
    /** Text sizes in sp. */
    public int submitTextSize = 16;
    public int cancelTextSize = 16;
    public int submitColor = 0xFF057DFF;
    public int cancelColor = 0xFF057DFF;
    /** Background of the button bar. */
    public int decorBgColor = 0xFFF5F5F5;
    /** Background of the wheels. */
    public int bgColor = 0xFFFFFFFF;
    public int centerTextColor = 0xFF2A2A2A;
    public int dividerColor = 0xFFD5D5D5;
    /** Row height as a multiple of the text size. */
    public float lineSpacing = 1.6f;
    /** Set by the caller; this picker has no title and no centre band to colour. */
    public int titleColor;
    public int centerColor;
}
