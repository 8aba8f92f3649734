/*
 * Shows the meeting number and the starting microphone and camera state taken from the intent
 * extras. The only way out is finish, whether from hang up or back, and onDestroy then ends the
 * call through NemoSDK when the activity is really closing.
 */
package com.ixrelio.cloud.huaweimeeting.ui.conference;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.FragmentActivity;

import com.ainemo.sdk.otf.NemoSDK;
import com.ixrelio.cloud.huaweimeeting.R;

/**
 * The meeting room, opened once a call is up. Extras: meeting_number and meeting_password, and
 * muteMic / muteVideo, the state of the microphone and camera switches (checked means off), which
 * they only show: nothing asks the room to switch them, so they take no taps. Hang up, or back,
 * leaves the room and the call.
 *
 * <p>No video is shown: the SDK this app is built with has no members for video views.
 */
public class ConferenceRoomActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conference_room);

        TextView number = findViewById(R.id.tv_room_number);
        ToggleButton mic = findViewById(R.id.tb_room_mic);
        ToggleButton camera = findViewById(R.id.tb_room_camera);
        Button hangup = findViewById(R.id.btn_room_hangup);

        // A missing extra shows the text "null" after the prefix, as Java string concatenation
        // does.
        number.setText("会议号：" + getIntent().getStringExtra("meeting_number"));
        // Absent extras default to false, so both switches start unchecked.
        mic.setChecked(getIntent().getBooleanExtra("muteMic", false));
        camera.setChecked(getIntent().getBooleanExtra("muteVideo", false));
        // finish leads to onDestroy with isFinishing true, which hangs up.
        hangup.setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        // A destroy for recreation, such as rotation, is not finishing, so the call survives it.
        if (isFinishing()) {
            NemoSDK.getInstance().hangup();
        }
        super.onDestroy();
    }
}
