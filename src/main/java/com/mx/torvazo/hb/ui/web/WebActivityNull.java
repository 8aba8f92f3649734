package com.mx.torvazo.hb.ui.web;

import com.mx.torvazo.hb.databinding.AcWebNullBinding;

/**
 * Outside web page with no title of its own (the ICP filing site from About): the address in
 * extra "location", under a toolbar that only has a back arrow.
 */
public class WebActivityNull extends BaseWebActivity {

    private AcWebNullBinding binding;

    @Override
    protected void onLayout() {
        binding = AcWebNullBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initView() {
        initToolbar(binding.mtWeb);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initWebView(binding.wvWeb);
    }

    @Override
    protected void initData() {
        binding.wvWeb.loadUrl(getIntent().getStringExtra("location"));
    }
}
