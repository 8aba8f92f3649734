/*
 * About screen with a toolbar, a tappable tvBeian text and a two-item list of legal documents.
 * Tapping tvBeian opens a fixed web address in WebActivityNull. Tapping a list item opens
 * AgreementActivity with the item's title and a fixed document URL as extras.
 */
package com.mx.torvazo.hb.ui.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity;
import com.mx.torvazo.hb.databinding.ActivityAboutBinding;
import com.mx.torvazo.hb.ui.web.WebActivityNull;

public class AboutActivity extends BaseActivity {

    private ActivityAboutBinding binding;
    /**
     * List positions map to these entries: index 0 is the user agreement and index 1 the privacy
     * terms, and the click handler relies on that order.
     */
    private String[] clauses = new String[]{"用户协议", "隐私条款"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initView();
        initData();
    }

    private void initView() {

        setSupportActionBar(binding.mtAbout);
        // getSupportActionBar is non-null here only because setSupportActionBar ran first; the
        // home arrow it enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.mtAbout.setTitleCentered(true);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();

        binding.tvBeian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AboutActivity.this, WebActivityNull.class);
                intent.putExtra("location", "https://beian.miit.gov.cn");
                startActivity(intent);
            }
        });
    }

    private void initData() {
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, clauses);
        binding.lvAbout.setAdapter(mAdapter);
        binding.lvAbout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = null;
                // Example: tapping the second row gives i == 1, so AgreementActivity gets the
                // privacy-terms title clauses[1] and the secret.html URL.
                if (i == 0) {
                    intent = new Intent(AboutActivity.this, AgreementActivity.class);
                    intent.putExtra("intent_agreement_title", clauses[0]);
                    intent.putExtra("intent_agreement_url", "https://agreements.example/myshare/upload/download/register.html");
                } else if (i == 1) {
                    intent = new Intent(AboutActivity.this, AgreementActivity.class);
                    intent.putExtra("intent_agreement_title", clauses[1]);
                    intent.putExtra("intent_agreement_url", "https://agreements.example/myshare/upload/download/secret.html");
                }
                startActivity(intent);

            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is treated like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


}
