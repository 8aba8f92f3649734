/*
 * Runs an Alipay payment off the main thread and reports the SDK result back through a
 * caller-supplied Handler. getInstance keeps one shared instance whose Activity is swapped on each
 * call. aliPay starts a thread that calls PayTask.payV2 and posts the result map as a message
 * tagged SDK_PAY_FLAG.
 */
package com.mx.torvazo.hb.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class PayUtils {

    public static final String APPID = "YOUR_ALIPAY_APP_ID";

    /**
     * The handler should match msg.what against this value before casting msg.obj to Map<String,
     * String>.
     */
    public static final int SDK_PAY_FLAG = 1;

    Activity mContext;

    private static PayUtils payUtils;

    private PayUtils(Activity context) {
        mContext = context;
    }

    /**
     * The instance lives for the life of the process; each call makes the given Activity the
     * one used for payment.
     */
    public static PayUtils getInstance(Activity context) {
        if (payUtils == null) {
            payUtils = new PayUtils(context);
        }
        payUtils.mContext = context;
        return payUtils;
    }

    public void aliPay(Handler handler, String orderInfo) {
        if (TextUtils.isEmpty(orderInfo)) {
            // An empty order string returns without starting a thread, so the handler receives no
            // message at all.
            return;
        }
        final Handler mHandler = handler;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(orderInfo)) {
                    return;
                }
                // payV2 blocks until the payment flow ends, which is why it runs on this separate
                // thread.
                PayTask alipay = new PayTask(mContext);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
