package com.mx.torvazo.hb.ui.shyk;

import com.mx.torvazo.hb.databinding.AcWebBinding;
import com.mx.torvazo.hb.ui.web.BaseWebActivity;

/**
 * Minutes of a meeting: the page at extra intent_transmit_details, titled with extra
 * intent_transmit_menu_title (the meeting's title). Back closes the screen at once.
 */
public class SummaryActivity extends BaseWebActivity {

    private AcWebBinding binding;

    @Override
    protected void onLayout() {
        binding = AcWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initView() {
        initTitleLayout(binding.titleLayout);
        binding.titleLayout.setTitle(getIntent().getStringExtra("intent_transmit_menu_title"));
        initWebView(binding.wvWeb);
    }

    @Override
    protected void initData() {
        binding.wvWeb.loadUrl(getIntent().getStringExtra("intent_transmit_details"));
    }

    @Override
    protected boolean backThroughPages() {
        return false;
    }
}
