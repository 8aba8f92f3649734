/*
 * Resets a forgotten password. The phone number first gets an SMS code through AccountViewModel,
 * then submitting sends the phone, code and new password, and a success result shows a toast and
 * navigates to login. The code button's countdown works as in registration: ViewModel ticks
 * relabel and disable the button, onPause saves an absolute end time under the MMKV key the other
 * account screens also read, and onResume rebuilds the remainder from it.
 */
package com.mx.torvazo.hb.ui.account;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseFragment;
import com.mx.torvazo.hb.databinding.FragmentRetrieveBinding;
import com.tencent.mmkv.MMKV;

public class RetrieveFragment extends BaseFragment {


    private FragmentRetrieveBinding retrieveBinding;
    private AccountViewModel viewModel;

    private long mCurrentRestTime; //当前验证码的计时
    /**
     * True only between onPause and the next onResume.
     */
    private boolean mCountDownPaused;
    private MMKV mmkv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        retrieveBinding = FragmentRetrieveBinding.inflate(getLayoutInflater(), container, false);
        return retrieveBinding.getRoot();
    }

    @Override
    protected void initView() {

        // 返回上一级
        retrieveBinding.ibBackLogin.setOnClickListener(Navigation.createNavigateOnClickListener(
                R.id.action_retrieveFragment_to_loginFragment));
        // 获取验证码
        retrieveBinding.tvGetvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String telephone = retrieveBinding.tieinputRetrievePhone.getText().toString().trim();
                //  获取输入的手机号码 验证
                viewModel.sendVerificationCode(telephone, "https://portal.example/dangJian/app/appgetphonecode", "mobile");
            }
        });

        // 提交找回密码
        retrieveBinding.mbRetrieveSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three fields are trimmed and passed to resetPassword without any checks
                // here.
                String telephone = retrieveBinding.tieinputRetrievePhone.getText().toString().trim();
                String code = retrieveBinding.tieinputRetrieveVcode.getText().toString().trim();
                String newpassword = retrieveBinding.tieinputRetrievePassword.getText().toString().trim();
                viewModel.resetPassword(telephone, code, newpassword);
            }
        });

    }

    @Override
    protected void initData() {
        mmkv = MMKV.defaultMMKV();
        // mmkv must be set on the line above before this reads the stored end time.
        mCurrentRestTime = getVerificationCodeCountDown();
        mCountDownPaused = false;
        viewModel.countDownTickLiveData.observe(getViewLifecycleOwner(), new Observer<Long>() {
            @Override
            public void onChanged(Long millisUntilFinished) {
                retrieveBinding.tvGetvCode.setEnabled(false);
                mCurrentRestTime = millisUntilFinished;
                // Integer division means 59999 ms shows as 59秒.
                String getVcode = millisUntilFinished / 1000 + "秒";
                retrieveBinding.tvGetvCode.setText(getVcode);
            }
        });
        viewModel.countDownFinishLiveData.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                retrieveBinding.tvGetvCode.setEnabled(true);
                retrieveBinding.tvGetvCode.setText(R.string.get_verification_code);
            }
        });
        viewModel.resultLivaData.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                showToast(s);
            }
        });
        viewModel.retrieveLivaData.observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                showToast(s);
                // On success the login nav host is sent back to the login screen.
                Navigation.findNavController(getActivity(), R.id.nav_host_fragment_login_main)
                        .navigate(R.id.loginFragment);
            }
        });
        showCountDown();
    }

    private long getVerificationCodeCountDown() {
        // Stored end time minus now gives 0 when nothing is stored and a negative value once
        // expired, and showCountDown treats both as no countdown.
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

    @Override
    public void onPause() {
        super.onPause();
        // Stopping before saving keeps mCurrentRestTime at the last tick. For example, 12000 ms
        // left at time T stores T+12000.
        viewModel.stopCountDown();
        long endTime = System.currentTimeMillis() + mCurrentRestTime;
        mmkv.encode("ixrelio_verifi_code_time", endTime);
        mCountDownPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume that follows a pause reloads the saved end time.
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
            retrieveBinding.tvGetvCode.setEnabled(false);
        } else {
            retrieveBinding.tvGetvCode.setEnabled(true);
            retrieveBinding.tvGetvCode.setText(R.string.get_verification_code);
        }
    }
}
