package com.mx.torvazo.hb.ui.web;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity;
import com.mx.torvazo.hb.databinding.ActivityWebBinding;
import com.mx.torvazo.hb.model.CommonNewsBean;

/**
 * Web page of a banner or feed item of picture type 4 (extra ixrelio_intent_article_param): its
 * location in a WebView under a toolbar with its title. Back goes back through the pages first.
 */
public class WebActivity extends BaseActivity {

    private ActivityWebBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        CommonNewsBean newsItem = (CommonNewsBean) getIntent().getSerializableExtra("ixrelio_intent_article_param");

        setSupportActionBar(binding.mtWeb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.mtWeb.setTitleCentered(true);
        getSupportActionBar().setTitle(newsItem.getTitle());
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();

        WebSettings settings = binding.wvWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open inside this page instead of an outside browser.
        binding.wvWeb.setWebViewClient(new WebViewClient());
        binding.wvWeb.loadUrl(newsItem.getLocation());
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
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.wvWeb.destroy();
    }
}
