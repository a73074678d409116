/*
 * Readies the spacing field for typing: it focuses the field, selects all its text so typing
 * replaces it, and asks the input method manager to show the soft keyboard.
 */
package com.elvero.app.home.newlabel;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class RowSpaceFocusTask implements Runnable {

    final RowSpaceClickListener listener;
    final EditText heightField;

    RowSpaceFocusTask(RowSpaceClickListener listener, EditText field) {
        this.listener = listener;
        this.heightField = field;
    }

    @Override
    public void run() {
        this.heightField.setFocusable(true);
        this.heightField.setFocusableInTouchMode(true);
        this.heightField.requestFocus();
        this.heightField.selectAll();
        InputMethodManager inputManager =
                (InputMethodManager) this.heightField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(this.heightField, 0);
    }
}
