/*
 * Collects small static helpers used across the app: a one-second repeat-click guard, readable
 * durations and elapsed times, JPEG saving and file reading, building a TreeNode hierarchy from
 * JSON, SharedPreferences flags and times, and dp/px conversion. The only state held here is the
 * last accepted click time.
 */
package com.mx.torvazo.hb.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mx.torvazo.hb.common.TreeNode;
import com.videogo.exception.InnerException;
import com.videogo.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * 基本工具类
 */
public class Utils {

    /**
     * Time of the last click accepted as a single click; it starts at 0.
     */
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;// 如果 0<两次点击间隔<1S 调用双击处理事件
        // The first call sees a large gap from 0 and passes. A rejected click does not update
        // lastClickTime, so taps 0.4 s apart keep being measured against the accepted one. With
        // taps at 0, 0.4 and 0.8 s, the next tap to pass is at 1.2 s.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


    /**
     * 看个视频得时间
     *
     * @param seconds
     * @return
     */
    public static String getLearnDuration(int seconds) {
        if (seconds < 60) return seconds + "秒";
        if (seconds >= 60 && seconds < 3600) return seconds / 60 + "分钟";
        // Example: 3725 seconds gives 1小时, and (3725 - 3600) / 60 = 2, so the result is 1小时2分钟;
        // leftover seconds are dropped.
        return seconds / 3600 + "小时" + (seconds - 3600 * (seconds / 3600)) / 60 + "分钟";
    }

    /**
     * 普通时间转化矬时间
     *
     * @param timeMillis
     * @return
     */
    public static String getTimeFormatText(long timeMillis) {
        // Elapsed ms since timeMillis. A future timestamp gives a negative value and falls through
        // to "刚刚".
        long elapsedMillis = new Date().getTime() - timeMillis;
        // The divisors are, in ms, 372 days (12 x 31), 31 days, one day, one hour and one minute.
        // Each check is strict, so 25 hours (90000000 ms) gives 1天前, and exactly 60000 ms still
        // gives 刚刚.
        if (elapsedMillis > 32140800000l)
            return elapsedMillis / 32140800000l + "年前";
        if (elapsedMillis > 2678400000l) return elapsedMillis / 2678400000l + "个月前";
        if (elapsedMillis > 86400000l) return elapsedMillis / 86400000l + "天前";
        if (elapsedMillis > 3600000l) return elapsedMillis / 3600000l + "个小时前";
        if (elapsedMillis > 60000l) return elapsedMillis / 60000l + "分钟前";
        return "刚刚";
    }

    /**
     * 保存图片
     *
     * @param filePath 图片本地路径
     * @param bmp      bitmap图片
     * @throws InnerException
     */
    public static void saveCapturePictrue(String filePath, Bitmap bmp)
            throws InnerException {
        // An empty path is logged and ignored, so nothing is written and no exception reaches the
        // caller.
        if (TextUtils.isEmpty(filePath)) {
            LogUtil.d("EZUtils", "saveCapturePictrue file is null");
            return;
        }
        File file = new File(filePath);
        File dir = file.getParentFile();

        if (dir != null && (!dir.exists() || dir.isFile())) {
            dir.mkdirs();
        }
        FileOutputStream out = null; // 打开输出流
        try {
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            // Opening the stream creates or truncates the file, and the bitmap is then written as
            // JPEG at quality 100.
            out = new FileOutputStream(file);
            // 将图片数据写入文件
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush(); // 刷新文件
            out.close(); // 关闭输出流
        } catch (FileNotFoundException e) {
            // I/O failures are only printed and never rethrown, so the caller cannot tell a failed
            // save from a successful one.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 将文件转换为二进制数据
     *
     * @param filePath
     * @return
     */
    public static byte[] getBytes(String filePath) {
        File file = new File(filePath);
        ByteArrayOutputStream bos = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            bos.close();
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            // On a read error bos is already set, so the bytes read up to that point are returned
            // rather than null.
            e1.printStackTrace();
        }
        // If the file cannot be opened, bos stays null and null is returned.
        if (bos == null) {
            return null;
        }
        return bos.toByteArray();
    }


    /**
     * Walks depth-first. Each array element becomes a TreeNode added to root with index -1, and
     * recursion descends only into non-empty children arrays, so leaves make no further calls.
     */
    public static void getTreeNote(TreeNode root, JSONArray array) {
        for (int i = 0; i < array.size(); i++) {
            JSONObject childJson = array.getJSONObject(i);
            TreeNode childNode = new TreeNode();
            childNode.setTitle(childJson.getString("title"));
            childNode.setParentid(childJson.getLong("parentid"));
            childNode.setId(childJson.getLong("id"));
            root.addChild(childNode, -1);
            if (childJson.getJSONArray("children") != null && childJson.getJSONArray("children").size() > 0)
                getTreeNote(childNode, childJson.getJSONArray("children"));

        }

    }


    /**
     * 保存上次刷新时间
     *
     * @param context
     */
    public static void saveLastTime(String ClassicsFooter, Context context) {
        // All refresh times share one preferences file, keyed by the given name, and commit writes
        // synchronously.
        SharedPreferences spf = context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putLong(ClassicsFooter, System.currentTimeMillis());
        editor.commit();
    }

    public static long getLastTime(String ClassicsFooter, Context context) {
        SharedPreferences spf = context.getSharedPreferences("ClassicsHeader", Context.MODE_PRIVATE);
        // When nothing has been saved, the current time is returned, so a first read looks as if a
        // refresh just happened.
        return spf.getLong(ClassicsFooter, System.currentTimeMillis());
    }

    /**
     * 设置是否读过
     *
     * @param context
     * @param isReaded
     */
    public static void setReadState(String key, String id, boolean isReaded, Context context) {

        // Each key names its own preferences file, and id is the entry inside it; ids never marked
        // read as false.
        SharedPreferences spf = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putBoolean(id, isReaded);
        editor.commit();

    }


    /**
     * 获取是否读过
     *
     * @param context
     * @return
     */
    public static boolean getReadState(String key, String id, Context context) {

        SharedPreferences spf = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return spf.getBoolean(id, false);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 is 27.5, which
        // gives 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 100 px at density 2.75 is about 36.4, which gives 36 dp.
        return (int) (pxValue / scale + 0.5f);
    }

}
