package com.elvero.app.home.newlabel;

import android.app.AlertDialog;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvero.app.R;

/**
 * Tap on the text panel's character spacing (text_j): asks for the spacing in a dialog_height
 * dialog prefilled with the shown value. Focus is handled by CellSpaceFocusTask, cancel by
 * CellSpaceCancelListener and confirm by CellSpaceConfirmListener. A locked element ignores the
 * tap.
 */
class CellSpaceClickListener implements View.OnClickListener {
    final textIZMAttributes owner;

    CellSpaceClickListener(textIZMAttributes outer) {
        this.owner = outer;
    }

    @Override
    public void onClick(View v) {
        if (this.owner._element.isLock == 1) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner._context);
        View cview = View.inflate(this.owner._context, R.layout.dialog_height, null);
        builder.setView(cview);
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        ((TextView) cview.findViewById(R.id.tv_1)).setText("字符间距");
        ((TextView) cview.findViewById(R.id.tv_2)).setText("请输入字符间距");
        EditText et_height = (EditText) cview.findViewById(R.id.height_et);
        et_height.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        et_height.setSingleLine(false);
        et_height.setGravity(Gravity.TOP);
        et_height.setText(((TextView) v).getText().toString());
        new Handler().postDelayed(new CellSpaceFocusTask(this, et_height), 300);
        cview.findViewById(R.id.cancel).setOnClickListener(new CellSpaceCancelListener(this, dialog));
        cview.findViewById(R.id.sure).setOnClickListener(new CellSpaceConfirmListener(this, et_height, dialog));
        dialog.show();
    }
}
