package com.mx.torvazo.hb.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mx.torvazo.hb.databinding.LTitleBinding;

/**
 * Title bar of the shop, monitor, situation and meeting screens (layout l_title): a back icon, a
 * centred title and an optional text or icon on the right. Colours are passed as colour resource
 * ids (R.color.*), never as ARGB values.
 */
public class TitleLayout extends FrameLayout {

    public ImageView iv_back;

    private final LTitleBinding binding;

    public TitleLayout(Context context) {
        this(context, null);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = LTitleBinding.inflate(LayoutInflater.from(context), this, true);
        iv_back = binding.ivBack;
    }

    public void setTitle(String title) {
        binding.tvTitle.setText(title);
    }

    public void setTitleColor(int colorRes) {
        binding.tvTitle.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * Shows the right-hand text and returns it, so the caller can set its click listener.
     */
    public TextView setRightTitle(String text) {
        binding.tvRight.setText(text);
        binding.tvRight.setVisibility(View.VISIBLE);
        binding.ivRight.setVisibility(View.GONE);
        return binding.tvRight;
    }

    public void setRightTitleColor(int colorRes) {
        binding.tvRight.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * Shows the right-hand icon and returns it, so the caller can set its click listener.
     */
    public View setRightImg(int imgRes) {
        binding.ivRight.setImageResource(imgRes);
        binding.ivRight.setVisibility(View.VISIBLE);
        binding.tvRight.setVisibility(View.GONE);
        return binding.ivRight;
    }

    /**
     * Every caller passes a colour resource id such as R.color.white, so the value is resolved as
     * a resource and painted on the bar.
     */
    @Override
    public void setBackgroundColor(int colorRes) {
        binding.rlRoot.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
