/*
 * Screen that takes a typed code. It hands the code back twice, through an EventBus post and
 * through the activity result, so both kinds of caller get it. initView sets up the status bar and
 * title bar. setListener wires the back arrow and the confirm button; nothing is loaded in
 * initData.
 */
package com.mx.torvazo.hb.zxing;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity_;
import com.mx.torvazo.hb.common.MessageEvent;
import com.mx.torvazo.hb.utils.ToastUtils;
import com.mx.torvazo.hb.widgets.TitleLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * Reads a tracking number for shipping. This build has no camera scanner, so the code on the
 * barcode is typed in. On confirm it is posted as MessageEvent("OCR_SUCCESS", code), which
 * SendGoodsActivity receives, and also returned as the activity result (extra "result") for
 * callers that start it for a result.
 */
public class ScanActivity extends BaseActivity_ {

    private TitleLayout titleLayout;
    private EditText edtCode;
    private TextView tvOk;

    @Override
    protected void onLayout() {
        setContentView(R.layout.ac_scan);
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .autoDarkModeEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(false)
                .init();
        titleLayout = findViewById(R.id.titleLayout);
        edtCode = findViewById(R.id.edt_code);
        tvOk = findViewById(R.id.tv_ok);
        titleLayout.setBackgroundColor(R.color.white);
        titleLayout.setTitle("扫码");
        titleLayout.setTitleColor(R.color.text_normal);
        titleLayout.iv_back.setImageResource(R.mipmap.back_black);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        titleLayout.iv_back.setOnClickListener(v -> finish());
        tvOk.setOnClickListener(v -> {
            // Surrounding spaces are dropped before the empty check, so input made only of spaces
            // counts as empty.
            String code = edtCode.getText().toString().trim();
            // On empty input the screen stays open with a toast, and nothing is posted or
            // returned.
            if (TextUtils.isEmpty(code)) {
                ToastUtils.showToast("请输入单号！");
                return;
            }
            // Posted before finish, so subscribers get the code even when the caller did not ask
            // for a result.
            EventBus.getDefault().post(new MessageEvent("OCR_SUCCESS", code));
            Intent data = new Intent();
            data.putExtra("result", code);
            // setResult must come before finish for the result to reach the caller.
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
