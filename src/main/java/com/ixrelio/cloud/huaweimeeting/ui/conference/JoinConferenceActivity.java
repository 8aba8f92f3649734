/*
 * Form screen that dials an existing meeting by id and password through NemoSDK. A throttled click
 * trims and checks both fields, refuses while a call is active and requests camera and microphone
 * permission. joinCall then shows a loading dialog and calls makeCall with the chosen mute
 * settings. On success it opens ConferenceRoomActivity with the same values and finishes; on
 * failure it closes the dialog and shows the SDK's description. onCreate also registers an SDK
 * listener that refreshes the token from an optional "token" extra on expiry, and on Android O and
 * later it passes the GPU list to the SDK.
 */
package com.ixrelio.cloud.huaweimeeting.ui.conference;

import android.Manifest;
import android.content.Intent;
import android.log.L;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ainemo.sdk.callback.RefreshTokenCallback;
import com.ainemo.sdk.model.TokenInfo;
import com.ainemo.sdk.otf.MakeCallResponse;
import com.ainemo.sdk.otf.NemoSDK;
import com.ainemo.util.JsonUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.ixrelio.cloud.huaweimeeting.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class JoinConferenceActivity extends FragmentActivity implements View.OnClickListener{

    private static final String TAG = "JoinConferenceActivity";

    RxPermissions rxPermissions;
    private EditText mConfIdEdit;
    private EditText mConfPasswordEdit;
    private RadioGroup microphoneRadio;
    private RadioGroup cameraRadio;
    private Button mJoinMeetingBtn;
    /**
     * Parsed from the "token" intent extra; it stays null when the extra is missing or empty, and
     * token refresh is then skipped.
     */
    private TokenInfo tokenInfo;
    private ImageView iv_back;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_join_conference);
        rxPermissions = new RxPermissions(this);
        mConfIdEdit = findViewById(R.id.et_meeting_id);
        mConfPasswordEdit = findViewById(R.id.et_meeting_password);
        microphoneRadio = findViewById(R.id.rg_meeting_radio_microphone);
        cameraRadio = findViewById(R.id.rg_meeting_radio_camera);

        mJoinMeetingBtn = findViewById(R.id.btn_meeting_join_conf);
        mJoinMeetingBtn.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final String token = getIntent().getStringExtra("token");
        if (!TextUtils.isEmpty(token)) {
            tokenInfo = JsonUtil.toObject(token, TokenInfo.class);
        }

        // A View holds one click listener, and RxView.clicks installs its own when subscribed, so
        // this stream replaces the earlier setOnClickListener(this) and is what runs joinMeeting.
        // throttleFirst keeps only the first tap in each one-second window; for example, taps at 0
        // ms, 400 ms and 1200 ms start two joins.
        RxView.clicks(mJoinMeetingBtn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> joinMeeting());

        NemoSDK.getInstance().setOnStateChangeListener(new NemoSDK.OnStateChangeListener() {
            @Override
            public void onConnectStateChanged(boolean isConnected) {
                L.i(TAG, "连接状态: " + isConnected);
            }

            @Override
            public void unauthorized() {
                L.i(TAG, "unauthorized: 需要重新登录下");
            }

            @Override
            public void onTokenExpired() {
                L.i(TAG, "onTokenExpired: 需要刷新Token");
                // Without a token extra there is no refresh token, so expiry is only logged.
                if (tokenInfo == null) return;
                NemoSDK.getInstance().refreshToken(tokenInfo.getRefreshToken(), new RefreshTokenCallback() {
                    @Override
                    public void onRefreshTokenSuccess(TokenInfo token) {
                        L.i(TAG, "onRefreshSuccess: " + token.toString());
                    }

                    @Override
                    public void onRefreshTokenFail(String errorCode, String errorMsg) {
                        L.i(TAG, "onRefreshFail: " + errorCode);
                    }
                });
            }
        });

        // getGpusInfo is called only on API 26 and above; on older versions the SDK's GPU setting
        // is left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NemoSDK.getInstance().getGpusInfo(gpusInfos -> {
                NemoSDK.getInstance().setEnableGPUs(gpusInfos);
            });
        }
    }

    @Override
    protected void onDestroy() {
        // dismissLoading posts through runOnUiThread and skips a null dialog, so this works
        // whether or not a join was ever tried.
        dismissLoading();
        super.onDestroy();
    }

    private void joinMeeting() {
        // Unlike the create form, both values are trimmed, so input of only spaces counts as
        // empty.
        final String id = mConfIdEdit.getText().toString().trim();
        final String password = mConfPasswordEdit.getText().toString().trim();
        if (id.isEmpty()) {
            showToast(getString(R.string.meeting_input_id));
            return;
        }
        if (password.isEmpty()) {
            showToast(getString(R.string.meeting_input_meeting_password));
            return;
        }

        // A join is refused while the SDK reports an active call, and this is checked before
        // asking for permissions.
        if (NemoSDK.getInstance().inCalling()) {
            showToast(getString(R.string.str_in_calling));
            return;
        }
        // The single Boolean is true only when both CAMERA and RECORD_AUDIO are granted; any
        // denial shows a permission-denied toast instead of dialing.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            System.out.println("+++onNext");
                            joinCall(id, password);
                        } else {
                            System.out.println("+++no-pemission");
                            Toast.makeText(JoinConferenceActivity.this,"权限被拒绝",Toast.LENGTH_SHORT).show();

                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * The selected "on" buttons mean unmuted, so the negated values are what makeCall and the
     * room screen receive.
     */
    public void joinCall(final String id, final String password) {
            showLoading(getString(R.string.cloudLink_meeting_joinJonfIng));
            // If no button in a group is checked the id is -1, so that device counts as off and is
            // sent muted.
            final boolean micOn = microphoneRadio.getCheckedRadioButtonId() == R.id.rb_meeting_microphone_on;
            final boolean cameraOn = cameraRadio.getCheckedRadioButtonId() == R.id.rb_meeting_camera_on;
            NemoSDK.getInstance().makeCall(id, password, !micOn, !cameraOn, new MakeCallResponse() {
                @Override
                public void onCallSuccess() {
                    dismissLoading();
                    Intent intent = new Intent(JoinConferenceActivity.this, ConferenceRoomActivity.class);
                    intent.putExtra("meeting_number", id);
                    intent.putExtra("muteVideo", !cameraOn);
                    intent.putExtra("muteMic", !micOn);
                    intent.putExtra("meeting_password", password);
                    startActivity(intent);
                    // Finishing drops the join form, so leaving the room does not come back here.
                    finish();
                }

                @Override
                public void onCallFail(String errorCode, String description) {
                    // Switches to the main thread so the toast is shown there, whichever thread
                    // the SDK calls back on; only the description is shown, not the error code.
                    Observable.just(0)
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                            dismissLoading();
                            showToast(description);
                    });

                }
            });

    }

    public void showLoading(String loadingText) {
        // Runs on the UI thread. The dialog is built once, later calls only swap its text, and
        // back interception is turned off on every show.
        runOnUiThread(() -> {
            if (dialog == null) {
                dialog = new LoadingDialog(JoinConferenceActivity.this)
                        .setLoadingText(loadingText)
                        .setInterceptBack(false);
            } else {
                dialog.setLoadingText(loadingText);
            }
            dialog.setInterceptBack(false);
            dialog.show();
        });
    }

    public void dismissLoading() {
        runOnUiThread(() -> {
            if (dialog != null) dialog.close();
        });
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // While NemoSDK reports an active call, back only shows a warning toast and the screen
        // stays open.
        if (NemoSDK.getInstance().inCalling()) {
            Toast.makeText(JoinConferenceActivity.this, "呼叫中，禁止重新初始化或者登录登出操作!", Toast.LENGTH_SHORT).show();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Clicks on the join button go through the RxView stream set up in onCreate, so this handler
     * stays empty.
     */
    @Override
    public void onClick(View view) {

    }
}
