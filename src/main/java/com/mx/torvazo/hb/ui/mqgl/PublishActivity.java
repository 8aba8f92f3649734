/*
 * Form for publishing a situation report: a title, content, up to 8 picked images or videos, and
 * the unit that receives the report. To choose a unit, the location permission is checked, a
 * single AMap location fix is taken, and the city and district go to
 * PublishPresenter.getOrganization. onSuccess(TreeNode) then opens OrganizationActivity for a
 * result, and the unit it returns is stored in treeNode and shown through a Handler message.
 * Picked media live in the static list BitmapUtils.tempSelectBitmap, which the picker, the grid
 * adapter and the presenter all share. Publishing needs a unit, a title and content, and a
 * successful post clears the shared list and closes the screen.
 */
package com.mx.torvazo.hb.ui.mqgl;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity;
import com.mx.torvazo.hb.common.AddpicAdapter2;
import com.mx.torvazo.hb.common.BitmapUtils;
import com.mx.torvazo.hb.common.TreeNode;
import com.mx.torvazo.hb.databinding.AcPublishBinding;
import com.mx.torvazo.hb.ui.mqgl.vp.PublishContract;
import com.mx.torvazo.hb.ui.mqgl.vp.PublishPresenter;
import com.mx.torvazo.hb.utils.DialogUtils;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 民情发布页
 */
public class PublishActivity extends BaseActivity implements PublishContract.View {
    /**
     * Used as the request code when OrganizationActivity is started, and also as the result code
     * that screen returns from its back arrow.
     */
    public final static int RESULT_CODE = 210;
    AcPublishBinding binding;
    private PublishPresenter mPresenter;
    private AddpicAdapter2 adapter;
    private int themeId = R.style.picture_selector_style;
    private AMapLocationClient mLocationClient = null;
    private AMapLocationListener mLocationListener = null;
    private AMapLocationClientOption mLocationOption = null;
    /**
     * The last successful fix. submitFormData reads its coordinates, and getOrganization is called
     * only after this field is set.
     */
    private AMapLocation location;
    private QMUITipDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = AcPublishBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // initView creates mPresenter before initMap registers a listener that calls it, so this
        // order must stay.
        initTopBar();
        initView();
        initMap();
    }

    private void initMap() {
        // 隐私政策相关接口，需要在SDK初始化前调用
        AMapLocationClient.updatePrivacyShow(this,true,true);
        // 高德隐私政策相关接口，需要在SDK初始化前调用
        AMapLocationClient.updatePrivacyAgree(this,true);

        try {
            mLocationClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // An error code of 0 means the fix succeeded. A failed or null fix is dropped, so
                // no organization request is made and the unit picker never opens.
                if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                    return;
                }
                location = aMapLocation;
                mPresenter.getOrganization(aMapLocation.getCity(),aMapLocation.getDistrict());
            }
        };
        //设置定位监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The later call wins, so the client runs in Battery_Saving mode.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        // A one-shot client delivers a single fix per startLocation call, so each tap on the
        // add-unit area leads to at most one getOrganization request.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);//获取最近精度最高的一次定位结果
        mLocationClient.setLocationOption(mLocationOption);
    }

    @Override
    public void showLoading() {
        // A new dialog is created on every call, and hideLoading dismisses only the most recent
        // one.
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getString(R.string.text_token_invalid))
                .create();
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onError(Throwable e, String errorMsg) {
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The Handler is built on the thread that creates the activity. When message 1 arrives it
     * reads treeNode at that moment and updates the unit views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                choiceOrganization(treeNode);
            }
        }
    };

    @SuppressLint("NonConstantResourceId")
    private void initTopBar() {
        ImmersionBar.with(this)
                .autoDarkModeEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(false)
                .init();
        binding.titleLayout.setBackgroundColor(R.color.white);
        binding.titleLayout.setTitle("民情管理");
        binding.titleLayout.setTitleColor(R.color.text_normal);
        binding.titleLayout.iv_back.setImageResource(R.mipmap.back_black);
        binding.titleLayout.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.titleLayout.setRightTitleColor(R.color.text_des2);
        binding.titleLayout.setRightTitle("发表")
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Publishing is blocked until a unit has come back from
                        // OrganizationActivity.
                        if (treeNode != null) {
                            //提交表单
                            submitFormData();
                        } else {
                            Toast.makeText(PublishActivity.this, "请选择发送单位", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    private void submitFormData() {
        // The checks use trimmed text, so whitespace-only input is rejected. The values sent later
        // are the untrimmed text.
        if (TextUtils.isEmpty(binding.edtTitle.getText().toString().trim())) {
            Toast.makeText(PublishActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(binding.edtContent.getText().toString().trim())) {
            Toast.makeText(PublishActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isVideo = false;
        // Only the first picked item decides the flag. For example, a first item of type
        // "video/mp4" gives true, while a list that starts with an image gives false, whatever
        // follows it.
        if (BitmapUtils.tempSelectBitmap.size() > 0) {
            if (BitmapUtils.tempSelectBitmap.get(0).getPictureType().indexOf("video") >= 0) {
                isVideo = true;
            }
        }
        //发布
        Map<String, String> map = new HashMap<>();
        map.put("username", PreferencesUtils.getUserInfo().getUsername());
        map.put("userid", PreferencesUtils.getUserId() + "");
        map.put("title", binding.edtTitle.getText().toString());
        map.put("describe", binding.edtContent.getText().toString());
        map.put("acceptunit", String.valueOf(treeNode.getId()));
        // Sent as "longitude,latitude", longitude first, for example "116.4,39.9".
        map.put("address", location.getLongitude() + "," + location.getLatitude());
        mPresenter.postSituation(map, BitmapUtils.tempSelectBitmap, null, isVideo);
    }

    /**
     * Starts the one-shot fix whose listener sets location and requests the organization tree.
     */
    public void checkLocationPermission() {
        mLocationClient.startLocation();
    }

    private void initView() {
        mPresenter = new PublishPresenter();
        mPresenter.attachView(this);

        adapter = new AddpicAdapter2(this);
        binding.gv.setAdapter(adapter);
        binding.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //加号位置
                if (position == BitmapUtils.tempSelectBitmap.size()) {
                    PublishActivityPermissionsDispatcher.checkPermissionWithPermissionCheck(PublishActivity.this);
                } else {
                    if (adapter.getData().size() > 0) {
                        LocalMedia media = adapter.getData().get(position);
                        // A value of 1 previews the images from this position, 2 plays the video,
                        // and any other type is ignored.
                        int mimeType = PictureMimeType.pictureToVideo(media.getPictureType());
                        switch (mimeType) {
                            case 1:
                                // 预览图片
                                PictureSelector.create(PublishActivity.this).themeStyle(themeId).openExternalPreview(position, adapter.getData());
                                break;
                            case 2:
                                // 预览视频
                                PictureSelector.create(PublishActivity.this).externalPictureVideo(media.getPath());
                                break;
                        }
                    }
                }
            }
        });
        adapter.setDeleteCallback(new AddpicAdapter2.onDeleteCallback() {
            @Override
            public void onDelete(int position) {
                // Position -1 is ignored. Otherwise the item is removed from the shared static
                // list and the grid is redrawn from that list.
                if (position == -1) {
                    return;
                }
                BitmapUtils.tempSelectBitmap.remove(position);
                adapter.refresh(BitmapUtils.tempSelectBitmap);
            }
        });

//        选择单位
        binding.framelayoutAddOrganization.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes through PublishActivityPermissionsDispatcher first, before any
                // location is started.
                PublishActivityPermissionsDispatcher.checkLocationPermissionWithPermissionCheck(PublishActivity.this);
            }
        });
    }

    /**
     * Opens the gallery for images and videos: 1 to 8 items, 4 columns, videos up to 30 seconds,
     * no camera. The current list is passed in so earlier picks stay selected. The result comes
     * back in onActivityResult under CHOOSE_REQUEST.
     */
    public void checkPermission() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .theme(themeId)
                .maxSelectNum(8)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .videoMaxSecond(30)
                .isCamera(false)
                .glideOverride(160, 160)
                .selectionMedia(BitmapUtils.tempSelectBitmap)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. OrganizationActivity's back arrow returns RESULT_CODE, so
        // that result is dropped here and the unit chosen before stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    BitmapUtils.tempSelectBitmap = PictureSelector.obtainMultipleResult(data);
                    adapter.refresh(BitmapUtils.tempSelectBitmap);
                    break;
                case RESULT_CODE:
                    TreeNode node = (TreeNode) data.getSerializableExtra("intent_accept_unit");
                    // OrganizationActivity leaves out this extra when no node is selected, so the
                    // previous unit is kept.
                    if (node != null) {
                        treeNode = node;
                        Message message = new Message();
                        message.what = 1;
                        mHandler.sendMessage(message);
                    }
                    break;
            }
        }
    }

    /**
     * Null until a unit is chosen. It gates publishing, supplies acceptunit, and is passed to
     * OrganizationActivity under "intent_selection_node".
     */
    private TreeNode treeNode = null;

    /**
     * Switches between the add-unit button and the chosen unit's title. A null node brings the add
     * button back.
     */
    private void choiceOrganization(TreeNode node) {
        if (node != null) {
            binding.framelayoutAddOrganization.setVisibility(View.INVISIBLE);
            binding.llSelectOrganization.setVisibility(View.VISIBLE);
            binding.tvOrganizationTitle.setText(node.getTitle());
        } else {
            binding.framelayoutAddOrganization.setVisibility(View.VISIBLE);
            binding.llSelectOrganization.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PublishActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    //业务
    @Override
    public void onSuccess(TreeNode rootNode) {
        Intent intent = new Intent(this, OrganizationActivity.class);
        intent.putExtra("intent_selection_node", treeNode);
        intent.putExtra("intent_root_node", rootNode);
        startActivityForResult(intent, RESULT_CODE);
    }

    @Override
    public void onSuccess() {
        Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
        // The static list outlives this activity, so it is cleared here to let the next publish
        // form start with no media.
        BitmapUtils.tempSelectBitmap.clear();
        finish();
    }

    @Override
    public void showUploadLoading() {
        DialogUtils.getInstance().showProgressDg(this, "正在上传...", false);
    }

    @Override
    public void hideUploadLoading() {
        DialogUtils.getInstance().dismiss();
    }
}
