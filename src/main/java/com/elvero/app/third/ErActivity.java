/*
 * Edits the default 2D barcode attributes through three radio groups: encoding, blank space and
 * error-correction level. On open it uses the saved "attrs_barcode2d" entry, or the shared default
 * in DetaultLabelInfo if nothing is saved. Each stored integer selects the radio button at that
 * child index. On destroy, each checked button's tag is parsed back into an integer, stored in the
 * shared default and saved under the same key.
 */
package com.elvero.app.third;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.attributes.Barcode2dAttriutes;
import com.elvero.app.attributes.BaseAttributes;
import com.elvero.app.uitls.DetaultLabelInfo;

public class ErActivity extends BaseActivity implements View.OnClickListener {
    Barcode2dAttriutes barcode2dAttriutes;
    private RadioGroup rg_attrs;
    private RadioGroup rg_error;
    private RadioGroup null_place;
    @Override
    protected int getLayoutResID() {
        return R.layout.activity_er;
    }

    @Override
    protected void initViews() {
        LinearLayout iv_back = (LinearLayout) findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.Default_2D_code_attributes));
        iv_back.setOnClickListener(this);


        FrameLayout fa_code = (FrameLayout) findViewById(R.id.fa_code);
        BaseAttributes bas= DetaultLabelInfo.load(this,"attrs_barcode2d");
        if (bas!=null){
            // The cast requires that whatever was saved under "attrs_barcode2d" is a
            // Barcode2dAttriutes.
            barcode2dAttriutes=(Barcode2dAttriutes)bas;
        }else {
            barcode2dAttriutes =DetaultLabelInfo.barcode2dAttriutes;
        }


        rg_attrs = (RadioGroup)findViewById(R.id.rg_attrs);
        // Each attribute value is used directly as a child index. For example, encode 2 checks the
        // third button, so values must stay below the group's child count.
        rg_attrs.check(rg_attrs.getChildAt(barcode2dAttriutes.encode).getId());
        null_place = (RadioGroup)findViewById(R.id.radio3);
        null_place.check(null_place.getChildAt(barcode2dAttriutes.blankSpace).getId());
        rg_error = (RadioGroup)findViewById(R.id.radio1);
        rg_error.check(rg_error.getChildAt(barcode2dAttriutes.errorCorrectionLevel).getId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reads each group's checked button and parses its tag. Tags must be integer strings
        // matching the child order used in initViews, so the value saved here is selected again on
        // the next open.
        barcode2dAttriutes.encode = Integer.parseInt(rg_attrs.findViewById(rg_attrs.getCheckedRadioButtonId()).getTag().toString());
        barcode2dAttriutes.blankSpace = Integer.parseInt(null_place.findViewById(null_place.getCheckedRadioButtonId()).getTag().toString());
        barcode2dAttriutes.errorCorrectionLevel = Integer.parseInt(rg_error.findViewById(rg_error.getCheckedRadioButtonId()).getTag().toString());
        // Publishes the edited object as the shared default before saving, so later readers of
        // DetaultLabelInfo see the new values.
        DetaultLabelInfo.barcode2dAttriutes = barcode2dAttriutes;
        DetaultLabelInfo.save(this,"attrs_barcode2d");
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
