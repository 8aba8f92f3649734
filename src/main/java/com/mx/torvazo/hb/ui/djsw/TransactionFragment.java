/*
 * Shows a paged list of activity entries for one category taken from the fragment arguments, and
 * opens a detail screen for a tapped row. initView reads the arguments and builds the adapter.
 * initData then creates and attaches a TransactionPresenter, requests page 1 and wires
 * pull-to-refresh and load-more. initData uses dictcontent and mAdapter from initView, so initView
 * has to run first. The presenter answers through the TransactionContract.View methods: onSuccess
 * appends rows and advances countPage, hideLoading and onError close the refresh layout's pending
 * states, and finishNoMoreData marks the last page. A MixedEvent received over EventBus between
 * onAttach and onDetach copies like and comment counts into the last tapped row.
 */
package com.mx.torvazo.hb.ui.djsw;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseFragment;
import com.mx.torvazo.hb.common.DetailsBean;
import com.mx.torvazo.hb.common.MessageEvent;
import com.mx.torvazo.hb.databinding.FgDjswBinding;
import com.mx.torvazo.hb.ui.article.DjswWebOldActivity;
import com.mx.torvazo.hb.utils.Utils;
import com.mx.torvazo.hb.widgets.EmptyView;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransactionFragment extends BaseFragment implements TransactionContract.View {

    private FgDjswBinding binding;
    private TransactionPresenter mPresenter;
    private ClassicsHeader classicsHeader;
    /**
     * Next page to request. It starts at 1, is reset to 1 by a pull-to-refresh and when the view
     * is destroyed, and is advanced in onSuccess after each reply that leaves the list non-empty.
     */
    private int countPage = 1;
    private TransactionAdapter mAdapter;
    private EmptyView emptyView;
    /**
     * 文章标题
     */
    private String title;
    /**
     * 文章栏目id
     */
    private long menuid;
    /**
     * 文章栏目类型
     */
    private int menuType;
    /**
     * 当前列表的位置
     */
    private int currentItemPosition;
    /**
     * Category value from the arguments. It is sent as the request's dictcontent parameter, and
     * the presenter maps it to the suffix of the last-update-time key.
     */
    private String dictcontent;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts from attach to detach and is paired with the unregister in onDetach,
        // so events also arrive while a detail screen covers this fragment.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FgDjswBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {
        // Arguments are required here: getString is called on the bundle directly. The menu id and
        // type fall back to 0 when their keys are absent.
        Bundle bundle = getArguments();
        dictcontent = bundle.getString("intent_activity_dictcontent");
        title = bundle.getString("intent_transmit_menu_title");
        menuid = bundle.getLong("intent_transmit_menu_id", 0L);
        menuType = bundle.getInt("intent_transmit_menu_type", 0);
        mAdapter = new TransactionAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.rv.setLayoutManager(layoutManager);
        binding.rv.setAdapter(mAdapter);
        emptyView = new EmptyView(getContext());
        // Load-more stays off until a first page with rows arrives, because onSuccess turns it on
        // only while countPage is still 1. An empty first result therefore never offers paging.
        binding.refreshLayout.setEnableLoadMore(false);
        emptyView.showEmpty();
        // The adapter shows this view whenever its data list is empty. onSuccess and onError later
        // call showNotData or showErr on it.
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int i) {
                // Remembered so that changeRecommendData can write updated counts back into this
                // same row.
                currentItemPosition = i;
                TransactionBean.ListBean item = mAdapter.getData().get(i);
                Intent intent = new Intent(getActivity(), DjswWebOldActivity.class);
                // Packs the row's own fields together with the category title, menu id and menu
                // type into one DetailsBean, which the detail activity receives under
                // intent_transmit_details.
                DetailsBean mDetailsBean = new DetailsBean();
                mDetailsBean.setThumbnail(item.getImageurl());
                mDetailsBean.setContentTitle(item.getTitle());
                mDetailsBean.setTitle(title);
                mDetailsBean.setMenuType(menuType);
                mDetailsBean.setMenuid(menuid);
                mDetailsBean.setId(item.getId());
                mDetailsBean.setLikenum(item.getLikenum());
                mDetailsBean.setIsenroll(item.getIsenroll());
                mDetailsBean.setIssign(item.getIssign());
                mDetailsBean.setSignNum(item.getSignnum());
                mDetailsBean.setCommentCount(item.getCommentCount());
                mDetailsBean.setNewscontent(item.getContenturl());

                intent.putExtra("intent_transmit_details", mDetailsBean);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        mPresenter = new TransactionPresenter();
        mPresenter.attachView(this);
        mPresenter.getTransactionList(countPage, dictcontent);

        // The cast assumes the layout's refresh header is a ClassicsHeader. The time shown is the
        // one saved by the last pull-to-refresh for this category. For example, any category that
        // getDictcontent maps to build reads the key ending in build.
        classicsHeader = (ClassicsHeader) binding.refreshLayout.getRefreshHeader();
        classicsHeader.setLastUpdateTime(new Date(Utils.getLastTime("LAST_UPDATE_TIME_MX_AMIS_HB_MIXED" + mPresenter.getDictcontent(dictcontent), getContext())));

        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                // countPage was already advanced past the last loaded page by onSuccess, so this
                // asks for the next one.
                mPresenter.getTransactionList(countPage, dictcontent);
            }

            @Override
            public void onRefresh(@androidx.annotation.NonNull RefreshLayout refreshLayout) {
                // Rows and paging are reset before the request so that the page-1 reply replaces
                // the list instead of being appended. The update time is saved now, before the
                // reply arrives, whether or not it succeeds.
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                countPage = 1;
                Utils.saveLastTime("LAST_UPDATE_TIME_MX_AMIS_HB_MIXED" + mPresenter.getDictcontent(dictcontent), getContext());
                mPresenter.getTransactionList(countPage, dictcontent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A recreated view gets a new empty adapter in initView, so paging has to start again at
        // page 1 to match it.
        countPage = 1;
    }

    /**
     * Runs on the main thread so the adapter can be updated directly. Only the like count and the
     * comment count are copied back.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeRecommendData(MessageEvent.MixedEvent event) {
        // This uses the position of the last tap, so an empty list or a refresh that shrank the
        // list after the tap leaves no row to update.
        if (currentItemPosition < 0 || currentItemPosition >= mAdapter.getData().size()) {
            return;
        }
        TransactionBean.ListBean mBean = mAdapter.getData().get(currentItemPosition);
        mBean.setLikenum(event.getDetails().getLikenum());
        mBean.setCommentCount(event.getDetails().getCommentCount());
        mAdapter.notifyItemChanged(currentItemPosition);
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // mPresenter is set only in initData and cleared here, so it may be null.
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(List<TransactionBean.ListBean> data) {
        // Appends the page to the rows already shown. For example, a first page of 10 rows enables
        // load-more and moves countPage to 2, and the next non-empty page moves it to 3. If the
        // list is still empty after appending, the no-data text is shown and countPage stays where
        // it was.
        mAdapter.addData(data);
        if (mAdapter.getData().isEmpty()) {
            emptyView.showNotData(getString(R.string.text_not_data));
        } else {
            if (countPage == 1) {
                binding.refreshLayout.setEnableLoadMore(true);
            }
            countPage++;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void finishNoMoreData() {
        // Called by the presenter once the requested page reaches the reported total. From then on
        // the layout offers no further loading.
        binding.refreshLayout.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void hideLoading() {
        // Both states are closed because this same callback answers either a refresh or a
        // load-more.
        binding.refreshLayout.finishRefresh(true);
        binding.refreshLayout.finishLoadMore(true);
    }

    @Override
    public void onError(Throwable error, String message) {
        binding.refreshLayout.finishRefresh(false);
        binding.refreshLayout.finishLoadMore(false);
        // Tapping the error view triggers autoRefresh, which runs onRefresh and so clears the rows
        // and reloads from page 1.
        emptyView.showErr(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.refreshLayout.autoRefresh();
            }
        });
    }
}
