/*
 * Builds the pages behind one top-level menu entry and shows them in a ViewPager2 with a tab bar.
 * initView wires the pager to its adapter and to the tab bar through TabLayoutMediator. initData
 * then reads the menu entry from the arguments, and updateFilterTabData turns it into a fragment
 * list, swaps that list into the adapter and notifies it. The kind of page depends on the menu
 * type and on whether the entry has children. Tab titles come from the children list, so the
 * number of pages and the number of titles can differ.
 */
package com.mx.torvazo.hb.ui.home.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseFragment;
import com.mx.torvazo.hb.databinding.FragmentFilterBinding;
import com.mx.torvazo.hb.model.UserMenuBean;
import com.mx.torvazo.hb.ui.djsw.TransactionFragment;
import com.mx.torvazo.hb.ui.home.ViewPagerAdapter;
import com.mx.torvazo.hb.ui.mqgl.MqglFragment;
import com.mx.torvazo.hb.ui.shyk.CurriculumFragment;

import java.util.ArrayList;
import java.util.List;

public class FilterFragment extends BaseFragment {

    /**
     * String resources whose text becomes each TransactionFragment's argument for menu type 5,
     * which gives two pages.
     */
    private int[] titles = new int[]{R.string.text_activity_pary, R.string.text_activity_volunteer};

    private FragmentFilterBinding filterBinding;

    private ViewPagerAdapter mPagerAdapter;

    /**
     * Source of the tab titles; it is null when the entry has no children, and the tab bar is then
     * hidden.
     */
    private List<UserMenuBean.ListBean.ChildrenBean> userMenuFilterTabs;
    private List<Fragment> menuFilterFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        filterBinding = FragmentFilterBinding.inflate(getLayoutInflater(), container, false);
        return filterBinding.getRoot();
    }

    @Override
    protected void initView() {
        userMenuFilterTabs = new ArrayList<>();
        filterBinding.ftlContentFilter.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mPagerAdapter = new ViewPagerAdapter(this);
        filterBinding.vpLearn.setAdapter(mPagerAdapter);
        // Swiping is off, so pages change only through the tabs.
        filterBinding.vpLearn.setUserInputEnabled(false);
        // Auto-refresh is on, so the tabs are rebuilt and onConfigureTab runs again after
        // notifyDataSetChanged in updateFilterTabData; smooth scrolling between tabs is off.
        new TabLayoutMediator(filterBinding.ftlContentFilter, filterBinding.vpLearn, true, false, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Pages can outnumber titles: menu type 3 makes four pages and type 5 makes two
                // whatever the children count, so tabs past the last child get no text.
                if (userMenuFilterTabs != null && position < userMenuFilterTabs.size()) {
                    tab.setText(userMenuFilterTabs.get(position).getTitle());
                }
            }
        }).attach();

    }

    @Override
    protected void initData() {
        menuFilterFragment = new ArrayList<>();
        Bundle bundle = getArguments();
        UserMenuBean.ListBean filterTab = (UserMenuBean.ListBean) bundle.getSerializable("ixrelio_intent_filter_tab");
        updateFilterTabData(filterTab);
    }

    private void updateFilterTabData(UserMenuBean.ListBean filterTabData) {
        // On any later call the adapter already holds this same list instance, so clearing it also
        // empties the adapter's data until the notify below.
        menuFilterFragment.clear();
        if (filterTabData.getChildren() != null && (!filterTabData.getChildren().isEmpty())) {
            userMenuFilterTabs = filterTabData.getChildren();
            int menuType = filterTabData.getMenutype();
            if (menuType == 3) {
                // Four CurriculumFragment pages with class ids 0 to 3.
                for (int i = 0; i < 4; i++) {
                    CurriculumFragment curriculumFragment = new CurriculumFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("intent_meeting_class_id", i);
                    curriculumFragment.setArguments(bundle);
                    menuFilterFragment.add(curriculumFragment);
                }
            } else if (menuType == 5) {
                for (int i = 0; i < titles.length; i++) {
                    TransactionFragment transactionFragment = new TransactionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_activity_dictcontent", getString(titles[i]));
                    transactionFragment.setArguments(bundle);
                    menuFilterFragment.add(transactionFragment);
                }
            } else {
                // One ContentFragment per child, keyed by that child's id, so tab i and page i
                // match.
                for (UserMenuBean.ListBean.ChildrenBean childrenBean : filterTabData.getChildren()) {
                    ContentFragment contentFragment = new ContentFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ixrelio_intent_filter_content", childrenBean.getId());
                    contentFragment.setArguments(bundle);
                    menuFilterFragment.add(contentFragment);
                }
            }
            filterBinding.ftlContentFilter.setVisibility(View.VISIBLE);
        } else {
            userMenuFilterTabs = null;
            // With no children, menu type 4 gets a single MqglFragment with empty arguments, and
            // any other type gets a single ContentFragment for the entry's own id.
            if (filterTabData.getMenutype() == 4) {
                MqglFragment mqglFragment = new MqglFragment();
                Bundle bundle = new Bundle();
                mqglFragment.setArguments(bundle);
                menuFilterFragment.add(mqglFragment);
            } else {
                ContentFragment contentFragment = new ContentFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("ixrelio_intent_filter_content", filterTabData.getId());
                contentFragment.setArguments(bundle);
                menuFilterFragment.add(contentFragment);
            }
            filterBinding.ftlContentFilter.setVisibility(View.GONE);
        }
        mPagerAdapter.setDatas(menuFilterFragment);
        mPagerAdapter.notifyDataSetChanged();
    }
}
