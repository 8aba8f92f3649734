/*
 * Drives the Me tab of the old app under Robolectric after logging in through OldAppLoginTest.
 * Each test opens one row by its label and checks both the screen it starts and the back end's
 * JSON state held by Server. setUp waits until the session connection and the user's card are both
 * present, switches to the fourth tab and keeps its view in me; every test taps rows under that
 * view. The profile and password tests change the live campusUsers record, so they write the
 * seeded values back by hand at their end; tearDown closes the app through OldApp.finish.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.campus.activity.LockSettingActivity;
import com.campus.pattern.CreateGesturePasswordActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.activity.AboutViewActivity;
import com.mx.torvazo.hb.activity.ChangePassword;
import com.mx.torvazo.hb.activity.ChangeTextViewContents;
import com.mx.torvazo.hb.activity.MainTabActivity;
import com.mx.torvazo.hb.activity.NoticeActivity;
import com.mx.torvazo.hb.activity.PersonalInfoActivity;
import com.mx.torvazo.hb.activity.ShareToFriendsActivity;
import com.mx.torvazo.hb.activity.StatisticationActivity;
import com.mx.torvazo.hb.testing.OldApp;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Taps;
import com.mx.torvazo.kernel.KernerHouse;
import com.mx.torvazo.kernel.StudyConnectionAdapter;
import com.mx.torvazo.utils.MD5Util;
import com.mx.torvazo.utils.PreferencesUtils;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The Me tab (FourthActivity) of the old app after a log-in: each row, and quit. */
@RunWith(RobolectricTestRunner.class)
public class OldAppMeTabTest {

    /**
     * The main tab activity returned by the log-in; tests also use it as the context for the
     * database and both preference stores.
     */
    private MainTabActivity tabs;
    private View me;

    @Before
    public void setUp() {
        Server.get();
        OldApp.network(true);
        tabs = OldAppLoginTest.logIn("zhangsan", "123456");
        // Waits for a connected session adapter and a loaded card before the tab is shown. The
        // quit test needs a live adapter here, or its wait for a null adapter would pass at once.
        OldApp.until("the session and the user's card", () -> StudyConnectionAdapter.instance() != null
                && StudyConnectionAdapter.instance().isConnected() && KernerHouse.instance().getMyInfo(tabs) != null);
        tabs.findViewById(R.id.tab_fourth).performClick();
        // The content of the selected tab; every row label is looked up under this view.
        me = OldApp.showCurrentTab(tabs);
    }

    @After
    public void tearDown() {
        OldApp.finish();
    }

    /**
     * Scans campusUsers for the username while holding the state's lock and returns a deep copy,
     * so assertions read a snapshot rather than the live record; null when no entry has that
     * username.
     */
    private static JsonObject storedUser(String name) {
        synchronized (Server.get().state()) {
            for (JsonElement user : Server.get().state().getAsJsonArray("campusUsers")) {
                if (user.getAsJsonObject().get("username").getAsString().equals(name)) {
                    return user.getAsJsonObject().deepCopy();
                }
            }
        }
        return null;
    }

    @Test
    public void profileShowsTheUsersCardAndSavesAnEdit() {
        Taps.text(me, "个人资料");
        PersonalInfoActivity profile = OldApp.await(PersonalInfoActivity.class);
        View screen = profile.getWindow().getDecorView();
        assertEquals("张三", ((TextView) profile.findViewById(R.id.user_name_text)).getText().toString());
        assertEquals("勤学苦练", ((TextView) profile.findViewById(R.id.user_sign_text)).getText().toString());
        Taps.text(screen, "性别");
        // The sex choice is a dialog, and picking an option updates the profile's text at once,
        // before anything is saved.
        Taps.text(Taps.dialog().getWindow().getDecorView(), "女");
        assertEquals("女", ((TextView) profile.findViewById(R.id.user_sex_text)).getText().toString());
        Taps.text(screen, "个性签名");
        // The signature is edited in its own activity; the profile's text changes only after that
        // screen hands the value back, so it is polled below rather than read at once.
        ChangeTextViewContents edit = OldApp.await(ChangeTextViewContents.class);
        ((EditText) edit.findViewById(R.id.sig_contents)).setText("天天向上");
        Taps.text(edit.getWindow().getDecorView(), "完成");
        TextView signature = (TextView) profile.findViewById(R.id.user_sign_text);
        OldApp.until("the new signature", () -> signature.getText().toString().equals("天天向上"));
        Taps.text(screen, "保存");
        OldAppLoginTest.awaitToast("个人信息更新成功");
        // The server keeps what the dialog picked as the code "N", while the screen shows the
        // label.
        assertEquals("天天向上", storedUser("zhangsan").get("signature").getAsString());
        assertEquals("N", storedUser("zhangsan").get("sex").getAsString());
        // Restores the seeded signature and sex on the live record, not on a copy, so later tests
        // start from the seed.
        synchronized (Server.get().state()) {
            for (JsonElement user : Server.get().state().getAsJsonArray("campusUsers")) {
                if (user.getAsJsonObject().get("username").getAsString().equals("zhangsan")) {
                    user.getAsJsonObject().addProperty("signature", "勤学苦练");
                    user.getAsJsonObject().addProperty("sex", "Y");
                }
            }
        }
    }

    @Test
    public void aHeadPhotoGoesToTheCameraAndTheCropThroughTheFileProvider() {
        // Reports external storage as mounted before the photo dialog opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Taps.text(me, "个人资料");
        PersonalInfoActivity profile = OldApp.await(PersonalInfoActivity.class);
        Taps.view(profile, R.id.user_photo);
        Taps.text(Taps.dialog().getWindow().getDecorView(), "拍照");
        // Advances the main looper by a second so anything the dialog posted runs before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent camera = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera's output must be a content Uri, handed out through a file provider, not a
        // file Uri.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // A RESULT_OK from the camera makes the profile start the crop, whose data must also be a
        // content Uri.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("content", crop.getData().getScheme());
        // The crop result carries only the output Uri in "output", with no bitmap extra.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("output", crop.getData()));
        assertFalse(profile.isFinishing()); // a crop that hands back no bitmap leaves the picture as it is
    }

    @Test
    public void changePasswordChecksTheOldOneAndStoresTheNewOne() {
        Taps.text(me, "修改密码");
        ChangePassword change = OldApp.await(ChangePassword.class);
        ((EditText) change.findViewById(R.id.old_password)).setText("111111");
        ((EditText) change.findViewById(R.id.new_first)).setText("654321");
        ((EditText) change.findViewById(R.id.new_second)).setText("654321");
        Taps.text(change.getWindow().getDecorView(), "确定");
        // The first attempt uses a wrong old password; the screen stays open, so the same fields
        // are reused for the retry.
        OldAppLoginTest.awaitToast("原密码错误");
        ((EditText) change.findViewById(R.id.old_password)).setText("123456");
        Taps.text(change.getWindow().getDecorView(), "确定");
        OldAppLoginTest.awaitToast("修改成功！");
        // Both the local preference and the server keep the password as the uppercase MD5 hex of
        // the new value.
        String md5 = MD5Util.MD5("654321").toUpperCase();
        assertEquals(md5, PreferencesUtils.getSharePreStr(change, "account_password"));
        assertEquals(md5, storedUser("zhangsan").get("passwordMd5").getAsString());
        // Puts the seeded password hash back on the live record so later log-ins with the seed
        // password still work.
        synchronized (Server.get().state()) {
            for (JsonElement user : Server.get().state().getAsJsonArray("campusUsers")) {
                if (user.getAsJsonObject().get("username").getAsString().equals("zhangsan")) {
                    user.getAsJsonObject().addProperty("passwordMd5", MD5Util.MD5("123456").toUpperCase());
                }
            }
        }
    }

    @Test
    public void gestureLockSwitchedOnAsksForAPattern() {
        Taps.text(me, "手势密码");
        LockSettingActivity lock = OldApp.await(LockSettingActivity.class);
        // The lock screen offers to switch the lock on, so it starts off for this user.
        assertNotNull(Taps.find(lock.getWindow().getDecorView(), "开启手势密码"));
        lock.findViewById(R.id.lockstate_btn).performClick();
        assertNotNull(OldApp.await(CreateGesturePasswordActivity.class));
    }

    @Test
    public void noticeSettingsSwitchTheSound() {
        // Reads the sound flag before the screen opens; one tap on the row must flip it, for
        // example 0 becomes 1 and 1 becomes 0.
        int before = DBManager.Instance(tabs).getMySettingDb().queryIsLocalDb().getVoice();
        Taps.text(me, "消息提醒");
        NoticeActivity notice = OldApp.await(NoticeActivity.class);
        Taps.text(notice.getWindow().getDecorView(), "声音");
        assertEquals(before == 0 ? 1 : 0, DBManager.Instance(tabs).getMySettingDb().queryIsLocalDb().getVoice());
    }

    @Test
    public void studyAndHelpStatisticsShowTheUsersCounts() {
        Taps.text(me, "学习统计");
        StatisticationActivity study = OldApp.await(StatisticationActivity.class);
        ListView list = (ListView) study.findViewById(R.id.listview);
        OldApp.until("the page views", () -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("新闻", ((TextView) first.findViewById(R.id.textview1)).getText().toString());
        assertEquals("12", ((TextView) first.findViewById(R.id.textview2)).getText().toString());
        // Finishing the first statistics screen lets the next tap open a new instance; the wait
        // below skips the finished one by comparing it with study.
        study.finish();
        Taps.text(me, "帮扶统计");
        OldApp.until("the help statistics", () -> OldApp.shown(StatisticationActivity.class) != null
                && OldApp.shown(StatisticationActivity.class) != study);
        ListView help = (ListView) OldApp.shown(StatisticationActivity.class).findViewById(R.id.listview);
        OldApp.until("the message counts", () -> help.getAdapter().getCount() == 2);
        // Row 1 of the help statistics holds the count checked against the server's data.
        View sent = help.getAdapter().getView(1, null, help);
        assertEquals("27", ((TextView) sent.findViewById(R.id.textview2)).getText().toString());
    }

    @Test
    public void shareOffersTheDownloadAddress() {
        Taps.text(me, "分享给好友");
        ShareToFriendsActivity share = OldApp.await(ShareToFriendsActivity.class);
        assertTrue(((TextView) share.findViewById(R.id.content)).getText().toString().contains("下载地址"));
    }

    @Test
    public void aboutChecksForAnUpdate() {
        Taps.text(me, "关于");
        AboutViewActivity about = OldApp.await(AboutViewActivity.class);
        Taps.text(about.getWindow().getDecorView(), "检查更新");
        OldAppLoginTest.awaitToast("已是最新版本");
    }

    @Test
    public void quitStopsTheSessionServiceAndTheGestureLock() {
        Taps.text(me, "退出");
        // Quitting ends the session, seen as the adapter singleton going back to null.
        OldApp.until("the session to end", () -> StudyConnectionAdapter.instance() == null);
        // The gesture lock flag lives in the com.campus.conmon preferences, not in the
        // PreferencesUtils used for the password; quitting stores "false" there.
        assertEquals("false", com.campus.conmon.PreferencesUtils.getSharePreStr(tabs, "LOCK_IS_OPEN"));
    }
}
