// Stand-in for Android-PickerView / WheelView (wheel pickers): a wheel is a vertical list of the adapter's items
// whose tapped row is the selection; the time picker is a platform date-then-time dialog.
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
