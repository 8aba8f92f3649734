/*
 * Fragment base that calls lazyLoad once, only after its view exists and it has been marked
 * visible to the user, in whichever order those two events arrive. isCanLoadData checks both flags
 * and resets them after loading. onDestroyView resets them too, so a recreated view loads again.
 */
package com.mx.torvazo.hb.old;

import android.os.Bundle;
import android.view.View;

public abstract class LazyLoadFragment extends BaseFragment {
    /**
     * Log or request TAG
     */
    protected final String TAG = "LazyLoadFragment";
    /**
     * 标志位
     * 标志Fragment是否已经初始化完成。
     */
    private boolean isViewCreated;
    /**
     * 标志位，标志已经初始化完成并且对用户可见
     */
    private boolean isUIVisible;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        // 初始化的时候可能不会调用，因为此时isVisibleToUser默认为false;
        isCanLoadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            isCanLoadData();
        } else {
            isUIVisible = false;
        }
    }

    /**
     * 可以加载数据
     * <p>
     * 数据加载完毕后让两个标志位都设为false, 不让重复加载数据
     */
    private void isCanLoadData() {
        if (isViewCreated && isUIVisible) {
            lazyLoad();
            // Resetting both flags means hiding and re-showing the same view does not call
            // lazyLoad again.
            isViewCreated = false;
            isUIVisible = false;
        }
    }

    protected abstract void lazyLoad();

    protected void stopLoad() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewCreated = false;
        isUIVisible = false;
    }
}
