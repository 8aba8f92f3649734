package com.mx.torvazo.hb.ui.web;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity_;
import com.mx.torvazo.hb.databinding.AcWebBinding;

/**
 * Web page of the shop (company article, logistics tracking): the address in extra "location",
 * under the shop title bar, which shows the page's own title once it is known.
 */
public class WebActivity2 extends BaseActivity_ {

    private AcWebBinding binding;

    @Override
    protected void onLayout() {
        binding = AcWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .autoDarkModeEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(false)
                .init();
        binding.titleLayout.setBackgroundColor(R.color.white);
        binding.titleLayout.setTitleColor(R.color.text_normal);
        binding.titleLayout.iv_back.setImageResource(R.mipmap.back_black);

        WebSettings settings = binding.wvWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        binding.wvWeb.setWebViewClient(new WebViewClient());
        binding.wvWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                binding.titleLayout.setTitle(title);
            }
        });
    }

    @Override
    protected void initData() {
        binding.wvWeb.loadUrl(getIntent().getStringExtra("location"));
    }

    @Override
    protected void setListener() {
        binding.titleLayout.iv_back.setOnClickListener(view -> finish());
    }

    @Override
    public void onBackPressed() {
        if (binding.wvWeb.canGoBack()) {
            binding.wvWeb.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.wvWeb.destroy();
    }
}
