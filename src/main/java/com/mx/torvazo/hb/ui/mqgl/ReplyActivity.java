/*
 * Shows one comment and its replies. The comment arrives serialized in the launching intent,
 * together with a menu id and type, and is drawn into a list header. Its replies are fetched
 * through CommentPresenter, which calls back onRepleySuccess to append them. Like toggles and new
 * replies change the local comment object and the screen first, and the presenter request is sent
 * afterwards. Successful like changes are then broadcast over EventBus carrying that modified
 * comment.
 */
package com.mx.torvazo.hb.ui.mqgl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.common.CommentBean;
import com.mx.torvazo.hb.common.MessageEvent;
import com.mx.torvazo.hb.model.beans.ReplyBean;
import com.mx.torvazo.hb.old.BaseActivity;
import com.mx.torvazo.hb.ui.mqgl.vp.CommentContract;
import com.mx.torvazo.hb.ui.mqgl.vp.CommentPresenter;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.mx.torvazo.hb.utils.Utils;
import com.mx.torvazo.hb.widgets.CommentDialog;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论详情页面
 */
public class ReplyActivity extends BaseActivity implements CommentContract.View {

    private TextView commentReleaseTime;
    private TextView repliesNumber;
    private TextView nickName;
    private ImageView userPortrait;
    private CheckBox thumbs;
    private TextView commentContent;
    private TextView replyNumber;
    private TextView auditStatus;

    private ReplyAdapter mAdapter;
    QMUITopBar mTopBar;
    RecyclerView mRecyclerView;
    QMUIRoundButton inputButton;

    // 获取传递过来的评论
    private CommentBean.ListBean comments;
    //获取传递过来的menuID
    private long menuid;
    //获取传递过来的menu——type
    private int menuType;
    private CommentPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_NOTHING keeps the window from resizing or panning when the keyboard opens for the
        // comment dialog, so the list stays where it is.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setContentView(R.layout.ac_reply);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mTopBar = findViewById(R.id.topbar);
        mRecyclerView = findViewById(R.id.recyclerview_comment_details);
        inputButton = findViewById(R.id.button_add_comment_non);
        // The views must be found before initView runs, because initView and the header it builds
        // write into them.
        initTopBar();
        initView();
    }

    private void initTopBar() {
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTopBar.setTitle(R.string.text_reply_details);
    }


    private void initView() {

        // The comment extra must be present: initHeaderView and the getAllReply call below
        // dereference it without a null check. A missing menu id or type just defaults to 0.
        comments = (CommentBean.ListBean) getIntent().getSerializableExtra("intent_transmit_reply");
        menuid = getIntent().getLongExtra("intent_transmit_menu_id", 0);
        menuType = getIntent().getIntExtra("intent_transmit_menu_type", 0);
        mPresenter = new CommentPresenter();
        // The view is attached before any request is made so that every presenter callback reaches
        // this activity.
        mPresenter.attachView(this);
        inputButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog();
            }
        });
        // The empty view gets a fixed 300dp height below the header instead of filling the list.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.size_300dp));
        QMUIEmptyView qmuiEmptyView = new QMUIEmptyView(this);
        qmuiEmptyView.show(getString(R.string.text_comment_empty), null);
        qmuiEmptyView.setTitleColor(getResources().getColor(R.color.party_tab_description));
        qmuiEmptyView.setLayoutParams(linearParams);
        // Replies typed on this screen are later inserted straight into getData(), so the list the
        // adapter ends up holding must be mutable.
        mAdapter = new ReplyAdapter(null);
        mAdapter.addHeaderView(initHeaderView());
        // Without this, the empty view would replace the header, and a comment with no replies
        // would not show the comment itself.
        mAdapter.setHeaderWithEmptyEnable(true);
        mAdapter.setEmptyView(qmuiEmptyView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Fetched replies arrive in onRepleySuccess and are appended after any reply already added
        // locally.
        mPresenter.getAllReply(comments.getComment_id(), menuid, menuType);
    }

    private View initHeaderView() {
        // The view is inflated with no parent, so the adapter supplies its layout params when it
        // attaches the header.
        View contentView = getLayoutInflater().inflate(R.layout.headerview_reply, null);
        commentReleaseTime = contentView.findViewById(R.id.textview_comment_release_time);
        repliesNumber = contentView.findViewById(R.id.textview_replies_number);
        nickName = contentView.findViewById(R.id.textview_user_nick_name);
        userPortrait = contentView.findViewById(R.id.imageview_user_head_portrait);
        thumbs = contentView.findViewById(R.id.checkbox_thumbs_number);
        commentContent = contentView.findViewById(R.id.textview_comment_content);
        replyNumber = contentView.findViewById(R.id.textview_reply_number);
        auditStatus = contentView.findViewById(R.id.textview_audit_status);
        // 审核状态
        if (comments.getIscheck() == 0) {
            auditStatus.setText(R.string.text_in_audit);
            auditStatus.setTextColor(getResources().getColor(R.color.in_audit_color));
        } else if (comments.getIscheck() == 1) {
            auditStatus.setVisibility(View.GONE);
        } else {
            auditStatus.setText(R.string.text_not_pass);
            auditStatus.setTextColor(getResources().getColor(R.color.not_pass_color));
        }
        // 评论时间
        commentReleaseTime.setText(Utils.getTimeFormatText(comments.getC_time()));
        //回复条数
        repliesNumber.setText(comments.getReplyCount() + "回复");
        // 评论人姓名
        nickName.setText(comments.getCommentname());

        // 获取评论人头像
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_account_circle);
        Glide.with(ReplyActivity.this).load(comments.getHeadImg()).apply(requestOptions).into(userPortrait);
        thumbs.setText(comments.getLikenum() + "");
        // likestr records each liker as "#id,". User 7 therefore counts as liked when the string
        // contains "#7,", and the leading "#" keeps "#17," from matching.
        boolean isSelect = false;
        if (!TextUtils.isEmpty(comments.getLikestr())) {
            isSelect = comments.getLikestr().contains("#" + PreferencesUtils.getUserId() + ",");
        } else {
            // An empty or null likestr is set to "" so that later appends do not produce
            // "null#7,".
            comments.setLikestr("");
        }
        thumbs.setChecked(isSelect);
        thumbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox has already flipped its state when onClick runs, so isChecked() gives
                // the state the user just chose.
                if (thumbs.isChecked()) {
                    // 添加评论点赞
                    mPresenter.addCommentPraise(PreferencesUtils.getUserId(), comments.getComment_id(), menuid, menuType);
                    comments.setThumb(true);
                    // The count and likestr change locally right away, whatever the request's
                    // outcome.
                    comments.setLikenum(comments.getLikenum() + 1);
                    comments.setLikestr(comments.getLikestr() + "#" + PreferencesUtils.getUserId() + ",");
                } else {
                    // 删除评论点赞
                    mPresenter.removeCommentPraise(PreferencesUtils.getUserId(), comments.getComment_id(), menuid, menuType);
                    comments.setThumb(false);
                    comments.setLikenum(comments.getLikenum() - 1);
                    String replaceString = "";
                    if (!TextUtils.isEmpty(comments.getLikestr())) {
                        // replace removes every occurrence of the user's token, so duplicates left
                        // by repeated likes go away too.
                        replaceString = comments.getLikestr().replace("#" + PreferencesUtils.getUserId() + ",", "");
                    }
                    comments.setLikestr(replaceString);
                }
                // The label is redrawn from the updated count. For example, unchecking at 5 likes
                // shows 4.
                thumbs.setText(comments.getLikenum() + "");
            }
        });


        //添加评论内容
        commentContent.setText(comments.getContent());
        replyNumber.setText(comments.getReplyCount() + "回复");
        return contentView;
    }

    /**
     * 回复评论弹出框
     */
    private void showCommentDialog() {
        CommentDialog commentDialog = new CommentDialog(new CommentDialog.SendListener() {

            @Override
            public void sendComment(String comment) {
                // Empty text is ignored, and no request is sent for it.
                if (!TextUtils.isEmpty(comment)) {
                    ReplyBean.ListBean bean = new ReplyBean.ListBean();
                    bean.setC_time(System.currentTimeMillis());
                    bean.setContent(comment);
                    bean.setReplyname(PreferencesUtils.getUserInfo().getUsername());
                    bean.setReplyImg(PreferencesUtils.getUserInfo().getPicpath());
                    // The reply count is raised locally, and both header labels that show it are
                    // updated together.
                    comments.setReplyCount(comments.getReplyCount()+1);
                    repliesNumber.setText(comments.getReplyCount()+"回复");
                    replyNumber.setText(comments.getReplyCount() + "回复");
                    // The new reply goes to position 0 so it appears first. The full refresh also
                    // redraws the header with its new count.
                    mAdapter.getData().add(0, bean);
                    mAdapter.notifyDataSetChanged();
                    // 添加评论请求
                    mPresenter.addReplyComments(comments.getComment_id(), PreferencesUtils.getUserId(),
                            comment, menuid, menuType);
                }
            }
        });
        // The dialog calls sendComment above when the user submits.
        commentDialog.show(getSupportFragmentManager(), "comment");
    }

    @Override
    public void onSuccess(CommentBean commentBean) {

    }

    @Override
    public void onRepleySuccess(List<ReplyBean.ListBean> listBeans) {
        // addData appends to the current list, so replies added locally before the fetch returns
        // stay at the top.
        mAdapter.addData(listBeans);
    }

    @Override
    public void onAddCommentSuccess(CommentBean.ListBean listBean) {

    }

    @Override
    public void onAddReplySuccess() {

    }

    @Override
    public void onAddCommentPraiseSuccess() {
        // The posted event carries the already-updated comment, so any listeners receive the new
        // like count and likestr.
        EventBus.getDefault().post(new MessageEvent.CommentEvent(comments));
    }

    @Override
    public void onRemoveCommentPraiseSuccess() {
        EventBus.getDefault().post(new MessageEvent.CommentEvent(comments));
    }

    @Override
    public void finishNoMoreData() {
        
    }

    @Override
    public void onPraiseSuccess() {

    }

    @Override
    public void onCanelPraiseSuccess() {

    }

    @Override
    public void onError(Throwable throwable, String message) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
