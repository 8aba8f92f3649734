/*
 * Lists the user's conferences page by page from a REST endpoint and joins the one the user picks
 * through NemoSDK. queryConfs fetches the page at currentPage on an IO thread, and refreshConfList
 * appends the results, while load-more raises currentPage and fetches again. Tapping an item first
 * asks for camera and microphone permissions, then stores the item's number and password in shared
 * fields and calls jointMeeting. If the SDK reports a wrong password, a dialog collects one and
 * retries the call. A successful call opens ConferenceRoomActivity with the number and password
 * that were used.
 */
package com.ixrelio.cloud.huaweimeeting.ui.conference;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.ainemo.sdk.otf.MakeCallResponse;
import com.ainemo.sdk.otf.NemoSDK;
import com.ainemo.sdk.otf.NemoSDKErrorCode;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.ixrelio.cloud.huaweimeeting.ComParamContact;
import com.ixrelio.cloud.huaweimeeting.R;
import com.ixrelio.cloud.huaweimeeting.adapter.MyMeetingAdapter;
import com.ixrelio.cloud.huaweimeeting.model.CurrentConfResult;
import com.ixrelio.cloud.huaweimeeting.ui.weight.PasswordEditText;
import com.ixrelio.cloud.huaweimeeting.utils.EngineXiaoyu;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class MyConferenceActivity extends FragmentActivity {

    private TextView emptyView;
    private TvRecyclerView myMeetings;
    /**
     * Meeting number of the item being joined. It is set before each jointMeeting call and read
     * again in that call's success callback, so a later tap overwrites it.
     */
    private String accessNumber;
    /**
     * Password of the tapped item. The tap path sends it to jointMeeting, while joinAt stores it
     * but calls with null.
     */
    private String password;
    private AlertDialog passwordDialog;
    private MyMeetingAdapter adapter;
    /**
     * Zero-based page index sent to getConfs. Load-more raises it before fetching, and a failed
     * fetch lowers it again, never below zero.
     */
    private int currentPage = 0;
    /**
     * Holds only the subscription of the latest page request. Each queryConfs replaces it, and
     * onDestroy disposes it.
     */
    private Disposable disposable;
    /**
     * Created lazily by showLoading. It stays null if showLoading is never called, and
     * dismissLoading checks for that.
     */
    private LoadingDialog dialog;
    private ImageView iv_back;
    RxPermissions rxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_conference);
        emptyView = findViewById(R.id.tv_meeting_empty_view);
        myMeetings = findViewById(R.id.trv_meeting_my_meetingroom);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.shape_meeting_divider));
        adapter = new MyMeetingAdapter(this);
        myMeetings.addItemDecoration(itemDecoration);
        myMeetings.setAdapter(adapter);
        myMeetings.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemClick(TvRecyclerView parent, View itemView, int position) {
                // A new RxPermissions is built on each tap. request emits one Boolean, which is
                // true only when both camera and audio permissions are granted.
                rxPermissions = new RxPermissions(MyConferenceActivity.this);

                rxPermissions.
                        request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).
                        subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {
                                    System.out.println("+++onNext");
                                    // The number and password are read from the item when the
                                    // permission result arrives, using the captured position. The
                                    // stored password is sent directly, so a meeting whose
                                    // password matches joins without the dialog.
                                    accessNumber = adapter.getItem(position).getMeetingNumber();
                                    password = adapter.getItem(position).getPassword();
                                    jointMeeting(password);
                                } else {
                                    System.out.println("+++no-pemission");
                                    Toast.makeText(MyConferenceActivity.this, "权限被拒绝", Toast.LENGTH_SHORT).show();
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
        });

        myMeetings.setOnLoadMoreListener(new TvRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Advances before fetching so that queryConfs asks for the next page. onError
                // rolls this back if the request fails.
                currentPage++;
                queryConfs();
            }
        });

        // One password dialog is built up front and reused. It is shown only after the SDK rejects
        // a call with the wrong-password code.
        passwordDialog = new AlertDialog.Builder(this, R.style.PasswordDialogStyle).create();
        View dialogView = View.inflate(this, R.layout.view_meeting_password, null);
        passwordDialog.setView(dialogView);
        passwordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        PasswordEditText passwordEditText = (PasswordEditText) dialogView.findViewById(R.id.meeting_password);
        // Fires on every change. Only when PasswordEditText reports the input complete is the box
        // cleared for the next attempt, the dialog closed and the call retried with the typed text
        // against the same accessNumber.
        passwordEditText.setOnTextChangeListener((text, inputComplete) -> {
            if (inputComplete) {
                passwordEditText.setText("");
                passwordDialog.dismiss();
                jointMeeting(text);
            }
        });

        initializeData();
    }

    /**
     * Joins the item at position without sending a password. If the meeting needs one, onCallFail
     * shows the password dialog. Unlike the tap path, this asks for no permissions.
     */
    public void joinAt(int position) {
        accessNumber = adapter.getItem(position).getMeetingNumber();
        password = adapter.getItem(position).getPassword();
        jointMeeting(null);
    }


    /**
     * Starts a NemoSDK call to accessNumber. confPassword may be null when it comes from joinAt,
     * and it is passed to the conference room screen unchanged.
     */
    private void jointMeeting(String confPassword) {
        NemoSDK.getInstance().makeCall(accessNumber, confPassword, false, false, new MakeCallResponse() {
            @Override
            public void onCallSuccess() {
                // dismissLoading posts to the UI thread itself, so it can be called from whatever
                // thread the SDK uses for this callback.
                dismissLoading();
                Intent intent = new Intent(MyConferenceActivity.this, ConferenceRoomActivity.class);
                // accessNumber is read when the callback runs, so it holds the latest value stored
                // before the call finished.
                intent.putExtra("meeting_number", accessNumber);
                intent.putExtra("muteVideo", false);
                intent.putExtra("muteMic", false);
                intent.putExtra("meeting_password", confPassword);
                startActivity(intent);
            }

            @Override
            public void onCallFail(String errorCode, String errorMsg) {
                // Switches to the main thread before touching the dialog or showing a toast, since
                // this callback's thread is not assumed to be the UI thread.
                Observable.just(0).observeOn(AndroidSchedulers.mainThread()).subscribe(i -> {
                    dismissLoading();
                    // Only the wrong-password code opens the password prompt. Every other code
                    // appears as a toast with its code and message.
                    if (NemoSDKErrorCode.WRONG_PASSWORD.getCode().equals(errorCode)) {
                        passwordDialog.show();
                    } else {
                        showToast("Error Code: " + errorCode + ", msg: " + errorMsg);
                    }
                });
            }
        });
    }

    private void initializeData() {
        queryConfs();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        // Cancels the in-flight page request so its callbacks do not update views after
        // destruction.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Dismissing here keeps the dialog window from outliving the activity when it is still
        // showing.
        if (passwordDialog != null) {
            passwordDialog.dismiss();
        }
        super.onDestroy();
    }

    public void dismissLoading() {
        runOnUiThread(() -> {
            if (dialog != null) {
                dialog.close();
            }
        });
    }

    public void refreshConfList(CurrentConfResult result) {
        // Ends the load-more state before the new items are posted to the list.
        myMeetings.finishLoadMore();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshEmptyView(false);
                // Results are appended and never replace earlier pages, so list order depends on
                // currentPage rising by exactly one per load.
                adapter.appendDatas(result.getList());
            }
        });

        // Stops further load-more when currentPage is the last page or there are no pages. With
        // pageTotal 3 and currentPage 2, 3 <= 3 stops loading. With currentPage 1, 3 <= 2 is false
        // and more loads remain.
        if (result.getPageTotal() <= currentPage + 1 || result.getPageTotal() == 0) {
            myMeetings.finishLoadMoreWithNoMore();
        }
    }

    /**
     * Posts the change to the UI thread, so callers on any thread can use it.
     */
    public void refreshEmptyView(boolean isNoConf) {
        int emptyVisibility = isNoConf ? View.VISIBLE : View.GONE;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                emptyView.setVisibility(emptyVisibility);
            }
        });

    }

    private void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }


    /**
     * Reuses one LoadingDialog and only updates its text on later calls. Unlike dismissLoading it
     * does not post itself, so it has to be called on the UI thread.
     */
    public void showLoading(String msg) {
        if (dialog == null) {
            dialog = new LoadingDialog(this).setLoadingText(msg)
                    .setInterceptBack(false);
        } else {
            dialog.setLoadingText(msg);
        }
        dialog.setInterceptBack(false);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    private void queryConfs() {
        // Asks for the page at currentPage, with page size and conference type fixed by
        // ComParamContact.
        Observable<Response<CurrentConfResult>> confsResponse = EngineXiaoyu.getApiService().getConfs(currentPage, ComParamContact.PAGE_SIZE, ComParamContact.CONF_TYPE);

        confsResponse.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<CurrentConfResult>>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(Response<CurrentConfResult> response) {
                // A non-successful response or a missing body shows the empty-state view and
                // leaves the list content as it is.
                if (response.isSuccessful() && response.body() != null) {
                    refreshConfList(response.body());
                } else {
                    refreshEmptyView(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Undoes the increment made by load-more so the same page is requested again next
                // time. The first page stays at zero.
                if (currentPage > 0) {
                    currentPage--;
                }
                myMeetings.finishLoadMore();
                // The empty view appears only when no items have been loaded, so a failed later
                // page keeps the existing list visible.
                refreshEmptyView(adapter.getItemCount() == 0);
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
