/*
 * Shows the required-course categories as tabs over a ViewPager2, with one CompulsoryFragment per
 * category. onCreate inflates the binding and gets the view model, then initView sets up the
 * toolbar, the status bar and an empty pager linked to the tab strip. After that, initData
 * subscribes to the view model and starts the tab request. When the tab list arrives,
 * initTabSegment builds the fragments, hands them to the pager adapter and reveals the tab strip.
 * A failed request is shown as a toast.
 */
package com.mx.torvazo.hb.ui.compulsory;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity;
import com.mx.torvazo.hb.databinding.ActivityCompulsoryBinding;
import com.mx.torvazo.hb.model.CompulsoryTabBean;
import com.mx.torvazo.hb.ui.home.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：必修课页面
 */
public class CompulsoryActivity extends BaseActivity {
    /**
     * Scoped to this activity; its tab LiveData is what triggers fragment creation.
     */
    private CompulsoryViewModel viewModel;

    private ActivityCompulsoryBinding binding;
    /**
     * initTabSegment appends one fragment per tab here, in tab order, so pager position N shows
     * tab N.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Null until the tab request succeeds; the mediator's tab callback reads names from it by
     * pager position.
     */
    private List<CompulsoryTabBean.ListBean> tabMenus;
    private ViewPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCompulsoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The view model must exist before initView and initData, and initView must run before
        // initData so the pager adapter exists when tab data arrives.
        viewModel = new ViewModelProvider(this).get(CompulsoryViewModel.class);
        initView();
        initData();
    }

    private void initView() {
        setSupportActionBar(binding.mtCompulsory);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.mtCompulsory.setTitleCentered(true);

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();

        // Hidden until tabs are built, so an empty strip is not shown while the request is in
        // flight.
        binding.tlCompulsory.setVisibility(View.GONE);
        mPagerAdapter = new ViewPagerAdapter(this);

        // 去掉ViewPager2的过滚动特效（OverScroll）
        binding.vpCompulsoryContent.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
        binding.vpCompulsoryContent.setAdapter(mPagerAdapter);
        // autoRefresh is true, so the mediator rebuilds its tabs whenever the adapter reports a
        // data change; smoothScroll is false, so tapping a tab jumps straight to its page.
        new TabLayoutMediator(binding.tlCompulsory, binding.vpCompulsoryContent, true, false, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                // Each position maps to the same index in tabMenus because fragments were added in
                // that order.
                tab.setText(tabMenus.get(position).getName());
            }
        }).attach();
    }

    private void initData() {
        viewModel.compulsoryTabsLivaData.observe(this, new Observer<CompulsoryTabBean>() {
            @Override
            public void onChanged(CompulsoryTabBean compulsoryTabBean) {
                onCompulsoryTabSuccess(compulsoryTabBean.getList());
            }
        });

        viewModel.resultLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                showToast(s);
            }
        });

        // Only starts the request; the result comes back through the two observers above.
        viewModel.requiredCourseTab();
    }

    private void initTabSegment(List<CompulsoryTabBean.ListBean> list) {
        tabMenus = list;

        for (int i = 0; i < tabMenus.size(); i++) {
            CompulsoryFragment fragment = new CompulsoryFragment();
            Bundle bundle = new Bundle();
            // This key must match the one CompulsoryFragment reads in initView; the bean travels
            // as a Serializable.
            bundle.putSerializable("intent_compulsort_task", tabMenus.get(i));
            fragment.setArguments(bundle);

            fragments.add(fragment);
        }
        // Made visible only once there are fragments and tab names to show.
        binding.tlCompulsory.setVisibility(View.VISIBLE);
        mPagerAdapter.setDatas(fragments);
        // This change notice makes the auto-refreshing mediator create the tabs, which call
        // onConfigureTab for each position.
        mPagerAdapter.notifyDataSetChanged();
    }

    private void onCompulsoryTabSuccess(List<CompulsoryTabBean.ListBean> list) {
        initTabSegment(list);
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Maps the toolbar's up arrow to back navigation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
