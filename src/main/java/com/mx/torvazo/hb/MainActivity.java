/*
 * Hosts five main screens in a ViewPager2 that can't be swiped, driven by a bottom navigation bar,
 * with a search button that is hidden on the last tab. Creation runs in a fixed order: inflate the
 * layout, optionally turn the window grayscale from a stored flag, get the HomeStateViewModel,
 * build views, subscribe to logout and filter-state changes, then check for an app update. The
 * grayscale flag is read at creation but written by the filter-state observer, so a new value
 * shows only when the activity is next created. The last tab needs stored user info; without it,
 * the login screen opens instead.
 */
package com.mx.torvazo.hb;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.base.BaseActivity;
import com.mx.torvazo.hb.databinding.ActivityMainBinding;
import com.mx.torvazo.hb.model.FilterStateBean;
import com.mx.torvazo.hb.ui.beauty.BeautyFragment;
import com.mx.torvazo.hb.ui.example.ExampleFragment;
import com.mx.torvazo.hb.ui.home.HomeFragment;
import com.mx.torvazo.hb.ui.home.HomeStateViewModel;
import com.mx.torvazo.hb.ui.home.ViewPagerAdapter;
import com.mx.torvazo.hb.ui.lecture.LectureFragment;
import com.mx.torvazo.hb.ui.login.LoginActivity;
import com.mx.torvazo.hb.ui.my.MyFragment;
import com.mx.torvazo.hb.ui.search.SearchActivity;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.mx.torvazo.hb.utils.UpdateAppHttpUtil;
import com.tencent.mmkv.MMKV;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;

public class MainActivity extends BaseActivity implements NavigationBarView.OnItemSelectedListener {

    private ActivityMainBinding binding;
    private HomeStateViewModel stateViewModel;
    private List<Fragment> mainFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // 判断泰佑模式
        if (MMKV.defaultMMKV().decodeBool("ixrelio_pager_filter")) {
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0f);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            // 给rootView添加画笔，就可以实现全局View变成黑白了
            getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
        // Must exist before the observer setup calls below, which dereference it; it is scoped to
        // this activity.
        stateViewModel = new ViewModelProvider(this).get(HomeStateViewModel.class);
        initView();
        initHomeStateChangeView();
        initAppFilterState(); //检测黑白模式
        checkVersionIsUpdate();
    }

    private void initHomeStateChangeView() {
        //监听状态被改变视图
        stateViewModel.logoutLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean logout) {
                // Returns to the home tab without animation. Both the menu check and the page are
                // set, because changing only the page would leave the bar highlighting the old
                // tab.
                if (logout) {
                    binding.navView.getMenu().getItem(0).setChecked(true);
                    binding.vp2Main.setCurrentItem(0, false);
                }
            }
        });
    }

    private void initAppFilterState() {
        // The check starts before observing; LiveData hands its latest value to a new observer, so
        // a result that arrives first is not lost.
        stateViewModel.checkAppFilterState();
        stateViewModel.filterStateMutableLiveData.observe(this, new Observer<FilterStateBean>() {
            @Override
            public void onChanged(FilterStateBean filterStateBean) {
                MMKV.defaultMMKV().encode("ixrelio_pager_filter", filterStateBean.isColour());
            }
        });
    }

    private void initView() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.immerse_start)
                .statusBarDarkFont(false)
                .init();
        setSupportActionBar(binding.mtHome);
        BottomNavigationView navView = binding.navView;
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The list order fixes the page indexes used in onNavigationItemSelected: 0 home, 1
        // example, 2 lecture, 3 beauty, 4 my.
        mainFragments.add(new HomeFragment());
        mainFragments.add(new ExampleFragment());
        mainFragments.add(new LectureFragment());
        mainFragments.add(new BeautyFragment());
        mainFragments.add(new MyFragment());
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(this);
        viewPagerAdapter.setDatas(mainFragments);
        // A limit equal to the page count (5) keeps every page attached, so switching tabs doesn't
        // recreate fragments; with swiping off, pages change only through the bar.
        binding.vp2Main.setOffscreenPageLimit(mainFragments.size());
        binding.vp2Main.setUserInputEnabled(false);//设置不可滑动
        binding.vp2Main.setAdapter(viewPagerAdapter);
        navView.setOnItemSelectedListener(this);
        //设置搜索点击事件
        binding.tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_home:
                binding.vp2Main.setCurrentItem(0, false);
                break;
            case R.id.navigation_example:
                binding.vp2Main.setCurrentItem(1, false);
                break;
            case R.id.navigation_lecture:
                binding.vp2Main.setCurrentItem(2, false);
                break;
            case R.id.navigation_beauty:
                binding.vp2Main.setCurrentItem(3, false);
                break;
            case R.id.navigation_my:
                // Returning false keeps the bar on the previously selected item while the login
                // screen opens; the page and the search visibility stay unchanged.
                if (PreferencesUtils.getUserInfo() == null) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return false;
                }
                binding.tvSearch.setVisibility(View.INVISIBLE);
                binding.vp2Main.setCurrentItem(4, false);
                return true;
        }
        // Reached for the first four tabs and for any other item id; each of these shows search
        // again and accepts the selection.
        binding.tvSearch.setVisibility(View.VISIBLE);
        return true;
    }


    @SuppressLint("CheckResult")
    private void checkVersionIsUpdate() {
        Map<String, String> params = new HashMap<>();
        // The version code goes to the update service as a fixed value, and UpdateAppHttpUtil
        // performs the HTTP calls.
        params.put("versioncode", String.valueOf(1078));
        UpdateAppManager manager = new UpdateAppManager.Builder()
                //当前Activity
                .setActivity(this)
                //请求参数
                .setParams(params)
                .setUpdateUrl("https://app.example/dangJian/app/sort/appgetupdateversion")
                .setHttpManager(new UpdateAppHttpUtil())
                .build();
        manager.checkNewApp(new UpdateCallback() {
            @Override
            protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                // Shows the update dialog, then asks for storage write permission through the
                // dispatcher; when there is no update, the callback does nothing.
                updateAppManager.showDialogFragment();
                checkPermission();
            }

            @Override
            protected void noNewApp(String error) {

            }
        });
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void checkUpdateApp() {

    }

    private void checkPermission() {
        // Calls checkUpdateApp at once if the permission is held, otherwise starts a system
        // permission request.
        MainActivityPermissionsDispatcher.checkUpdateAppWithPermissionCheck(this);
    }
}
