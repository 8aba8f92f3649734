/*
 * Runs the subclass setup hooks once the fragment's view exists.
 */
package com.mx.torvazo.hb.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the newer fragments. The subclass inflates its binding in onCreateView; once the view
 * exists, initView sets up views and adapters and then initData starts the requests and observes
 * with getViewLifecycleOwner(). Subclasses that override onViewCreated call super.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Runs on every view creation. When a fragment comes back from the back stack with a new view,
     * both hooks run again, so they must not assume a first call.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();
}
