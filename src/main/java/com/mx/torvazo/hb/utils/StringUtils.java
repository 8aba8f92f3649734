/*
 * Clipboard copy and paste helpers, plus an MD5 digest rendered as hexadecimal text.
 */
package com.mx.torvazo.hb.utils;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtils {

    /**
     * 复制文本到粘贴板
     */
    public static void copy(String text, Context context) {
        // Null or empty text is skipped, with no copy and no toast.
        if (TextUtils.isEmpty(text)) return;
        // 得到剪贴板管理器
        ClipboardManager clipboardManager = (ClipboardManager) context.
                getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(text.trim());
        ToastUtils.showToast("物流单号已复制到粘贴板");
    }


    public static String paste(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns the trimmed clipboard text, or "" when the clipboard holds no text.
        if (!(clipboard.getText() == null))
            return clipboard.getText().toString().trim();
        else
            return "";
    }

    /**
     * Returns the 32-character lowercase hex MD5 of inStr's bytes in the platform default charset,
     * or an empty string if MD5 is unavailable.
     */
    public static String md5Encode(String inStr) {
        MessageDigest md5 = null;
        String outStr = new String();
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(inStr.getBytes());// 计算MD5函数

            byte b[] = md5.digest();// digest()最后确定返回md5 hash值
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so adding 256 maps -1 to 255 ("ff"). Values under 16 get
                // a leading 0 so each byte yields exactly two digits: 10 becomes "0a".
                int i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }

            // 32位
            outStr = buf.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        }
        return outStr;
    }
}
