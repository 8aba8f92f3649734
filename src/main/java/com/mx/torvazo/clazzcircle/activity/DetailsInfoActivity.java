/*
 * Shows one post and its comments. The post is a FriendModel when the "from" extra is
 * "FriendCircleActivity" and an EventsReplyModel when it is "VideoShowInfoActivity", and that flag
 * picks the request classes at every later step. init builds the list header and reads the extras;
 * initData fills the header and starts the first comment load. Loaded pages and the results of
 * praise, comment and delete requests arrive in AsyEvent callbacks, which change friendDiscussList
 * and the model counts and post message codes to handler for the view changes. maxRecordId and
 * minRecordId hold the paging window between loads. A later emoji panel puts tags such as "[f012]"
 * into the input box.
 */
package com.mx.torvazo.clazzcircle.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.campus.activity.BaseActivity;
import com.campus.activity.ImagePagerActivity;
import com.campus.activity.WebviewActivity;
import com.campus.application.MyApplication;
import com.mx.torvazo.Interceptor.AsyEvent;
import com.mx.torvazo.adapter.ExpressionGvAdapter;
import com.mx.torvazo.adapter.MyGridViewAdapter;
import com.mx.torvazo.clazzcircle.adapter.FriendDiscussAdapter;
import com.mx.torvazo.clazzcircle.asyctask.ClazzCircle;
import com.mx.torvazo.clazzcircle.asyctask.EventsAsyc;
import com.mx.torvazo.clazzcircle.asyctask.OperateEventType;
import com.mx.torvazo.clazzcircle.model.EventsReplyModel;
import com.mx.torvazo.clazzcircle.model.FriendDiscussModel;
import com.mx.torvazo.clazzcircle.model.FriendModel;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.http.NetworkControl;
import com.mx.torvazo.utils.DiskCacheUtils;
import com.mx.torvazo.utils.ExpressionUtil;
import com.mx.torvazo.utils.PreferencesUtils;
import com.mx.torvazo.utils.Utils;
import com.mx.torvazo.utils.base64.Base64;
import com.mx.torvazo.view.Loading;
import com.mx.torvazo.view.MyGridView;
import com.mx.torvazo.view.RTPullListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * FileName : DetailsInfoActivity.java
 * Description : 朋友圈信息/活动详细信息
 */
public class DetailsInfoActivity extends BaseActivity implements OnClickListener,
        OnItemLongClickListener {

    /**
     * Message codes for handler. Each must differ from the others. The callbacks also send code 0,
     * which matches no case and so only runs the shared footer and refresh reset at the end of
     * handleMessage.
     */
    private static final int GET_DATA_SUCCESS = 1;
    private static final int ADD_MORE_HIDE = 3;
    private static final int PROGRESS_SHOW = 21;
    private static final int DEL_DISCUSS_SUCCESS = 6;
    private static final int DEL_DISCUSS_FAILURE = 16;
    private static final int ADD_MORE_SHOW = 31;
    private static final int PARISE_SUCCESS = 221;
    private static final int PARISE_FAILURE = 222;
    private static final int DISCUSS_SUCCESS = 311;
    private static final int DISCUSS_FAILURE = 312;
    private static final int DEL_SUCCESS = 211;
    private static final int DEL_FAILURE = 212;

    private ListView discussList;// 话题列表
    private View footView;// 下拉刷新列表底部View
    private RTPullListView mRefreshableView;
    private EditText mContenEditText;// 编辑框
    /**
     * Set only when flagFrom is "FriendCircleActivity". themeVideo is set only for the other
     * source, so a method must check flagFrom before it touches either model.
     */
    private FriendModel friend;
    private EventsReplyModel themeVideo;
    private FriendDiscussAdapter discussAdapter;
    private View viewpager_layout;
    private LinearLayout back;
    private Button mSmileyButton, mSendButton;
    private ImageView videoImg;
    private TextView mTitleTextView;// title
    // 表情图片
    private int[] imageIds = getExpressRcIds();
    private ViewPager viewPager;// 表情分页容器
    private Loading mLoading;
    private ImageView headImg;
    private TextView name, praiseNum, discussNum, time, content, tv_share_desc,
            tv_share_content, tv_class;
    private MyGridView gvImgs;// 图片
    private ImageView ivOneImg;// 一张图
    private RelativeLayout layoutVideo, express_spot_layout;
    private Button Praise, discuss;
    private TextView delete;
    private LinearLayout ll_share_content;
    private TextView tvAddMore;// 更多
    private ProgressBar pBarAddMore;// 加载更多进度条
    private List<FriendDiscussModel> friendDiscussList = new ArrayList<FriendDiscussModel>();
    /**
     * flagFrom picks the data source. A non-empty flagwhichadapter on the circle source stops
     * comment sending and comment deletion, and changes which back or delete event type is posted.
     */
    private String flagFrom, flagwhichadapter;
    private ImageView iv_share_imgurl, iv_video_play;
    private View headView;
    /**
     * Only the value "1" shows the post's delete action.
     */
    private String isDel = "0";
    private Dialog dlg;
    private InputMethodManager imManager;
    /**
     * Set in init to a third of the screen width minus 92dp. It sizes the image grid cells, the
     * single image and the video thumbnail.
     */
    private int mGridViewItemWidth = 0;
    private int pageCount = 20;// 每页20条
    /**
     * Record id of the newest loaded comment. It stays 0 until the first non-empty "new" page and
     * is the cursor for fetching newer comments.
     */
    private int maxRecordId = 0;
    /**
     * Record id of the oldest loaded comment. It is the cursor for "load more". The video source
     * resets it to 0 before each full reload.
     */
    private int minRecordId = 0;
    /**
     * Height of the emoji rows. showExpressionWindow sets it before it builds the pages, and
     * getViewPagerItem reads it for the grid spacing.
     */
    private int head_height = 0;
    String mUserAccount;

    /**
     * 表情总数
     */
    public final static int express_counts = 107;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content, so the order
        // of these calls matters.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_clazzcircle_info);
        init();
    }

    // 初始化
    private void init() {
        mTitleTextView = (TextView) findViewById(R.id.title_textview);
        mTitleTextView.setText("详情");
        back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);

        // A pull-down on this view calls refreshLister, which fetches newer comments or reloads
        // them all.
        mRefreshableView = (RTPullListView) findViewById(R.id.refresh_view);
        mRefreshableView.setRefreshListener(refreshLister);

        discussList = (ListView) findViewById(R.id.lv_discuss_list);
        LayoutInflater mInflater = LayoutInflater.from(this);
        // The post is the first header of the comment list, so the adapter positions of comments
        // are one higher than their indexes in friendDiscussList. The footer view is the "load
        // more" control and is matched by identity in onClick.
        headView = mInflater.inflate(R.layout.circle_list_item, null);
        discussList.addHeaderView(headView);
        footView = mInflater.inflate(R.layout.list_foot_addmore, null);
        pBarAddMore = (ProgressBar) footView.findViewById(R.id.pbar_addmore);
        tvAddMore = (TextView) footView.findViewById(R.id.tv_addmore);
        footView.setOnClickListener(this);
        discussList.addFooterView(footView);
        discussAdapter = new FriendDiscussAdapter(this);
        discussList.setAdapter(discussAdapter);
        discussList.setOnItemLongClickListener(this);
        // The adapter gets the same list object the callbacks change, so a call to
        // notifyDataSetChanged is enough to show new or removed comments.
        discussAdapter.setList(friendDiscussList);

        headView.findViewById(R.id.iv_divider).setVisibility(View.GONE);
        name = (TextView) headView.findViewById(R.id.tv_name);
        headImg = (ImageView) headView.findViewById(R.id.iv_avatar);
        time = (TextView) headView.findViewById(R.id.tv_time);
        content = (TextView) headView.findViewById(R.id.tv_content);
        // A very large line limit means the full post text is shown without being cut off.
        content.setMaxLines(100000);
        ivOneImg = (ImageView) headView.findViewById(R.id.iv_oneimg);
        gvImgs = (MyGridView) headView.findViewById(R.id.gv_img);
        layoutVideo = (RelativeLayout) headView.findViewById(R.id.layout_video);
        videoImg = (ImageView) headView.findViewById(R.id.iv_video_pic);
        iv_video_play = (ImageView) headView.findViewById(R.id.iv_video_play);
        praiseNum = (TextView) headView.findViewById(R.id.tv_praise_num);
        discussNum = (TextView) headView.findViewById(R.id.tv_discuss_num);
        delete = (TextView) headView.findViewById(R.id.tv_delete);
        discuss = (Button) headView.findViewById(R.id.btn_discuss);
        Praise = (Button) headView.findViewById(R.id.btn_Praise);
        iv_share_imgurl = (ImageView) headView.findViewById(R.id.iv_share_imgurl);
        tv_class = (TextView) headView.findViewById(R.id.tv_class);
        tv_share_desc = (TextView) headView.findViewById(R.id.tv_share_desc);
        tv_share_content = (TextView) headView.findViewById(R.id.tv_share_content);
        ll_share_content = (LinearLayout) headView.findViewById(R.id.ll_share_content);

        viewpager_layout = findViewById(R.id.viewpager_layout);
        mContenEditText = (EditText) findViewById(R.id.content);
        express_spot_layout = (RelativeLayout) findViewById(R.id.express_spot_layout);
        viewPager = (ViewPager) findViewById(R.id.tabpager);
        mSmileyButton = (Button) findViewById(R.id.smiley);
        mSendButton = (Button) findViewById(R.id.send);
        mSmileyButton.setOnClickListener(this);
        mSendButton.setOnClickListener(this);

        mLoading = new Loading(this, R.style.dialog);
        mLoading.setCanceledOnTouchOutside(true);
        // Converts 24dp to pixels for the rounded avatar corners. With a density of 3 this gives
        // 72px.
        int round_px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        // Three option sets for the video thumbnail, the avatar and the share image. Each uses its
        // own placeholder for loading, for an empty URI and for failure, and each caches in memory
        // and on disk.
        optionsVideo = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .showImageOnLoading(R.drawable.defult_bg_img)
                .showImageForEmptyUri(R.drawable.defult_bg_img)
                .showImageOnFail(R.drawable.defult_bg_img).cacheInMemory(true)
                .cacheOnDisc(true).build();
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .showImageOnLoading(R.drawable.head_boy)
                .showImageForEmptyUri(R.drawable.head_boy)
                .showImageOnFail(R.drawable.head_boy)
                .displayer(new RoundedBitmapDisplayer(round_px)).cacheInMemory(true)
                .cacheOnDisc(true).build();
        optionShare = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .showImageOnLoading(R.drawable.cir_share_default)
                .showImageForEmptyUri(R.drawable.cir_share_default)
                .showImageOnFail(R.drawable.cir_share_default).cacheInMemory(true)
                .cacheOnDisc(true).build();
        imManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The intent must carry extras, because a null bundle would fail here. Only the two known
        // "from" values load a model.
        flagFrom = bundle.getString("from");
        flagwhichadapter = bundle.getString("flagwhichadapter");
        if ("FriendCircleActivity".equals(flagFrom)) {// 朋友圈过来
            friend = (FriendModel) bundle.get("friend");
        } else if ("VideoShowInfoActivity".equals(flagFrom)) {
            themeVideo = (EventsReplyModel) bundle.get("themeVideo");
        }
        // Worked example for a 1080px screen at density 3: cell width (1080 - 276) / 3 = 268, name
        // width 1080 - 390 = 690, link-post name width 1080 - 690 = 390.
        int width4gridView = getWindowManager().getDefaultDisplay().getWidth();
        mGridViewItemWidth = (width4gridView - Utils.dip2px(this, 92)) / 3;
        int width4TextView = width4gridView - Utils.dip2px(this, 130);
        nameMaxWidth4Link = width4gridView - Utils.dip2px(this, 230);

        // A "replayType" of "1" opens the screen ready to reply. The editor takes focus and the
        // keyboard is requested when isActive() returns false.
        if ("1".equals(bundle.getString("replayType"))) {
            mContenEditText.requestFocus();
            if (!imManager.isActive()) {
                imManager.showSoftInput(mContenEditText, 0);
            }
        }
        // Runs after the widths are computed, because initData and setMsgs2Show read them.
        initData(width4TextView);
    }

    /**
     * A narrower name width, used only for share posts (resource type 6).
     */
    private int nameMaxWidth4Link;

    /**
     * Fills the header from the chosen model and starts the first comment request. Both sources
     * report to asyLoadEvent. The locals default to empty strings, so a flagFrom that matches
     * neither source leaves empty text and the anonymous name.
     */
    private void initData(int nameMaxWidth) {
        mUserAccount = PreferencesUtils.getSharePreStr(this, "account_username");
        String operaterId = "", userName = "", headPhotoUrl = "", createTime = "", pariseCount = "", replyCount = "", praiseStatus = "", clazzNameStr = "";
        if ("FriendCircleActivity".equals(flagFrom)) {// 朋友圈过来
            // The circle source asks for the first page of comments as "new" with an empty
            // since-id. asyLoadEvent then sets both record ids from the reply.
            new ClazzCircle(DetailsInfoActivity.this, asyLoadEvent,
                    (MyApplication) getApplication()).loadCircleDiscussList("new", "",
                    pageCount + "", friend.getCircleId());
            operaterId = friend.getCircleId();
            pariseCount = friend.getPariseCount() + "赞";
            praiseStatus = friend.getPraiseStatus();
            replyCount = friend.getReplyCount() + "评论";
            clazzNameStr = friend.getClassame();
            isDel = friend.getIsdel();
            userName = friend.getCreateUserName();
            headPhotoUrl = friend.getHeadphotoUrl();
            createTime = friend.getCreateTime();
            friend.getCreateUserAccount();
            setMsgs2Show();
        } else if ("VideoShowInfoActivity".equals(flagFrom)) {
            // The video source fills the header first and then loads replies from minRecordId 0,
            // which is the first page.
            operaterId = themeVideo.getId();
            userName = themeVideo.getUser_name();
            headPhotoUrl = themeVideo.getHeadphoto();
            createTime = themeVideo.getReply_time();
            pariseCount = themeVideo.getPraise_num() + "赞";
            replyCount = themeVideo.getReply_num() + "评论";
            themeVideo.getUser_account();
            praiseStatus = themeVideo.getPraise_status() + "";
            isDel = themeVideo.getIsdel() + "";
            setMsgs2Show();
            // 加载回复和回复的评论信息
            new EventsAsyc(this, asyLoadEvent, (MyApplication) getApplication())
                    .loadReplyDiscuss(minRecordId + "", pageCount + "", themeVideo.getId());
        }
        name.setMaxWidth(nameMaxWidth);
        // An empty user name shows the anonymous label.
        if (userName.length() == 0) {
            name.setText("匿名");
        } else {
            name.setText(userName);
        }
        ImageLoader.getInstance().displayImage(headPhotoUrl, headImg, options);
        time.setText(Utils.getInterval(createTime));
        // The class label is shown only for a non-empty name and otherwise keeps its layout
        // visibility.
        if (!"".equals(clazzNameStr) && clazzNameStr != null) {
            tv_class.setVisibility(View.VISIBLE);
            tv_class.setText(clazzNameStr);
        }
        praiseNum.setText(pariseCount);
        discussNum.setText(replyCount);
        // The delete action is wired only when isDel is "1". Otherwise it is hidden and has no
        // listener.
        if (!"1".equals(isDel)) {
            delete.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    delDialog();
                }
            });
        }

        // 点赞信息
        if ("1".equals(praiseStatus)) {
            // A praise status of "1" shows the already-praised background.
            Praise.setBackgroundResource(R.drawable.btn_praise_has);
        } else {
            Praise.setBackgroundResource(R.drawable.btn_praise);
        }
        // Final copies for the click listener. The status is read once, at initData time.
        final String tmpPraiseStatus = praiseStatus, tmpId = operaterId;
        Praise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An already-praised post only shows a toast and sends no request. Otherwise the
                // request goes to the source's own API with praiseEvent as the callback.
                if ("1".equals(tmpPraiseStatus)) {
                    Toast.makeText(DetailsInfoActivity.this, "您已赞，不可重复点赞", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    if ("FriendCircleActivity".equals(flagFrom)) {// 朋友圈过来
                        new ClazzCircle(DetailsInfoActivity.this, praiseEvent)
                                .asyExcuePraise(tmpId);
                    } else if ("VideoShowInfoActivity".equals(flagFrom)) {
                        new EventsAsyc(DetailsInfoActivity.this, praiseEvent)
                                .eventReplyPraise(tmpId);
                    }
                }
            }
        });

        // The comment button only focuses the shared input box and requests the keyboard. Sending
        // happens from the send button.
        discuss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mContenEditText.requestFocus();
                if (imManager != null) {
                    imManager.showSoftInput(mContenEditText, 0);
                }
            }
        });
    }

    /**
     * First hides every content view, then shows the ones that match the resource type. For
     * example, type 4 shows both the text and the images, and a type outside 1 to 6 leaves them
     * all hidden. Type 6 reads the share fields from friend.
     */
    private void setMsgs2Show() {
        content.setVisibility(View.GONE);
        gvImgs.setVisibility(View.GONE);
        ivOneImg.setVisibility(View.GONE);
        layoutVideo.setVisibility(View.GONE);
        tv_share_desc.setVisibility(View.GONE);
        ll_share_content.setVisibility(View.GONE);
        List<String> imgcontentList = new ArrayList<String>();
        int resourceType;
        String contentStr, imgSize;
        if ("VideoShowInfoActivity".equals(flagFrom)) {
            resourceType = themeVideo.getResourcetype();
            contentStr = themeVideo.getReply_content();
            imgcontentList = themeVideo.getImgcontentList();
            imgSize = themeVideo.getImgSize2First();
        } else {
            resourceType = friend.getResourceType();
            contentStr = friend.getContent();
            imgcontentList = friend.getImgcontentList();
            imgSize = friend.getImgSize2First();
        }
        List<String> tmpList = imgcontentList;
        // Types: 1 text, 2 images, 3 video, 4 text and images, 5 text and video, 6 shared link
        // card.
        switch (resourceType) {
            case 1:// 文字
                content.setVisibility(View.VISIBLE);
                content.setText(contentStr);
                break;
            case 2:// 图片
                setImgsView(tmpList, imgSize);
                break;
            case 3://视频
                layoutVideo.setVisibility(View.VISIBLE);
                setVideoImg2Show();
                break;
            case 4://文字+图片
                content.setVisibility(View.VISIBLE);
                content.setText(contentStr);
                setImgsView(tmpList, imgSize);
                break;
            case 5://文字+视频
                content.setVisibility(View.VISIBLE);
                layoutVideo.setVisibility(View.VISIBLE);
                content.setText(contentStr);
                setVideoImg2Show();
                break;
            case 6:// 类似分享html
                // Share posts show a card, so the name gets the narrower width computed in init.
                name.setMaxWidth(nameMaxWidth4Link);// 增加姓名最大长度
                ll_share_content.setVisibility(View.VISIBLE);
                tv_share_desc.setVisibility(View.VISIBLE);
                if (!"".equals(friend.getContent()) && friend.getContent() != null) {
                    content.setVisibility(View.VISIBLE);
                    content.setText(friend.getContent());
                }
                tv_share_content.setText(friend.getShareContent());
                ImageLoader.getInstance().displayImage(friend.getShareImgurl(), iv_share_imgurl,
                        optionShare);
                // A tap on the share card opens the shared URL in WebviewActivity with the title
                // "分享".
                ll_share_content.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DetailsInfoActivity.this, WebviewActivity.class);
                        intent.putExtra("title", "分享");
                        intent.putExtra("url", friend.getShareContenturl());
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    /**
     * One image is shown alone, sized from its "WxH" string. Two or more go into a 3-column grid.
     * An empty list shows neither view.
     */
    private void setImgsView(final List<String> tmpList, String imgSize) {
        if (tmpList.size() == 1) {
            ivOneImg.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivOneImg
                    .getLayoutParams();
            int viewWidth = 0, viewHeight = 0;
            if (!TextUtils.isEmpty(imgSize)) {
                try {
                    // Parses "WxH". A string with no "x" or with non-numeric parts throws and
                    // falls back to the default square size below.
                    viewWidth = Integer.parseInt(imgSize.split("x")[0]);
                    viewHeight = Integer.parseInt(imgSize.split("x")[1]);
                    int maxWidth = 700;
                    float viewScale = 2.0f;
                    // Caps the width at 700 and keeps the aspect ratio. Example: "1400x1050"
                    // becomes 700x525.
                    if (viewWidth > maxWidth) {
                        viewHeight = (int) (viewHeight * maxWidth) / viewWidth;
                        viewWidth = maxWidth;
                    }
                    // Scales the longer side down to twice the cell width. With a cell of 268,
                    // 700x525 becomes 536x402 (281400 / 700 = 402), and "300x600" becomes 268x536.
                    // Images whose longer side is under 536 keep their size.
                    if (viewWidth >= viewHeight && viewWidth >= mGridViewItemWidth * viewScale) {
                        viewHeight = (int) (viewHeight * mGridViewItemWidth * viewScale) / viewWidth;
                        viewWidth = (int) (mGridViewItemWidth * viewScale);
                    } else if (viewWidth < viewHeight && viewHeight >= mGridViewItemWidth
                            * viewScale) {
                        viewWidth = (int) (viewWidth * mGridViewItemWidth * viewScale) / viewHeight;
                        viewHeight = (int) (mGridViewItemWidth * viewScale);
                    }

                } catch (Exception e) {
                    // On a parse failure, falls back to a square of twice the cell width, for
                    // example 536x536.
                    e.printStackTrace();
                    viewWidth = (int) (mGridViewItemWidth * 2.0f);
                    viewHeight = (int) (mGridViewItemWidth * 2.0f);
                }
            } else {
                // When no size is given, uses the same 2x-cell square.
                viewWidth = (int) (mGridViewItemWidth * 2.0f);
                viewHeight = (int) (mGridViewItemWidth * 2.0f);
            }
            params.width = viewWidth;
            params.height = viewHeight;
            ivOneImg.setLayoutParams(params);
            ivOneImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the viewer at index 0. The cast requires the model's list to be
                    // an ArrayList.
                    picPriview((ArrayList<String>) tmpList, 0);
                }
            });
            DisplayImageOptions optionsImg;
            optionsImg = new DisplayImageOptions.Builder()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .showImageForEmptyUri(R.drawable.defult_bg_img)
                    .showImageOnFail(R.drawable.defult_bg_img).cacheInMemory(true)
                    .cacheOnDisc(true).build();
            // Requests the first URL with "_700x" appended. It uses power-of-two sampling and has
            // no loading placeholder.
            ImageLoader.getInstance().displayImage(tmpList.get(0) + "_700x",
                    ivOneImg, optionsImg);
        } else if (tmpList.size() > 1) {
            // The grid's click position is the image index passed to the viewer.
            gvImgs.setVisibility(View.VISIBLE);
            MyGridViewAdapter gridViewAdapter = new MyGridViewAdapter(this, tmpList,
                    mGridViewItemWidth);
            gvImgs.setAdapter(gridViewAdapter);
            gvImgs.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    picPriview((ArrayList<String>) tmpList, position);
                }
            });
            // Sets the grid layout from 3 columns and the cell width computed in init.
            Utils.updateGridViewLayoutParams(gvImgs, 3, mGridViewItemWidth, "1");// 布局参数更新
        }
    }

    // 评论回复的删除操作
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the post header, so comment i is at position i + 1. Only comments whose
        // isdel is "1" open the delete dialog. Returning true consumes the long press, and other
        // presses return false.
        if (position > 0) {
            final FriendDiscussModel discuss = friendDiscussList.get(position - 1);
            if ("1".equals(discuss.getIsdel())) {
                // Closes a dialog left open by an earlier long press before a new one replaces
                // dlg.
                if (dlg != null && dlg.isShowing()) {
                    dlg.dismiss();
                }
                View delView = View.inflate(this, R.layout.item_long_click, null);
                dlg = new Dialog(this, R.style.alertdialog_theme);
                dlg.setContentView(delView);
                dlg.setCancelable(true);
                dlg.setCanceledOnTouchOutside(true);// 点击外部消失
                TextView textViewTitle = (TextView) delView.findViewById(R.id.title);
                TextView textView1 = (TextView) delView.findViewById(R.id.textView1);
                TextView textView2 = (TextView) delView.findViewById(R.id.textView2);
                textViewTitle.setText("删除评论");
                textView1.setText(getResources().getString(R.string.del_btn));
                textView2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();
                    }
                });
                textView1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Circle comments are deleted by reply id, and only when flagwhichadapter
                        // is empty. Video-source comments send both the video id and the reply id.
                        // The dialog closes in every case.
                        if ("FriendCircleActivity".equals(flagFrom)) {// 朋友圈过来的评论reply_id
                            if (flagwhichadapter == null || flagwhichadapter.length() <= 0) {
                                new ClazzCircle(DetailsInfoActivity.this, eventDelDiscuss)
                                        .asyDelDiscuss(discuss.getReply_id());
                            }
                        } else if ("VideoShowInfoActivity".equals(flagFrom)) {
                            new EventsAsyc(DetailsInfoActivity.this, eventDelDiscuss)
                                    .delReplyOrReplyDiscuss(discuss.getVideo_id() + "",
                                            discuss.getReply_id());
                        }
                        dlg.dismiss();
                    }
                });
                Window dlgWindow = dlg.getWindow();
                // Makes the dialog window as wide as its parent.
                dlgWindow.getAttributes().width = LayoutParams.FILL_PARENT;
                dlg.show();
                return true;
            }
        }
        return false;
    }

    /**
     * Stops a second confirm dialog from stacking. It is set when the dialog shows and cleared in
     * its dismiss listener.
     */
    private boolean dialogIsShow = false;

    // 删除吊起dialog
    private void delDialog() {
        if (!dialogIsShow) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final AlertDialog dialog = builder.create();
            View view = View.inflate(this, R.layout.dialog_confirm_cancel, null);
            Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns off the delete action while the request runs. DEL_FAILURE turns it
                    // back on, and a success finishes the activity.
                    delete.setClickable(false);
                    if ("FriendCircleActivity".equals(flagFrom)) {// 朋友圈过来
                        new ClazzCircle(DetailsInfoActivity.this, delEvent).asyExcueDel(friend
                                .getCircleId());
                    } else if ("VideoShowInfoActivity".equals(flagFrom)) {
                        // Deletes the reply itself by passing null as the second id, unlike
                        // comment deletion, which passes a reply id.
                        new EventsAsyc(DetailsInfoActivity.this, delEvent).delReplyOrReplyDiscuss(
                                themeVideo.getId(), null);
                    }
                    dialog.dismiss();
                }
            });
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    dialogIsShow = false;
                }
            });
            dialog.setView(view, 0, 0, 0, 0);
            dialog.show();
            dialogIsShow = true;
        }
    }

    // 查看大图
    private void picPriview(ArrayList<String> urlsList, int position) {
        // Starts ImagePagerActivity with the URL list, the start index and type 0.
        Intent intent = new Intent(this, ImagePagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("img_position", position);
        bundle.putStringArrayList("imgs", urlsList);
        bundle.putInt("type", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Sizes the thumbnail to a 2x-cell square (536x536 for a cell of 268) and loads it. The play
     * button uses the locally cached file when there is one and otherwise downloads it through
     * downVideoEvent.
     */
    private void setVideoImg2Show() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoImg
                .getLayoutParams();
        params.width = (int) (mGridViewItemWidth * 2.0f);
        params.height = (int) (mGridViewItemWidth * 2.0f);
        videoImg.setLayoutParams(params);
        String videoImgUrl = "";
        String videoContent = "";
        if ("FriendCircleActivity".equals(flagFrom)) {// 朋友圈过来
            videoImgUrl = friend.getVideoimgurl();
            videoContent = friend.getVideocontent();
        } else if ("VideoShowInfoActivity".equals(flagFrom)) {
            videoImgUrl = themeVideo.getVideoimgurl();
            videoContent = themeVideo.getVideocontent();
        }
        final String tmpvideoContent = videoContent;
        // With no thumbnail URL there is no image request and only a toast is shown.
        if (!TextUtils.isEmpty(videoImgUrl)) {
            ImageLoader.getInstance().displayImage(videoImgUrl, videoImg, optionsVideo);
        } else {
            Toast.makeText(this, "网络不给力，视频截图加载失败！", Toast.LENGTH_SHORT).show();
        }
        iv_video_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String videoLocalUrl = DiskCacheUtils.getDiskCacheFilePath(
                        DetailsInfoActivity.this, 2, tmpvideoContent);
                // A cache path for the video content, with type 2, means the file is already local
                // and plays at once.
                if (videoLocalUrl != null) {
                    intent2VideoPlayer(videoLocalUrl);
                } else {
                    DiskCacheUtils.asynCacheFile2Local(DetailsInfoActivity.this,
                            2, tmpvideoContent, downVideoEvent);
                }
            }
        });
    }

    /**
     * Callbacks for the video download. On success the returned content value is turned back into
     * its cache path for the player. A failure value of "-1" shows the network message. Any other
     * failure value is passed to the player as the path.
     */
    protected AsyEvent downVideoEvent = new AsyEvent() {
        @Override
        public void onSuccess(Object object) {
            mLoading.close(null);
            // intent到VideoPlayerActivity
            intent2VideoPlayer(DiskCacheUtils.getDiskCacheFilePath(DetailsInfoActivity.this,
                    2, object.toString()));
        }

        @Override
        public void onStart() {
            mLoading.showTitle("视频下载中……");
        }

        @Override
        public void onFailure(Object object) {
            if ("-1".equals(object.toString())) {
                mLoading.close("网络不可用,请检查您的网络设置");
            } else {
                intent2VideoPlayer(object.toString());
            }
        }
    };

    /**
     * Hands the path to VideoPlayerActivity in the "videoPath" extra.
     */
    private void intent2VideoPlayer(String str) {
        Intent intent = new Intent(DetailsInfoActivity.this, VideoPlayerActivity.class);
        Bundle myBundle = new Bundle();
        myBundle.putString("videoPath", str);
        intent.putExtras(myBundle);
        startActivity(intent);
    }

    /**
     * Back tells other screens through EventBus what state to refresh before it finishes. The
     * footer has no id case, so it is checked by identity after the switch.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:// 后退
                // A non-empty flagwhichadapter sends the photograph back event. Otherwise the
                // circle back event is sent. Both carry the possibly changed friend model.
                if ("FriendCircleActivity".equals(flagFrom)) {// 朋友圈过来
                    if (flagwhichadapter != null && flagwhichadapter.length() > 0) {
                        EventBus.getDefault().post(
                                new OperateEventType(friend,
                                        OperateEventType.OperateType.photograph_info_back));
                    } else {
                        EventBus.getDefault().post(
                                new OperateEventType(friend,
                                        OperateEventType.OperateType.circle_info_back));
                    }
                } else if ("VideoShowInfoActivity".equals(flagFrom)) {
                    EventBus.getDefault().post(
                            new OperateEventType(themeVideo,
                                    OperateEventType.OperateType.activity_info_back));
                }
                finish();
                break;
            case R.id.smiley:// 表情
                showExpressionWindow(v);// 这个是显示选择表情的窗口就是那个GridView
                break;
            case R.id.send:
                sendDiscuss2Server();
                break;
            default:
                break;
        }
        // "Load more" asks for comments older than minRecordId. asyLoadEvent appends them and
        // moves the cursor.
        if (v == footView) {// 加载更多
            if ("FriendCircleActivity".equals(flagFrom)) {// 朋友圈过来
                new ClazzCircle(DetailsInfoActivity.this, asyLoadEvent,
                        (MyApplication) getApplication()).loadCircleDiscussList("old", minRecordId
                        + "", pageCount + "", friend.getCircleId());
            } else if ("VideoShowInfoActivity".equals(flagFrom)) {
                new EventsAsyc(DetailsInfoActivity.this, asyLoadEvent,
                        (MyApplication) getApplication()).loadReplyDiscuss(minRecordId + "",
                        pageCount + "", themeVideo.getId());
            }
        }
    }

    // 发送评论到服务器
    private void sendDiscuss2Server() {
        // Checks the network before the text. Only an empty string is refused, so text made of
        // spaces is still sent. The content is Base64-encoded before it is sent.
        String strContent = mContenEditText.getText().toString();
        if (!NetworkControl.getNetworkState(this)) {
            PreferencesUtils.showMsg(this, "没有可用网络");
        } else if (strContent.length() == 0) {
            PreferencesUtils.showMsg(this, "评论内容不能为空");
        } else {
            // On the circle source with a non-empty flagwhichadapter, nothing is sent and no
            // message is shown.
            if ("FriendCircleActivity".equals(flagFrom)) {// 朋友圈过来
                if (flagwhichadapter == null || flagwhichadapter.length() <= 0) {
                    new ClazzCircle(DetailsInfoActivity.this, discussEvent).asyExcueDiscuss(
                            friend.getCircleId(), Base64.encode(strContent));
                }
            } else if ("VideoShowInfoActivity".equals(flagFrom)) {
                new EventsAsyc(DetailsInfoActivity.this, discussEvent).excueReplyDiscuss(
                        themeVideo.getActivity_id(), themeVideo.getId() + "",
                        Base64.encode(strContent));
            }
        }
    }

    // 监听后退按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Same event posting as the back button. A repeat count of 0 means a held key does not
        // post repeatedly, and other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if ("FriendCircleActivity".equals(flagFrom)) {// 朋友圈过来的评论
                if (flagwhichadapter != null && flagwhichadapter.length() > 0) {
                    EventBus.getDefault().post(
                            new OperateEventType(friend,
                                    OperateEventType.OperateType.photograph_info_back));
                } else {
                    EventBus.getDefault().post(
                            new OperateEventType(friend,
                                    OperateEventType.OperateType.circle_info_back));
                }
            } else if ("VideoShowInfoActivity".equals(flagFrom)) {
                EventBus.getDefault().post(
                        new OperateEventType(themeVideo,
                                OperateEventType.OperateType.activity_info_back));
            }
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftinput(View view) {
        // Always hides the keyboard using the input box's window token, whatever view is passed
        // in.
        if (imManager.isActive()) {
            imManager.hideSoftInputFromWindow(mContenEditText.getWindowToken(), 0);
        }
    }

    // 加载分页适配器
    private View getViewPagerItem(final int index, int colums, final int pageItemCount) {
        // Builds one emoji page. Page index times pageItemCount is the first global emoji index on
        // that page.
        LayoutInflater inflater = getLayoutInflater();
        View express_view = inflater.inflate(R.layout.express_gv, null);
        GridView gridView = (GridView) express_view.findViewById(R.id.gv_express);
        // Spreads leftover height over four gaps. At density 3 with 3 rows of 90px: (540 - 40 -
        // 270) / 4 = 57px.
        gridView.setVerticalSpacing((Utils.dip2px(this, 180) - 40 - head_height) / 4);
        gridView.setNumColumns(colums);
        gridView.setAdapter(new ExpressionGvAdapter(index, pageItemCount, imageIds, inflater));
        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
                // Global emoji index. Page 1 with 21 per page and position 5 gives 26, which the
                // tag below turns into "[f026]", zero-padded to three digits like the drawable
                // names.
                int tmp = index * pageItemCount + positon;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageIds[tmp]);
                new ImageSpan(bitmap);
                String faceText = null;
                if (tmp < 10) { // [f000]-[f009]
                    faceText = "[f00" + tmp + "]";
                } else if (tmp < 100) { // [f010]-[f099]
                    faceText = "[f0" + tmp + "]";
                } else { // [f100]
                    faceText = "[f" + tmp + "]";
                }
                // 通用的方法获取到格式化的字符串(带样式）
                SpannableString spannableString = ExpressionUtil.getExpressionString(
                        getApplicationContext(), faceText, 0);
                // Appends the styled tag at the end of the input, not at the cursor.
                mContenEditText.append(spannableString);// 添加文字
            }
        });
        return express_view;
    }

    /** 表情列表 */
    public static int[] getExpressRcIds() {
        // Fills express_counts slots with the drawable ids found by reflection on R.drawable
        // fields named f000 to f106 (for example 7 becomes "f007" and 42 becomes "f042"). A
        // missing field is logged and leaves 0 in that slot. It runs for each new activity through
        // the imageIds field initializer.
        int[] imageId = new int[express_counts];
        for (int i = 0; i < express_counts; i++) {
            try {
                String tmp = "";
                if (i < 10) {
                    tmp = "f00" + i;
                } else {
                    if (i < 100) {
                        tmp = "f0" + i;
                    } else {
                        tmp = "f" + i;
                    }
                }
                // The fields are static, so get(null) reads them without an instance.
                Field field = R.drawable.class.getDeclaredField(tmp);
                int resourceId = Integer.parseInt(field.get(null).toString());
                imageId[i] = resourceId;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return imageId;
    }

    /** 查询类表情显示 */
    public void showExpressionWindow(View view) {
        // Toggles the emoji panel. Each open hides the keyboard and rebuilds all pages, the dots
        // and a new page listener.
        hideSoftinput(view);
        if (viewpager_layout.getVisibility() == View.VISIBLE) {
            viewpager_layout.setVisibility(View.GONE);
        } else {
            viewpager_layout.setVisibility(View.VISIBLE);
            Display currDisplay = getWindowManager().getDefaultDisplay();
            int displayWidth = currDisplay.getWidth();
            // 获取表情的宽度
            Bitmap express = BitmapFactory.decodeResource(getResources(), R.drawable.f000);
            int headWidth = express.getWidth();
            int headHeight = express.getHeight();
            // 计算每页分的列数和行数，最多7列3行
            int colmns = (displayWidth / headWidth) > 7 ? 7 : displayWidth / headWidth;
            // Example for a 1080px-wide screen at density 3 with a 90x90 decoded f000: 1080 / 90 =
            // 12, capped to 7 columns. 170dp is 510px, and 510 / 90 = 5, capped to 3 rows.
            final float scale = this.getResources().getDisplayMetrics().density;
            int express_height = (int) (170 * scale + 0.5f);
            // When the scaled height fits 3 rows or fewer, the row count uses the unscaled 170,
            // not express_height.
            int rows = (express_height / headHeight) > 3 ? 3 : 170 / headHeight;
            head_height = rows * headHeight;
            final int pageItemCount = colmns * rows;
            // Rounds the page count up. With 21 per page, 107 emojis need 5 full pages plus 1
            // partial page, which is 6.
            int pages = express_counts % pageItemCount == 0 ? express_counts / pageItemCount
                    : express_counts / pageItemCount + 1;
            final List<View> listView = new ArrayList<View>();
            for (int i = 0; i < pages; i++) {
                listView.add(getViewPagerItem(i, colmns, pageItemCount));
            }
            // 初始化小圆点
            express_spot_layout.removeAllViews();
            for (int i = 0; i < pages; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setId(i + 1);
                if (i == 0) { // 默认选中第一张图片
                    imageView.setBackgroundResource(R.drawable.d2);
                } else {
                    imageView.setBackgroundResource(R.drawable.d1);
                }
                // Each dot gets id i + 1. Every dot after the first is placed right of, and
                // top-aligned with, the dot whose id is i, so the dots form a row. The first dot
                // starts highlighted (d2).
                LayoutParams layoutParams = new LayoutParams(new ViewGroup.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                layoutParams.leftMargin = 10;
                layoutParams.rightMargin = 10;
                layoutParams.bottomMargin = 20;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                if (i != 0) {
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, i);
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, i);
                }
                express_spot_layout.addView(imageView, layoutParams);
            }
            // Adapter
            PagerAdapter pagerAdapter = new PagerAdapter() {
                // Serves the views built above. instantiateItem adds the page's view, destroyItem
                // removes it, and a view matches its own key.
                @Override
                public boolean isViewFromObject(View arg0, Object arg1) {
                    return arg0 == arg1;
                }

                @Override
                public int getCount() {
                    return listView.size();
                }

                @Override
                public void destroyItem(View container, int position, Object object) {
                    ((ViewPager) container).removeView(listView.get(position));
                }

                @Override
                public Object instantiateItem(View container, int position) {
                    ((ViewPager) container).addView(listView.get(position));
                    return listView.get(position);
                }
            };

            // A new listener starts with curIndex 0, which matches the first dot being
            // highlighted.
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(new MyPageChangeListener());
        }
    }

    // 监听事件
    private AsyEvent asyLoadEvent = new AsyEvent() {
        // The result map carries "flushType", "friendDiscussList", "maxRecordId" and
        // "minRecordId". Both ids must parse as integers. Example: the first circle page, with 20
        // items and ids 120 to 101, shows the footer, sets min 101 and max 120, and puts the
        // comments at the front. A later load-more with 8 items and min 80 appends them, hides the
        // footer and sets min 80.
        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Object object) {
            Map<String, Object> friendDiscussMap = (Map<String, Object>) object;
            String tmpFlushType = friendDiscussMap.get("flushType").toString();
            ArrayList<FriendDiscussModel> tmpFriendsDiscussList = (ArrayList<FriendDiscussModel>) friendDiscussMap
                    .get("friendDiscussList");
            int tmpmaxRecordId = Integer.parseInt(friendDiscussMap.get("maxRecordId").toString());
            int tmpminRecordId = Integer.parseInt(friendDiscussMap.get("minRecordId").toString());
            if (tmpFriendsDiscussList != null && tmpFriendsDiscussList.size() > 0) {
                // 如果是新消息在头部添加记录
                if ("new".equals(tmpFlushType) && tmpmaxRecordId != 0) {
                    // Only the first non-empty "new" page sets minRecordId and decides footer
                    // visibility. Later "new" pages only move maxRecordId and prepend newer
                    // comments.
                    if (maxRecordId == 0) {// 第一次加载初始化，判断是否显示更多
                        if (tmpFriendsDiscussList.size() < pageCount) {
                            handler.sendEmptyMessage(ADD_MORE_HIDE);
                        } else {
                            handler.sendEmptyMessage(ADD_MORE_SHOW);
                        }
                        minRecordId = tmpminRecordId;
                    }
                    // 更新最大查询记录的记录Id
                    maxRecordId = tmpmaxRecordId;
                    friendDiscussList.addAll(0, tmpFriendsDiscussList);
                }
                // 如果是老消息在末尾追加
                else if ("old".equals(tmpFlushType) && tmpminRecordId != 0) {
                    // Older comments go to the end, after those already shown.
                    friendDiscussList.addAll(tmpFriendsDiscussList);
                    // A short page means no more data, so the footer is hidden. A full first page
                    // of the video source shows it; a full later page keeps the footer as it was.
                    if (tmpFriendsDiscussList.size() < pageCount) {
                        handler.sendEmptyMessage(ADD_MORE_HIDE);
                    } else if ("VideoShowInfoActivity".equals(flagFrom) && minRecordId == 0) {
                        handler.sendEmptyMessage(ADD_MORE_SHOW);
                    }
                    // 更新记录起始位置
                    minRecordId = tmpminRecordId;
                }
                // 获取数据成功，刷新列表
                handler.sendEmptyMessage(GET_DATA_SUCCESS);
            } else {
                // An empty first "new" load hides the footer. An empty later refresh sends code 0,
                // which only stops the progress and the refresh.
                if ("new".equals(tmpFlushType)) {
                    if (maxRecordId == 0) {
                        handler.sendEmptyMessage(ADD_MORE_HIDE);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                } else if ("old".equals(tmpFlushType)) {
                    // An empty "old" page shows "no more" and hides the footer. The exception is
                    // the video source's first load, where minRecordId is still 0, and it skips
                    // the toast.
                    if (!"VideoShowInfoActivity".equals(flagFrom) || minRecordId != 0) {
                        Toast.makeText(DetailsInfoActivity.this, "无更多信息！", Toast.LENGTH_SHORT).show();
                    }
                    handler.sendEmptyMessage(ADD_MORE_HIDE);
                }
            }
        }

        @Override
        public void onStart() {
            // Shows the footer spinner. The PROGRESS_SHOW case returns before the shared reset, so
            // the spinner stays until a later message.
            handler.sendEmptyMessage(PROGRESS_SHOW);
        }

        @Override
        public void onFailure(Object object) {
            // A failure value of "500" also hides the footer. Every failure then sends code 0 to
            // stop the spinner and the refresh.
            if ("500".equals(object.toString())) {
                handler.sendEmptyMessage(ADD_MORE_HIDE);
            }
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * After the post is deleted, shows a toast, tells the list screens through EventBus, and
     * finishes. The circle source with an empty flagwhichadapter also removes the row from the
     * local table.
     */
    private AsyEvent delEvent = new AsyEvent() {
        @Override
        public void onSuccess(Object object) {
            handler.sendEmptyMessage(DEL_SUCCESS);
            if ("FriendCircleActivity".equals(flagFrom)) {// 朋友圈过来的删除
                if (flagwhichadapter != null && flagwhichadapter.length() > 0) {
                    EventBus.getDefault().post(
                            new OperateEventType(friend,
                                    OperateEventType.OperateType.photograph_info_del));
                } else {// 删除数据库中该数据
                    DBManager.Instance(DetailsInfoActivity.this).getFriendCircleTable()
                            .deleteOneFriendMsg(friend);
                    EventBus.getDefault().post(
                            new OperateEventType(friend,
                                    OperateEventType.OperateType.circle_info_del));
                }
            } else if ("VideoShowInfoActivity".equals(flagFrom)) {
                EventBus.getDefault().post(
                        new OperateEventType(themeVideo,
                                OperateEventType.OperateType.activity_info_del));
            }
            finish();
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFailure(Object object) {
            handler.sendEmptyMessage(DEL_FAILURE);
        }
    };

    private AsyEvent eventDelDiscuss = new AsyEvent() {// 删除评论的监听
        @Override
        public void onSuccess(Object object) {
            // The success value is the deleted reply id. A null or empty value changes nothing and
            // sends no message.
            if (object != null && !"".equals(object.toString())) {
                String replay_id = object.toString();
                int delPosition = -1;
                for (int i = 0; i < friendDiscussList.size(); i++) {
                    if (replay_id.equals(friendDiscussList.get(i).getReply_id())) {
                        delPosition = i;
                        break;
                    }
                }
                // Removes the first comment with that id. If none matches, the list is left as is,
                // but DEL_DISCUSS_SUCCESS still lowers the count.
                if (delPosition >= 0)
                    friendDiscussList.remove(delPosition);
                handler.sendEmptyMessage(DEL_DISCUSS_SUCCESS);// 发送成功
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFailure(Object object) {
            handler.sendEmptyMessage(DEL_DISCUSS_FAILURE);// 删除评论失败
        }
    };

    private AsyEvent praiseEvent = new AsyEvent() { // 点赞
        @Override
        public void onSuccess(Object object) {
            // Adds one to the praise count and marks it praised. Only the circle model is saved to
            // the local table, under the current account.
            if ("FriendCircleActivity".equals(flagFrom)) {// 朋友圈过来
                friend.setPariseCount(friend.getPariseCount() + 1);
                friend.setPraiseStatus("1");
                // 更新数据库
                DBManager.Instance(DetailsInfoActivity.this).getFriendCircleTable()
                        .updateFriendMsg(friend, mUserAccount);
            } else if ("VideoShowInfoActivity".equals(flagFrom)) {
                themeVideo.setPraise_num(themeVideo.getPraise_num() + 1);
                themeVideo.setPraise_status(1);
            }
            // 发送成功消息
            handler.sendEmptyMessage(PARISE_SUCCESS);
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFailure(Object object) {
            handler.sendEmptyMessage(PARISE_FAILURE);
        }
    };

    private AsyEvent discussEvent = new AsyEvent() {
        @Override
        public void onSuccess(Object object) {
            // 发送评论成功
            handler.sendEmptyMessage(DISCUSS_SUCCESS);
            // The circle source adds one to the count, saves it, and fetches only comments newer
            // than maxRecordId, which asyLoadEvent puts at the front. The video source clears the
            // list and reloads from the first page.
            if ("FriendCircleActivity".equals(flagFrom)) {// 朋友圈过来
                friend.setReplyCount(friend.getReplyCount() + 1);
                DBManager.Instance(DetailsInfoActivity.this).getFriendCircleTable()
                        .updateFriendMsg(friend, mUserAccount);
                new ClazzCircle(DetailsInfoActivity.this, asyLoadEvent,
                        (MyApplication) getApplication()).loadCircleDiscussList("new",
                        maxRecordId + "", pageCount + "", friend.getCircleId());
            } else if ("VideoShowInfoActivity".equals(flagFrom)) {
                themeVideo.setReply_num(themeVideo.getReply_num() + 1);
                friendDiscussList.clear();
                minRecordId = 0;
                new EventsAsyc(DetailsInfoActivity.this, asyLoadEvent,
                        (MyApplication) getApplication()).loadReplyDiscuss(minRecordId + "",
                        pageCount + "", themeVideo.getId());
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFailure(Object object) {
            handler.sendEmptyMessage(DISCUSS_FAILURE); // 发送评论失败
        }
    };

    // 下拉刷新监听
    private RTPullListView.RefreshListener refreshLister = new RTPullListView.RefreshListener() {
        @Override
        public void onRefresh(RTPullListView view) {
            // A circle pull-down fetches comments newer than maxRecordId. A video pull-down clears
            // the list, resets the cursor and reloads the first page.
            if ("FriendCircleActivity".equals(flagFrom)) {// 朋友圈过来
                new ClazzCircle(DetailsInfoActivity.this, asyLoadEvent,
                        (MyApplication) getApplication()).loadCircleDiscussList("new",
                        maxRecordId + "", pageCount + "", friend.getCircleId());
            } else if ("VideoShowInfoActivity".equals(flagFrom)) {
                friendDiscussList.clear();
                minRecordId = 0;
                new EventsAsyc(DetailsInfoActivity.this, asyLoadEvent,
                        (MyApplication) getApplication()).loadReplyDiscuss(minRecordId + "",
                        pageCount + "", themeVideo.getId());
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cases that end with return skip the shared reset at the bottom. Cases that break,
            // and codes with no case such as 0, run it.
            switch (msg.what) {
                case GET_DATA_SUCCESS:
                    discussAdapter.notifyDataSetChanged();
                    if ("FriendCircleActivity".equals(flagFrom)) {// 朋友圈过来
                        // Raises the shown comment count to the loaded list size when the list
                        // holds more than the model reports. It never lowers the count.
                        if (friendDiscussList.size() > friend.getReplyCount()) {
                            friend.setReplyCount(friendDiscussList.size());
                            discussNum.setText(friend.getReplyCount() + "评论");
                        }
                    } else if ("VideoShowInfoActivity".equals(flagFrom)) {
                        if (friendDiscussList.size() > themeVideo.getReply_num()) {
                            themeVideo.setReply_num(friendDiscussList.size());
                            discussNum.setText(themeVideo.getReply_num() + "评论");
                        }
                    }
                    break;
                // Shows the spinner in place of the "more" text. It returns so the shared reset
                // does not hide the spinner again.
                case PROGRESS_SHOW:
                    pBarAddMore.setVisibility(View.VISIBLE);
                    tvAddMore.setVisibility(View.GONE);
                    return;
                // Hides the whole footer and ends any pull-down refresh.
                case ADD_MORE_HIDE:
                    pBarAddMore.setVisibility(View.GONE);
                    tvAddMore.setVisibility(View.VISIBLE);
                    footView.setVisibility(View.GONE);
                    mRefreshableView.finishRefresh();
                    return;
                case DEL_DISCUSS_SUCCESS:
                    if ("FriendCircleActivity".equals(flagFrom)) {// 朋友圈过来
                        // Lowers the count by one only while it is above 0, so it never goes
                        // negative. The circle value is also saved to the local table.
                        if (friend.getReplyCount() > 0) {
                            friend.setReplyCount(friend.getReplyCount() - 1);
                            discussNum.setText(friend.getReplyCount() + "评论");
                            DBManager
                                    .Instance(DetailsInfoActivity.this)
                                    .getFriendCircleTable()
                                    .updateFriendMsg(friend,
                                            mUserAccount);
                        }
                    } else if ("VideoShowInfoActivity".equals(flagFrom)) {
                        if (themeVideo.getReply_num() > 0) {
                            themeVideo.setReply_num(themeVideo.getReply_num() - 1);
                            discussNum.setText(themeVideo.getReply_num() + "评论");
                        }
                    }
                    discussAdapter.notifyDataSetChanged();
                    Toast.makeText(DetailsInfoActivity.this, "评论删除成功", Toast.LENGTH_LONG).show();
                    return;
                case DEL_DISCUSS_FAILURE:
                    Toast.makeText(DetailsInfoActivity.this, "评论删除失败，请重试", Toast.LENGTH_LONG).show();
                    return;
                // Shows the footer only. The spinner and text are left as they are.
                case ADD_MORE_SHOW:
                    footView.setVisibility(View.VISIBLE);
                    return;
                case PARISE_SUCCESS:
                    Toast.makeText(DetailsInfoActivity.this, "已赞", Toast.LENGTH_SHORT).show();
                    Praise.setBackgroundResource(R.drawable.btn_praise_has);
                    if ("FriendCircleActivity".equals(flagFrom)) {// 朋友圈过来
                        praiseNum.setText(friend.getPariseCount() + "赞");
                    } else if ("VideoShowInfoActivity".equals(flagFrom)) {
                        praiseNum.setText(themeVideo.getPraise_num() + "赞");
                    }
                    break;
                case PARISE_FAILURE:
                    Toast.makeText(DetailsInfoActivity.this, "点赞失败，请重试", Toast.LENGTH_LONG).show();
                    break;
                case DISCUSS_SUCCESS:
                    if ("FriendCircleActivity".equals(flagFrom)) {// 朋友圈过来
                        discussNum.setText(friend.getReplyCount() + "评论");
                    } else if ("VideoShowInfoActivity".equals(flagFrom)) {
                        discussNum.setText(themeVideo.getReply_num() + "评论");
                    }
                    Toast.makeText(DetailsInfoActivity.this, "评论成功", Toast.LENGTH_LONG).show();
                    // After a successful comment, clears the input and hides both the keyboard and
                    // the emoji panel.
                    mContenEditText.setText("");
                    if (imManager.isActive()) {
                        imManager.hideSoftInputFromWindow(mContenEditText.getWindowToken(), 0);
                    }
                    if (viewpager_layout.getVisibility() == View.VISIBLE) {
                        viewpager_layout.setVisibility(View.GONE);
                    }
                    return;
                case DISCUSS_FAILURE:
                    Toast.makeText(DetailsInfoActivity.this, "评论失败，请重试", Toast.LENGTH_LONG).show();
                    return;
                case DEL_SUCCESS:
                    Toast.makeText(DetailsInfoActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    break;
                // Turns the post's delete action back on, since the confirm step turned it off.
                case DEL_FAILURE:
                    delete.setClickable(true);
                    Toast.makeText(DetailsInfoActivity.this, "删除失败，请重试", Toast.LENGTH_LONG).show();
                    break;
            }
            // Shared reset for cases that break: the spinner is hidden, the "more" text is shown
            // and the pull-down refresh ends.
            pBarAddMore.setVisibility(View.GONE);
            tvAddMore.setVisibility(View.VISIBLE);
            mRefreshableView.finishRefresh();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private final class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Index of the page whose dot is highlighted. Dot child indexes match page indexes because
         * the dots are added in page order after removeAllViews.
         */
        private int curIndex = 0;

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            // 将当页的圆点图标置为亮色，其他为暗色
            ImageView imageView = (ImageView) express_spot_layout.getChildAt(curIndex);
            // Dims the old dot and highlights the dot of the selected page, then remembers that
            // page for the next change.
            imageView.setBackgroundResource(R.drawable.d1);
            ImageView imageView2 = (ImageView) express_spot_layout.getChildAt(index);
            imageView2.setBackgroundResource(R.drawable.d2);
            curIndex = index;
        }
    }

    // 加载网络图片显示参数
    public DisplayImageOptions optionsVideo;
    /**
     * The image option sets are built in init, before any image request uses them.
     */
    public DisplayImageOptions options;
    public DisplayImageOptions optionShare;
}
