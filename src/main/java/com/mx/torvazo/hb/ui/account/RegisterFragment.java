/*
 * Handles account registration by collecting a phone number, SMS code, password with confirmation
 * and a selected organisational unit, then sending them through AccountViewModel. Its LiveData
 * results show toasts and, on success, navigate back to login. The unit is chosen in a
 * bottom-sheet dialog that walks down the hierarchy one level at a time, keeping one tab and one
 * ViewFlipper page per level in step, with selectTabIndex pointing at the level being shown. The
 * code button's countdown survives pauses by saving its end timestamp to MMKV in onPause and
 * recomputing the remainder in onResume.
 */
package com.mx.torvazo.hb.ui.account;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseFragment;
import com.mx.torvazo.hb.databinding.FragmentRegisterBinding;
import com.mx.torvazo.hb.model.SubordinateBean;
import com.tencent.mmkv.MMKV;

import java.util.List;

public class RegisterFragment extends BaseFragment {


    private FragmentRegisterBinding registerBinding;
    private AccountViewModel viewModel;
    private long mCurrentRestTime; //当前验证码的计时
    /**
     * Set only by onPause, so onResume reloads the countdown only after a real pause.
     */
    private boolean mCountDownPaused;
    private MMKV mmkv;

    private TabLayout mTabLayout;

    private ViewFlipper mViewFlipper;
    private BottomSheetDialog selectorDialog;
    /**
     * Index of the tab and ViewFlipper page for the deepest level currently loaded.
     */
    private int selectTabIndex = 0;
    /**
     * Starts equal to the root unit's id set in initData, so registering without picking a unit
     * sends that id.
     */
    private long currentAddressId = 7;
    private SubordinateBean.ListBean highest;//最高级别

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        registerBinding = FragmentRegisterBinding.inflate(getLayoutInflater(), container, false);
        return registerBinding.getRoot();
    }

    @Override
    protected void initView() {
        // 返回上一级
        registerBinding.ibBackLogin.setOnClickListener(
                Navigation.createNavigateOnClickListener(
                        R.id.action_registerFragment_to_loginFragment));
        // 获取验证码
        registerBinding.tvGetvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = registerBinding.tiePhoneNum.getText().toString().trim();
                viewModel.sendVerificationCode(phone, "https://portal.example/dangJian/app/appgetmobilecode", "mobile");
            }
        });
        //注册
        registerBinding.mbNowRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = registerBinding.tiePhoneNum.getText().toString().trim();
                String mobilecode = registerBinding.tieInputVcode.getText().toString().trim();
                String password = registerBinding.tieInputPassword.getText().toString().trim();
                String affirmPassword = registerBinding.tieCheckPassword.getText().toString().trim();
                viewModel.registeredAccount(phone, mobilecode, password, affirmPassword, currentAddressId);
            }
        });
        // 选择地点
        registerBinding.tvSelectArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onChangeAddressClick();
            }
        });
        // The dialog views must exist before the area click handler can use mTabLayout and
        // mViewFlipper.
        initBottomDialogView();

    }

    private void onChangeAddressClick() {
        // Each opening rebuilds the selector from the root, so the index, pages and tabs from the
        // last browse are discarded first.
        selectTabIndex = 0;
        mViewFlipper.removeAllViews();
        mTabLayout.removeAllTabs();
        selectorDialog.show();
        // The children arrive through subordinateLiveData and become page 0 in onSelectorSuccess,
        // which selects the tab at selectTabIndex, so the root tab must be in place by then.
        viewModel.subordinateAddress(highest.getId());
        mTabLayout.addTab(mTabLayout.newTab().setText(highest.getUnitname()));
    }

    @Override
    protected void initData() {
        mmkv = MMKV.defaultMMKV();
        // The root unit is built locally rather than fetched, and every browse in
        // onChangeAddressClick starts by loading its children.
        highest = new SubordinateBean.ListBean();
        highest.setId(7);
        highest.setUnitname("河北省(省委组织部)");
        mCurrentRestTime = getVerificationCodeCountDown();
        mCountDownPaused = false;
        viewModel.countDownTickLiveData.observe(getViewLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(Long millisUntilFinished) {
                registerBinding.tvGetvCode.setEnabled(false);
                mCurrentRestTime = millisUntilFinished;
                // Only whole seconds are shown, so 59999 ms becomes 59秒.
                String getVcode = millisUntilFinished / 1000 + "秒";
                registerBinding.tvGetvCode.setText(getVcode);
            }
        });
        viewModel.countDownFinishLiveData.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                registerBinding.tvGetvCode.setEnabled(true);
                registerBinding.tvGetvCode.setText(R.string.get_verification_code);
            }
        });
        viewModel.resultLivaData.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                showToast(s);
            }
        });
        viewModel.subordinateLiveData.observe(getViewLifecycleOwner(), new Observer<SubordinateBean>() {
            @Override
            public void onChanged(SubordinateBean listBeans) {
                onSelectorSuccess(listBeans.getList());
            }
        });
        viewModel.registerLiveData.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                showToast(s);
                // A successful registration returns to the login destination of the login nav
                // host.
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment_login_main)
                        .navigate(R.id.loginFragment);
            }
        });

        showCountDown();

    }

    private void initBottomDialogView() {
        selectorDialog = new BottomSheetDialog(getContext());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflater.inflate(R.layout.dialog_address_selector, null, false);
        mTabLayout = layout.findViewById(R.id.tabsegment_address_selector);
        mViewFlipper = layout.findViewById(R.id.vflp_help);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab shows its page and drops every deeper level. For example, with
                // tabs for levels 0, 1 and 2, selecting tab 1 gives index 2 and count 1, so tab 2
                // and page 2 are removed.
                selectTabIndex = tab.getPosition();
                mViewFlipper.setDisplayedChild(selectTabIndex);
                int index = selectTabIndex + 1;
                if (index < mTabLayout.getTabCount()) {
                    int count = mTabLayout.getTabCount() - index;
                    for (int i = 0; i < count; ++i) {
                        // The same index is removed each time because every removal shifts the
                        // later tabs down.
                        mTabLayout.removeTabAt(index);
                    }
                    mViewFlipper.removeViews(index, mViewFlipper.getChildCount() - index);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        selectorDialog.setContentView(layout);
        // Looks up the dialog's bottom-sheet container by its design_bottom_sheet id so that its
        // behaviour can be changed.
        FrameLayout bottomSheet = selectorDialog.getDelegate().findViewById(com.qmuiteam.qmui.R.id.design_bottom_sheet);
        BottomSheetBehavior from = BottomSheetBehavior.from(bottomSheet);
        // A non-hideable sheet cannot be dismissed by dragging it down.
        from.setHideable(false);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the ticks, then saves the end time. For example, pausing with 30000 ms left at
        // time T stores T+30000, and resuming at T+10000 restarts from 20000 ms. With no countdown
        // running, T itself is stored and later yields a non-positive remainder.
        viewModel.stopCountDown();
        long endTime = System.currentTimeMillis() + mCurrentRestTime;
        mmkv.encode("ixrelio_verifi_code_time", endTime);
        mCountDownPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A resume with no onPause before it leaves the countdown from initData as it is.
        if (!mCountDownPaused) {
            return;
        }
        mCountDownPaused = false;
        mCurrentRestTime = getVerificationCodeCountDown();
        showCountDown();
    }

    /** Runs the countdown of mCurrentRestTime, or offers the code again when none is left. */
    private void showCountDown() {
        if (mCurrentRestTime > 0) {
            viewModel.startCountDown(mCurrentRestTime);
            registerBinding.tvGetvCode.setEnabled(false);
        } else {
            registerBinding.tvGetvCode.setEnabled(true);
            registerBinding.tvGetvCode.setText(R.string.get_verification_code);
        }
    }

    private long getVerificationCodeCountDown() {
        // Returns the stored end time minus now, which is negative once it has passed and 0 when
        // the key is absent.
        long time = mmkv.getLong("ixrelio_verifi_code_time", 0);
        if (time > 0) {
            return time - System.currentTimeMillis();
        }
        return 0;
    }


    private void showToast(String msg) {
        Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void onSelectorSuccess(List<SubordinateBean.ListBean> beanList) {
        // An empty child list leaves the pages and tabs untouched.
        if (beanList.isEmpty()) {
            return;
        }
        SubordinateAdapter adapter = new SubordinateAdapter(beanList);
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.view_address_selector, null, false);
        ListView listView = layout.findViewById(R.id.listview_address_selector);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When isIfnot is true, the unit has further levels: its children are requested, a
                // tab is added for it, and selectTabIndex moves on so the page built from the
                // reply gets selected. Otherwise the unit is final and becomes the registration
                // address.
                if (adapter.getData().get(position).isIfnot()) {
                    viewModel.subordinateAddress(adapter.getData().get(position).getId());
                    mTabLayout.addTab(mTabLayout.newTab().setText(adapter.getData().get(position).getUnitname()));
                    selectTabIndex++;
                } else {
                    registerBinding.tvSelectArea.setText(adapter.getData().get(position).getUnitname());
                    currentAddressId = adapter.getData().get(position).getId();
                    selectorDialog.hide();

                }

            }
        });

        mViewFlipper.addView(layout);
        // Selecting the tab for this level lets onTabSelected show the page just added.
        mTabLayout.getTabAt(selectTabIndex).select();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
