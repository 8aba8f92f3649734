/*
 * Hosts the login pages as a navigation graph inside this activity. It hides the rest of the
 * shared layout, and on first creation only it adds a NavHostFragment built from nav_login. That
 * host is made the primary navigation fragment so the back key moves between pages before it
 * closes the activity.
 */
package com.mx.torvazo.hb.ui.login;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.navigation.fragment.NavHostFragment;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity;
import com.mx.torvazo.hb.databinding.ActivityLoginBinding;

/**
 * Hosts the login, register and retrieve-password pages (graph nav_login) in
 * nav_host_fragment_login_main. It closes itself once the login succeeds.
 */
public class LoginActivity extends BaseActivity {

    private ActivityLoginBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();

        // activity_login is shared with the old app's login screen; only the page host is used
        // here.
        ViewGroup root = binding.getRoot();
        // Only direct children of the root are checked; hiding one hides everything nested inside
        // it, while the page host itself stays as the layout set it.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child != binding.navHostFragmentLoginMain) {
                child.setVisibility(View.GONE);
            }
        }

        // Only on first creation. After recreation the fragment manager restores the host and its
        // back stack itself, and adding a new one would put a second graph on top.
        if (savedInstanceState == null) {
            NavHostFragment host = NavHostFragment.create(R.xml.nav_login);
            // As primary navigation fragment the host takes the back key, so back returns from
            // register or retrieve to login.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.nav_host_fragment_login_main, host)
                    .setPrimaryNavigationFragment(host)
                    .commit();
        }
    }
}
