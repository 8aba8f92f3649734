/*
 * Shows one meeting's details for the current user and lets them sign in, read the minutes or go
 * on to upload them. initData reads the meeting id from the intent and fetches the detail. The
 * success callback builds the whole list through initView2, and only then applies the upload flag,
 * because the minutes button is created there. The minutes button checks pointCode: when it is 1
 * it goes through the permission dispatcher to checkPermission, otherwise it opens the summary
 * screen. Both requests are registered under the class's simple name so onDestroy can clear them
 * together.
 */
package com.mx.torvazo.hb.ui.shyk;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity_;
import com.mx.torvazo.hb.databinding.AcCommonlistBinding;
import com.mx.torvazo.hb.old.HttpManage;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class ThreeMeetingDetailsActivity extends BaseActivity_ {
    AcCommonlistBinding binding;
    /**
     * Meeting id from the intent extra, 0 when the extra is absent; sent with both requests and
     * passed on to the upload screen.
     */
    private long articleId;
    private ThreeMeetingAttendanceAdapter adapter;
    /**
     * Overwritten by each request, so it only holds the latest one; the earlier ones stay
     * reachable through the HttpManage registration.
     */
    private Disposable disposable;
    /**
     * Whether the attendee grid shows every member or only the first 10; it is read only when
     * there are more than 10.
     */
    private boolean isExpand = false;
    private TextView expandMore;
    private TextView signIn;
    TextView joinMinutes;
    /**
     * 0 by default; set to 1 when the detail response allows uploading, which switches the minutes
     * button from viewing to uploading.
     */
    private int pointCode = 0;
    /**
     * Replaced on every showLoading call; hideLoading dismisses whichever dialog was created last.
     */
    private QMUITipDialog loadingDialog;

    @Override
    protected void onLayout() {
        binding = AcCommonlistBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void initView() {
        // The whole detail arrives in one response, so paging and pull-to-refresh are both turned
        // off.
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setEnableRefresh(false);
        ImmersionBar.with(this)
                .autoDarkModeEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(false)
                .init();
        binding.titleLayout.setBackgroundColor(R.color.white);
        binding.titleLayout.setTitle("会议详情");
        binding.titleLayout.setTitleColor(R.color.text_normal);
        binding.titleLayout.iv_back.setImageResource(R.mipmap.back_black);
        binding.titleLayout.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Same extra key that checkPermission later writes for the upload screen.
        articleId = getIntent().getLongExtra("intent_three_meeting_details_id", 0);
        getAppgetshykdetail(articleId, "" + PreferencesUtils.getUserId());
    }

    /**
     * Builds the adapter, header and footer once per successful detail response, and assigns
     * expandMore, signIn and joinMinutes, which the callers read afterwards. The header holds the
     * meeting fields and the footer holds the expand toggle, sign-in and minutes buttons.
     */
    @SuppressLint("SetTextI18n")
    private void initView2(CurriculumDetailsBean data) {
        // Five columns, so the collapsed view of 10 members fills exactly two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        binding.rv.setLayoutManager(layoutManager);
        // Inflated without a parent because the adapter attaches them as header and footer views.
        View headView = getLayoutInflater().inflate(R.layout.item_three_meetings_member_head, null);
        View footView = getLayoutInflater().inflate(R.layout.item_three_meetings_member_foot, null);
        adapter = new ThreeMeetingAttendanceAdapter();
        expandMore = footView.findViewById(R.id.tv_three_meeting_expand_more);
        // For example, with 23 members the first 10 are shown and the toggle appears; tapping it
        // swaps between all 23 and the first 10. With 10 or fewer, all members are shown and the
        // toggle is hidden.
        if (data.getUserList().size() > 10) {
            expandMore.setVisibility(View.VISIBLE);
            adapter.addData(data.getUserList().subList(0, 10));
            expandMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isExpand) {
                        // setNewData replaces the adapter contents instead of appending, so
                        // toggling never duplicates members.
                        adapter.setNewData(data.getUserList().subList(0, 10));
                        expandMore.setText("展开更多");
                        isExpand = false;
                    } else {
                        adapter.setNewData(data.getUserList());
                        expandMore.setText("收起更多");
                        isExpand = true;
                    }
                }
            });
        } else {
            expandMore.setVisibility(View.GONE);
            adapter.addData(data.getUserList());
        }
        TextView tvTitle = headView.findViewById(R.id.tv_three_meeting_details_title);
        TextView tvTime = headView.findViewById(R.id.tv_three_meeting_details_time);
        TextView tvAddress = headView.findViewById(R.id.tv_three_meeting_details_location);
        TextView tvMeetingType = headView.findViewById(R.id.tv_three_meeting_details_meeting_type);
        TextView tvPeopleCount = headView.findViewById(R.id.tv_three_meeting_details_actual_number);
        TextView tvOrganizationName = headView.findViewById(R.id.tv_three_meeting_details_department);
        TextView tvChargeman = headView.findViewById(R.id.tv_three_meeting_details_liable);
        TextView tvContent = headView.findViewById(R.id.tv_threes_meetings_instructions);
        tvTitle.setText(data.getDetail().getTitle());
        tvTime.setText(data.getDetail().getStarttime());
        tvAddress.setText(data.getDetail().getAddress());
        tvMeetingType.setText("会议类型：" + data.getDetail().getType());
        tvPeopleCount.setText("应到人数：" + data.getDetail().getPeoplecount());
        tvOrganizationName.setText("党组织：" + data.getDetail().getGroupname());
        tvChargeman.setText("负责人：" + data.getDetail().getChargeman());
        tvContent.setText(data.getDetail().getContent());
        // Added after the fields are filled so the header appears complete.
        adapter.addHeaderView(headView);
        TextView tvThreeMeetingDetailsCharge = footView.findViewById(R.id.tv_three_meeting_details_charge);
        signIn = footView.findViewById(R.id.btn_three_sign);
        joinMinutes = footView.findViewById(R.id.btn_join_meeting_minutes);
        joinMinutes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Upload mode needs storage permissions first; the dispatcher calls
                // checkPermission at once if they are already held, or after they are granted.
                if (pointCode == 1) {
                    ThreeMeetingDetailsActivityPermissionsDispatcher.checkPermissionWithPermissionCheck(ThreeMeetingDetailsActivity.this);
                } else {
                    // A null or empty minutes URL only shows a toast and opens nothing.
                    if (data.getDetail().getContenturl() == null || data.getDetail().getContenturl().isEmpty()) {
                        Toast.makeText(ThreeMeetingDetailsActivity.this, "暂无会议纪要", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(ThreeMeetingDetailsActivity.this, SummaryActivity.class);
                        intent.putExtra("intent_transmit_details", data.getDetail().getContenturl());
                        intent.putExtra("intent_transmit_menu_title", data.getDetail().getTitle());
                        startActivity(intent);
                    }
                }
            }
        });
        // Only an issign value of 1 hides the button; any other value shows it and wires up the
        // sign-in request.
        if (data.getDetail().getIssign() == 1) {
            signIn.setVisibility(View.GONE);
        } else {
            signIn.setVisibility(View.VISIBLE);
            signIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    threeMeetingsOneLessonSignIn(articleId, "" + PreferencesUtils.getUserId());
                }
            });
        }
        // The footer repeats the responsible person shown in the header.
        tvThreeMeetingDetailsCharge.setText("负责人：" + data.getDetail().getChargeman());
        adapter.addFooterView(footView);
        // Set last, so the adapter already has its data, header and footer when the list first
        // lays out.
        binding.rv.setAdapter(adapter);
    }

    /**
     * Reached only through the dispatcher once storage permissions are held. It passes the meeting
     * id under the key the upload screen reads, then closes this screen.
     */
    public void checkPermission() {
        Intent intent = new Intent(this, UploadSummaryActivity.class);
        intent.putExtra("intent_three_meeting_details_id", articleId);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the dispatcher call checkPermission when its own request code comes back granted.
        ThreeMeetingDetailsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void setListener() {

    }

    /**
     * @Description 会议详情
     */
    private void getAppgetshykdetail(long id, String userid) {
        // GET with userid and id. On failure only the error message is shown and the list stays
        // empty.
        disposable = EasyHttp.get("jxfh/appgetshykdetailjxfh")
                .params("userid", userid)
                .params("id", String.valueOf(id))
                .execute(new SimpleCallBack<CurriculumDetailsBean>() {
                    @Override
                    public void onError(ApiException e) {
                        Toast.makeText(ThreeMeetingDetailsActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(CurriculumDetailsBean data) {
                        initView2(data);
                        // Must come after initView2, because joinMinutes is assigned there and
                        // would still be null before.
                        if (data.upload) {
                            pointCode = 1;
                            joinMinutes.setText("上传会议纪要");
                        }
                    }
                });
        // Tags the request with the class name so onDestroy can clear it.
        HttpManage.getInstance().bindSubscription(disposable, getClass().getSimpleName());
    }

    /**
     * @desc 签到
     * params id 会议编号
     * userid 用户编号
     */
    private void threeMeetingsOneLessonSignIn(long id, String userid) {
        // The dialog is hidden in both callbacks, so it never outlives the request.
        showLoading();
        disposable = EasyHttp.get("sort/appgetshyksign")
                .params("userid", userid)
                .params("id", String.valueOf(id))
                .execute(new SimpleCallBack<JSONObject>() {
                    @Override
                    public void onError(ApiException e) {
                        Toast.makeText(ThreeMeetingDetailsActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(JSONObject data) {
                        Toast.makeText(ThreeMeetingDetailsActivity.this, "签到成功", Toast.LENGTH_SHORT).show();
                        // On success the button is disabled rather than hidden, so repeat taps are
                        // blocked until the details are loaded again.
                        signIn.setEnabled(false);
                        hideLoading();
                    }
                });
        HttpManage.getInstance().bindSubscription(disposable, getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears every request registered under this class's name, including any still in flight
        // from either call.
        HttpManage.getInstance().clearSubscription(getClass().getSimpleName());
    }

    public void showLoading() {
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getString(R.string.text_tip_dialog))
                .create();
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }
}
