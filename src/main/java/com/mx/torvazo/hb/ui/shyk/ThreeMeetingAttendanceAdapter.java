package com.mx.torvazo.hb.ui.shyk;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.databinding.ItemThreeMeetingsPortraitBinding;

/**
 * Members expected at a meeting, each with head portrait and name (a grid in the meeting detail).
 */
public class ThreeMeetingAttendanceAdapter extends BaseQuickAdapter<CurriculumDetailsBean.UserListBean, BaseViewHolder> {

    public ThreeMeetingAttendanceAdapter() {
        super(R.layout.item_three_meetings_portrait);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CurriculumDetailsBean.UserListBean item) {
        ItemThreeMeetingsPortraitBinding binding = ItemThreeMeetingsPortraitBinding.bind(holder.itemView);
        binding.tvNameParticipants.setText(item.getUsername());
        Glide.with(getContext()).load(item.getPicpath()).placeholder(R.mipmap.icon_default)
                .into(binding.ivHeadPortraitParticipants);
    }
}
