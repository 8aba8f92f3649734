/*
 * Robolectric tests that start MainActivity, select the My tab as a guest, and drive the
 * LoginActivity that follows through log-in, registration and password retrieval. The helpers
 * Taps, Wait and Session type into fields, tap views, wait on conditions and read stored back-end
 * data. Results are checked through toasts, PreferencesUtils.getUserInfo and the stored users.
 * Tests that create users or codes run inside Session.keep for users and smsCodes, closed by
 * try-with-resources at the end.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.CheckBox;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Session;
import com.mx.torvazo.hb.testing.Taps;
import com.mx.torvazo.hb.testing.Wait;
import com.mx.torvazo.hb.ui.login.LoginActivity;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.mx.torvazo.hb.wxapi.MD5;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Log in, register and retrieve the password, from the My tab of MainActivity as a guest reaches them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AccountTest {

    /** The seed's users all have this password. */
    private static final String PASSWORD = "123456";

    /**
     * Rebuilt for every test by setUp, with setup() taking it through create, start and resume.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Called before the activity is built, so whatever it provides exists when MainActivity
        // starts.
        Server.get();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A guest taps the My tab and gets the log-in page. */
    private LoginActivity openLogIn() {
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_my);
        Wait.settle();
        // Taps.next picks up the LoginActivity that the tab tap started for a guest.
        return Taps.next(LoginActivity.class).get();
    }

    private void logIn(LoginActivity login, String name, String password) {
        Taps.type(login, R.id.tie_user_name, name);
        Taps.type(login, R.id.tie_password, password);
        ((CheckBox) login.findViewById(R.id.mcb_ischecked)).setChecked(true);
        Taps.view(login, R.id.mb_login);
    }

    private static JsonObject userByMobile(String mobile) {
        for (JsonElement user : Session.read("users").getAsJsonArray()) {
            if (mobile.equals(user.getAsJsonObject().get("mobile").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        // Returns null when no stored user has this mobile, which the refusal test asserts.
        return null;
    }

    /** Taps "get code" and returns the code the back end issued for the mobile. */
    private static String requestCode(LoginActivity login, String mobile) {
        Taps.view(login, R.id.tv_getvCode);
        // The code is read from the stored data, once the back end has recorded one for this
        // mobile.
        Wait.until("the code for " + mobile, () -> Session.read("smsCodes") != null
                && Session.read("smsCodes").getAsJsonObject().has(mobile));
        return Session.read("smsCodes").getAsJsonObject().get(mobile).getAsString();
    }

    private static void assertToast(String text) {
        Wait.until("the toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logInThroughTheMyTab() {
        LoginActivity login = openLogIn();
        logIn(login, "13800000001", PASSWORD);
        Wait.until("the log-in page to close", login::isFinishing);
        assertEquals("张建国", PreferencesUtils.getUserInfo().getUsername());

        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_my);
        Wait.settle();
        // Index 4 of vp2_main is the page the My tab shows once a user is logged in, instead of
        // opening the log-in page.
        assertEquals(4, ((ViewPager2) main.findViewById(R.id.vp2_main)).getCurrentItem());
        assertEquals("张建国", ((TextView) main.findViewById(R.id.tv_nick_name)).getText().toString());
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldIsRefused() {
        LoginActivity login = openLogIn();
        logIn(login, "13800000001", "654321");
        assertToast("账号或密码错误");
        // The same page stays open, so the second attempt reuses it; an empty password gets its
        // own toast.
        logIn(login, "13800000001", "");
        assertToast("请输入账号和密码");
        assertFalse(login.isFinishing());
        assertNull(PreferencesUtils.getUserInfo());
    }

    @Test
    public void logInNeedsTheConsent() {
        LoginActivity login = openLogIn();
        Taps.type(login, R.id.tie_user_name, "13800000001");
        Taps.type(login, R.id.tie_password, PASSWORD);
        Taps.view(login, R.id.mb_login);
        assertToast("请先阅读并同意用户协议和隐私条款");
        assertNull(PreferencesUtils.getUserInfo());
    }

    @Test
    public void registerWithTheCodeThenLogIn() throws Exception {
        try (AutoCloseable kept = Session.keep("users", "smsCodes")) {
            LoginActivity login = openLogIn();
            Taps.view(login, R.id.tv_register);
            Taps.type(login, R.id.tie_phone_num, "13900000009");
            String code = requestCode(login, "13900000009");
            Taps.type(login, R.id.tie_input_vcode, code);
            Taps.type(login, R.id.tie_input_password, "abc12345");
            Taps.type(login, R.id.tie_check_password, "abc12345");
            Taps.view(login, R.id.mb_now_register);
            assertToast("注册成功");
            JsonObject user = userByMobile("13900000009");
            // The stored user holds the MD5 digest of the password rather than its text, and
            // belongs to unit 7.
            assertEquals(MD5.getMessageDigest("abc12345".getBytes()), user.get("passwordMd5").getAsString());
            assertEquals(7, user.get("unitid").getAsLong());

            // back on the log-in page
            Wait.until("the log-in page", () -> login.findViewById(R.id.mb_login) != null);
            logIn(login, "13900000009", "abc12345");
            Wait.until("the log-in page to close", login::isFinishing);
            assertEquals("13900000009", PreferencesUtils.getUserInfo().getMobile());
        }
    }

    @Test
    public void registerRefusesAWrongCodeAndUnequalPasswords() throws Exception {
        try (AutoCloseable kept = Session.keep("users", "smsCodes")) {
            LoginActivity login = openLogIn();
            Taps.view(login, R.id.tv_register);
            Taps.type(login, R.id.tie_phone_num, "13900000008");
            String code = requestCode(login, "13900000008");
            // Picks a code that is certain to differ from the issued one.
            String wrong = code.equals("000000") ? "111111" : "000000";
            Taps.type(login, R.id.tie_input_vcode, wrong);
            Taps.type(login, R.id.tie_input_password, "abc12345");
            Taps.type(login, R.id.tie_check_password, "abc12346");
            Taps.view(login, R.id.mb_now_register);
            // Unequal passwords are reported ahead of the wrong code, so the code check is reached
            // only after the passwords match.
            assertToast("两次密码输入不一致");
            Taps.type(login, R.id.tie_check_password, "abc12345");
            Taps.view(login, R.id.mb_now_register);
            assertToast("验证码错误");
            // Neither refused attempt created a user.
            assertNull(userByMobile("13900000008"));
        }
    }

    @Test
    public void retrieveThePasswordWithTheCodeThenLogIn() throws Exception {
        try (AutoCloseable kept = Session.keep("users", "smsCodes")) {
            LoginActivity login = openLogIn();
            Taps.view(login, R.id.tv_forgot_password);
            Taps.type(login, R.id.tieinput_retrieve_phone, "13800000002");
            String code = requestCode(login, "13800000002");
            Taps.type(login, R.id.tieinput_retrieve_vcode, code);
            Taps.type(login, R.id.tieinput_retrieve_password, "xyz98765");
            Taps.view(login, R.id.mb_retrieve_submit);
            assertToast("修改成功");

            Wait.until("the log-in page", () -> login.findViewById(R.id.mb_login) != null);
            logIn(login, "13800000002", PASSWORD);
            // The seed password no longer works once the new one is set.
            assertToast("账号或密码错误");
            logIn(login, "13800000002", "xyz98765");
            Wait.until("the log-in page to close", login::isFinishing);
            assertEquals("李红梅", PreferencesUtils.getUserInfo().getUsername());
        }
    }
}
