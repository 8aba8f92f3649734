package com.mx.torvazo.hb.old;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the older MVP screens (approval, replies, pay result). Each subclass sets its own
 * content view and presenter in onCreate.
 */
public class BaseActivity extends AppCompatActivity {

}
