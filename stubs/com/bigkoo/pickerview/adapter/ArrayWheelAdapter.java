// Stand-in for Android-PickerView's ArrayWheelAdapter: a wheel's items from a list, shown by toString().
package com.bigkoo.pickerview.adapter;

import java.util.List;

public final class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    /**
     * An index out of range throws here, where the library's adapter returns "".
     */
    public T getItem(int index) {
        return items.get(index);
    }
}
