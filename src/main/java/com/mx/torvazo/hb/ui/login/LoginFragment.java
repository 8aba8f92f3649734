/*
 * The login page and start of LoginActivity's graph. initView wires the close button, the links to
 * register and retrieve, the consent text with two clickable titles, and the login button. The
 * login button is blocked until the consent box is checked. initData observes LoginViewModel:
 * resultLiveData messages become centred toasts, and any post on loginLiveData finishes the
 * activity.
 */
package com.mx.torvazo.hb.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.mx.torvazo.hb.R;
import com.mx.torvazo.hb.base.BaseFragment;
import com.mx.torvazo.hb.databinding.FragmentLoginBinding;
import com.mx.torvazo.hb.ui.about.AgreementActivity;
import com.mx.torvazo.hb.utils.Urls;

/**
 * Login page, the start of LoginActivity's graph: login name and password, consent to the user
 * agreement and privacy terms, and links to register and retrieve password.
 */
public class LoginFragment extends BaseFragment {

    private static final String AGREEMENT = "《用户协议》";
    private static final String PRIVACY = "《隐私条款》";

    private FragmentLoginBinding loginBinding;
    private LoginViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so it survives while the page waits in the back stack during
        // register or retrieve and is cleared when the fragment is destroyed.
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loginBinding = FragmentLoginBinding.inflate(getLayoutInflater(), container, false);
        return loginBinding.getRoot();
    }

    @Override
    protected void initView() {
        // Finishes the whole activity, so the user leaves login without logging in.
        loginBinding.ibCloseLogin.setOnClickListener(v -> requireActivity().finish());
        loginBinding.tvRegister.setOnClickListener(Navigation.createNavigateOnClickListener(
                R.id.action_loginFragment_to_registerFragment));
        loginBinding.tvForgotPassword.setOnClickListener(Navigation.createNavigateOnClickListener(
                R.id.action_loginFragment_to_retrieveFragment));

        // Both titles appear word for word in terms, which addLink's indexOf relies on to place
        // each link.
        String terms = "我已阅读并同意" + AGREEMENT + "和" + PRIVACY;
        SpannableString span = new SpannableString(terms);
        addLink(span, terms, AGREEMENT, Urls.AGREEMENT_URL);
        addLink(span, terms, PRIVACY, Urls.PRIVACY_URL);
        // Without LinkMovementMethod the ClickableSpans would never receive taps.
        loginBinding.tvTiaokuan.setMovementMethod(LinkMovementMethod.getInstance());
        loginBinding.tvTiaokuan.setText(span);

        loginBinding.mbLogin.setOnClickListener(v -> {
            if (!loginBinding.mcbIschecked.isChecked()) {
                showToast("请先阅读并同意用户协议和隐私条款");
                return;
            }
            // The name is trimmed but the password is passed exactly as typed.
            String name = loginBinding.tieUserName.getText().toString().trim();
            String password = loginBinding.tiePassword.getText().toString();
            viewModel.login(name, password);
        });
    }

    /**
     * Makes the title in the consent text open its page in AgreementActivity.
     */
    private void addLink(SpannableString span, String text, String title, String url) {
        // indexOf finds the first occurrence, and each title occurs once. Worked example: 我已阅读并同意
        // has 7 characters, so AGREEMENT starts at 7 and its 6 characters make indices 7 to 12
        // clickable.
        int start = text.indexOf(title);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getContext(), AgreementActivity.class);
                // substring(1, length - 1) drops the two bracket characters, so 《用户协议》 goes to the
                // page as 用户协议.
                intent.putExtra("intent_agreement_title", title.substring(1, title.length() - 1));
                intent.putExtra("intent_agreement_url", url);
                startActivity(intent);
            }
        }, start, start + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected void initData() {
        // Observed with the view lifecycle owner, so the observers end when the view is destroyed
        // on moving to another page. They are added fresh when the view is made again, without
        // duplicates.
        viewModel.resultLiveData.observe(getViewLifecycleOwner(), this::showToast);
        // Any posted value counts as success and the bean is not read. Finishing the activity
        // returns to the screen that opened login.
        viewModel.loginLiveData.observe(getViewLifecycleOwner(), loginBean -> {
            showToast("登录成功");
            requireActivity().finish();
        });
    }

    private void showToast(String msg) {
        Toast toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        // Centred on screen instead of the default position near the bottom.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
