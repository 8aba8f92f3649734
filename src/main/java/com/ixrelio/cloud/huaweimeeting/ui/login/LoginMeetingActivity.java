/*
 * Shows a sign-in screen for video meetings. On creation it starts the meeting SDK, refills the
 * username and password fields from saved preferences, and logs in straight away when both saved
 * values are non-empty. The button path and the automatic path both show the loading dialog and
 * then call doLogin, which either rejects empty input or passes the credentials to the SDK. The
 * SDK callbacks move back to the UI thread to close the dialog. On success they save the
 * credentials and start MeetingActivity with the token info serialized to JSON as the "token"
 * extra.
 */
package com.ixrelio.cloud.huaweimeeting.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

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

public class LoginMeetingActivity extends Activity {

    private EditText mUsernameEditText;
    private EditText mPasswordEditText;
    private Button mLoginButton;
    private ImageView iv_back;
    private String mUserName;
    private String mPassword;
    private LoadingDialog mDialog;
    private SharedPreferences mSharedPreferences;
    private static boolean NEED_SPEAKER = true;//demo中是否使用扬声器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_meeting);
        // SDK init reports its outcome only through this callback, which logs or toasts; the
        // automatic login further down is issued without waiting for it.
        initSDK(new NemoSDKInitCallBack() {
            @Override
            public void nemoSdkInitSuccess() {
                System.out.println("+++视频会议SDK初始化成功");
            }

            @Override
            public void nemoSdkInitFail(String errCode, String errorMsg) {
                Toast.makeText(LoginMeetingActivity.this, "SDK初始化失败", Toast.LENGTH_SHORT).show();
            }
        });
        // The file name and keys must match those written by saveLoginParams; the empty-string
        // defaults mean no stored account, which leaves the fields blank and skips the automatic
        // login.
        mSharedPreferences = getSharedPreferences("meeting_LoginParams", MODE_PRIVATE);
        String userName = mSharedPreferences.getString("meeting_username", "");
        String password = mSharedPreferences.getString("meeting_password", "");
        mUsernameEditText = (EditText) findViewById(R.id.et_meeting_username);
        mPasswordEditText = (EditText) findViewById(R.id.et_meeting_password);

        setEditText(userName, password);
        mLoginButton = (Button) findViewById(R.id.btn_meeting_login);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // doLogin closes this dialog on every outcome, including its early return for
                // empty input, so the dialog is shown before the fields are read.
                showLoginDialog(getString(R.string.logining_msg));
                mUserName = mUsernameEditText.getText().toString().trim();
                mPassword = mPasswordEditText.getText().toString();
                doLogin(mUserName, mPassword);
            }
        });

        // The fields were just filled from preferences, so this automatic login runs only when an
        // earlier successful login saved both a username and a password.
        mUserName = mUsernameEditText.getText().toString().trim();
        mPassword = mPasswordEditText.getText().toString(); //密码不去空格
        if (!mUserName.isEmpty() && !mPassword.isEmpty()){
            showLoginDialog(getString(R.string.logining_msg));
            doLogin(mUserName, mPassword);
        }
    }

    /**
     * Builds the SDK settings from the ComParamContact constants, joins the private cloud host and
     * port as "host:port", applies the speaker flag, turns on face recognition and selects camera
     * 0, then initializes the SDK with this activity as context.
     */
    private void initSDK(NemoSDKInitCallBack nemoSDKInitCallBack) {

        Settings ns = new Settings(ComParamContact.EXT_ID, ComParamContact.CLIENT_ID, ComParamContact.CLIENT_SECRET);
        ns.setExtToken(ComParamContact.EXT_TOKEN);
        ns.setPrivateCloudAddress(ComParamContact.HTTPS_ADDRESS + ":" + ComParamContact.HTTPS_PORT);//填入私有云地址
        ns.setUiNeedSpeakers(NEED_SPEAKER);
        ns.setEnableFaceRecognize(true);
        ns.setVideoMaxResolutionTx("1280_720");
        ns.setDefaultCameraId(0);
        NemoSDK.getInstance().init(this, ns, nemoSDKInitCallBack);
    }

    public void doLogin(String userName, String password) {

        // TextUtils.isEmpty treats null and "" alike, so either blank value ends here with a toast
        // and no SDK call.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            dismissLoginDialog();
            showToast(getString(R.string.account_information_not_empty));
            return;
        }
        NemoSDK.getInstance().loginXYlinkAccount(userName, password, new ConnectNemoCallback() {
            @Override
            public void onFailed(String message) {
                // Both result callbacks go through runOnUiThread so that closing the dialog,
                // showing toasts and starting activities happen on the main thread.
                runOnUiThread(() -> {
                    dismissLoginDialog();
                    showErrToast(message);
                });
            }

            @Override
            public void onSuccess(LoginResponseData data, boolean b) {
                runOnUiThread(() -> {
                    dismissLoginDialog();
                    // Credentials are stored only after a successful login, which is what enables
                    // the automatic login next time.
                    saveLoginParams(userName, password);
                    String token = JsonUtil.toJson(data.getTokenInfo());
                    Intent intent = new Intent(LoginMeetingActivity.this, MeetingActivity.class);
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
        // Scans every NemoSDKErrorCode and compares its code with the failure message string; the
        // first match shows that code's message. A message that matches no code falls back to the
        // generic failure toast.
        for (NemoSDKErrorCode loginErrEnum : NemoSDKErrorCode.values()) {
            if (loginErrEnum.getCode().equals(err)) {
                Toast.makeText(this, loginErrEnum.getMsg(), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
    }

    public void saveLoginParams(String userName, String pwd) {
        // commit() writes synchronously on the calling thread, here the UI thread, and its boolean
        // result is ignored.
        mSharedPreferences.edit().putString("meeting_username", userName).putString("meeting_password", pwd).commit();
    }

    private void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    public void dismissLoginDialog() {
        // Does nothing when no login dialog has been created yet.
        if (mDialog != null) {
            mDialog.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any open loading dialog so it does not outlive the activity.
        dismissLoginDialog();
    }

    /**
     * 显示登录界面的Dialog
     *
     * @param msg dialog的显示字符
     */
    public void showLoginDialog(String msg) {
        // The dialog is created once and then reused; later calls only replace its text before
        // showing it again.
        runOnUiThread(() -> {
            if (mDialog == null) {
                mDialog = new LoadingDialog(this).setLoadingText(msg).setInterceptBack(false);
            } else {
                mDialog.setLoadingText(msg);
            }
            mDialog.show();
        });
    }

    public void setEditText(String UserName, String Password) {
        mUsernameEditText.setText(UserName);
        mPasswordEditText.setText(Password);
    }
}
