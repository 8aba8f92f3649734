package com.mx.torvazo.hb.ui.web;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity;
import com.mx.torvazo.hb.databinding.AcWebNullBinding;

/**
 * Outside web page with no title of its own (the ICP filing site from About): the address in
 * extra "location", under a toolbar that only has a back arrow.
 */
public class WebActivityNull extends BaseActivity {

    private AcWebNullBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AcWebNullBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.mtWeb);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();

        WebSettings settings = binding.wvWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        binding.wvWeb.setWebViewClient(new WebViewClient());
        binding.wvWeb.loadUrl(getIntent().getStringExtra("location"));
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
    protected void onDestroy() {
        super.onDestroy();
        binding.wvWeb.destroy();
    }
}
