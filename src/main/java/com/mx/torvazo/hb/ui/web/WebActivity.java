package com.mx.torvazo.hb.ui.web;

import com.mx.torvazo.hb.databinding.ActivityWebBinding;
import com.mx.torvazo.hb.model.CommonNewsBean;

/**
 * Web page of a banner or feed item of picture type 4 (extra ixrelio_intent_article_param): its
 * location in a WebView under a toolbar with its title. Back goes back through the pages first.
 */
public class WebActivity extends BaseWebActivity {

    private ActivityWebBinding binding;
    private CommonNewsBean newsItem;

    @Override
    protected void onLayout() {
        binding = ActivityWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initView() {
        newsItem = (CommonNewsBean) getIntent().getSerializableExtra("ixrelio_intent_article_param");
        initToolbar(binding.mtWeb);
        binding.mtWeb.setTitleCentered(true);
        getSupportActionBar().setTitle(newsItem.getTitle());
        initWebView(binding.wvWeb);
    }

    @Override
    protected void initData() {
        binding.wvWeb.loadUrl(newsItem.getLocation());
    }

    @Override
    protected void onResume() {
        super.onResume();
        binding.wvWeb.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        binding.wvWeb.onPause();
    }
}
