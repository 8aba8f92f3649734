/*
 * Runs one approval step: it shows the approval history for a condition, lets a user with approval
 * power pick a handling type and optionally a receiving organization, and posts the decision.
 * onCreate binds the layout, reads the condition id from the launching intent, attaches an
 * ApprovalPresenter and asks it for the steps. The presenter answers through the
 * ApprovalContract.View callbacks below. onStepsSuccess fills the step view and unlocks the
 * inputs, onReceiveSuccess opens OrganizationActivity for a result, and onSuccess closes the
 * screen. The fields status, treeNode and conditionsid are shared between the click handlers and
 * these callbacks, and together they form the request body on submit.
 */
package com.mx.torvazo.hb.ui.mqgl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntRange;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.common.TreeNode;
import com.mx.torvazo.hb.databinding.AcApprovalBinding;
import com.mx.torvazo.hb.old.BaseActivity;
import com.mx.torvazo.hb.ui.mqgl.vp.ApprovalContract;
import com.mx.torvazo.hb.ui.mqgl.vp.ApprovalPresenter;
import com.mx.torvazo.hb.utils.DialogUtils;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.mx.torvazo.hb.widgets.stepview.VerticalStepView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.ArrayList;
import java.util.List;

public class ApprovalActivity extends BaseActivity implements ApprovalContract.View {

    /**
     * Holds the handling type: -1 means none has been picked yet, which blocks submission. After a
     * pick it holds the type value the three-item dialog reported. It is also sent to the
     * presenter when the receiving organization tree is requested.
     */
    private
    @IntRange(from = -1, to = 1)
    int status = -1;

    QMUITopBar mTopBar;
    VerticalStepView stepView;
    LinearLayout processingType, receive;
    /**
     * 选择处理方式
     */
    TextView typeText, receiveText;
    /**
     * 选择接收的组织
     */
    private TreeNode treeNode = null;

    /**
     * Its trimmed text is sent as the approval remark. It stays disabled until the steps answer
     * grants power.
     */
    EditText remarks;

    /**
     * topBar 得到发布按钮
     */
    TextView rightBtn;

    AcApprovalBinding binding;

    /**
     * 审批上传，该事件必传的id
     */
    private int conditionsid;

    /**
     * 审批步骤及下一步前置条件选择器
     */
    private ApprovalPresenter mPresenter;

    /**
     * A new dialog is built on every showLoading call, and hideLoading dismisses only the most
     * recently built one.
     */
    private QMUITipDialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AcApprovalBinding.inflate(getLayoutInflater());
        // The content view must be set from the binding root before initView, because initView
        // looks its views up with findViewById.
        setContentView(binding.getRoot());
        initView();
        // initTopBar creates rightBtn, which onStepsSuccess enables, so the steps request started
        // in initView relies on its answer arriving after this call.
        initTopBar();
    }


    private void initTopBar() {
        ImmersionBar.with(this).autoDarkModeEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(false)
                .init();
        binding.titleLayout.setBackgroundColor(R.color.white);
        binding.titleLayout.setTitle("审批详情");
        binding.titleLayout.setTitleColor(R.color.text_normal);
        binding.titleLayout.iv_back.setImageResource(R.mipmap.back_black);
        binding.titleLayout.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.titleLayout.setRightTitleColor(R.color.text_des2);
        // setRightTitle returns the submit TextView. It starts disabled and only onStepsSuccess
        // turns it on, when the user has power.
        rightBtn = binding.titleLayout.setRightTitle("提交");
        rightBtn.setEnabled(false);

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty id string is sent when no organization is chosen, for example after
                // recoveryOrganization cleared it or when the receive row was disabled.
                String ids = treeNode != null ? String.valueOf(treeNode.getId()) : "";
                // Only a chosen handling type is required to submit; the receiving organization
                // may be absent.
                if (status != -1) {
                    mPresenter.postApprovalContent(conditionsid, ids, remarks.getText().toString().trim());
                } else {
                    Toast.makeText(ApprovalActivity.this, "请选择接收单位", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView() {
        mTopBar = findViewById(R.id.topbar);
        stepView = findViewById(R.id.step_view);
        processingType = findViewById(R.id.linear_selection_processing_type);
        typeText = findViewById(R.id.textview_processing_type);
        receive = findViewById(R.id.linear_receiving_organization);
        remarks = findViewById(R.id.edittext_fill_remarks);
        receiveText = findViewById(R.id.textview_receive_organization);
        // Defaults to 0 when the intent carries no condition id. The value is used both for
        // fetching steps and for posting the approval.
        conditionsid = getIntent().getIntExtra("intent_conditions_id", 0);
        mPresenter = new ApprovalPresenter();
        mPresenter.attachView(this);
        // All three inputs stay locked until onStepsSuccess decides whether this user may approve.
        receive.setEnabled(false);
        processingType.setEnabled(false);
        remarks.setEnabled(false);
        mPresenter.getApprovalSteps(PreferencesUtils.getUserId(), conditionsid);

        processingType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetList();
            }
        });
        receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current status goes to the presenter so that the tree it returns matches the
                // chosen handling type. The tree arrives in onReceiveSuccess.
                mPresenter.getReceiveOrganization(status, PreferencesUtils.getUserId());
            }
        });
    }

    private void showBottomSheetList() {
        // The callback receives the tapped label as o and its index as type. The label is shown as
        // is, and the index becomes status.
        DialogUtils.getInstance().showThreeItem(this, "自行处理", "上报", "下派", new DialogUtils.IdialogCallback2() {
            @Override
            public void onSure(Object o, int type) {
                String title = (String) o;
                typeText.setText(title);
                if (type == 2) { //上报时不能选择接收单位
                    receive.setEnabled(false);
                } else {
                    receive.setEnabled(true);
                }
                status = type;
                // A previously chosen organization may not fit the new handling type, so the
                // selection is cleared after every pick, even when the same type is picked again.
                recoveryOrganization();
            }

            @Override
            public void onCancle(Object o) {

            }
        });
    }

    /**
     * 切换处理方式后，接收单位要恢复初始状态
     */
    public void recoveryOrganization() {
        treeNode = null;
        receiveText.setText(R.string.text_lease_choose);
    }

    /**
     * 去组织结构机构选择界面
     */
    @Override
    public void onReceiveSuccess(TreeNode rootTreeNode) {
        Intent intent = new Intent(this, OrganizationActivity.class);
        // The current selection is passed along so the organization screen can show it; it is null
        // when nothing has been chosen yet.
        intent.putExtra("intent_selection_node", treeNode);
        intent.putExtra("intent_root_node", rootTreeNode);
        // RESULT_CODE is used here as the request code, which onActivityResult matches.
        startActivityForResult(intent, RESULT_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result for this request is read; a cancelled result leaves the earlier
        // choice untouched.
        if (resultCode == RESULT_OK && requestCode == RESULT_CODE) {
            TreeNode acceptUnit = (TreeNode) data.getSerializableExtra("intent_accept_unit");
            if (acceptUnit != null) {
                treeNode = acceptUnit;
                // The label update goes through the handler with what = 1 rather than being set
                // directly. It therefore runs on a later pass of the main loop, in the order the
                // messages were sent.
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        }

    }


    private void setReceiveText(TreeNode treeNode) {
        receiveText.setText(treeNode.getTitle());
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread. It reacts only to what = 1, by showing the current treeNode title.
     */
    private Handler handler = new Handler() { //handler 接收消息的顺序和sendMessage的顺序一致
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                setReceiveText(treeNode);
            }

        }
    };

    /**
     * 获取审批步骤以及下一步审批需要的前置条件
     */
    @Override
    public void onStepsSuccess(StepBean stepBean) {
        // With power 0 every input stays disabled, so the screen is read-only history.
        if (stepBean.getPower() != 0) { //为0不能审批
            remarks.setEnabled(true);
            processingType.setEnabled(true);
            rightBtn.setEnabled(true);
        }
        List<CharSequence> stringList = new ArrayList<>();
        for (StepBean.ListBean listBean : stepBean.getList()) {
            // The null fields are replaced with "无" first, so the concatenation and the indexOf
            // below never work on null.
            if (listBean.getUsername() == null) listBean.setUsername("无");
            if (listBean.getUnitname() == null) listBean.setUnitname("无");
            if (listBean.getDescript() == null) listBean.setDescript("无");
            if (listBean.getDealtime() == null) listBean.setDealtime("无");

            String tip = "单位：" + listBean.getUnitname()
                    + "\n负责人：" + listBean.getUsername()
                    + "\n备注：" + listBean.getDescript() + "\n"
                    + listBean.getDealtime();
            SpannableString span = new SpannableString(tip);
            // The styling runs from the start of the deal-time text to the end of the entry.
            int start = span.toString().indexOf(listBean.getDealtime());
            // The deal time gets the approval colour and a 14sp size, so it reads as a smaller
            // second line under the unit, person and remark lines.
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.approval_text_color)), start, span.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.size_14sp)), start, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringList.add(span);
        }
        // One extra "审批" entry is appended after the server steps to stand for the step being
        // decided on this screen.
        stringList.add("审批");
        stepView
                .setStepsViewIndicatorComplectingPosition(stringList.size() - 2)
                .setTextSize(16)
                .setStepViewTexts(stringList)
                .setLinePaddingProportion(3)
                .setStepsViewIndicatorCompletedLineColor(ContextCompat.getColor(this, R.color.publish_input_color))
                .setStepsViewIndicatorUnCompletedLineColor(ContextCompat.getColor(this, R.color.publish_input_color))
                .setStepViewComplectedTextColor(ContextCompat.getColor(this, R.color.send_organization_color))
                .setStepViewUnComplectedTextColor(ContextCompat.getColor(this, R.color.send_organization_color))
                .setStepsViewIndicatorCompleteIcon(ContextCompat.getDrawable(this, R.drawable.ic_stepview_complete))
                .setStepsViewIndicatorDefaultIcon(ContextCompat.getDrawable(this, R.drawable.ic_step_default))
                .setStepsViewIndicatorAttentionIcon(ContextCompat.getDrawable(this, R.drawable.ic_stepview_complete));
    }

    @Override
    public void onSuccess() {
        Toast.makeText(this, "审批成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Used as the startActivityForResult request code for the organization tree screen.
     */
    public final static int RESULT_CODE = 211;//接收组织机构树Tree成功

    @Override
    public void showLoading() {
        loadingDialog = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(getString(R.string.text_tip_dialog)).create();
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onError(Throwable e, String msg) {
        // Only the message text is shown; the throwable is not used here.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
