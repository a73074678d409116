package com.elvero.app.home.newlabel;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class textIZMAttributes$14$1 implements Runnable {
    final textIZMAttributes$14 parent;
    final EditText val$et_height;

    textIZMAttributes$14$1(textIZMAttributes$14 parent, EditText editText) {
        this.parent = parent;
        this.val$et_height = editText;
    }

    /**
     * Focuses the field, selects all of its text and shows the keyboard. "input_method" is the
     * value of Context.INPUT_METHOD_SERVICE.
     */
    @Override
    public void run() {
        this.val$et_height.setFocusable(true);
        this.val$et_height.setFocusableInTouchMode(true);
        this.val$et_height.requestFocus();
        this.val$et_height.selectAll();
        ((InputMethodManager) this.val$et_height.getContext().getSystemService("input_method")).showSoftInput(this.val$et_height, 0);
    }
}
