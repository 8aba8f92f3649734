/*
 * Lets a signed-in user change either their password or their bound phone number, with the mode
 * read from the launching Intent in initView before initData runs. Confirm sends the shared first
 * field plus either the new password or the SMS code to AccountViewModel, which reports back
 * through LiveData: resultLivaData only shows a toast, while changeLivaData closes the screen. In
 * phone mode, a verification-code countdown stored in MMKV as an end timestamp is resumed on open,
 * and each tick from the ViewModel relabels and disables the code button.
 */
package com.mx.torvazo.hb.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseActivity;
import com.mx.torvazo.hb.databinding.ActivityChangePasswordBinding;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.tencent.mmkv.MMKV;

/**
 * Screen for changing either the password or the bound phone number, chosen by the
 * "ixrelio_intent_my_change" extra: 0 means password, any other value means phone.
 */
public class ChangePasswordActivity extends BaseActivity {

    private ActivityChangePasswordBinding binding;
    private AccountViewModel viewModel;
    /**
     * Read once from PreferencesUtils in initData and sent with both kinds of change request.
     */
    private long userId;
    private int passwordOrPhoneFlag = 0; // 0 密码修改，1 手机号修改

    /**
     * Milliseconds left, first derived from the stored end time, then overwritten by every tick.
     */
    private long mCurrentRestTime; //当前验证码的计时
    private MMKV mmkv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityChangePasswordBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(AccountViewModel.class);
        // initView must run first: it sets passwordOrPhoneFlag, which initData checks before
        // resuming the countdown.
        initView();
        initData();
    }

    private void initData() {
        // Must be assigned before getVerificationCodeCountDown is called two lines below, since
        // that method reads from it.
        mmkv = MMKV.defaultMMKV();
        userId = PreferencesUtils.getUserId();
        mCurrentRestTime = getVerificationCodeCountDown();
        viewModel.countDownTickLiveData.observe(this, new Observer<Long>() {
            @Override
            public void onChanged(Long millisUntilFinished) {
                binding.tvGetvCode.setEnabled(false);
                mCurrentRestTime = millisUntilFinished;
                // Integer division drops the fraction, so 45999 ms remaining shows as 45秒.
                String getVcode = millisUntilFinished / 1000 + "秒";
                binding.tvGetvCode.setText(getVcode);
            }
        });

        viewModel.countDownFinishLiveData.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                binding.tvGetvCode.setEnabled(true);
                binding.tvGetvCode.setText(R.string.get_verification_code);
            }
        });
        viewModel.resultLivaData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                showToast(s);
            }
        });
        viewModel.changeLivaData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // A successful change closes the screen, and the toast is still shown after finish
                // is called.
                finish();
                showToast(s);
            }
        });

        // Only phone mode resumes a pending countdown; in password mode, or when the stored end
        // time has passed and the difference is zero or negative, the button is reset to its idle
        // label.
        if (mCurrentRestTime > 0 && passwordOrPhoneFlag > 0) {
            viewModel.startCountDown(mCurrentRestTime);
            binding.tvGetvCode.setEnabled(false);
        } else {
            binding.tvGetvCode.setEnabled(true);
            binding.tvGetvCode.setText(R.string.get_verification_code);
        }
    }

    private void initView() {
        // 白色状态栏，并设置状态栏深色字体
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true).init();
        Intent intent = getIntent();
        // A missing extra defaults to 0, so the screen opens in password mode.
        passwordOrPhoneFlag = intent.getIntExtra("ixrelio_intent_my_change", 0);
        if (passwordOrPhoneFlag == 0) {
            initChangePassword();
        } else {
            initChangeNewPhone();
        }
        //返回
        binding.ibBackMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 确认修改
        binding.mbConfirmModification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordOrPhoneFlag == 0) {
                    // The same first field holds the old password here and the new phone number in
                    // the other branch.
                    String oldpassword = binding.tieinputPhoneOrPassword.getText().toString().trim();
                    String newpassword = binding.tieinputChangeNewPassword.getText().toString().trim();
                    viewModel.changePassword(userId, oldpassword, newpassword);
                } else {
                    String newphone = binding.tieinputPhoneOrPassword.getText().toString().trim();
                    String mobilecode = binding.tieinputChangeVcode.getText().toString().trim();
                    viewModel.changePhoneNumber(userId, newphone, mobilecode);
                }

            }
        });
        // 获取验证码
        binding.tvGetvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = binding.tieinputPhoneOrPassword.getText().toString().trim();
                // Requests a code for whatever is in the first field, passing "newmobile" as the
                // type to the ViewModel.
                viewModel.sendVerificationCode(phone, "https://portal.example/dangJian/app/appmobilecode", "newmobile");
            }
        });

    }

    private void initChangePassword() {
        binding.tvChangeTitle.setText(R.string.change_password);
        binding.llChangePhoneCode.setVisibility(View.GONE);
        // Combining the password variation with the text class masks the typed characters.
        binding.tieinputPhoneOrPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        binding.tieinputChangeNewPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        binding.tieinputPhoneOrPassword.setHint(R.string.input_old_password_hint);
    }

    private void initChangeNewPhone() {
        binding.tvChangeTitle.setText(R.string.change_phone_num);
        // Phone mode uses the first field for the new number, so the second password field is
        // hidden.
        binding.tieinputChangeNewPassword.setVisibility(View.GONE);
        binding.tieinputPhoneOrPassword.setInputType(InputType.TYPE_CLASS_TEXT);
        binding.tieinputPhoneOrPassword.setHint(R.string.input_new_phone_hint);
    }

    private long getVerificationCodeCountDown() {
        // The key holds an absolute end time in milliseconds, and 0 means none was ever stored.
        // For example, an end time of now+30000 returns 30000, while an end time already passed
        // returns a negative value, which the caller treats like zero.
        long time = mmkv.getLong("ixrelio_verifi_code_time", 0);
        if (time > 0) {
            return time - System.currentTimeMillis();
        }
        return 0;
    }

    private void showToast(String msg) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
