/*
 * Lets the user set the default colour mode with a radio group and the tile option with a
 * checkbox. The stored values are loaded when the screen opens and written back, then saved, in
 * onDestroy.
 */
package com.elvero.app.third;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.attributes.BaseAttributes;
import com.elvero.app.attributes.ImageAttributes;
import com.elvero.app.uitls.DetaultLabelInfo;

/**
 * Edits the default image attributes: the saved "attrs_image" entry if present, otherwise the
 * shared default in DetaultLabelInfo.
 */
public class ImageActivity extends BaseActivity implements View.OnClickListener {

    ImageAttributes imageAttributes;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_imag;
    }

    @Override
    protected void initViews() {
         LinearLayout iv_back = (LinearLayout) findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.Default_image_attributes));
        iv_back.setOnClickListener(this);
        BaseAttributes bas = DetaultLabelInfo.load(this, "attrs_image");
        // The cast requires that the saved "attrs_image" entry is an ImageAttributes.
        imageAttributes = bas != null ? (ImageAttributes) bas : DetaultLabelInfo.imageAttributes;
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio3);
        // colorMode is a child index, so 0 checks the first button, and any value must be below
        // the group's child count.
        radioGroup.check(radioGroup.getChildAt(imageAttributes.colorMode).getId());
        CheckBox tile = (CheckBox) findViewById(R.id.checkB_blue);
        // tile is stored as an int: 1 means checked and any other value means unchecked.
        tile.setChecked(imageAttributes.tile == 1 );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio3);
        // Parses the checked button's tag as the new colorMode. Tags must be integers in child
        // order so the same button is chosen again on reload.
        imageAttributes.colorMode = Integer.parseInt(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()).getTag().toString());
        CheckBox tile = (CheckBox) findViewById(R.id.checkB_blue);
        // Written back as 1 or 0, matching the check in initViews.
        imageAttributes.tile = tile.isChecked()?1:0;
        DetaultLabelInfo.imageAttributes = imageAttributes;
        DetaultLabelInfo.save(this,"attrs_image");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
