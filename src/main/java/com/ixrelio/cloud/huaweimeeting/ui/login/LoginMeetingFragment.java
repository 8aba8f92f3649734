/*
 * A fragment version of the same meeting sign-in screen, built on the same layout, preferences
 * file and keys. Preferences are opened in onCreate, and onCreateView reads them to refill the
 * fields and auto-login. Unlike the activity, it initializes the SDK inside every doLogin call and
 * runs the account login (tologin) only from the init success callback, so login always follows a
 * reported init. Results are handled on the host activity's UI thread, and a success saves the
 * credentials and starts MeetingActivity with the JSON token info.
 */
package com.ixrelio.cloud.huaweimeeting.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ainemo.sdk.otf.ConnectNemoCallback;
import com.ainemo.sdk.otf.LoginResponseData;
import com.ainemo.sdk.otf.NemoSDK;
import com.ainemo.sdk.otf.NemoSDKErrorCode;
import com.ainemo.sdk.otf.NemoSDKInitCallBack;
import com.ainemo.sdk.otf.Settings;
import com.ainemo.util.JsonUtil;
import com.ixrelio.cloud.huaweimeeting.ComParamContact;
import com.ixrelio.cloud.huaweimeeting.R;
import com.ixrelio.cloud.huaweimeeting.ui.MeetingActivity;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

public class LoginMeetingFragment extends Fragment {

    private EditText mUsernameEditText;
    private EditText mPasswordEditText;
    private Button mLoginButton;
    private String mUserName;
    private String mPassword;
    private LoadingDialog mDialog;
    private SharedPreferences mSharedPreferences;
    private static boolean NEED_SPEAKER = true;//demo中是否使用扬声器


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_login_meeting, container, false);
        // mSharedPreferences is assigned in onCreate, which the fragment lifecycle runs before
        // onCreateView, so it is set by the time these reads happen.
        String userName = mSharedPreferences.getString("meeting_username", "");
        String password = mSharedPreferences.getString("meeting_password", "");
        mUsernameEditText = (EditText) view.findViewById(R.id.et_meeting_username);
        mPasswordEditText = (EditText) view.findViewById(R.id.et_meeting_password);
        setEditText(userName, password);
        mLoginButton = (Button) view.findViewById(R.id.btn_meeting_login);

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoginDialog(getString(R.string.logining_msg));
                mUserName = mUsernameEditText.getText().toString().trim();
                mPassword = mPasswordEditText.getText().toString();
                doLogin(mUserName, mPassword);
            }
        });
        // The automatic login runs whenever the view is created and both saved values are present,
        // so it can run again if the fragment's view is recreated.
        mUserName = mUsernameEditText.getText().toString().trim();
        mPassword = mPasswordEditText.getText().toString(); //密码不去空格
        if (!mUserName.isEmpty() && !mPassword.isEmpty()){
            showLoginDialog(getString(R.string.logining_msg));
            doLogin(mUserName, mPassword);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity supplies the preferences. Because the file name and keys are the same
        // as the activity version's, a login saved by either screen refills the other.
        mSharedPreferences = getActivity().getSharedPreferences("meeting_LoginParams", Context.MODE_PRIVATE);
    }

    private void initSDK(NemoSDKInitCallBack nemoSDKInitCallBack) {

        Settings ns = new Settings(ComParamContact.EXT_ID, ComParamContact.CLIENT_ID, ComParamContact.CLIENT_SECRET);
        ns.setExtToken(ComParamContact.EXT_TOKEN);
        ns.setPrivateCloudAddress(ComParamContact.HTTPS_ADDRESS + ":" + ComParamContact.HTTPS_PORT);//填入私有云地址
        ns.setUiNeedSpeakers(NEED_SPEAKER);
        ns.setEnableFaceRecognize(true);
        ns.setVideoMaxResolutionTx("1280_720");
        ns.setDefaultCameraId(0);
        // The host activity, not the fragment, is passed to the SDK as its context.
        NemoSDK.getInstance().init(getActivity(), ns, nemoSDKInitCallBack);
    }

    public void doLogin(String userName, String password) {

        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            // Both null and empty values stop here with a toast, before any SDK init is attempted.
            dismissLoginDialog();
            showToast(getString(R.string.account_information_not_empty));
            return;
        }
        // The SDK is initialized again on each login attempt, and tologin runs only from the
        // success callback. An init failure shows a toast and makes no login call.
        initSDK(new NemoSDKInitCallBack() {
            @Override
            public void nemoSdkInitSuccess() {
                System.out.println("+++视频会议SDK初始化成功");
                tologin(userName, password);
            }

            @Override
            public void nemoSdkInitFail(String errCode, String errorMsg) {
                Toast.makeText(getActivity(), "SDK初始化失败", Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void tologin(String userName, String password) {
        NemoSDK.getInstance().loginXYlinkAccount(userName, password, new ConnectNemoCallback() {
            @Override
            public void onFailed(String message) {
                // Callbacks are posted to the host activity's UI thread before touching the
                // dialog, toasts or navigation.
                getActivity().runOnUiThread(() -> {
                    dismissLoginDialog();
                    showErrToast(message);
                });
            }

            @Override
            public void onSuccess(LoginResponseData data, boolean b) {
                getActivity().runOnUiThread(() -> {
                    dismissLoginDialog();
                    // Saving only after success means the next onCreateView can auto-login with
                    // these credentials.
                    saveLoginParams(userName, password);
                    String token = JsonUtil.toJson(data.getTokenInfo());
                    Intent intent = new Intent(getActivity(), MeetingActivity.class);
                    intent.putExtra("token", token);
                    startActivity(intent);
                });

            }

            @Override
            public void onNetworkTopologyDetectionFinished(LoginResponseData loginResponseData) {

            }
        });
    }

    private void showErrToast(String err) {
        // Matches the failure message against each NemoSDKErrorCode code and shows the first
        // matching message; an unmatched message gets the generic failure toast.
        for (NemoSDKErrorCode loginErrEnum : NemoSDKErrorCode.values()) {
            if (loginErrEnum.getCode().equals(err)) {
                Toast.makeText(getActivity(), loginErrEnum.getMsg(), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(getActivity(), "登录失败", Toast.LENGTH_SHORT).show();
    }

    public void saveLoginParams(String userName, String pwd) {
        // commit() writes synchronously on the UI thread here and its return value is ignored.
        mSharedPreferences.edit().putString("meeting_username", userName).putString("meeting_password", pwd).commit();
    }

    private void showToast(String content) {
        Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
    }

    public void dismissLoginDialog() {
        // Does nothing when no dialog has been created yet.
        if (mDialog != null) {
            mDialog.close();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any open loading dialog when the fragment is destroyed.
        dismissLoginDialog();
    }

    /**
     * 显示登录界面的Dialog
     *
     * @param msg dialog的显示字符
     */
    public void showLoginDialog(String msg) {
        // The dialog is built once with the host activity as context and then reused, with only
        // its text updated on later calls.
        getActivity().runOnUiThread(() -> {
            if (mDialog == null) {
                mDialog = new LoadingDialog(getActivity()).setLoadingText(msg).setInterceptBack(false);
            } else {
                mDialog.setLoadingText(msg);
            }
            mDialog.show();
        });
    }

    public void setEditText(String UserName, String Password) {
        // Called from onCreateView after both fields are found; the text set here is what the
        // automatic login reads back.
        mUsernameEditText.setText(UserName);
        mPasswordEditText.setText(Password);
    }
}
