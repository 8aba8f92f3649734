// Stand-in for the EZVIZ open SDK (com.videogo), written for this project: only the members the app calls.
package com.videogo.util;

import android.content.Context;
import android.widget.Toast;

public final class Utils {

    private Utils() {
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
