/*
 * Shows a list of reasons with single-choice checkmarks. Each row draws a checked or unchecked
 * icon from its item's isCheck flag, and a tap on the check icon makes that row the only checked
 * one. The selection lives in the items themselves, so the choice can be read back from getData.
 */
package com.mx.torvazo.hb.ui.beauty.business.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.ui.beauty.bean.ReasonBean;

import java.util.ArrayList;
import java.util.List;

public class ReasonListAdapter extends BaseQuickAdapter<ReasonBean, BaseViewHolder> {

    public ReasonListAdapter() {
        super(R.layout.item_reason, new ArrayList<>());
        addChildClickViewIds(R.id.iv_check);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReasonBean item) {
        TextView tv_text = holder.getView(R.id.tv_text);
        ImageView iv_check = holder.getView(R.id.iv_check);
        tv_text.setText(item.reason);
        if (item.isCheck) {
            iv_check.setImageResource(R.drawable.ic_agreement_checked);
        } else {
            iv_check.setImageResource(R.drawable.ic_agreement_uncheck);
        }
        iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<ReasonBean> list = getData();
                // getItemPosition gives the item's index in the data list; for example, tapping
                // the third of four reasons gives 2, so only the item at index 2 ends up true and
                // the other three false.
                int itemPosition = getItemPosition(item);
                for (int i = 0; i < list.size(); i++) {
                    if (itemPosition == i) {
                        list.get(i).isCheck = true;
                    } else {
                        list.get(i).isCheck = false;
                    }
                }
                // Handing the adapter's own list back to setList refreshes every row, which clears
                // the previous checkmark.
                setList(list);
            }
        });
    }
}
