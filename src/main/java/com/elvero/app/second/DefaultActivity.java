package com.elvero.app.second;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;
import com.elvero.app.third.ErActivity;
import com.elvero.app.third.ImageActivity;
import com.elvero.app.third.YiActivity;

/**
 * The defaults hub opened from Settings: one row each for the default 1D code, 2D code and image
 * attributes, which those screens save when they close.
 */
public class DefaultActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_default;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        super.setTranslucent(R.id.rl_default_yi);
        LinearLayout iv_back = (LinearLayout) findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("默认设置");
        iv_back.setOnClickListener(this);
        findViewById(R.id.rl_default_yi).setOnClickListener(this);
        findViewById(R.id.rl_default_er).setOnClickListener(this);
        findViewById(R.id.rl_default_image).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // if/else rather than switch: R ids need not be constants
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.rl_default_yi) {
            startActivity(new Intent(this, YiActivity.class));
        } else if (id == R.id.rl_default_er) {
            startActivity(new Intent(this, ErActivity.class));
        } else if (id == R.id.rl_default_image) {
            startActivity(new Intent(this, ImageActivity.class));
        }
    }
}
