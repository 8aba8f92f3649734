/*
 * Shows one meeting class as a paged list driven by CurriculumViewModel. initView builds the list
 * and connects refresh and load-more to the view model, and initData subscribes to its LiveData
 * and starts the first refresh. The isRefresh flag is set before each request and tells the page
 * observer whether to replace the list or append to it. Separate LiveData end the refresh or
 * load-more animation, or mark that no more data exists.
 */
package com.mx.torvazo.hb.ui.shyk;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseFragment;
import com.mx.torvazo.hb.databinding.FgShykBinding;
import com.mx.torvazo.hb.databinding.ItemThreeMeetingsOneClassBinding;
import com.mx.torvazo.hb.utils.PreferencesUtils;

/**
 * One class of the "three meetings, one lesson" list (argument intent_meeting_class_id, 0 to 3),
 * with pull-to-refresh and load-more. A meeting opens ThreeMeetingDetailsActivity.
 */
public class CurriculumFragment extends BaseFragment {

    private FgShykBinding binding;
    private CurriculumViewModel viewModel;
    private MeetingAdapter adapter;
    /**
     * Read once in initView; a missing argument bundle or a missing key gives 0.
     */
    private int classId;
    /**
     * Whether the next page replaces the list (refresh) or is appended (load-more).
     */
    private boolean isRefresh = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the fragment rather than to its view, so it outlives a recreated view.
        viewModel = new ViewModelProvider(this).get(CurriculumViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FgShykBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        classId = getArguments() == null ? 0 : getArguments().getInt("intent_meeting_class_id", 0);
        adapter = new MeetingAdapter();
        binding.rv.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rv.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        binding.rv.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            Intent intent = new Intent(getContext(), ThreeMeetingDetailsActivity.class);
            // Only the id is passed, as a long.
            intent.putExtra("intent_three_meeting_details_id", adapter.getData().get(position).getId());
            startActivity(intent);
        });
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> {
            isRefresh = true;
            // Turns load-more back on after an earlier finishLoadMoreWithNoMoreData.
            binding.refreshLayout.resetNoMoreData();
            viewModel.refresh(classId, PreferencesUtils.getUserId());
        });
        binding.refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Set before the request, so the page observer appends the next page instead of
            // replacing the list.
            isRefresh = false;
            viewModel.loadMore(classId, PreferencesUtils.getUserId());
        });
    }

    @Override
    protected void initData() {
        viewModel.pageLiveData.observe(getViewLifecycleOwner(), page -> {
            // A refresh hands the page list to setList even when it is null; load-more appends
            // only pages whose list is not null.
            if (isRefresh) {
                adapter.setList(page.getList());
            } else if (page.getList() != null) {
                adapter.addData(page.getList());
            }
        });
        // Each signal only stops the matching animation; the value itself is ignored.
        viewModel.finishRefresh.observe(getViewLifecycleOwner(), done -> binding.refreshLayout.finishRefresh());
        viewModel.finishLoadmore.observe(getViewLifecycleOwner(), done -> binding.refreshLayout.finishLoadMore());
        viewModel.finishLoadmoreNoData.observe(getViewLifecycleOwner(), done ->
                binding.refreshLayout.finishLoadMoreWithNoMoreData());
        viewModel.failMsg.observe(getViewLifecycleOwner(), msg ->
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show());
        // Marks the first load as a refresh before requesting it, so its page replaces the list.
        isRefresh = true;
        viewModel.refresh(classId, PreferencesUtils.getUserId());
    }

    static class MeetingAdapter extends BaseQuickAdapter<CurriculumBean.ListBean, BaseViewHolder> {

        MeetingAdapter() {
            super(R.layout.item_three_meetings_one_class);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, CurriculumBean.ListBean item) {
            // bind looks the views up again on every convert call rather than keeping the binding
            // in the holder.
            ItemThreeMeetingsOneClassBinding itemBinding = ItemThreeMeetingsOneClassBinding.bind(holder.itemView);
            itemBinding.tvThreeMeetingTitle.setText(item.getTitle());
            // Times are shown as received strings behind fixed prefixes, without any formatting.
            itemBinding.tvThreeMeetingParticipateTime.setText("会议时间：" + item.getStarttime());
            itemBinding.tvThreeMeetingReleaseTime.setText("发布时间：" + item.getCreatetime());
            Glide.with(getContext()).load(item.getImgurl()).into(itemBinding.ivThreeMeetingPic);
        }
    }
}
