/*
 * Tests the video meeting screens by building MainActivity, selecting the tab titled 视频会议 and
 * logging in through its form. Each screen the app then asks for is opened from the intent it
 * started, once the package manager confirms the intent resolves to the expected activity. Checks
 * go both to the screen (toasts, room number, switch words) and to the server's meetingCloud,
 * whose rooms and tokens are read and changed under a lock on the whole state. NemoSDK is logged
 * out after each test. A test that changes a room's password puts it back in a finally block.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.ainemo.sdk.model.TokenInfo;
import com.ainemo.sdk.otf.NemoSDK;
import com.ainemo.util.JsonUtil;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixrelio.cloud.huaweimeeting.R;
import com.ixrelio.cloud.huaweimeeting.ui.MeetingActivity;
import com.ixrelio.cloud.huaweimeeting.ui.conference.ConferenceRoomActivity;
import com.ixrelio.cloud.huaweimeeting.ui.conference.CreateConferenceActivity;
import com.ixrelio.cloud.huaweimeeting.ui.conference.JoinConferenceActivity;
import com.ixrelio.cloud.huaweimeeting.ui.conference.MyConferenceActivity;
import com.mx.torvazo.hb.testing.Screen;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Taps;
import com.mx.torvazo.hb.testing.Wait;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The video meeting module from the new app's Home tab (its menu of type 8): log-in, the meeting menu, create, join,
 * my meetings, the room and leaving it, against the meeting SDK stand-in and the back end's meeting cloud.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MeetingTest {

    /**
     * The meeting account, a room these tests enter with 000000 or straight from the list, and a
     * room whose password is 246810.
     */
    private static final String ACCOUNT = "zhangjianguo";
    private static final String PASSWORD = "123456";
    private static final String OPEN_ROOM = "910000001";
    private static final String LOCKED_ROOM = "910000002";

    /**
     * The server's whole state; this class locks it for each read or write of cloud.
     */
    private JsonObject state;
    private JsonObject cloud;

    @Before
    public void setUp() {
        state = Server.get().state();
        cloud = state.getAsJsonObject("meetingCloud");
        // Camera and microphone are granted before each test, so no screen has to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // The SDK is one object for the whole run, as on a device: end what a test left open.
        NemoSDK.getInstance().logout();
    }

    /** The Home tab's meeting page after a log-in: the screen the log-in started. */
    private Intent logIn(String account, String password) {
        // setup() takes the activity through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(com.mx.torvazo.hb.R.id.tl_main_tab);
        // The tab is found by its title, waiting until it appears; the one-element array carries
        // the index out of the lambda, which cannot assign a local.
        int[] tab = {-1};
        Wait.until("the meeting tab", () -> {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if ("视频会议".equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                    tab[0] = i;
                }
            }
            return tab[0] >= 0;
        });
        tabs.getTabAt(tab[0]).select();
        Wait.until("the meeting log-in", () -> main.findViewById(R.id.btn_meeting_login) != null
                && main.findViewById(R.id.btn_meeting_login).isShown());
        ((EditText) main.findViewById(R.id.et_meeting_username)).setText(account);
        ((EditText) main.findViewById(R.id.et_meeting_password)).setText(password);
        Taps.text((View) main.findViewById(R.id.btn_meeting_login).getParent(), "登录");
        Intent[] next = new Intent[1];
        // Waits for either outcome: a toast means refused and returns null, otherwise the intent
        // the log-in started is returned.
        Wait.until("the log-in's answer", () -> ShadowToast.getTextOfLatestToast() != null
                || (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    private MeetingActivity meetingMenu() {
        Intent next = logIn(ACCOUNT, PASSWORD);
        assertNotNull("the log-in opens the meeting menu", next);
        return open(next, MeetingActivity.class);
    }

    /** Starts the screen the intent resolves to (through the manifest for an implicit one), which must be expected. */
    private static <T extends Activity> T open(Intent intent, Class<T> expected) {
        return start(intent, expected).get();
    }

    private static <T extends Activity> ActivityController<T> start(Intent intent, Class<T> expected) {
        // The package manager resolves the intent, explicit or implicit, and must name the
        // expected class before the screen is built with that same intent.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("nothing answers " + intent, info);
        assertEquals(expected.getName(), info.activityInfo.name);
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        // Idling the main looper runs what the new screen posted while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Taps the row of the meeting menu that shows the word and opens the screen it asks for. */
    private static <T extends Activity> T openFromMenu(MeetingActivity menu, String row, Class<T> expected) {
        Taps.text(screen(menu), row);
        // The tap must have started something; that intent is then resolved and opened.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertNotNull(next);
        return open(next, expected);
    }

    /** The room the screen opened; fails on a toast instead. */
    private static ConferenceRoomActivity room(Activity from) {
        return roomController(from).get();
    }

    private static ActivityController<ConferenceRoomActivity> roomController(Activity from) {
        Intent[] next = new Intent[1];
        Wait.until("the meeting room", () -> {
            // Any toast while waiting fails at once, so an error is reported as itself rather than
            // as a time-out.
            assertEquals(null, ShadowToast.getTextOfLatestToast());
            next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null;
        });
        return start(next[0], ConferenceRoomActivity.class);
    }

    /** Hangs up, and closes the room as the system does once it has finished. */
    private static void leave(ActivityController<ConferenceRoomActivity> room) {
        Taps.text(screen(room.get()), "挂断");
        assertTrue(room.get().isFinishing());
        // After the hang-up finishes the room, its lifecycle is moved on by hand; the second join
        // in the leaving test depends on the first room being closed.
        room.pause().stop().destroy();
    }

    private static String toast() {
        Wait.until("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        // Clearing the toast record after reading lets the next toast() or wait on the latest
        // toast see only newer ones.
        ShadowToast.reset();
        return text;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The join button lets one tap a second through. */
    private static void tapJoin(JoinConferenceActivity join) {
        try {
            // 1.1 s clears the one-second gap, so every tap counts, the first on a fresh screen
            // included.
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Taps.text(screen(join), "加入会议");
    }

    private static View screen(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** The room's switch shows its word for the state it was given, and a user's tap on it changes nothing. */
    private static void switchShows(ConferenceRoomActivity room, int id, String word) {
        ToggleButton shown = room.findViewById(id);
        // The word must be on the toggle itself; then a down and up 50 ms apart must leave its
        // text unchanged after the looper idles.
        assertEquals(shown, Taps.find(screen(room), word));
        long now = SystemClock.uptimeMillis();
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shown.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(word, shown.getText().toString());
    }

    private static String roomNumber(ConferenceRoomActivity room) {
        return ((TextView) room.findViewById(R.id.tv_room_number)).getText().toString();
    }

    private JsonArray tokens() {
        synchronized (state) {
            // The copy is taken under the lock, so callers can iterate it while the server changes
            // the array.
            return cloud.getAsJsonArray("tokens").deepCopy();
        }
    }

    @Test
    public void logInOpensTheMeetingMenuWithTheCloudsToken() {
        Intent next = logIn(ACCOUNT, PASSWORD);
        assertNotNull(next);
        assertEquals(MeetingActivity.class.getName(), next.getComponent().getClassName());
        // The menu intent carries the token as JSON under "token".
        TokenInfo token = JsonUtil.toObject(next.getStringExtra("token"), TokenInfo.class);
        boolean issued = false;
        for (JsonElement row : tokens()) {
            // |= keeps true once any row matches, so the order of the tokens does not matter.
            issued |= row.getAsJsonObject().get("accessToken").getAsString().equals(token.getAccessToken());
        }
        assertTrue("the token is one the cloud issued", issued);
    }

    @Test
    public void logInNeedsBothFieldsAndTheRightPassword() {
        // An empty password gives a toast and no intent; toast() clears it before the next log-in.
        assertEquals(null, logIn(ACCOUNT, ""));
        assertEquals("账号信息不能为空", toast());
        assertEquals(null, logIn(ACCOUNT, "000000"));
        assertEquals("账号或密码错误", toast());
        // A refused password is not kept to fill the form and log in with at the next visit.
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("meeting_LoginParams", 0)
                .getString("meeting_password", ""));
    }

    @Test
    public void createMakesARoomOnTheCloudAndEntersIt() {
        CreateConferenceActivity create = openFromMenu(meetingMenu(), "创建会议",
                CreateConferenceActivity.class);
        // Creating with no name is refused.
        Taps.text(screen(create), "创建会议");
        assertEquals("请输入会议名称", toast());

        type(create, R.id.et_meeting_name, "第二党支部组织生活会");
        type(create, R.id.et_meeting_password, "135790");
        type(create, R.id.et_control_password, "888888");
        // Picking 麦克风关 starts the room with the mic off; the camera is left as it was.
        Taps.find(screen(create), "麦克风关").performClick();
        Taps.text(screen(create), "创建会议");
        // The form finishes once it has started the room; that intent is opened only after the
        // cloud is checked.
        Wait.until("the meeting room", () -> create.isFinishing());
        Intent next = shadowOf(create).getNextStartedActivity();
        assertEquals("创建会议成功", toast());

        JsonObject made = null;
        synchronized (state) {
            // Finds the new room by display name, the last match winning, and copies it so it can
            // be read after the lock is released.
            for (JsonElement row : cloud.getAsJsonArray("rooms")) {
                if ("第二党支部组织生活会".equals(row.getAsJsonObject().get("displayName").getAsString())) {
                    made = row.getAsJsonObject().deepCopy();
                }
            }
        }
        assertNotNull("the cloud keeps the new room", made);
        assertEquals("135790", made.get("password").getAsString());
        ConferenceRoomActivity room = open(next, ConferenceRoomActivity.class);
        assertEquals("会议号：" + made.get("meetingNumber").getAsString(), roomNumber(room));
        // Mic off and camera on, as set on the create form.
        switchShows(room, R.id.tb_room_mic, "麦克风已关");
        switchShows(room, R.id.tb_room_camera, "摄像头已开");
    }

    @Test
    public void joinWithTheRoomsPasswordEntersIt() {
        JoinConferenceActivity join = openFromMenu(meetingMenu(), "加入会议",
                JoinConferenceActivity.class);
        type(join, R.id.et_meeting_id, LOCKED_ROOM);
        type(join, R.id.et_meeting_password, "246810");
        tapJoin(join);
        ConferenceRoomActivity room = room(join);
        assertEquals("会议号：" + LOCKED_ROOM, roomNumber(room));
        // A join leaves the mic on.
        switchShows(room, R.id.tb_room_mic, "麦克风已开");
    }

    @Test
    public void joinNeedsANumberAndTheRightPassword() {
        JoinConferenceActivity join = openFromMenu(meetingMenu(), "加入会议",
                JoinConferenceActivity.class);
        type(join, R.id.et_meeting_password, "246810");
        // A missing number is refused with its own toast, even with the right password typed.
        tapJoin(join);
        assertEquals("请输入会议号", toast());
        type(join, R.id.et_meeting_id, LOCKED_ROOM);
        type(join, R.id.et_meeting_password, "111111");
        tapJoin(join);
        assertEquals("密码错误", toast());
        // Neither refused attempt may have started a room.
        assertEquals(null, shadowOf(join).getNextStartedActivity());
    }

    @Test
    public void myMeetingsListsTheCloudsRoomsAndEntersOneWithoutPassword() {
        MyConferenceActivity mine = openFromMenu(meetingMenu(), "我的会议",
                MyConferenceActivity.class);
        List<String> names = new ArrayList<>();
        // The list must show exactly the cloud's room names, in the cloud's order.
        synchronized (state) {
            for (JsonElement row : cloud.getAsJsonArray("rooms")) {
                names.add(row.getAsJsonObject().get("displayName").getAsString());
            }
        }
        RecyclerView list = mine.findViewById(R.id.trv_meeting_my_meetingroom);
        Wait.until("the rooms", () -> Screen.texts(list).equals(names));

        // This room is entered straight from the list, with no password asked.
        Taps.text(list, "市委组织部视频会议室");
        assertEquals("会议号：" + OPEN_ROOM, roomNumber(room(mine)));
    }

    @Test
    public void aListedRoomIsJoinedWithItsPasswordAndAStaleOneIsAskedFor() {
        MyConferenceActivity mine = openFromMenu(meetingMenu(), "我的会议",
                MyConferenceActivity.class);
        RecyclerView list = mine.findViewById(R.id.trv_meeting_my_meetingroom);
        Wait.until("the rooms", () -> Screen.texts(list).contains("第一党支部会议室"));
        Taps.text(list, "第一党支部会议室");
        // The controller is kept so that leave() can close the room before the second tap.
        ActivityController<ConferenceRoomActivity> room = roomController(mine);
        assertEquals("会议号：" + LOCKED_ROOM, roomNumber(room.get()));
        leave(room);

        JsonObject locked = null;
        synchronized (state) {
            for (JsonElement row : cloud.getAsJsonArray("rooms")) {
                if (LOCKED_ROOM.equals(row.getAsJsonObject().get("meetingNumber").getAsString())) {
                    locked = row.getAsJsonObject();
                }
            }
            // Changing the cloud's password makes the one used for the first entry stale, so the
            // next tap must ask for a password.
            locked.addProperty("password", "975310");
        }
        try {
            Taps.text(list, "第一党支部会议室");
            Wait.until("the password dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.meeting_password)).setText("975310");
            assertEquals("会议号：" + LOCKED_ROOM, roomNumber(room(mine)));
        } finally {
            // 246810 is put back even on failure, so other tests that join the locked room still
            // get in.
            synchronized (state) {
                locked.addProperty("password", "246810");
            }
        }
    }

    @Test
    public void leavingTheRoomEndsTheCallAndTheMenuLogsOut() {
        MeetingActivity menu = meetingMenu();
        JoinConferenceActivity join = openFromMenu(menu, "加入会议", JoinConferenceActivity.class);
        type(join, R.id.et_meeting_id, OPEN_ROOM);
        type(join, R.id.et_meeting_password, "000000");
        tapJoin(join);
        // The first call is hung up and closed, so the second join of the same room can go
        // through.
        leave(roomController(join));

        JoinConferenceActivity again = openFromMenu(menu, "加入会议", JoinConferenceActivity.class);
        type(again, R.id.et_meeting_id, OPEN_ROOM);
        type(again, R.id.et_meeting_password, "000000");
        tapJoin(again);
        assertNotNull("a left call lets the next one in", room(again));

        // Back on the menu asks whether to log out of the meeting account, and confirming finishes
        // the menu.
        menu.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog logout = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出会议账号吗？", shadowOf(logout).getMessage().toString());
        logout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void anExpiredTokenIsRefreshedWithTheOneTheLogInHandedOn() {
        JoinConferenceActivity join = openFromMenu(meetingMenu(), "加入会议",
                JoinConferenceActivity.class);
        synchronized (state) {
            // With every token's expires set to 0, the cloud treats the log-in's token as expired.
            for (JsonElement row : cloud.getAsJsonArray("tokens")) {
                row.getAsJsonObject().addProperty("expires", 0);
            }
        }
        type(join, R.id.et_meeting_id, OPEN_ROOM);
        type(join, R.id.et_meeting_password, "000000");
        tapJoin(join);
        // The refusal comes first; the app then obtains a fresh token, seen as a row whose expires
        // is above 0.
        assertEquals("登录已过期", toast());
        Wait.until("a new token", () -> {
            for (JsonElement row : tokens()) {
                if (row.getAsJsonObject().get("expires").getAsLong() > 0) {
                    return true;
                }
            }
            return false;
        });
        // The same form, tapped again, now enters the room.
        tapJoin(join);
        assertEquals("会议号：" + OPEN_ROOM, roomNumber(room(join)));
    }
}
