package com.mx.torvazo.hb.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the newer screens. Each subclass inflates its own binding in onCreate and keeps its
 * own private initView/initData/showToast helpers, so this class adds no template methods.
 */
public class BaseActivity extends AppCompatActivity {

}
