/*
 * Drives two account flows of the old app from LoginActivity, a password reset and a registration.
 * Both pass through checkPhone, and each result is checked in the back end's state or in saved
 * preferences. Every read or write of that state holds the state object's monitor. Before each
 * test, setUp obtains the server and turns OldApp's network on; tearDown calls OldApp.finish()
 * after each test, so no screen of one test is left for the next.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mx.torvazo.hb.activity.ForgetActivity;
import com.mx.torvazo.hb.activity.LoginActivity;
import com.mx.torvazo.hb.activity.MainTabActivity;
import com.mx.torvazo.hb.activity.PhoneAcitivty;
import com.mx.torvazo.hb.activity.PhoneCodeActivity;
import com.mx.torvazo.hb.activity.RegisterAccordActivity;
import com.mx.torvazo.hb.activity.SetLocationActivity;
import com.mx.torvazo.hb.testing.OldApp;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Taps;
import com.mx.torvazo.utils.MD5Util;
import com.mx.torvazo.utils.PreferencesUtils;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * From the old app's log-in screen: a forgotten password (phone, SMS code, new password, back to the log-in with
 * the phone) and a new account (area, phone checked by SMS, name and password). The stand-in keeps the codes it
 * "sends" in its state (no SMS gateway), where the test reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class OldAppAccountTest {

    @Before
    public void setUp() {
        Server.get();
        OldApp.network(true);
    }

    @After
    public void tearDown() {
        OldApp.finish();
    }

    /** The code the back end sent to that phone. */
    private static String smsCode(String phone) {
        // Scans every campusSmsCodes entry, whatever its key, and returns the code field of the
        // first entry whose phone field matches.
        synchronized (Server.get().state()) {
            JsonObject codes = Server.get().state().getAsJsonObject("campusSmsCodes");
            for (Map.Entry<String, JsonElement> code : codes.entrySet()) {
                if (code.getValue().getAsJsonObject().get("phone").getAsString().equals(phone)) {
                    return code.getValue().getAsJsonObject().get("code").getAsString();
                }
            }
        }
        // null when no entry has that phone.
        return null;
    }

    /**
     * Writes the uppercased MD5Util.MD5 of the password into passwordMd5 of every campusUsers row
     * with that username, so a test can put back a password it changed.
     */
    private static void setPassword(String user, String password) {
        synchronized (Server.get().state()) {
            for (JsonElement row : Server.get().state().getAsJsonArray("campusUsers")) {
                if (row.getAsJsonObject().get("username").getAsString().equals(user)) {
                    row.getAsJsonObject().addProperty("passwordMd5", MD5Util.MD5(password).toUpperCase());
                }
            }
        }
    }

    /** Phone check (PhoneAcitivty, then the SMS code in PhoneCodeActivity), as both jobs go through it. */
    private static void checkPhone(String phone) {
        // Each step waits for its screen before touching it; the code is looked up after the code
        // screen appears, so it must be stored by then.
        PhoneAcitivty phoneScreen = OldApp.await(PhoneAcitivty.class);
        ((EditText) phoneScreen.findViewById(R.id.email)).setText(phone);
        Taps.text(phoneScreen.getWindow().getDecorView(), "获取验证码");
        PhoneCodeActivity codeScreen = OldApp.await(PhoneCodeActivity.class);
        ((EditText) codeScreen.findViewById(R.id.phonein)).setText(smsCode(phone));
        codeScreen.findViewById(R.id.ok).performClick();
    }

    /**
     * Success shows on the first log-in screen when the phone appears in its account field;
     * logging in with the phone and the new password must then open the tabs as zhangsan. The
     * finally block puts zhangsan's password back to 123456 even if an assertion fails.
     */
    @Test
    public void aForgottenPasswordIsResetByPhoneAndTheLogInTakesThePhone() {
        LoginActivity login = OldApp.launch(LoginActivity.class);
        login.findViewById(R.id.tv_find_pwd).performClick();
        checkPhone("13900000001");
        ForgetActivity forget = OldApp.await(ForgetActivity.class);
        ((EditText) forget.findViewById(R.id.text5)).setText("888888");
        ((EditText) forget.findViewById(R.id.text6)).setText("888888");
        Taps.text(forget.getWindow().getDecorView(), "确定");
        // login is the screen launched at the start and is still held; the reset flow brings the
        // phone back into its user_name field.
        EditText account = (EditText) login.findViewById(R.id.user_name);
        OldApp.until("the phone back on the log-in screen", () -> account.getText().toString().equals("13900000001"));
        try {
            ((EditText) login.findViewById(R.id.user_pwd)).setText("888888");
            login.findViewById(R.id.login_btn).performClick();
            MainTabActivity tabs = OldApp.await(MainTabActivity.class);
            assertEquals("zhangsan", PreferencesUtils.getSharePreStr(tabs, "USER_NAME"));
        } finally {
            setPassword("zhangsan", "123456");
        }
    }

    /**
     * Picks the first province and its first city, checks a new phone, enters a name and password,
     * then logs in with that phone and checks the stored real name.
     */
    @Test
    public void aNewAccountIsRegisteredWithAnAreaAndACheckedPhone() {
        OldApp.launch(LoginActivity.class).findViewById(R.id.tv_register).performClick();
        RegisterAccordActivity register = OldApp.await(RegisterAccordActivity.class);
        register.findViewById(R.id.location).performClick();
        SetLocationActivity area = OldApp.await(SetLocationActivity.class);
        ListView provinces = (ListView) area.findViewById(R.id.listview_left);
        // The province list fills later, so the first item is clicked only once the adapter has
        // rows.
        OldApp.until("the areas", () -> provinces.getAdapter().getCount() > 0);
        // A null view at position 0 selects the first province; the right-hand list is then
        // clicked at its first item too.
        provinces.performItemClick(null, 0, 0);
        ((ListView) area.findViewById(R.id.listview_right)).performItemClick(null, 0, 0);
        TextView location = (TextView) register.findViewById(R.id.location);
        // The choice is written back to the register screen as one province-plus-city string.
        OldApp.until("the area", () -> location.getText().toString().equals("陕西省西安市"));
        register.findViewById(R.id.phone_num).performClick();
        checkPhone("13900000009");
        TextView phone = (TextView) register.findViewById(R.id.phone_num);
        // checkPhone returns right after clicking ok, so this waits for the phone to be copied
        // back to the register screen.
        OldApp.until("the checked phone", () -> phone.getText().toString().equals("13900000009"));
        ((EditText) register.findViewById(R.id.user_name)).setText("赵六");
        ((EditText) register.findViewById(R.id.password)).setText("abcdef");
        ((EditText) register.findViewById(R.id.enter_password)).setText("abcdef");
        register.findViewById(R.id.commit_btn).performClick();
        OldApp.until("the registration", register::isFinishing);
        // The phone is saved as account_login once registration finishes.
        assertEquals("13900000009", PreferencesUtils.getSharePreStr(register, "account_login"));
        // The registration screens are finished before logIn launches a fresh LoginActivity.
        OldApp.finish();
        MainTabActivity tabs = OldAppLoginTest.logIn("13900000009", "abcdef");
        // TRUENAME must hold the name typed at registration, so the account was stored with it.
        assertTrue(PreferencesUtils.getSharePreStr(tabs, "TRUENAME").equals("赵六"));
    }
}
