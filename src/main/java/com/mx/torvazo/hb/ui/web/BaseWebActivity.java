package com.mx.torvazo.hb.ui.web;

import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.material.appbar.MaterialToolbar;
import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity_;
import com.mx.torvazo.hb.widgets.TitleLayout;

/**
 * Base of the web page screens (WebActivity, WebActivityNull, WebActivity2, shyk.SummaryActivity):
 * a WebView with JavaScript and DOM storage on that keeps links inside itself, under a toolbar or
 * the shop's title bar, destroyed with the screen. Back goes back through the pages first unless
 * backThroughPages() says no. Subclasses inflate in onLayout, call the init methods in initView and
 * load their page in initData.
 */
public abstract class BaseWebActivity extends BaseActivity_ {

    private WebView webView;

    protected void initWebView(WebView webView) {
        this.webView = webView;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this page instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
    }

    /** The toolbar as action bar with an up arrow that closes the screen; white status bar, dark icons. */
    protected void initToolbar(MaterialToolbar toolbar) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
    }

    /** The shop's white title bar with a dark title and a black back arrow that closes the screen. */
    protected void initTitleLayout(TitleLayout titleLayout) {
        ImmersionBar.with(this)
                .autoDarkModeEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(false)
                .init();
        titleLayout.setBackgroundColor(R.color.white);
        titleLayout.setTitleColor(R.color.text_normal);
        titleLayout.iv_back.setImageResource(R.mipmap.back_black);
        titleLayout.iv_back.setOnClickListener(v -> finish());
    }

    protected boolean backThroughPages() {
        return true;
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void onBackPressed() {
        if (backThroughPages() && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
