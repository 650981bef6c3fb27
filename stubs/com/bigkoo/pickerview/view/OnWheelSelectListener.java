// Stand-in for Android-PickerView's first-wheel listener: the second wheel follows the first wheel's row.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public final class OnWheelSelectListener implements OnItemSelectedListener {
    private final WheelOptions<?> wheels;

    public OnWheelSelectListener(WheelOptions<?> wheels) {
        this.wheels = wheels;
    }

    /**
     * With one column (no secondItems) there is nothing to follow.
     */
    @Override
    public void onItemSelected(int index) {
        if (wheels.secondItems == null) {
            return;
        }
        wheels.secondWheel.setAdapter(new ArrayWheelAdapter<>(wheels.secondItems.get(index)));
        wheels.secondWheel.setCurrentItem(0);
        if (wheels.linkageListener != null) {
            wheels.linkageListener.onItemSelected(0);
        }
    }
}
