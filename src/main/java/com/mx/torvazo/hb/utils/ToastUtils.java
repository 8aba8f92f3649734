/*
 * Shows short toasts through one shared Toast made from the application context. A new text
 * replaces the shown one at once, while repeating the last text shows it again only when the time
 * since the previous call exceeds the Toast.LENGTH_SHORT value.
 */
package com.mx.torvazo.hb.utils;

import android.widget.Toast;

import com.mx.torvazo.hb.BuildApplication;

public class ToastUtils {
    protected static Toast toast = null;
    private static long oneTime = 0;
    private static long twoTime = 0;
    private static String oldMsg;


    public static void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(BuildApplication.getInstances().getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.show();
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            if (msg.equals(oldMsg)) {
                if (twoTime - oneTime > Toast.LENGTH_SHORT) {
                    toast.show();
                }
            } else {
                oldMsg = msg;
                toast.setText(msg);
                toast.show();
            }
        }
        oneTime = twoTime;
    }
    public static void cancel() {
        // Does nothing until the first toast has been created.
        if (toast != null)
            toast.cancel();
    }
}
