/*
 * Shows the signed-in user's profile and a menu of account actions, and handles logout and the app
 * update check. The menu rows match the menus array by index, and myItemClicke turns a tapped
 * position into an Intent for the matching screen or, for the version row, into an update check.
 * onResume refills the avatar, name and mobile from stored user info each time the screen returns.
 * When no user info is stored, it asks the activity-scoped HomeStateViewModel to log out. Logout
 * goes through a confirmation dialog, clears stored user data, opens the login screen, and then
 * notifies the same view model.
 */
package com.mx.torvazo.hb.ui.my;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseFragment;
import com.mx.torvazo.hb.databinding.FooterviewMyExitBinding;
import com.mx.torvazo.hb.databinding.FragmentMyBinding;
import com.mx.torvazo.hb.model.LoginBean;
import com.mx.torvazo.hb.ui.about.AboutActivity;
import com.mx.torvazo.hb.ui.account.ChangeAddressActivity;
import com.mx.torvazo.hb.ui.account.ChangePasswordActivity;
import com.mx.torvazo.hb.ui.collection.CollectionActivity;
import com.mx.torvazo.hb.ui.compulsory.CompulsoryActivity;
import com.mx.torvazo.hb.ui.home.HomeStateViewModel;
import com.mx.torvazo.hb.ui.login.LoginActivity;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.mx.torvazo.hb.utils.UpdateAppHttpUtil;
import com.tencent.mmkv.MMKV;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;

import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;

public class MyFragment extends BaseFragment {

    /**
     * The order of these labels is the order of positions handled in myItemClicke, so adding or
     * moving an entry means changing the switch too.
     */
    private String[] menus = new String[]{"密码修改", "手机号修改", "必修", "地址", "我的收藏", "当前版本", "关于"};
    private FragmentMyBinding myBinding;
    private FooterviewMyExitBinding exitBinding;
    private HomeStateViewModel stateViewModel;
    private MyMenuAdapter mAdaper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is scoped to the host activity, so this fragment shares one instance with
        // the other fragments of that activity.
        stateViewModel = new ViewModelProvider(requireActivity()).get(HomeStateViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myBinding = FragmentMyBinding.inflate(getLayoutInflater(), container,false);
        // The exit footer is inflated against the list's container but not attached here; initView
        // adds it as the list footer.
        exitBinding = FooterviewMyExitBinding.inflate(getLayoutInflater(), container, false);
        return myBinding.getRoot();
    }

    @Override
    protected void initView() {
        mAdaper = new MyMenuAdapter(menus);
        myBinding.lvMyMenu.setAdapter(mAdaper);
        // The footer takes the position after the last menu row, 7 with seven labels, so a tap on
        // it falls to the default case. The logout button inside the footer has its own listener,
        // set in initData.
        myBinding.lvMyMenu.addFooterView(exitBinding.getRoot());
        myBinding.lvMyMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myItemClicke(position);
            }
        });
    }

    private void myItemClicke(int position) {
        Intent intent = new Intent();
        switch (position) {
            case 6:
                intent.setClass(getContext(), AboutActivity.class);
                break;
            // The password change and mobile change rows share one screen, which gets the tapped
            // position, 0 or 1, under this extra key.
            case 0:
            case 1:
                intent.putExtra("ixrelio_intent_my_change", position);
                intent.setClass(getContext(), ChangePasswordActivity.class);
                break;
            case 2:
                intent.setClass(getContext(), CompulsoryActivity.class);
                break;
            case 3:
                intent.setClass(getContext(), ChangeAddressActivity.class);
                break;
            case 4:
                intent.setClass(getContext(), CollectionActivity.class);
                break;
            case 5:
                // Only this row sets no target class; it starts the update check instead of naming
                // a screen.
                checkVersionIsUpdate();
                break;
                default:
                    break;
        }
        // Starting the Intent only when it resolves avoids the exception startActivity throws when
        // no activity matches.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        }

    }

    private void checkVersionIsUpdate() {
        Map<String, String> params = new HashMap<>();
        // The current version is sent as a fixed number under "versioncode", and the update
        // manager's answer decides which callback below runs.
        params.put("versioncode", String.valueOf(1078));
        new UpdateAppManager.Builder()
                //当前Activity
                .setActivity(getActivity())
                .setParams(params)
                //更新地址
                .setUpdateUrl("https://portal.example/dangJian/app/sort/appgetupdateversion")
                //实现httpManager接口的对象
                .setHttpManager(new UpdateAppHttpUtil())
                .build()
                .checkNewApp(new UpdateCallback() {
                    @Override
                    protected void noNewApp(String error) {
                        Toast.makeText(getContext(), "当前版本已是最新版本", Toast.LENGTH_SHORT).show();
                    }

                    /**
                     * 有新版本
                     *
                     * @param updateApp        新版本信息
                     * @param updateAppManager app更新管理器
                     */
                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        // The update dialog is shown first, and then storage write permission is
                        // requested through MyFragmentPermissionsDispatcher.
                        updateAppManager.showDialogFragment();
                        checkPermission();
                    }

                });
    }

    @NeedsPermission(
            {Manifest.permission.WRITE_EXTERNAL_STORAGE}
    )
    public void checkUpdateApp() {

    }

    private void checkPermission() {
        // This runs checkUpdateApp at once if storage write permission is already granted, and
        // otherwise asks the system for it.
        MyFragmentPermissionsDispatcher.checkUpdateAppWithPermissionCheck(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is read again on every resume, so changes saved on other screens appear when
        // this screen comes back.
        LoginBean.UserBean info = PreferencesUtils.getUserInfo();
        if (info != null) {
            Glide.with(this).load(info.getPicpath()).into(myBinding.sivHeadPortrait);
            myBinding.tvNickName.setText(info.getUsername());
            myBinding.tvUserMobile.setText(info.getMobile());
        } else {
            // When no stored user is found, the shared view model is asked to log out, with true
            // passed.
            stateViewModel.logout(true);
        }
    }

    @Override
    protected void initData() {
        exitBinding.mbLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFragment.this.logout();
            }
        });
    }

    private void logout() {
        // Only the positive button clears the data; the neutral button just closes the dialog.
        new MaterialAlertDialogBuilder(getActivity()).setMessage(R.string.exit_content)
                .setPositiveButton(R.string.determine, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        clearUserInfoJumpMain();
                    }
                }).setNeutralButton(R.string.canel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 退出登录 清除用户信息跳转到登录页面
     */
    private void clearUserInfoJumpMain() {
        // The stored user info and the used_address value are overwritten rather than removed. The
        // login screen is started before the view model is told to log out.
        MMKV.defaultMMKV().encode("ixrelio_userinfo", "");
        MMKV.defaultMMKV().putLong("used_address", 0);
        startActivity(new Intent(getContext(),LoginActivity.class));
        stateViewModel.logout(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }
}
