/*
 * Shows a user-information dialog that cannot be cancelled. Its two underlined links each open
 * WebActivity, passing a fixed page address and title as the url and title extras. Like
 * ConfirmDialog, it offers chained setters for the message, the button texts and the two button
 * listeners. Cancel dismisses by default until setCancel replaces it, while confirm has no handler
 * until setOK is called. Because setCancelable(false) blocks the back key and outside taps, the
 * button listeners are the only way to close it.
 */
package com.elvero.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.elvero.app.R;
import com.elvero.app.second.WebActivity;

public class ConfirmDialog3 {

    Dialog dialog;
    View view;
    TextView textView;

    /**
     * context is final because both link listeners capture it to start WebActivity.
     */
    public ConfirmDialog3(final Context context) {
        dialog = new Dialog(context);
        view = View.inflate(context, R.layout.dialog_userinfo, null);
        View noSave = view.findViewById(R.id.tv_cancel);
        noSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView useragreeinfo_111 = (TextView) view.findViewById(R.id.useragreeinfo_111);
        TextPaint tp = useragreeinfo_111.getPaint();
        // setFlags replaces every existing paint flag with the underline flag alone. Any flags the
        // paint had before, such as anti-aliasing, are dropped.
        tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        useragreeinfo_111.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, WebActivity.class);
                it.putExtra("url", "http://www.labelapp.example/app2/pdf/useragreement.aspx");
                it.putExtra("title", "用户协议");
                context.startActivity(it);
            }
        });

        TextView useragreeinfo_222 = (TextView) view.findViewById(R.id.useragreeinfo_222);
        // The paint variable is reused for the second link, which gets the same wholesale flag
        // replacement.
        tp = useragreeinfo_222.getPaint();
        tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        useragreeinfo_222.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, WebActivity.class);
                it.putExtra("url", "http://www.labelapp.example/app2/pdf/privacypolicy.aspx");
                it.putExtra("title", "隐私政策");
                context.startActivity(it);
            }
        });
        dialog.setCancelable(false);

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(null);

    }

    public ConfirmDialog3 setMessage(String s) {
        textView = (TextView) view.findViewById(R.id.tv_content);
        textView.setText(s);
        return this;
    }

    public ConfirmDialog3 setButton1Text(String s) {
        TextView tv = (TextView) view.findViewById(R.id.tv_cancel);
        tv.setText(s);
        return this;
    }

    public ConfirmDialog3 setButton2Text(String s) {
        TextView tv = (TextView) view.findViewById(R.id.tv_confirm);
        tv.setText(s);
        return this;
    }

    public ConfirmDialog3 setOK(android.view.View.OnClickListener listener) {
        view.findViewById(R.id.tv_confirm).setOnClickListener(listener);
        return this;
    }

    public ConfirmDialog3 setCancel(android.view.View.OnClickListener listener) {
        view.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        return this;
    }

    public ConfirmDialog3 show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }


}
