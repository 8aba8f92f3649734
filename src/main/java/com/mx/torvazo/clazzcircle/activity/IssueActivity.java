/*
 * Lets the user compose a post of text, up to nine pictures or one video, and send it to the
 * server. init reads intent extras to pick the layout from resource_type and fills either the
 * picture grid or the video thumbnail. Slot taps, activity results and EventBus picture events all
 * feed mPitcureList, which showPitcure redraws. Sending uploads pictures or video through
 * UploadFile first; those callbacks build a Base64 JSON payload and submit it as an event reply or
 * a class-circle issue. Every outcome reaches the loading dialog and the send button through
 * handler codes.
 */
package com.mx.torvazo.clazzcircle.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Video.Thumbnails;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.campus.activity.ImagePagerActivity;
import com.campus.application.MyApplication;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.Interceptor.IPitcureSelEvent;
import com.mx.torvazo.clazzcircle.asyctask.ClazzCircle;
import com.mx.torvazo.clazzcircle.asyctask.EventsAsyc;
import com.mx.torvazo.clazzcircle.asyctask.UploadFile;
import com.mx.torvazo.clazzcircle.mediarecorder.VCamera;
import com.mx.torvazo.clazzcircle.model.ClazzModel;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.activity.CameraActivity;
import com.mx.torvazo.notify.NotifyPicsAdd;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Utils;
import com.mx.torvazo.utils.base64.Base64;
import com.mx.torvazo.view.Loading;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布内容页（文字、图片、视频）
 *
 */
public class IssueActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.back)
    LinearLayout back;
    @ViewInject(R.id.title_textview)
    TextView mTitleTextView;
    @ViewInject(R.id.textview_firt)
    TextView tv_send;
    @ViewInject(R.id.textcontent)
    EditText mEditText;
    @ViewInject(R.id.pic1)
    ImageView mImageView1;
    @ViewInject(R.id.pic2)
    ImageView mImageView2;
    @ViewInject(R.id.pic3)
    ImageView mImageView3;
    @ViewInject(R.id.pic4)
    ImageView mImageView4;
    @ViewInject(R.id.pic5)
    ImageView mImageView5;
    @ViewInject(R.id.pic6)
    ImageView mImageView6;
    @ViewInject(R.id.pic7)
    ImageView mImageView7;
    @ViewInject(R.id.pic8)
    ImageView mImageView8;
    @ViewInject(R.id.pic9)
    ImageView mImageView9;
    @ViewInject(R.id.iv_limitstatus)
    ImageView mImgLimitStatus;
    @ViewInject(R.id.ll_clazz_codes)
    LinearLayout ll_clazz_codes;
    @ViewInject(R.id.tv_clazz_codes)
    TextView tv_clazz_codes;

    @ViewInject(R.id.ll_pic_secondrow)
    LinearLayout mPicsSecondRow;
    @ViewInject(R.id.ll_pics)
    LinearLayout mllPics;
    /**
     * Bound to the same layout id as mllPics, so both fields refer to the same view.
     */
    @ViewInject(R.id.ll_pics)
    LinearLayout mPicsLayout;

    @ViewInject(R.id.rl_limitstatus)
    RelativeLayout mrlLimitStatus;
    @ViewInject(R.id.iv_playvideo)
    ImageView iv_playvideo;
    @ViewInject(R.id.iv_video_pic)
    ImageView iv_video_pic;
    @ViewInject(R.id.layout_video)
    RelativeLayout mrlvideo;
    /**
     * Bound to the same layout id as mrlvideo, so both fields refer to the same view.
     */
    @ViewInject(R.id.layout_video)
    RelativeLayout mVideoLayout;

    /**
     * Created only in picture mode (resource_type "2" or "4"), so addPicture and showPitcure rely
     * on the screen having been opened in that mode.
     */
    private ImageView[] mPitcureView;
    /**
     * Local paths of the chosen pictures in display order; entry i is shown in mPitcureView[i],
     * and the size is the number of upload callbacks uploadImgEvent waits for.
     */
    private List<String> mPitcureList;
    private String themeid;
    private String probid;
    /**
     * Only addPicture advances this; showPitcure lays the slots out from the list size instead.
     */
    private int count = 0;//表示图片数量
    /**
     * Edge length in pixels of one picture slot, computed in init; also used as the thumbnail
     * decode size and for the second row's height.
     */
    private int imgHeight = 0;//图片的高度
    /**
     * Mode from the intent: "1" text, "2"/"4" pictures, "3"/"5" video, as init branches on it.
     */
    private String resource_type = "1";
    private String videoContent = "";
    private String videoImgUrl = "";
    private String videoLong = "";
    /**
     * Type sent with the submission, set in sendData2Server: "2" pictures only, "4" text plus
     * pictures, "3" video only, "5" text plus video; the text-only path passes "1" directly.
     */
    private String commitResourceType = "1";
    /**
     * Set by uploadImgEvent from the second ";" field of the upload reply when exactly one picture
     * is sent, otherwise empty; getJSONData writes it as "imgsize".
     */
    private String imgSize = "";
    private boolean flagOneImg = false;
    /**
     * Null until the first class-list request succeeds; the class row click uses that to decide
     * between fetching and showing the popup.
     */
    private List<ClazzModel> mClazzList;

    private MyClazzPopWindow clazzPopWindow;
    /**
     * Created in eventGetClazz.onSuccess, so showClazzSelectPopWin may only run after a successful
     * fetch.
     */
    private Map<String, Boolean> dataMap;

    /**
     * True while a class-list request is pending, so repeated taps on the class row don't start a
     * second request.
     */
    private boolean threadRunning = false;
    /**
     * eventGetClazz.onSuccess opens the popup only while this is false; both class-list callbacks
     * reset it to false.
     */
    private boolean firstGetClazz = false;

    /**
     * Comma-joined class ids; each submission overwrites it with the "UNITCODE" preference just
     * before the call.
     */
    private String mClazzIds = "";

    /**
     * Upload and submit callbacks post codes here instead of touching the dialog: 0 shows
     * progress, 11 closes it, returns result 1 and finishes, -11 reports a submit failure, -1 an
     * upload failure.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    mLoading.showTitle("数据提交中……");
                    // Returns early so the send button stays disabled while uploads and submission
                    // are in flight; every other code falls through to re-enable it.
                    return;
                case 11:
                    mLoading.close("已发送");
                    Intent intent = new Intent();
                    setResult(1, intent);
                    finish();
                    break;
                case -11:
                    mLoading.close("数据提交失败，请重试");
                    break;
                case -1:
                    mLoading.close("资源上传失败，请重试");
                    break;
            }
            // onClick disabled the button before calling sendData2Server, so each final outcome
            // must make it clickable again.
            if (!tv_send.isClickable()) {
                tv_send.setClickable(true);
            }
        }
    };


    private Loading mLoading;
    /**
     * Name of the launching screen; "VideoShowInfoActivity" sends submissions through
     * asyExcEventsReply with themeid instead of asyExcueIssue.
     */
    private String flagFrom;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.clazzcircle_issue_edit);
        ViewUtils.inject(this);
        EventBus.getDefault().register(this);
        init();
    }

    public void init() {
        mLoading = new Loading(this, R.style.dialog);
        mLoading.setCanceledOnTouchOutside(false);

        back.setOnClickListener(this);
        mTitleTextView.setText("编辑内容");
        tv_send.setVisibility(View.VISIBLE);
        tv_send.setText("发送");
        tv_send.setTextColor(Color.WHITE);
        tv_send.setOnClickListener(this);
        mrlLimitStatus.setOnClickListener(this);

        ll_clazz_codes.setOnClickListener(this);

        flagFrom = getIntent().getStringExtra("flagFrom");

        // For the listed launching screens the limit switch and class row are hidden;
        // PhotographDetailActivity also reads probid, and VideoShowInfoActivity reads the themeid
        // that replies are sent under.
        if ("PhotographActivity".equals(flagFrom) ||(probid != null && probid.length() > 0)) {
            mrlLimitStatus.setVisibility(View.GONE);
            ll_clazz_codes.setVisibility(View.GONE);
        } else if("PhotographDetailActivity".equals(flagFrom)){
            probid = getIntent().getStringExtra("probid");
            mrlLimitStatus.setVisibility(View.GONE);
            ll_clazz_codes.setVisibility(View.GONE);
        } else if("VideoShowInfoActivity".equals(flagFrom)){
            themeid = getIntent().getStringExtra("themeid");
            mrlLimitStatus.setVisibility(View.GONE);
            ll_clazz_codes.setVisibility(View.GONE);
        }
        // The class row starts hidden in every case and is shown only by eventGetClazz.onSuccess
        // when more than one class comes back.
        ll_clazz_codes.setVisibility(View.GONE);

        //得到资源类型
        resource_type = (getIntent().getStringExtra("resource_type") == null) ? "1" : getIntent().getStringExtra("resource_type");
        mPitcureList = new ArrayList<String>();

        if ("1".equals(resource_type)) {//文字
            mllPics.setVisibility(View.GONE);
            mrlvideo.setVisibility(View.GONE);

        } else if ("2".equals(resource_type) || "4".equals(resource_type)) {//图片
            mllPics.setVisibility(View.VISIBLE);
            mrlvideo.setVisibility(View.GONE);

            mPitcureView = new ImageView[9];
            mPitcureView[0] = (ImageView) findViewById(R.id.pic1);
            mPitcureView[1] = (ImageView) findViewById(R.id.pic2);
            mPitcureView[2] = (ImageView) findViewById(R.id.pic3);
            mPitcureView[3] = (ImageView) findViewById(R.id.pic4);

            mPitcureView[4] = (ImageView) findViewById(R.id.pic5);
            mPitcureView[5] = (ImageView) findViewById(R.id.pic6);
            mPitcureView[6] = (ImageView) findViewById(R.id.pic7);
            mPitcureView[7] = (ImageView) findViewById(R.id.pic8);
            mPitcureView[8] = (ImageView) findViewById(R.id.pic9);

            DisplayMetrics outMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int width = outMetrics.widthPixels;
            // Four square slots per row with five 10dp gaps; at 1080 px wide and 10dp = 30 px,
            // (1080 - 150) / 4 = 232 px after integer division.
            int titleWidth = (width - Utils.dip2px(this, 10) * 5) / 4;
            imgHeight = titleWidth;
            for (int i = 0; i < mPitcureView.length; i++) {
                LayoutParams layoutParams = mPitcureView[i].getLayoutParams();
                layoutParams.width = titleWidth;
                layoutParams.height = titleWidth;
                mPitcureView[i].setLayoutParams(layoutParams);
            }
            try {
                ArrayList<String> imagPaths = getIntent().getStringArrayListExtra("imagPaths");
                if (imagPaths != null) {
                    // The second row is sized and shown only when more than three paths arrive, as
                    // showPitcure also does.
                    if (imagPaths.size() > 3) {
                        LayoutParams layoutParams = mPicsSecondRow.getLayoutParams();
                        layoutParams.height = imgHeight + Utils.dip2px(this, 10);
                        mPicsSecondRow.setLayoutParams(layoutParams);
                        mPicsSecondRow.setVisibility(View.VISIBLE);
                    }
                    // addPicture and the list are filled together so slot index and list index
                    // stay matched.
                    for (int i = 0; i < imagPaths.size(); i++) {
                        addPicture(imagPaths.get(i));
                        mPitcureList.add(imagPaths.get(i));
                    }
                }
                return;
            } catch (Exception e) {
                e.getStackTrace();
            }
        } else if ("3".equals(resource_type) || "5".equals(resource_type)) {//视频
            mllPics.setVisibility(View.GONE);
            mrlvideo.setVisibility(View.VISIBLE);
            Intent intent = getIntent();
            videoContent = intent.getStringExtra("videoPath");
            videoLong = intent.getStringExtra("videoLong");
            videoImgUrl = intent.getStringExtra("videoImgUrl");

            // The system video thumbnail is scaled and cropped to 240x240, shown, and written to
            // videoImgUrl so the video upload can send it with the video.
            Bitmap videoImg = ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(videoContent, Thumbnails.MINI_KIND), 240, 240);
            iv_video_pic.setImageBitmap(videoImg);
            UploadFile.saveBitmap2SDCard(videoImg, videoImgUrl);
            // Opens the player on the local video path before anything is uploaded.
            iv_playvideo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(IssueActivity.this, VideoPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("videoPath", videoContent);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Fills slot count in the background and shows the next slot as the add-picture placeholder;
     * e.g. count 2 puts the picture in slot 2, the placeholder in slot 3, and makes count 3. Calls
     * after nine pictures are ignored, and the placeholder step is skipped for the ninth slot.
     */
    private void addPicture(String path) {
        if (count < 9) {
            //添加照片
            new AddImageAsyn(path, mPitcureView[count]).execute("");
            //设置可见
            mPitcureView[count].setVisibility(View.VISIBLE);
            if (count < 8) {
                mPitcureView[count + 1].setImageResource(R.drawable.add_pics);
                mPitcureView[count + 1].setVisibility(View.VISIBLE);
            }
            count++;
        }
    }

    // 异步加载图片缩略图
    public class AddImageAsyn extends AsyncTask<String, Integer, Bitmap> {
        String path;
        ImageView imageView;

        public AddImageAsyn(String pathString, ImageView img) {
            path = pathString;
            imageView = img;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            if (result != null) {
                imageView.setImageBitmap(result);
            }

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            imageView.setImageResource(R.drawable.add_pic);
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // Decoded at the slot size computed in init, so init must have set imgHeight before
            // any task runs.
            return Utils.getImage(path, imgHeight, imgHeight);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.textview_firt:
                // Disabled first so a second tap can't start a duplicate send; the empty-content
                // check or handler turns it back on.
                tv_send.setClickable(false);
                sendData2Server();
                break;
            case R.id.rl_limitstatus:
                // Toggles flagLimitStatus, which each submission sends as limitState "1" or "0".
                if (flagLimitStatus) {
                    mImgLimitStatus.setImageResource(R.drawable.swithc_closeed);
                    flagLimitStatus = false;
                    ll_clazz_codes.setVisibility(View.GONE);
                } else {
                    mImgLimitStatus.setImageResource(R.drawable.switch_open);
                    flagLimitStatus = true;
                    ll_clazz_codes.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_clazz_codes:
                // The first tap fetches the class list and marks threadRunning; later taps reuse
                // the cached list and just open the popup.
                if (threadRunning) {
                    Toast.makeText(IssueActivity.this, "正在获取班级信息，请稍后再试", Toast.LENGTH_SHORT).show();
                } else {
                    if (mClazzList == null) {
                        new ClazzCircle(IssueActivity.this, eventGetClazz, (MyApplication) getApplication()).getMyClassList();
                        threadRunning = true;
                    } else {
                        showClazzSelectPopWin();
                    }
                }
                break;
        }
    }

    /**
     * 显示班级选择弹窗
     */
    private void showClazzSelectPopWin() {
        // Hides the keyboard, then rebuilds dataMap from each class's isSelected flag; the popup
        // is created once and keeps the same map object, so clearing and refilling it refreshes
        // what a reused popup sees.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0); //强制隐藏键盘
        dataMap.clear();
        for (int i = 0; i < mClazzList.size(); i++) {
            dataMap.put(mClazzList.get(i).clazzId, mClazzList.get(i).isSelected);
        }
        if (null == clazzPopWindow) {
            clazzPopWindow = new MyClazzPopWindow(IssueActivity.this, mClazzList, dataMap);
        }
        clazzPopWindow.showAtLocation(ll_clazz_codes,
                Gravity.BOTTOM, 0, 0);
    }

    /**
     * Defaults to true, so a post is sent with limitState "1" unless the switch is turned off.
     */
    private boolean flagLimitStatus = true;

    /**
     * Handles the class-list reply: replaces mClazzList, shows the row only for two or more
     * classes, and joins names and ids with commas; names A and B give ",A,B", and substring(1)
     * yields "A,B".
     */
    private AsyEvent eventGetClazz = new AsyEvent() {
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Object object) {
            if (mClazzList != null && mClazzList.size() > 0) {
                mClazzList.clear();
            }

            if (dataMap != null) {
                dataMap.clear();
            } else {
                dataMap = new HashMap<String, Boolean>();
            }

            // The reply object must be an ArrayList of ClazzModel for this cast and the loops
            // below.
            mClazzList = (ArrayList<ClazzModel>) object;
            if (mClazzList.size() <= 1) {
                ll_clazz_codes.setVisibility(View.GONE);
            } else {
                ll_clazz_codes.setVisibility(View.VISIBLE);
            }
            StringBuilder sBuilder = new StringBuilder();
            StringBuilder sBuilder2 = new StringBuilder();
            for (int i = 0; i < mClazzList.size(); i++) {
                sBuilder.append("," + mClazzList.get(i).clazzName);
                sBuilder2.append("," + mClazzList.get(i).clazzId);
            }

            if (sBuilder.length() > 0) {
                tv_clazz_codes.setText(sBuilder.length() == 0 ? "" : sBuilder.substring(1));
                mClazzIds = sBuilder2.length() > 0 ? sBuilder2.substring(1) : "";
            }

            threadRunning = false;

            if (!firstGetClazz) {
                showClazzSelectPopWin();
            }
            firstGetClazz = false;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFailure(Object object) {
            // Shows the failure object's text and resets both flags so the class row can be tapped
            // again.
            Toast.makeText(IssueActivity.this, object.toString(), Toast.LENGTH_SHORT).show();
            threadRunning = false;
            firstGetClazz = false;
        }
    };

    /**
     * Final submission callback shared by every send path; on success it posts 11, and for video
     * types also deletes the video cache directory.
     */
    private AsyEvent issueEvent = new AsyEvent() {
        @Override
        public void onSuccess(Object object) {
            handler.sendEmptyMessage(11);
            if ("3".equals(commitResourceType) || "5".equals(commitResourceType)) {
                Utils.delDirContainer(VCamera.getVideoCachePath());
            }
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFailure(Object object) {
            handler.sendEmptyMessage(-11);
        }
    };

    /**
     * One shared instance receives a callback per picture upload; the counters run until successes
     * plus failures equal the list size, then reset so the next send starts from zero. With three
     * pictures, two successes then one failure, the third callback sees a total of 3 and posts -1.
     */
    private AsyEvent uploadImgEvent = new AsyEvent() {
        private int uploadImgSuccessCount = 0;
        private int uploadImgFailureCount = 0;
        private String imgcontent = "";

        @Override
        public void onStart() {

        }

        @Override
        public void onFailure(Object object) {
            uploadImgFailureCount++;
            if (uploadImgSuccessCount + uploadImgFailureCount == mPitcureList.size()) {
                uploadImgSuccessCount = 0;
                uploadImgFailureCount = 0;
                imgcontent = "";
                handler.sendEmptyMessage(-1);
            }
        }

        @Override
        public void onSuccess(Object object) {
            uploadImgSuccessCount++;
            String imgMsg = object.toString();
            if (flagOneImg) {
                // Each reply is "url;size"; only the url goes into imgcontent, and the size is
                // kept only for a single picture.
                imgSize = imgMsg.split(";")[1];
            } else {
                imgSize = "";
            }
            // URLs are appended in the order callbacks arrive, each with a leading comma that is
            // stripped once all have arrived; "a.jpg;100x200" adds ",a.jpg".
            imgcontent += "," + imgMsg.split(";")[0];

            if (uploadImgSuccessCount + uploadImgFailureCount == mPitcureList.size()) {
                // Outcome and joined URLs are copied before the counters are reset, so state is
                // clean for the next send even if building the payload throws.
                int failureCount = uploadImgFailureCount;
                String joined = imgcontent;
                uploadImgSuccessCount = 0;
                uploadImgFailureCount = 0;
                imgcontent = "";
                if (failureCount == 0) {
                    if (joined.length() > 0) {
                        joined = joined.substring(1);
                    }
                    try {
                        String textcontent = mEditText.getText().toString().trim();
                        String data = getJSONData(textcontent, joined, "", "", "");
                        String limitState = (flagLimitStatus) ? "1" : "0";
                        if ("VideoShowInfoActivity".equals(flagFrom)) {
                            new EventsAsyc(IssueActivity.this, issueEvent).asyExcEventsReply(themeid, data, commitResourceType);
                        } else {
                            // The class ids sent are the stored "UNITCODE" preference value, read
                            // just before the call.
                            mClazzIds = PreferencesUtils.getSharePreStr(IssueActivity.this, "UNITCODE");
                            new ClazzCircle(IssueActivity.this, issueEvent).asyExcueIssue(data, commitResourceType, limitState, mClazzIds);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    handler.sendEmptyMessage(-1);
                }
            }
        }
    };

    /**
     * Handles the single video upload: the reply map holds the uploaded videoContent, videoLong
     * and videoImgUrl values, which go into the payload with empty imgcontent and are submitted
     * the same way as pictures.
     */
    private AsyEvent uploadVideoEvent = new AsyEvent() {
        @Override
        public void onStart() {

        }

        @Override
        public void onFailure(Object object) {
            handler.sendEmptyMessage(-1);
        }

        @Override
        public void onSuccess(Object object) {

            HashMap<String, String> urlsMap = (HashMap<String, String>) object;
            String tmpVideoContent = urlsMap.get("videoContent");
            String tmpVideoLong = urlsMap.get("videoLong");
            String tmpVideoImgUrl = urlsMap.get("videoImgUrl");

            String textcontent = mEditText.getText().toString().trim();
            try {
                String data = getJSONData(textcontent, "", tmpVideoContent, tmpVideoImgUrl, tmpVideoLong);
                String limitState = (flagLimitStatus) ? "1" : "0";
                if ("VideoShowInfoActivity".equals(flagFrom)) {
                    new EventsAsyc(IssueActivity.this, issueEvent).asyExcEventsReply(themeid, data, commitResourceType);
                } else {
                    mClazzIds = PreferencesUtils.getSharePreStr(IssueActivity.this, "UNITCODE");
                    new ClazzCircle(IssueActivity.this, issueEvent).asyExcueIssue(data, commitResourceType, limitState, mClazzIds);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Rejects a post with no text, pictures or video, shows progress, then picks
     * commitResourceType from what is present. Text alone is submitted directly; pictures or video
     * are uploaded first and submission continues in the upload callbacks. When both pictures and
     * a video are present, only the pictures branch runs.
     */
    private void sendData2Server() {
        String textcontent = mEditText.getText().toString().trim();
        if ("".equals(textcontent) && mPitcureList.size() == 0 && "".equals(videoContent)) {
            Toast.makeText(IssueActivity.this, "发送内容不能为空！", Toast.LENGTH_SHORT).show();
            tv_send.setClickable(true);
            return;
        }
        try {
            // Posted first so the progress dialog is up before any upload starts.
            handler.sendEmptyMessage(0);
            if (!"".equals(textcontent)) {
                //文字
                if (mPitcureList.size() == 0 && "".equals(videoContent)) {
                    //提交数据
                    String data = getJSONData(textcontent, "", "", "", "");
                    String limitState = (flagLimitStatus) ? "1" : "0";
                    if ("VideoShowInfoActivity".equals(flagFrom)) {
                        new EventsAsyc(IssueActivity.this, issueEvent).asyExcEventsReply(themeid, data, "1");
                    } else {
                        mClazzIds = PreferencesUtils.getSharePreStr(IssueActivity.this, "UNITCODE");
                        new ClazzCircle(IssueActivity.this, issueEvent).asyExcueIssue(data, "1", limitState, mClazzIds);
                    }
                    //图片
                } else if (mPitcureList.size() > 0) {
                    commitResourceType = "4";
                    if (mPitcureList.size() == 1) {
                        flagOneImg = true;
                    } else {
                        flagOneImg = false;
                    }
                    // All uploads start together and report to the same uploadImgEvent, whose
                    // counters decide when every picture has finished.
                    for (int i = 0; i < mPitcureList.size(); i++) {
                        new UploadFile(IssueActivity.this, uploadImgEvent).asyUploadImg(mPitcureList.get(i), true);
                    }
                    //视频
                } else if (!"".equals(videoContent)) {
                    commitResourceType = "5";
                    new UploadFile(IssueActivity.this, uploadVideoEvent).asyUploadVideo(videoContent, videoLong, videoImgUrl);
                }
            } else {
                //图片
                if (mPitcureList.size() > 0) {
                    commitResourceType = "2";
                    if (mPitcureList.size() == 1) {
                        flagOneImg = true;
                    } else {
                        flagOneImg = false;
                    }
                    for (int i = 0; i < mPitcureList.size(); i++) {
                        new UploadFile(IssueActivity.this, uploadImgEvent).asyUploadImg(mPitcureList.get(i), true);
                    }
                    //视频
                } else if (!"".equals(videoContent)) {
                    commitResourceType = "3";
                    new UploadFile(IssueActivity.this, uploadVideoEvent).asyUploadVideo(videoContent, videoLong, videoImgUrl);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有数据的json字串（Base64编码）
     *
     * @throws JSONException
     */
    private String getJSONData(String textcontent, String imgcontent,
                               String videocontent, String videoimgurl, String videolong) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("textcontent", textcontent);
        json.put("imgcontent", imgcontent);
        json.put("videocontent", videocontent);
        json.put("videoimgurl", videoimgurl);
        json.put("videolong", videolong);
        json.put("imgsize", imgSize);
        json.put("sharecontent", "");
        json.put("sharecontenturl", "");
        json.put("shareimgurl", "");
        json.put("sharetype", "");
        String data = Base64.encode(json.toString());
        return data;
    }

    /**
     * Each slot click passes its own index 0–8 to startPriviewPic.
     */
    @OnClick(R.id.pic1)
    public void pic1onClick(View v) {
        startPriviewPic(0);
    }

    @OnClick(R.id.pic2)
    public void pic2onClick(View v) {
        startPriviewPic(1);
    }

    @OnClick(R.id.pic3)
    public void pic3onClick(View v) {
        startPriviewPic(2);
    }

    @OnClick(R.id.pic4)
    public void pic4onClick(View v) {
        startPriviewPic(3);
    }

    @OnClick(R.id.pic5)
    public void pic5onClick(View v) {
        startPriviewPic(4);
    }

    @OnClick(R.id.pic6)
    public void pic6onClick(View v) {
        startPriviewPic(5);
    }

    @OnClick(R.id.pic7)
    public void pic7onClick(View v) {
        startPriviewPic(6);
    }

    @OnClick(R.id.pic8)
    public void pic8onClick(View v) {
        startPriviewPic(7);
    }

    @OnClick(R.id.pic9)
    public void pic9onClick(View v) {
        startPriviewPic(8);
    }

    /**
     * An index inside the list opens the pager at that picture with the whole list (request 2);
     * any other slot is the add placeholder and opens NotifyPicsAdd with the remaining capacity
     * (request 1); with four pictures, tapping slot 4 passes 9 - 4 = 5.
     */
    private void startPriviewPic(int posation) {
        if (posation < mPitcureList.size()) {
            Intent i = new Intent(this, ImagePagerActivity.class);
            Bundle b = new Bundle();
            b.putInt("img_position", (Integer) posation);
            // The cast holds because the list is created as an ArrayList and replaced only by
            // getStringArrayListExtra.
            b.putStringArrayList("imgs", (ArrayList<String>) mPitcureList);
            b.putInt("type", 1);
            i.putExtras(b);
            startActivityForResult(i, 2);
        } else {
            Intent intent = new Intent(this, NotifyPicsAdd.class);
            intent.putExtra("count", 9 - mPitcureList.size());
            startActivityForResult(intent, 1);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 2 brings back the pager's path list, which replaces the current one; request 1
        // with result 1 goes on to CameraActivity (request 100), whose RESULT_OK path is appended.
        if (requestCode == 2 && resultCode == 2) {
            List<String> list = data.getStringArrayListExtra("path");
            mPitcureList.clear();
            mPitcureList = list;
            showPitcure();

        } else if (requestCode == 1 && resultCode == 1) {
            Intent intent = new Intent();
            intent.setClass(this, CameraActivity.class);
            intent.putExtra("ID", "friendcircle");
            startActivityForResult(intent, 100);

        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("path");
            mPitcureList.add(path);
            showPitcure();
        }
    }

    /**
     * The event carries ";"-separated paths; "a.jpg;b.jpg" appends two entries before the grid is
     * redrawn.
     */
    public void onEventMainThread(IPitcureSelEvent event) {
        //选择照片
        if (event.getPath() != null && event.getPath().length() > 0) {
            String[] picStrings = event.getPath().split(";");
            for (int i = 0; i < picStrings.length; i++) {
                mPitcureList.add(picStrings[i]);
            }
            showPitcure();
        }
    }

    /**
     * Redraws every slot from mPitcureList, decoding synchronously at 100x100, and shows the first
     * empty slot as the add placeholder while hiding the rest; with five pictures, slots 0–4 show
     * images, 5 the placeholder, and 6–8 are hidden. The list must hold at most nine paths, the
     * array length.
     */
    public void showPitcure() {
        if (mPitcureList.size() > 3) {
            LayoutParams layoutParams = mPicsSecondRow.getLayoutParams();
            layoutParams.height = imgHeight + Utils.dip2px(this, 10);
            mPicsSecondRow.setLayoutParams(layoutParams);
            mPicsSecondRow.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < mPitcureList.size(); i++) {
            mPitcureView[i].setVisibility(View.VISIBLE);
            mPitcureView[i].setImageBitmap(Utils.getImage(mPitcureList.get(i), 100, 100));
        }
        // When the list is full no slot remains, so no placeholder is shown.
        for (int i = mPitcureList.size(); i < 9; i++) {
            if (mPitcureList.size() == i) {
                mPitcureView[i].setImageResource(R.drawable.add_pics);
                mPitcureView[i].setVisibility(View.VISIBLE);
            } else {
                mPitcureView[i].setVisibility(View.GONE);
            }
        }

    }

    //选择对应班级之后需要更新班级展示
    public void onEventMainThread(MyClazzPopWindow.updateSelectd event) {
        if (event == MyClazzPopWindow.updateSelectd.TRUE) {
            StringBuilder sBuilder = new StringBuilder();
            StringBuilder sBuilder2 = new StringBuilder();
            for (int i = 0; i < mClazzList.size(); i++) {
                if (mClazzList.get(i).isSelected) {
                    sBuilder.append("," + mClazzList.get(i).clazzName);
                    sBuilder2.append("," + mClazzList.get(i).clazzId);
                }
            }

            mClazzIds = sBuilder2.length() > 0 ? sBuilder2.substring(1) : "";
            tv_clazz_codes.setText(sBuilder.length() > 0 ? sBuilder.substring(1) : "");
        }
    }

    @Override
    protected void onDestroy() {
        if ("3".equals(resource_type) || "5".equals(resource_type)) {
            Utils.delDirContainer(VCamera.getVideoCachePath());
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
