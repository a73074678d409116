/*
 * Activity built on BaseActivity that binds two radio groups and two radio buttons from
 * activity_text. Its checked-change and click handlers take no action.
 */
package com.elvero.app;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

public class TextActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private RadioGroup radioGroup1,radioGroup2;
    private RadioButton bt1,bt2;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_text;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // initViews runs after setContentView in BaseActivity.onCreate, so these lookups find the
        // activity_text views.
        radioGroup1 = (RadioGroup) findViewById(R.id.radio1);
        radioGroup2 = (RadioGroup) findViewById(R.id.radio2);
        bt1 = (RadioButton) findViewById(R.id.bt1);
        bt2 = (RadioButton) findViewById(R.id.bt2);
        radioGroup1.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
