/*
 * Home menu screen with three entries that open the conference-list, join and create screens by
 * their action strings. Leaving the screen by the back arrow or the system back key never finishes
 * it directly. Both go through one confirmation dialog, built on first use, whose confirm button
 * logs out of NemoSDK and then finishes the activity. The dialog is kept in a field so it is built
 * once and dismissed in onDestroy.
 */
package com.ixrelio.cloud.huaweimeeting.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ainemo.sdk.otf.NemoSDK;
import com.ixrelio.cloud.huaweimeeting.R;
import com.ixrelio.cloud.huaweimeeting.ui.weight.AlertDialog;
import com.ixrelio.cloud.huaweimeeting.utils.ActivityUtil;

public class MeetingActivity extends Activity implements View.OnClickListener{
    private RelativeLayout mMyMeeting;
    private RelativeLayout mJoinMeeting;
    private RelativeLayout mCreateMeeting;
    private ImageView iv_back;
    /**
     * Null until the user first tries to leave; after that the same instance is reshown.
     */
    private AlertDialog mLogoutDialog;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_meeting);

        mMyMeeting = findViewById(R.id.rl_meeting_my_meeting);
        mJoinMeeting = findViewById(R.id.rl_meeting_join_meeting);
        mCreateMeeting = findViewById(R.id.rl_meeting_create_meeting);
        mMyMeeting.setOnClickListener(this);
        mJoinMeeting.setOnClickListener(this);
        mCreateMeeting.setOnClickListener(this);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
    }

    @Override
    public void onBackPressed() {
       // Back does not finish the activity here; onBackPressed already runs on the UI thread, so
       // runOnUiThread runs the dialog call at once.
       runOnUiThread(()-> showLogoutDialog());
    }

    private void showLogoutDialog() {
        // The confirm handler is attached only when the dialog is built, so later calls just show
        // the same dialog again.
        if (mLogoutDialog == null) {
            mLogoutDialog = new AlertDialog(this).setMessage(getString(R.string.meeting_logout_tip))
                    .setOnSurelisener(new AlertDialog.OnDialogSurelisener() {
                        @Override
                        public void onClick() {
                            NemoSDK.getInstance().logout();
                            MeetingActivity.this.finish();
                        }
                    })
                    .builder();
        }
        mLogoutDialog.show();
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Views other than the three entries fall through and do nothing; iv_back has its own
        // listener.
        if (id == R.id.rl_meeting_my_meeting) {
            ActivityUtil.startActivity(this, IntentConstant.CONF_LIST_ACTIVITY_ACTION);
        } else if (id == R.id.rl_meeting_join_meeting) {
            ActivityUtil.startActivity(this, IntentConstant.ANONYMOUS_CONF_ACTIVITY_ACTION);
        } else if (id == R.id.rl_meeting_create_meeting) {
            ActivityUtil.startActivity(this, IntentConstant.CREATE_CONF_ACTIVITY_ACTION);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving its activity's
        // window.
        if (mLogoutDialog != null) mLogoutDialog.dismiss();
    }
}
