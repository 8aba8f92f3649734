/*
 * Lets the user enter a title and description, attach up to 8 images or videos, and upload them as
 * the minutes of the meeting whose id arrives in the intent. The chosen media live in the static
 * BitmapUtils.tempSelectBitmap list, which is shared by the grid adapter, the picker preselection,
 * the delete callback and the submit step; only a successful upload clears it. Tapping the add
 * tile goes through the permission dispatcher to checkPermission, which opens the gallery, and the
 * picker result replaces the shared list. Submitting validates the form and hands it to the
 * presenter, which reports back through the View callbacks.
 */
package com.mx.torvazo.hb.ui.shyk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity_;
import com.mx.torvazo.hb.common.AddpicAdapter2;
import com.mx.torvazo.hb.common.BitmapUtils;
import com.mx.torvazo.hb.databinding.AcUploadBinding;
import com.mx.torvazo.hb.utils.DialogUtils;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.util.HashMap;
import java.util.Map;

public class UploadSummaryActivity extends BaseActivity_ implements UploadSummaryContract.View {
    AcUploadBinding binding;
    private QMUITipDialog loadingDialog;
    private long articleId;
    private UploadSummaryPresenter mPresenter;
    private AddpicAdapter2 adapter;
    private TextView publishButton;
    /**
     * Picker style used both when opening the gallery and when previewing images.
     */
    private int themeId = R.style.picture_selector_style;
    static final String[] PERMISSION = new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    protected void onLayout() {
        binding = AcUploadBinding.inflate(getLayoutInflater());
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
        binding.titleLayout.setTitle("上传会议纪要");
        binding.titleLayout.setTitleColor(R.color.text_normal);
        binding.titleLayout.iv_back.setImageResource(R.mipmap.back_black);
        binding.titleLayout.iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        binding.titleLayout.setRightTitleColor(R.color.text_des2);
        // setRightTitle returns the created TextView, which becomes the upload button.
        publishButton = binding.titleLayout.setRightTitle("上传");
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from submitting is caught and printed, so the screen simply stays
                // open.
                try {
                    submitFormData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showLoading() {
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(getString(R.string.text_tip_dialog))
                .create();
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onError(Throwable e, String errorMsg) {
        Toast.makeText(UploadSummaryActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both fields must be non-blank after trimming, for example a title of only spaces shows a
     * toast and sends nothing, but the untrimmed text is what gets sent.
     */
    private void submitFormData() {
        if (TextUtils.isEmpty(binding.edtTitle.getText().toString().trim())) {
            Toast.makeText(UploadSummaryActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(binding.edtContent.getText().toString().trim())) {
            Toast.makeText(UploadSummaryActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        boolean isVideo = false;
        // Only the first item's type is checked, so a selection that starts with a video goes to
        // the video endpoint; an empty selection counts as pictures.
        if (BitmapUtils.tempSelectBitmap.size() > 0) {
            String pictureType = BitmapUtils.tempSelectBitmap.get(0).getPictureType();
            if (pictureType.indexOf("video") >= 0) {
                isVideo = true;
            }
        }

        // These keys are exactly the ones the presenter reads into the request.
        Map<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(articleId));
        map.put("userid", "" + PreferencesUtils.getUserId());
        map.put("title", binding.edtTitle.getText().toString());
        map.put("describe", binding.edtContent.getText().toString());
        // The shared list itself is passed, with no progress callback.
        mPresenter.uploadMeetingSummary(map, BitmapUtils.tempSelectBitmap, null, isVideo);
    }


    @Override
    protected void initData() {
        // Same extra key the details screen writes; 0 when it is missing.
        articleId = getIntent().getLongExtra("intent_three_meeting_details_id", 0);
        mPresenter = new UploadSummaryPresenter();
        // Attached before any upload can start, so the presenter's callbacks have a view to report
        // to.
        mPresenter.attachView(this);

        adapter = new AddpicAdapter2(this);
        binding.gv.setAdapter(adapter);

        binding.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //判断是否点击了添加项
                if (position == BitmapUtils.tempSelectBitmap.size()) {
                    UploadSummaryActivityPermissionsDispatcher.checkPermissionWithPermissionCheck(UploadSummaryActivity.this);
                } else if (adapter.getData().size() > 0) {
                    LocalMedia localMedia = adapter.getData().get(position);
                    // A result of 1 opens the image preview and 2 plays the video; any other value
                    // does nothing.
                    int mediaType = PictureMimeType.pictureToVideo(localMedia.getPictureType());
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(UploadSummaryActivity.this).themeStyle(themeId).openExternalPreview(position, adapter.getData());
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(UploadSummaryActivity.this).externalPictureVideo(localMedia.getPath());
                            break;
                    }
                }
            }
        });

        adapter.setDeleteCallback(new AddpicAdapter2.onDeleteCallback() {
            @Override
            public void onDelete(int id) {
                // -1 means no item; otherwise the entry at that index is removed from the shared
                // list and the grid redrawn.
                if (id != -1) {
                    BitmapUtils.tempSelectBitmap.remove(id);
                    adapter.refresh(BitmapUtils.tempSelectBitmap);
                }
            }
        });
    }

    /**
     * Reached only through the dispatcher once the permissions are held. It allows picking 1 to 8
     * items and videos up to 30 seconds, with no camera entry, and preselects the current list so
     * reopening the gallery keeps earlier choices.
     */
    public void checkPermission() {
        // 进入相册
        PictureSelector.create(UploadSummaryActivity.this)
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current selection as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择回调
                    BitmapUtils.tempSelectBitmap = PictureSelector.obtainMultipleResult(data);
                    adapter.refresh(BitmapUtils.tempSelectBitmap);
                    break;
            }
        }
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UploadSummaryActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onSuccess() {
        Toast.makeText(UploadSummaryActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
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
