/*
 * A Runnable that puts the cursor into the height field and raises the soft keyboard for it.
 */
package com.elvero.app.home.newlabel;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class CellSpaceFocusTask implements Runnable {
    final CellSpaceClickListener listener;
    final EditText heightField;

    CellSpaceFocusTask(CellSpaceClickListener listener, EditText editText) {
        this.listener = listener;
        this.heightField = editText;
    }

    /**
     * Focuses the field, selects all of its text and shows the keyboard.
     */
    @Override
    public void run() {
        // Both focusable flags are set first, because requestFocus() does nothing on a view that
        // cannot take focus in touch mode.
        this.heightField.setFocusable(true);
        this.heightField.setFocusableInTouchMode(true);
        this.heightField.requestFocus();
        // With all text selected, typing replaces the prefilled value.
        this.heightField.selectAll();
        ((InputMethodManager) this.heightField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.heightField, 0);
    }
}
