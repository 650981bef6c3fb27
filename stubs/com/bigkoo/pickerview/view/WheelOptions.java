// Stand-in for Android-PickerView's WheelOptions: the picker's three wheels and the items behind them.
package com.bigkoo.pickerview.view;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.List;

public final class WheelOptions<T> {
    public final WheelView firstWheel;
    public final WheelView secondWheel;
    public final WheelView thirdWheel;
    public List<T> firstItems;
    /** Per first-wheel row, the second wheel's items; null for fewer columns. */
    public List<List<T>> secondItems;
    /** Per first and second row, the third wheel's items; null for fewer columns. */
    public List<List<List<T>>> thirdItems;
    /** Refills the third wheel when the second one changes. */
    public OnItemSelectedListener linkageListener;

    WheelOptions(WheelView firstWheel, WheelView secondWheel, WheelView thirdWheel) {
        this.firstWheel = firstWheel;
        this.secondWheel = secondWheel;
        this.thirdWheel = thirdWheel;
    }
}
