/*
 * Sets up the shared libraries before the parent application's own start-up runs, and exposes the
 * running instance through a static getter. That getter returns null until onCreate has run.
 */
package com.mx.torvazo.hb;

import com.campus.application.MyApplication;
import com.lzy.okgo.OkGo;
import com.mx.torvazo.hb.old.HttpURL;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zhouyou.http.EasyHttp;

/**
 * The one Application of both programs: the old code casts getApplication() to MyApplication, the new
 * code reaches this instance through getInstances() and relies on the libraries it sets up here.
 */
public class BuildApplication extends MyApplication {

    private static BuildApplication instances;

    static {
        // TransactionFragment casts the refresh header to ClassicsHeader, so that is the default.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        // Both creators are set when the class loads, which is before any SmartRefreshLayout is
        // inflated.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    public static BuildApplication getInstances() {
        return instances;
    }

    @Override
    public void onCreate() {
        // Set first, so code run by the libraries or by MyApplication.onCreate can already reach
        // getInstances.
        instances = this;
        MMKV.initialize(this);
        OkGo.getInstance().init(this);
        EasyHttp.init(this);
        EasyHttp.getInstance().setBaseUrl(HttpURL.BASE_URL);
        // The parent's start-up runs last, after MMKV, OkGo and EasyHttp are initialised, and
        // EasyHttp already has its base URL.
        super.onCreate();
    }

    /** Called once the user has agreed to the privacy terms, before the first share. */
    public void initUmeng() {
        // The share SDK here (stubs/) needs no key or start-up call.
    }
}
