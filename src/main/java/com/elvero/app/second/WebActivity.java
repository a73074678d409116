/*
 * A title bar with a back button sits over a WebView, and both the title and the address come from
 * the launching Intent. The bar's back button closes the screen at once, while the device back key
 * first steps back through page history.
 */
package com.elvero.app.second;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvero.app.BaseActivity;
import com.elvero.app.R;

/**
 * Shows the page of extra "url" in a WebView under the title of extra "title". Links open in the
 * same view; back steps back in the page history first.
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        super.setTranslucent(R.id.web_view);
        LinearLayout iv_back = (LinearLayout) findViewById(R.id.iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back.setOnClickListener(this);
        String title = getIntent().getStringExtra("title");
        // A missing title shows an empty bar.
        tv_title.setText(title == null ? "" : title);

        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // With no client set, WebView would hand link loads to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // A missing address leaves the page blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once there is no history left, the default handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Closes even when page history remains.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
