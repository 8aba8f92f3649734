/*
 * Shows the user's current unit and lets them pick a new one by drilling down a unit tree in a
 * bottom sheet. On start it observes the AddressViewModel LiveData and requests the current unit,
 * which fills the header text and the root kept in highest. Tapping the header resets the sheet
 * and requests the root's children; each response adds a list page to the ViewFlipper, matched by
 * position to a tab. Picking an item with children opens another level, while picking a leaf saves
 * it, and the save response triggers a reload of the current unit. selectTabIndex is the shared
 * cursor that keeps the selected tab and the newly added page in step.
 */
package com.mx.torvazo.hb.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity;
import com.mx.torvazo.hb.databinding.ActivityChangeAddressBinding;
import com.mx.torvazo.hb.model.SubordinateBean;
import com.mx.torvazo.hb.model.SubsidiaryBean;
import com.mx.torvazo.hb.utils.PreferencesUtils;

import java.util.List;

import org.json.JSONObject;

public class ChangeAddressActivity extends BaseActivity {

    private ActivityChangeAddressBinding binding;
    private BottomSheetDialog selectorDialog;
    TabLayout mTabLayout;
    ViewFlipper mViewFlipper;
    /**
     * Index of the tab whose page the next child-unit response fills. It is reset to 0 on each
     * open, incremented when drilling down, and set by the tab listener when the user goes back to
     * a level.
     */
    private int selectTabIndex = 0;
    private long userid;
    private AddressViewModel viewModel;
    /**
     * Root of the drill-down, built from the current unit's id and parent id but labelled with its
     * highest name. It stays null until the current unit has loaded, and while it is null the
     * header click does nothing.
     */
    private SubsidiaryBean highest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChangeAddressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(AddressViewModel.class);
        initView();
    }

    /**
     * Clears pages and tabs left from an earlier session, so the first response lands at index 0.
     * The root tab is added after the request is issued. The response only arrives later, through
     * postValue on the main thread, so the tab already exists when onSelectorSuccess selects it.
     */
    public void onChangeAddressClick() {
        if (highest == null) {
            return;
        }
        selectTabIndex = 0;
        mViewFlipper.removeAllViews();
        mTabLayout.removeAllTabs();
        selectorDialog.show();
        viewModel.subordinateAddress(highest.getId());
        mTabLayout.addTab(mTabLayout.newTab().setText(highest.getUnitname()));
    }

    private void initView() {
        setSupportActionBar(binding.mtAddress);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.mtAddress.setTitleCentered(true);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();

        // Observers use this activity as their lifecycle owner, so posted values reach them only
        // once the activity is started, after the dialog below has been built.
        initData();

        binding.tvCurrentAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onChangeAddressClick();
            }
        });

        initBottomDialogView();
    }

    private void initData() {
        userid = PreferencesUtils.getUserId();
        viewModel.subordinateLiveData.observe(this, new Observer<SubordinateBean>() {
            @Override
            public void onChanged(SubordinateBean changeAddressBean) {
                onSelectorSuccess(changeAddressBean.getList());
            }
        });

        viewModel.existingAddressLiveData.observe(this, new Observer<SubsidiaryBean>() {
            @Override
            public void onChanged(SubsidiaryBean subsidiaryBean) {
                onExistingAddressSuccess(subsidiaryBean);
            }
        });

        viewModel.changAddress.observe(this, new Observer<JSONObject>() {
            @Override
            public void onChanged(JSONObject object) {
                onChangedSuccess();
            }
        });

        viewModel.resultLivaData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                showToast(s);
            }
        });

        // The first request; its response fills highest, which lets the header click open the
        // sheet.
        viewModel.getCurrentAddress(userid);

    }

    private void initBottomDialogView() {
        //创建一个对话框
        selectorDialog = new BottomSheetDialog(this);
        //加载对话框视图
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_address_selector, null, false);
        mTabLayout = view.findViewById(R.id.tabsegment_address_selector);
        mViewFlipper = view.findViewById(R.id.vflp_help);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTabIndex = tab.getPosition();
                mViewFlipper.setDisplayedChild(selectTabIndex);

                // Selecting a tab discards every deeper tab and page, so going back to a level and
                // picking again rebuilds the path from there. For example, with tabs 0, 1 and 2,
                // selecting tab 0 gives selectedTabIndex 1 and remove 2, so removeTabAt(1) runs
                // twice and the flipper views from index 1 onward are removed. Selecting the last
                // tab removes nothing.
                int selectedTabIndex = selectTabIndex + 1;
                if (selectedTabIndex < mTabLayout.getTabCount()) {
                    // 移除多余的TAB
                    int remove = mTabLayout.getTabCount() - (selectedTabIndex);
                    for (int i = 0; i < remove; i++) {
                        // Always removes at the same index because the remaining later tabs shift
                        // down after each removal.
                        mTabLayout.removeTabAt(selectedTabIndex);
                    }
                    mViewFlipper.removeViews(selectedTabIndex, mViewFlipper.getChildCount() - (selectedTabIndex));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //将对话框视图关联到对话框
        selectorDialog.setContentView(view);
        // Finds the dialog's bottom sheet container by its design_bottom_sheet id so its
        // BottomSheetBehavior can be changed.
        FrameLayout bottomSheet = selectorDialog.getDelegate().findViewById(com.qmuiteam.qmui.R.id.design_bottom_sheet);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // With hiding disabled, the sheet cannot be dragged into the hidden state; it closes only
        // through hide() after a leaf is chosen.
        bottomSheetBehavior.setHideable(false);
    }

    /**
     * Reloads the current unit so the header and highest reflect the saved choice; the save
     * response's data is not read.
     */
    public void onChangedSuccess() {
        viewModel.getCurrentAddress(userid);
    }

    /**
     * The header shows the unit's own name, while highest keeps the same id but takes the highest
     * name as its label. That label becomes the first tab's text the next time the sheet opens.
     */
    public void onExistingAddressSuccess(SubsidiaryBean subsidiaryBean) {
        highest = new SubsidiaryBean();
        binding.tvCurrentAddress.setText(subsidiaryBean.getUnitname());
        highest.setId(subsidiaryBean.getId());
        highest.setParentid(subsidiaryBean.getParentid());
        highest.setUnitname(subsidiaryBean.getHighestname());
    }

    /**
     * An empty list adds no page and selects no tab, leaving the sheet unchanged.
     */
    public void onSelectorSuccess(List<SubordinateBean.ListBean> listBeans) {
        if (!listBeans.isEmpty()) {
            SubordinateAdapter adapter = new SubordinateAdapter(listBeans);
            View address = LayoutInflater.from(this).inflate(R.layout.view_address_selector, null, false);
            ListView provincesListView = address.findViewById(R.id.listview_address_selector);

            provincesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // isIfnot chooses the branch: true fetches that unit's children and opens a
                    // new level, while false saves the unit for the user and closes the sheet. For
                    // example, at level 0, tapping an item with children adds tab 1 and sets
                    // selectTabIndex to 1, so its children's page lands at flipper position 1.
                    if (adapter.getData().get(i).isIfnot()) {
                        viewModel.subordinateAddress(adapter.getData().get(i).getId());
                        mTabLayout.addTab(mTabLayout.newTab().setText(adapter.getData().get(i).getUnitname()));
                        selectTabIndex++;
                    } else {
                        viewModel.changeAddress(userid, adapter.getData().get(i).getId());
                        selectorDialog.hide();
                    }
                }
            });

            mViewFlipper.addView(address);
            // The page was just added at position selectTabIndex, so selecting that tab shows it.
            // Because it is the last tab, the listener removes nothing.
            mTabLayout.getTabAt(selectTabIndex).select();
            provincesListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
