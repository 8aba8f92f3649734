/*
 * Fragment whose single button opens CameraActivity.
 */
package com.mx.torvazo.hb.ui.spjk;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mx.torvazo.hb.base.BaseFragment;
import com.mx.torvazo.hb.databinding.FgSsjkBinding;

public class SsjkFragment extends BaseFragment {
    private FgSsjkBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FgSsjkBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    protected void initView() {
        // Tapping the open button starts CameraActivity with no extras; the fragment keeps no
        // other state and has no data to load.
        binding.tvOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CameraActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {

    }
}
