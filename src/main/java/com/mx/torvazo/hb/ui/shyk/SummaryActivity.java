package com.mx.torvazo.hb.ui.shyk;

import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity_;
import com.mx.torvazo.hb.databinding.AcWebBinding;

/**
 * Minutes of a meeting: the page at extra intent_transmit_details, titled with extra
 * intent_transmit_menu_title (the meeting's title).
 */
public class SummaryActivity extends BaseActivity_ {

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
        binding.titleLayout.setTitle(getIntent().getStringExtra("intent_transmit_menu_title"));

        WebSettings settings = binding.wvWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        binding.wvWeb.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        binding.wvWeb.loadUrl(getIntent().getStringExtra("intent_transmit_details"));
    }

    @Override
    protected void setListener() {
        binding.titleLayout.iv_back.setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.wvWeb.destroy();
    }
}
