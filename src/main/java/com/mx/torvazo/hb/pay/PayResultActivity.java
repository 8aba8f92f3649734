/*
 * Screen shown after a payment. Its back arrow simply closes it, and its done button opens the
 * order list with isSeller set to false.
 */
package com.mx.torvazo.hb.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.databinding.AcPayResultBinding;
import com.mx.torvazo.hb.old.BaseActivity;
import com.mx.torvazo.hb.ui.beauty.business.MyOrderActivity;

public class PayResultActivity extends BaseActivity {

    AcPayResultBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AcPayResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initTopBar();
    }

    private void initTopBar() {
        // fitsSystemWindows keeps the layout below the status bar while the bar is tinted with the
        // base color.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.basecolor).init();
        //设置标题
        binding.titleLayout.setTitle("支付结果");
        binding.titleLayout.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.buttonPayDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PayResultActivity.this, MyOrderActivity.class);
                intent.putExtra("isSeller", false);
                startActivity(intent);
                // Finishing after startActivity removes this result screen, so going back from the
                // order list skips it.
                finish();
            }
        });
    }
}
