/*
 * Looks up the activity's editor views by id and stores them in NewActivity's public fields. It
 * then registers the activity as listener for the tab group's checked changes and the back image's
 * clicks. It must be constructed after the activity's layout with these ids is in place, or
 * findViewById returns null and the listener registration throws.
 */
package com.elvero.app.home.newlabel;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvero.app.R;
import com.elvero.app.home.NewActivity;

public class initView {
    NewActivity _context;

    public initView(NewActivity context) {
        _context = context;
        context.lin_1 = (LinearLayout) context.findViewById(R.id.lin_1);

        _context.lin_2 = (LinearLayout) _context.findViewById(R.id.lin_2);

        // The tab group is kept only in a local variable; the activity itself handles its changes.
        RadioGroup tab = (RadioGroup) _context.findViewById(R.id.radio_tab);
        tab.setOnCheckedChangeListener(context);
        _context.tab2_bt = (RadioButton) _context.findViewById(R.id.tab_2);
        _context.top1 = (RelativeLayout) _context.findViewById(R.id.top_1);
        _context.top2 = (RelativeLayout) _context.findViewById(R.id.top_2);
        ImageView iv = (ImageView) _context.findViewById(R.id.top_2_back);
        iv.setOnClickListener(context);

        // One property panel per element kind.
        _context.text_layout = (LinearLayout) _context.findViewById(R.id.text_layout);
        _context.form_layout = (LinearLayout) _context.findViewById(R.id.form_layout);
        _context.rectanger_layout = (LinearLayout) _context.findViewById(R.id.rectanger_layout);
        _context.line_layout = (LinearLayout) _context.findViewById(R.id.line_layout);
        _context.yi_layout = (LinearLayout) _context.findViewById(R.id.yi_layout);
        _context.er_layout = (LinearLayout) _context.findViewById(R.id.er_layout);
        _context.imag_layout = (LinearLayout) _context.findViewById(R.id.imag_layout);
        _context.logo_layout = (LinearLayout) _context.findViewById(R.id.logo_layout);
        //edit
        _context.mPointX = (TextView) _context.findViewById(R.id.tv_x);
        // Position and size text fields; drawArea's selection callback writes label-unit values
        // into them with two decimals.
        _context.mPointY = (TextView) _context.findViewById(R.id.tv_y);
        _context.mHeight = (TextView) _context.findViewById(R.id.tv_h);
        _context.mWidth = (TextView) _context.findViewById(R.id.tv_w);

        // The same eight panels are fetched again into a second set of fields, so each pair names
        // one view.
        _context.mlogoLay = (LinearLayout) _context.findViewById(R.id.logo_layout);
        _context.mQrlay = (LinearLayout) _context.findViewById(R.id.er_layout);
        _context.mFromlay = (LinearLayout) _context.findViewById(R.id.form_layout);
        _context.mBitmaplay = (LinearLayout) _context.findViewById(R.id.imag_layout);
        _context.mLinelay = (LinearLayout) _context.findViewById(R.id.line_layout);
        _context.mRectLay = (LinearLayout) _context.findViewById(R.id.rectanger_layout);
        _context.mTextlay = (LinearLayout) _context.findViewById(R.id.text_layout);
        _context.mOneCodelay = (LinearLayout) _context.findViewById(R.id.yi_layout);
        // Label-level panel, shown by drawArea when no element matches the selection id and hidden
        // otherwise.
        _context.label_layout = (LinearLayout) _context.findViewById(R.id.label_layout);
    }
}
