/*
 * Shows an organization tree in a list and hands the chosen unit back to the screen that opened
 * it. initData reads the root node from the "intent_root_node" extra and gives it to a
 * TreeViewAdapter, which tracks the current node. Both title-bar buttons finish with the Intent
 * built by getResultData. The back arrow returns the result code PublishActivity.RESULT_CODE and
 * the confirm button returns RESULT_OK. PublishActivity acts only on RESULT_OK, so only confirming
 * changes its chosen unit.
 */
package com.mx.torvazo.hb.ui.mqgl;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity_;
import com.mx.torvazo.hb.common.TreeNode;
import com.mx.torvazo.hb.databinding.AcCommonlistBinding;

/**
 * 从组织机构树状结构中选择一个单位
 */
public class OrganizationActivity extends BaseActivity_ {
    AcCommonlistBinding binding;
    private TreeViewAdapter adapter;

    @Override
    protected void onLayout() {
        // The inflated binding must exist before initView, which configures the title bar through
        // it.
        binding = AcCommonlistBinding.inflate(getLayoutInflater());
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
        binding.titleLayout.setTitle("选择一个单位");
        binding.titleLayout.setTitleColor(R.color.text_normal);
        binding.titleLayout.iv_back.setImageResource(R.mipmap.back_black);
        binding.titleLayout.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("intent_accept_unit", 0);
                // Because the result code here is not RESULT_OK, PublishActivity ignores this
                // result and keeps its previous unit.
                setResult(PublishActivity.RESULT_CODE, getResultData());
                finish();
            }
        });
        binding.titleLayout.setRightTitleColor(R.color.text_des2);
        binding.titleLayout.setRightTitle("确定")
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setResult(RESULT_OK, getResultData());
                        finish();
                    }
                });
    }

    @Override
    protected void initData() {

        // The cast succeeds only when the caller put a TreeNode under this key, as
        // PublishActivity.onSuccess(TreeNode) does.
        TreeNode rootNode = (TreeNode) getIntent().getSerializableExtra("intent_root_node");
        // The adapter is created here and nowhere else, so getResultData can only run after
        // initData.
        adapter = new TreeViewAdapter(this, rootNode);
        binding.rv.setLayoutManager(new LinearLayoutManager(this));
        binding.rv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setListener() {
    }

    @NonNull
    private Intent getResultData() {
        Intent data = new Intent();
        if (adapter.getCurrentTreeNode() != null && adapter.getCurrentTreeNode().isSelected()) {
            data.putExtra("intent_accept_unit", adapter.getCurrentTreeNode());
            data.putExtra("intent_root_node", adapter.getRootNode());
        }
        return data;
    }
}
