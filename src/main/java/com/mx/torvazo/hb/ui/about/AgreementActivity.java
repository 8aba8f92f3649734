/*
 * Displays one agreement page. It reads the title and URL extras that AboutActivity puts on the
 * intent, shows the title in a centered toolbar and loads the URL into the WebView.
 */
package com.mx.torvazo.hb.ui.about;

import android.os.Bundle;
import android.view.MenuItem;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity;
import com.mx.torvazo.hb.databinding.ActivityWebBinding;

public class AgreementActivity extends BaseActivity {

    private ActivityWebBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityWebBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
    }

    private void initView() {
        // Both extras are null if the activity is started without them.
        String intent_url = getIntent().getStringExtra("intent_agreement_url");
        String intent_title = getIntent().getStringExtra("intent_agreement_title");
        setSupportActionBar(binding.mtWeb);
        // setSupportActionBar must run before this so that getSupportActionBar returns the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.mtWeb.setTitleCentered(true);
        getSupportActionBar().setTitle(intent_title);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
        binding.wvWeb.loadUrl(intent_url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation behaves like back, returning to the list that opened this page.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
