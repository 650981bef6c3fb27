// Stand-in for Android-PickerView's second-wheel listener: the third wheel follows the first and second wheels' rows.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public final class LinkageListener implements OnItemSelectedListener {
    private final WheelOptions<?> wheels;

    public LinkageListener(WheelOptions<?> wheels) {
        this.wheels = wheels;
    }

    @Override
    public void onItemSelected(int index) {
        if (wheels.thirdItems == null) {
            return;
        }
        wheels.thirdWheel.setAdapter(new ArrayWheelAdapter<>(
                wheels.thirdItems.get(wheels.firstWheel.getCurrentItem()).get(index)));
        wheels.thirdWheel.setCurrentItem(0);
    }
}
