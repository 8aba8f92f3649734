package com.mx.torvazo.hb.ui.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mx.torvazo.hb.databinding.AcWebBinding;

/**
 * Web page of the shop (company article, logistics tracking): the address in extra "location",
 * under the shop title bar, which shows the page's own title once it is known.
 */
public class WebActivity2 extends BaseWebActivity {

    private AcWebBinding binding;

    @Override
    protected void onLayout() {
        binding = AcWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initView() {
        initTitleLayout(binding.titleLayout);
        initWebView(binding.wvWeb);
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
}
