/*
 * Home screen that builds one tab page per supported menu entry fetched for the stored user, plus
 * a live button whose link and visibility come from shared filter state. onCreate gets a
 * fragment-scoped HomeViewModel and an activity-scoped HomeStateViewModel. initView wires the
 * TabLayout to the ViewPager2 through a mediator. initData then observes both view models, and
 * each menu emission rebuilds pages and titles in updateTabData. newUserMenus and filterFragments
 * are kept index-aligned, so tab i is titled from the entry that produced page i.
 */
package com.mx.torvazo.hb.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseStateFragment;
import com.mx.torvazo.hb.databinding.FragmentHomeBinding;
import com.mx.torvazo.hb.model.FilterStateBean;
import com.mx.torvazo.hb.model.UserMenuBean;
import com.mx.torvazo.hb.ui.dfjn.PayFragment;
import com.mx.torvazo.hb.ui.home.filter.FilterFragment;
import com.mx.torvazo.hb.ui.spjk.SsjkFragment;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.ixrelio.cloud.huaweimeeting.ui.login.LoginMeetingFragment;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseStateFragment {
    private FragmentHomeBinding homeBinding;
    private HomeViewModel homeViewModel;
    private HomeStateViewModel homeStateViewModel;
    /**
     * One TextView, reused as the custom view of whichever tab is currently selected.
     */
    private TextView tabSelectText;
    private ArrayList<UserMenuBean.ListBean> newUserMenus;
    private List<Fragment> filterFragments;
    private ViewPagerAdapter mPagerAdapter;
    /**
     * Link opened by the live button. It is set on each filter state emission and is null until
     * the first one.
     */
    private String tiktokUrl;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        homeBinding = FragmentHomeBinding.inflate(getLayoutInflater(), container, false);
        return homeBinding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping this to the activity lets other fragments of the same activity share its
        // LiveData values; HomeViewModel is scoped to this fragment instead.
        homeStateViewModel = new ViewModelProvider(requireActivity()).get(HomeStateViewModel.class);
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
    }

    @Override
    protected void initView() {
        tabSelectText = new TextView(getContext());
        tabSelectText.setTextColor(getResources().getColor(R.color.white));
        tabSelectText.setTextSize(16);
        // onTabUnselected removes the shared TextView from the tab that loses selection, so the
        // same view can be set on the newly selected tab.
        homeBinding.tlMainTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                tabSelectText.setText(tab.getText());
                tab.setCustomView(tabSelectText);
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
        // ViewPager2's first child is its internal RecyclerView. Turning off overscroll there
        // removes the edge glow when swiping past the first or last page.
        homeBinding.vpMain.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        homeBinding.vpMain.setAdapter(mPagerAdapter);

        // autoRefresh true makes the mediator rebuild the tabs whenever the adapter reports a data
        // change, which is how notifyDataSetChanged in updateTabData refreshes the titles.
        // smoothScroll false makes a tab click jump straight to its page.
        new TabLayoutMediator(homeBinding.tlMainTab, homeBinding.vpMain, true, false, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int i) {
                // Tabs configured before any menu data arrives, or from an empty list, are left
                // without a title.
                if (newUserMenus == null || newUserMenus.isEmpty()) {
                    return;
                }
                tab.setText(newUserMenus.get(i).getTitle());
            }
        }).attach();
    }

    @Override
    protected void initData() {
        newUserMenus = new ArrayList<>();
        filterFragments = new ArrayList<>();
        // getUserMenus starts a new request on each call but hands back the same LiveData.
        homeViewModel.getUserMenus(PreferencesUtils.getUserId()).observe(getViewLifecycleOwner(), userMenuBean -> {
            updateTabData(userMenuBean);
        });
        homeStateViewModel.filterStateMutableLiveData.observe(getViewLifecycleOwner(), new Observer<FilterStateBean>() {
            @Override
            public void onChanged(FilterStateBean filterStateBean) {
                tiktokUrl = filterStateBean.getTiktokurl();
                // Only the not-live case changes visibility here. The button becomes INVISIBLE, so
                // it keeps its space in the layout.
                if (!filterStateBean.isIslive()) {
                    homeBinding.mfavLive.setVisibility(View.INVISIBLE);
                }
            }
        });
        homeBinding.mfavLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                awakenTikTokLive();
            }
        });
    }

    private void awakenTikTokLive() {
        // FLAG_ACTIVITY_NEW_TASK starts the target in its own task. The catch covers a URI that no
        // installed app can open, and also a null link that fails to parse; either way the user
        // gets a short toast.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            intent.setData(Uri.parse(tiktokUrl));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "请安装抖音", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Scans the installed package list linearly for an exact package-name match. A null or empty
     * name, or a null or empty list, gives false.
     */
    private boolean checkAppInstalled(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> info = packageManager.getInstalledPackages(0);
        if (info == null || info.isEmpty())
            return false;
        for (int i = 0; i < info.size(); i++) {
            if (pkgName.equals(info.get(i).packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds all pages from scratch on each emission. Menutypes 0, 1, 3, 4 and 5 use
     * FilterFragment; 6, 7 and 8 use their own fragments. Any other type gets no page, and its
     * entry is not added to newUserMenus.
     */
    private void updateTabData(UserMenuBean userMenuBean) {
        filterFragments.clear();
        newUserMenus.clear();
        // Example: menu types [0, 2, 6] give a FilterFragment and a PayFragment. newUserMenus then
        // holds the type 0 and type 6 entries, so tab 1 takes its title from the type 6 entry.
        for (UserMenuBean.ListBean listBean : userMenuBean.getList()) {
            int type = listBean.getMenutype();
            if (type == 1 || type == 3 || type == 4 || type == 5 || type == 0) {
                FilterFragment filterFragment = new FilterFragment();
                Bundle arguments = new Bundle();
                // Every page gets its whole menu entry under the same argument key, whatever
                // fragment class it is.
                arguments.putSerializable("ixrelio_intent_filter_tab", listBean);
                filterFragment.setArguments(arguments);
                filterFragments.add(filterFragment);
            } else if (type == 6) {
                PayFragment payFragment = new PayFragment();
                Bundle arguments = new Bundle();
                arguments.putSerializable("ixrelio_intent_filter_tab", listBean);
                payFragment.setArguments(arguments);
                filterFragments.add(payFragment);
            } else if (type == 7) {
                SsjkFragment ssjkFragment = new SsjkFragment();
                Bundle arguments = new Bundle();
                arguments.putSerializable("ixrelio_intent_filter_tab", listBean);
                ssjkFragment.setArguments(arguments);
                filterFragments.add(ssjkFragment);
            } else if (type == 8) {
                LoginMeetingFragment loginFragment = new LoginMeetingFragment();
                Bundle arguments = new Bundle();
                arguments.putSerializable("ixrelio_intent_filter_tab", listBean);
                loginFragment.setArguments(arguments);
                filterFragments.add(loginFragment);
            } else {
                continue;
            }
            newUserMenus.add(listBean);
        }
        // Each title is added with its page, so both lists are replaced before the adapter is
        // notified.
        mPagerAdapter.setDatas(filterFragments);
        mPagerAdapter.notifyDataSetChanged();
    }
}
