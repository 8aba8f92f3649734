/*
 * Home tab screen in which every menu entry becomes a FilterFragment page and the first tab exists
 * but is hidden. Selecting the first tab posts true through the shared HomeStateViewModel and
 * makes the tab indicator transparent; selecting any other tab posts false and shows the
 * indicator. Any emission on otherTabSelect moves the selection back to the first tab. Pages and
 * titles are rebuilt in updateTabData on each menu emission.
 */
package com.mx.torvazo.hb.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseFragment;
import com.mx.torvazo.hb.databinding.FragmentHomeBinding;
import com.mx.torvazo.hb.model.UserMenuBean;
import com.mx.torvazo.hb.ui.home.filter.FilterFragment;
import com.mx.torvazo.hb.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment1 extends BaseFragment {
    private static final String TAG = "HomeFragment";
    private FragmentHomeBinding homeBinding;
    private HomeViewModel homeViewModel;
    private HomeStateViewModel stateViewModel;
    private TextView tabSelectText;
    private ArrayList<UserMenuBean.ListBean> newUserMenus;
    private List<Fragment> filterFragments;
    private ViewPagerAdapter mPagerAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        homeBinding = FragmentHomeBinding.inflate(getLayoutInflater(), container, false);
        return homeBinding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        // Activity scope lets this fragment and others exchange navigation flags through the same
        // LiveData fields.
        stateViewModel = new ViewModelProvider(requireActivity()).get(HomeStateViewModel.class);
    }

    @Override
    protected void initView() {
        tabSelectText = new TextView(getContext());
        tabSelectText.setTextColor(getResources().getColor(R.color.white));
        tabSelectText.setTextSize(16);
        homeBinding.tlMainTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                // Tab 0 never gets the custom text view, and its indicator alpha is set to 0.
                // Every other tab restores alpha 255 and shows its title in the shared TextView.
                if (tab.getPosition() != 0) {
                    stateViewModel.selectHomeNavi(false);
                    homeBinding.tlMainTab.getTabSelectedIndicator().setAlpha(255);
                    tabSelectText.setText(tab.getText());
                    tab.setCustomView(tabSelectText);
                } else {
                    stateViewModel.selectHomeNavi(true);
                    homeBinding.tlMainTab.getTabSelectedIndicator().setAlpha(0);
                }
            }

            @Override
            public void onTabUnselected(@NonNull TabLayout.Tab tab) {
                tab.setCustomView(null);
            }

            @Override
            public void onTabReselected(@NonNull TabLayout.Tab tab) {

            }
        });
        mPagerAdapter = new ViewPagerAdapter(this);
        homeBinding.vpMain.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        homeBinding.vpMain.setAdapter(mPagerAdapter);

        new TabLayoutMediator(homeBinding.tlMainTab, homeBinding.vpMain, true, false, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int i) {
                if (newUserMenus == null || newUserMenus.isEmpty()) {
                    return;
                }
                // Tab 0 is left without a title since its view is hidden. Other tabs take the
                // title of the entry at their own index.
                if (i > 0) {
                    tab.setText(newUserMenus.get(i).getTitle());
                }
            }
        }).attach();
    }

    @Override
    protected void initData() {
        newUserMenus = new ArrayList<>();
        filterFragments = new ArrayList<>();
        homeViewModel.getUserMenus(PreferencesUtils.getUserId()).observe(getViewLifecycleOwner(), userMenuBean -> {
            updateTabData(userMenuBean);
        });
        // The emitted value is ignored: any emission selects tab 0, which runs the listener above
        // and posts selectHomeNavi(true). If tab 0 is already selected, only the empty reselect
        // callback runs.
        stateViewModel.otherTabSelect.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                homeBinding.tlMainTab.selectTab(homeBinding.tlMainTab.getTabAt(0));
            }
        });
    }

    private void updateTabData(UserMenuBean userMenuBean) {
        // Every entry becomes a page, so the page list and newUserMenus have the same length and
        // order. For example, three entries give three pages, with tab 0 hidden and tabs 1 and 2
        // titled.
        filterFragments.clear();
        newUserMenus.clear();
        for (UserMenuBean.ListBean listBean : userMenuBean.getList()) {
            FilterFragment filterFragment = new FilterFragment();
            Bundle arguments = new Bundle();
            arguments.putSerializable("ixrelio_intent_filter_tab", listBean);
            filterFragment.setArguments(arguments);
            filterFragments.add(filterFragment);
        }
        newUserMenus.addAll(userMenuBean.getList());
        mPagerAdapter.setDatas(filterFragments);
        // This call also makes the mediator rebuild the tab views through auto-refresh. The first
        // tab therefore has to be hidden after it, on the views that now exist.
        mPagerAdapter.notifyDataSetChanged();
        // hide the view of the first tab
        ViewGroup tabStrip = (ViewGroup) homeBinding.tlMainTab.getChildAt(0);
        // Child 0 of the TabLayout is its tab strip. The strip has no tabs when the menu list is
        // empty, and then nothing is hidden.
        if (tabStrip.getChildCount() > 0) {
            tabStrip.getChildAt(0).setVisibility(View.GONE);
        }

    }
}
