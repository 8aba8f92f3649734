/*
 * Fixes the setup order of screens, so that each abstract step can rely on the work of the steps
 * before it.
 */
package com.mx.torvazo.hb.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Template base of the shop, camera and meeting screens. onCreate calls, in this order,
 * onLayout (inflate the binding and set the content view), initView (views and adapters),
 * initData (view models and first requests) and setListener (listeners and observers).
 */
public abstract class BaseActivity_ extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs first because initView looks up views in the content view this step sets.
        onLayout();
        initView();
        initData();
        // Runs last so that observers attach to the view models created in initData.
        setListener();
    }

    protected abstract void onLayout();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void setListener();

    /**
     * Shorthand that starts cls with a plain explicit intent, without extras.
     */
    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
