// Stand-in for OnDismissListener of the Android-PickerView 3.x library (com.bigkoo.pickerview),
// which no registry here serves: called with the picker when it closes.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
