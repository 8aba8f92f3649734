/*
 * Drives the My tab of MainActivity under Robolectric for a signed-in account. Each test taps a
 * menu row, waits for the screen it opens, acts on that screen's views, and then checks either the
 * UI or the back end's stored records read through Session. setUp runs before every test in a
 * fixed order: Server.get(), then the sign-in of account 0 with its id kept in userId, then the
 * activity build, then the switch of the bottom navigation to the My item. Tests that change
 * stored records run inside a Session.keep block, which try-with-resources closes even when an
 * assertion fails.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Session;
import com.mx.torvazo.hb.testing.Taps;
import com.mx.torvazo.hb.testing.Wait;
import com.mx.torvazo.hb.ui.about.AboutActivity;
import com.mx.torvazo.hb.ui.about.AgreementActivity;
import com.mx.torvazo.hb.ui.account.ChangeAddressActivity;
import com.mx.torvazo.hb.ui.account.ChangePasswordActivity;
import com.mx.torvazo.hb.ui.article.ArticleActivity;
import com.mx.torvazo.hb.ui.collection.CollectionActivity;
import com.mx.torvazo.hb.ui.compulsory.CompulsoryActivity;
import com.mx.torvazo.hb.ui.login.LoginActivity;
import com.mx.torvazo.hb.ui.media.MediaActivity;
import com.mx.torvazo.hb.ui.web.WebActivityNull;
import com.mx.torvazo.hb.utils.PreferencesUtils;
import com.mx.torvazo.hb.wxapi.MD5;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The My tab's screens, reached by a signed-in user from its menu rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MyTabTest {

    /**
     * Built fresh in setUp for each test; tapRow and the logout test look up their views in it.
     */
    private MainActivity main;
    /**
     * Id of the account signed in by setUp; user() matches stored user rows against it.
     */
    private long userId;

    @Before
    public void setUp() {
        // Called only for its side effect, with its result unused, before the sign-in and the
        // activity build.
        Server.get();
        // Session.signIn(0) returns the signed-in user as JSON; only its id field is kept, as a
        // long.
        userId = Session.signIn(0).get("id").getAsLong();
        // setup() takes the activity through create, start and resume, so its views exist before
        // the navigation item is selected.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_my);
        // Settling after the tab switch lets the My page's views, such as the menu list, be in
        // place before a test looks them up.
        Wait.settle();
    }

    /**
     * Taps the row with that title in the My menu list; every sub-screen test except logout starts
     * here.
     */
    private void tapRow(String title) {
        Taps.row((ListView) main.findViewById(R.id.lv_my_menu), title);
    }

    /**
     * Scans the stored users array for the row whose id equals userId and returns it, so checks
     * read the back end's record after the screen's request.
     */
    private JsonObject user() {
        for (JsonElement user : Session.read("users").getAsJsonArray()) {
            if (user.getAsJsonObject().get("id").getAsLong() == userId) {
                return user.getAsJsonObject();
            }
        }
        // Reaching this point means the signed-in account is absent from the stored users; the
        // test fails with the id in the message.
        throw new AssertionError("no user " + userId);
    }

    /**
     * Waits instead of asserting at once, since the toast follows a request; ShadowToast reports
     * only the latest toast, so its text must match exactly.
     */
    private static void assertToast(String text) {
        Wait.until("the toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Three submits in order: a wrong old password is refused with the screen kept open; the
     * correct old password with a letters-only new one is refused by the 8-16 letters-and-digits
     * rule; only the third submit closes the screen.
     */
    @Test
    public void changeThePassword() throws Exception {
        try (AutoCloseable kept = Session.keep("users")) {
            tapRow("密码修改");
            ChangePasswordActivity change = Taps.next(ChangePasswordActivity.class).get();
            Taps.type(change, R.id.tieinput_phone_or_password, "654321");
            Taps.type(change, R.id.tieinput_change_new_password, "abc12345");
            Taps.view(change, R.id.mb_confirm_modification);
            assertToast("旧密码错误");
            // isFinishing stays false, showing the refusal kept the user on the screen.
            assertFalse(change.isFinishing());

            Taps.type(change, R.id.tieinput_phone_or_password, "123456");
            Taps.type(change, R.id.tieinput_change_new_password, "abcdefgh");
            Taps.view(change, R.id.mb_confirm_modification);
            assertToast("密码必须8-16位数字字母组合");

            // The old-password field still holds the correct value from the previous attempt, so
            // only the new password is retyped.
            Taps.type(change, R.id.tieinput_change_new_password, "abc12345");
            Taps.view(change, R.id.mb_confirm_modification);
            Wait.until("the screen to close", change::isFinishing);
            // The stored passwordMd5 must equal the app's MD5 of the new password's bytes, showing
            // the value reached the users record.
            assertEquals(MD5.getMessageDigest("abc12345".getBytes()), user().get("passwordMd5").getAsString());
        }
    }

    /**
     * Reaches the same ChangePasswordActivity through the phone row; the code is taken from the
     * smsCodes record keyed by the phone number.
     */
    @Test
    public void changeThePhoneWithTheCode() throws Exception {
        try (AutoCloseable kept = Session.keep("users", "smsCodes")) {
            tapRow("手机号修改");
            ChangePasswordActivity change = Taps.next(ChangePasswordActivity.class).get();
            Taps.type(change, R.id.tieinput_phone_or_password, "13900000007");
            Taps.view(change, R.id.tv_getvCode);
            // smsCodes may still be null, so the wait checks that before looking for the phone's
            // key; the code is typed only once it exists.
            Wait.until("the code", () -> Session.read("smsCodes") != null
                    && Session.read("smsCodes").getAsJsonObject().has("13900000007"));
            Taps.type(change, R.id.tieinput_change_vcode,
                    Session.read("smsCodes").getAsJsonObject().get("13900000007").getAsString());
            Taps.view(change, R.id.mb_confirm_modification);
            Wait.until("the screen to close", change::isFinishing);
            assertEquals("13900000007", user().get("mobile").getAsString());
        }
    }

    /**
     * Keeps no state because nothing stored changes; the expected outcome is that the local user
     * info is cleared, LoginActivity is started and the main pager is back on page 0.
     */
    @Test
    public void logOutClearsTheUserAndOpensLogIn() {
        Taps.view(main, R.id.mb_logout);
        // The cast to the AppCompat AlertDialog is needed to reach its positive button, which
        // confirms the logout.
        Dialog dialog = Taps.dialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.settle();
        assertNull(PreferencesUtils.getUserInfo());
        assertEquals(LoginActivity.class.getName(), Taps.nextIntent().getComponent().getClassName());
        assertEquals(0, ((ViewPager2) main.findViewById(R.id.vp2_main)).getCurrentItem());
    }

    @Test
    public void requiredCoursesShowTheUsersStudyState() {
        tapRow("必修");
        CompulsoryActivity courses = Taps.next(CompulsoryActivity.class).get();
        TabLayout tabs = courses.findViewById(R.id.tl__compulsory);
        // The tabs come from a request, so the test waits until exactly two exist before reading
        // the first one's title.
        Wait.until("the course tabs", () -> tabs.getTabCount() == 2);
        assertEquals("2023年度必修", tabs.getTabAt(0).getText().toString());
        RecyclerView list = courses.findViewById(R.id.rv_compulsort);
        // the user's record of 205 covers its length; 208 has none
        Wait.until("the courses", () -> Taps.shows(list, "微党课：共产党员的初心和使命", "已学习", "未学习"));
        Taps.text(list, "专家讲座：全面从严治党的实践与思考");
        // Tapping the lecture opens MediaActivity, and the CommonNewsBean extra under that key
        // must carry id 208.
        MediaActivity media = Taps.next(MediaActivity.class).get();
        assertEquals(208, ((com.mx.torvazo.hb.model.CommonNewsBean) media.getIntent()
                .getSerializableExtra("ixrelio_intent_article_param")).getId());
    }

    /**
     * Picks a unit two levels deep. A first-level row adds a second page to the ViewFlipper and a
     * second tab named after the choice; the second-level row then sets the shown unit and the
     * stored unitid.
     */
    @Test
    public void changeTheOrganisationUnitInThePicker() throws Exception {
        try (AutoCloseable kept = Session.keep("users")) {
            tapRow("地址");
            ChangeAddressActivity unit = Taps.next(ChangeAddressActivity.class).get();
            TextView current = unit.findViewById(R.id.tv_current_address);
            Wait.until("the current unit", () -> "市委组织部组织科党支部".equals(current.getText().toString()));
            // Clicking the current unit's text opens the picker dialog.
            current.performClick();
            Dialog picker = Taps.dialog();
            ViewFlipper pages = picker.findViewById(R.id.vflp_help);
            // Rows are looked up in the flipper's current page, so after the first pick the same
            // list id resolves to the new level's list.
            Taps.row(pages.getCurrentView().findViewById(R.id.listview_address_selector), "保定市委组织部");
            Wait.until("the next level", () -> pages.getChildCount() == 2);
            TabLayout tabs = picker.findViewById(R.id.tabsegment_address_selector);
            assertEquals("保定市委组织部", tabs.getTabAt(1).getText().toString());
            Taps.row(pages.getCurrentView().findViewById(R.id.listview_address_selector), "莲池区东关村党支部");
            Wait.until("the new unit", () -> "莲池区东关村党支部".equals(current.getText().toString()));
            // The stored row's unitid must change as well, not only the label on screen.
            assertEquals(802, user().get("unitid").getAsLong());
        }
    }

    /**
     * Exactly two collected items are expected, each opening a screen by its kind: the article
     * title starts ArticleActivity and the video title starts MediaActivity.
     */
    @Test
    public void collectionsListTheUsersCollectedItems() {
        tapRow("我的收藏");
        CollectionActivity collections = Taps.next(CollectionActivity.class).get();
        RecyclerView list = collections.findViewById(R.id.rv_special);
        Wait.until("the collections", () -> Taps.shows(list, "微视频：初心如磐", "深入学习贯彻党的二十大精神 推动全面从严治党向纵深发展"));
        assertEquals(2, list.getAdapter().getItemCount());
        Taps.text(list, "深入学习贯彻党的二十大精神 推动全面从严治党向纵深发展");
        // Each tap is checked by the class of the next started intent.
        assertEquals(ArticleActivity.class.getName(), Taps.nextIntent().getComponent().getClassName());
        Taps.text(list, "微视频：初心如磐");
        assertEquals(MediaActivity.class.getName(), Taps.nextIntent().getComponent().getClassName());
    }

    /**
     * Checks that the agreement screen has the right title and that the URL it loads returns the
     * agreement markup, then that the filing link opens WebActivityNull on the filing site.
     */
    @Test
    public void aboutOpensTheAgreementAndTheFilingPage() throws Exception {
        tapRow("关于");
        AboutActivity about = Taps.next(AboutActivity.class).get();
        Taps.row((ListView) about.findViewById(R.id.lv_about), "用户协议");
        AgreementActivity agreement = Taps.next(AgreementActivity.class).get();
        assertEquals("用户协议", agreement.getSupportActionBar().getTitle().toString());
        // The WebView's shadow gives the last URL passed to it; the assertion message is that URL.
        String url = shadowOf((WebView) agreement.findViewById(R.id.wv_web)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/register.html"));
        // the page the WebView loads is served by the back end that stands in for the host
        try (InputStream page = new URL(standin.LocalHosts.redirect(url)).openStream()) {
            // The whole page is read and decoded as UTF-8, and it must contain the agreement
            // heading.
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>用户协议</h2>"));
        }

        // The filing link is clicked on the about screen reference kept from before the agreement
        // was opened.
        Taps.view(about, R.id.tv_beian);
        WebActivityNull filing = Taps.next(WebActivityNull.class).get();
        assertEquals("https://beian.miit.gov.cn",
                shadowOf((WebView) filing.findViewById(R.id.wv_web)).getLastLoadedUrl());
    }
}
