/*
 * Form screen that creates a meeting on the server and then dials into it. A click checks that the
 * name, password and control password are filled in, builds a JSON body and requests camera and
 * microphone permission. Only on a grant does it post the body through EngineXiaoyu's API service
 * off the main thread. A successful reply with a body goes to jointMeeting, which calls
 * NemoSDK.makeCall with the chosen mic and camera settings and, on success, opens
 * ConferenceRoomActivity. The loading dialog and the request Disposable are shared fields cleaned
 * up in onDestroy.
 */
package com.ixrelio.cloud.huaweimeeting.ui.conference;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ainemo.sdk.otf.MakeCallResponse;
import com.ainemo.sdk.otf.NemoSDK;
import com.ixrelio.cloud.huaweimeeting.R;
import com.ixrelio.cloud.huaweimeeting.model.CreateConf;
import com.ixrelio.cloud.huaweimeeting.utils.EngineXiaoyu;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class CreateConferenceActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Built in onCreate with this activity; createMeeting reuses it for every permission request.
     */
    RxPermissions rxPermissions;
    private EditText mConfNameEdit;
    private EditText mConfPasswordEdit;
    private EditText mConfCtlPasswordEdit;
    private RadioGroup microphoneRadio;
    private RadioGroup cameraRadio;
    private Button mCreateMeetingBtn;
    private ImageView iv_back;
    /**
     * Handle of the create request, stored in onSubscribe so onDestroy can cancel a request still
     * in flight.
     */
    private Disposable disposable;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_conference);
        rxPermissions = new RxPermissions(this);

        mConfNameEdit = findViewById(R.id.et_meeting_name);
        mConfPasswordEdit = findViewById(R.id.et_meeting_password);
        mConfCtlPasswordEdit = findViewById(R.id.et_control_password);
        microphoneRadio = findViewById(R.id.rg_meeting_radio_create_microphone);
        cameraRadio = findViewById(R.id.rg_meeting_radio_create_camera);

        mCreateMeetingBtn = findViewById(R.id.btn_meeting_create_conf);
        mCreateMeetingBtn.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending request's callbacks from reaching a destroyed activity; the
        // null check covers a screen closed before any create was sent.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        dismissLoading();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.btn_meeting_create_conf) {
            createMeeting();
        }
    }

    private void createMeeting() {
        // Values are used as typed, without trimming, so a name of only spaces passes the empty
        // check.
        final String name = mConfNameEdit.getText().toString();
        final String password = mConfPasswordEdit.getText().toString();
        final String ctlPassword = mConfCtlPasswordEdit.getText().toString();
        // Checks run in the order name, password, control password, and the first empty field
        // stops the flow with its own toast.
        if (name.isEmpty()) {
            showToast(R.string.meeting_input_meeting_name);
            return;
        }
        if (password.isEmpty()) {
            showToast(R.string.meeting_input_meeting_password);
            return;
        }
        if (ctlPassword.isEmpty()) {
            showToast(R.string.meeting_input_control_password);
            return;
        }
        JSONObject meetinParam = new JSONObject();
        try {
            meetinParam.put("meetingName", name);
            meetinParam.put("requirePassword", true);
            meetinParam.put("password", password);
            meetinParam.put("controlPassword", ctlPassword);
        } catch (JSONException ignore) {
        }
        // RxPermissions emits one Boolean for the pair: true only when both CAMERA and
        // RECORD_AUDIO are granted. A single denial shows a permission-denied toast and sends no
        // request.
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            System.out.println("+++onNext");
                            requestCreateMeeting(meetinParam);
                        } else {
                            System.out.println("+++no-pemission");
                            Toast.makeText(CreateConferenceActivity.this,"权限被拒绝",Toast.LENGTH_SHORT).show();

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
     * Sends the create request. The loading dialog stays up until a success or failure path closes
     * it.
     */
    public void requestCreateMeeting(JSONObject meetinParam) {
            showLoading();
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    meetinParam.toString());
            // The network call runs on the io scheduler and results arrive on the main thread, so
            // onNext can touch views and start the call directly.
            EngineXiaoyu.getApiService().createMeeting(requestBody)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(Object data) {
                            // The cast is unchecked, but it matches the element type that
                            // createMeeting declares for its Observable.
                            Response<CreateConf> confResponse = (Response<CreateConf>) data;
                            // A 2xx status with an empty body is handled like an HTTP error, since
                            // makeCall needs the meeting number and password from the body.
                            if (confResponse.isSuccessful() && confResponse.body() != null) {
                                // jointMeeting runs first. createSuccess then closes the loading
                                // dialog and shows the success toast as soon as makeCall returns,
                                // without waiting for the call's outcome.
                                jointMeeting(confResponse.body());
                                createSuccess();
                            } else {
                                createFailed();
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            createFailed();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
    }

    public void createFailed() {
        dismissLoading();
        // dismissLoading already switches to the UI thread; the toast is posted the same way, so
        // createFailed can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(R.string.create_conf_fail);
            }
        });
    }

    public void createSuccess() {
        dismissLoading();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(R.string.create_conf_success);
            }
        });
    }

    public void showLoading() {
        // The dialog is built once with back interception enabled, and later calls only reset its
        // text before showing it again, all on the UI thread.
        runOnUiThread(() -> {
            if (dialog == null) {
                dialog = new LoadingDialog(CreateConferenceActivity.this)
                        .setLoadingText("创建会议中")
                        .setInterceptBack(true);
            } else {
                dialog.setLoadingText("创建会议中");
            }
            dialog.show();
        });
    }

    public void dismissLoading() {
        runOnUiThread(() -> {
            if (dialog != null) dialog.close();
        });
    }
    private void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }
    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * The selected "on" buttons mean unmuted, so makeCall and the room screen get the negated
     * values.
     */
    private void jointMeeting(final CreateConf confInfo) {
        // micOn is true only when the "on" button is checked; with nothing checked the group
        // returns -1, so the mic counts as off and is sent muted.
        final boolean micOn = microphoneRadio.getCheckedRadioButtonId() == R.id.rb_create_meeting_microphone_on;
        final boolean cameraOn = cameraRadio.getCheckedRadioButtonId() == R.id.rb_create_meeting_camera_on;
        // The meeting number and password come from the server reply, not from the form fields.
        NemoSDK.getInstance().makeCall(confInfo.getMeetingNumber(), confInfo.getPassword(), !micOn, !cameraOn,
                new MakeCallResponse() {
                    @Override
                    public void onCallSuccess() {
                        dismissLoading();
                        Intent intent = new Intent(CreateConferenceActivity.this, ConferenceRoomActivity.class);
                        intent.putExtra("meeting_number", confInfo.getMeetingNumber());
                        // The room screen receives the same mute values that were passed to
                        // makeCall, so its starting state matches the call.
                        intent.putExtra("muteVideo", !cameraOn);
                        intent.putExtra("muteMic", !micOn);
                        intent.putExtra("meeting_password", confInfo.getPassword());
                        startActivity(intent);
                        // Finishing removes the create form from the back stack, so leaving the
                        // room does not return here.
                        finish();
                    }

                    @Override
                    public void onCallFail(String errorCode, String description) {
                        // Observable.just(0) on the main-thread scheduler moves the dismissal and
                        // the toast onto the main thread, whatever thread the SDK uses for this
                        // callback.
                        Observable.just(0)
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                            dismissLoading();
                            showToast("Error Code: " + errorCode + ", msg: " + description);
                        });
                    }
                });
    }
}
