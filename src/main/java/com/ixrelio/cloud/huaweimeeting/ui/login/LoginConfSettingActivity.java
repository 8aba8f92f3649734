/*
 * Holds views and values for editing a registration server address and port, together with a save
 * button and a SharedPreferences handle.
 */
package com.ixrelio.cloud.huaweimeeting.ui.login;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;

public class LoginConfSettingActivity extends Activity {

    private EditText mRegServerEditText;
    private EditText mServerPortEditText;
    private String mRegServerAddress;
    private String mServerPort;
    private SharedPreferences mSharedPreferences;
    private Button mSave;
}
