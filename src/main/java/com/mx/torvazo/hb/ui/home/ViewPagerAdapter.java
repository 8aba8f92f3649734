/*
 * Serves a ViewPager2 from a list of ready-made fragments held by the caller: createFragment
 * returns the fragment at a position and getItemCount returns the list size.
 */
package com.mx.torvazo.hb.ui.home;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentStateAdapter {

    private List<Fragment> filters = new ArrayList<>();

    public ViewPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public ViewPagerAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    /**
     * Keeps the given list itself rather than a copy, so callers must call a notify method after
     * swapping it in.
     */
    public void setDatas(List<Fragment> filters) {
        this.filters = filters;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return filters.get(position);
    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

}
