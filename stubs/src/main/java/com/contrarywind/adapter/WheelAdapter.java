// Stand-in for Android-PickerView / WheelView (wheel pickers): a wheel is a vertical list of the adapter's items
// whose tapped row is the selection; the time picker is a platform date-then-time dialog.
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
