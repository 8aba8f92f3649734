/*
 * Tests the party-building screens reached from the home grid: the balance, the phone book and its
 * filter, and sending notices then paging through their history. Each test starts from
 * OldHomeTest.home and checks screens, toasts and the server's partyNotices table. pull fakes a
 * touch drag so the pull-to-refresh view either loads more or reloads, and contacts reads the
 * phone book straight from the adapter's Contact items.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.torvazo.hb.testing.OldApp;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Taps;
import com.valletro.building.mylibrary.activity.AddFriendsActivity;
import com.valletro.building.mylibrary.activity.NoticeShowActivity;
import com.valletro.building.mylibrary.activity.SendNoticeActivity;
import com.valletro.building.mylibrary.activity.qryBalanceActivity;
import com.valletro.building.mylibrary.model.Contact;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The party-building screens from the home tab (their client calls a fixed address, which the test's proxy
 * selector sends through a SOCKS relay to the stand-in): the balance, sending and reading notices, the phone book.
 */
@RunWith(RobolectricTestRunner.class)
public class OldPartyBuildingTest {

    @Before
    public void setUp() {
        Server.get();
        OldApp.network(true);
    }

    @After
    public void tearDown() {
        OldApp.finish();
    }

    @Test
    public void balanceShowsTheDataAndMinutesLeftAndThePhoneBookFilters() {
        GridView grid = (GridView) OldHomeTest.home("zhangsan").findViewById(R.id.top_gridview);
        Taps.row(grid, "余额查询");
        qryBalanceActivity balance = OldApp.await(qryBalanceActivity.class);
        TextView data = (TextView) balance.findViewById(R.id.balancevalue);
        // Only the data value is waited for; once it shows, the minutes value is asserted without
        // waiting.
        OldApp.until("the balance", () -> "1536".contentEquals(data.getText()));
        assertEquals("320", ((TextView) balance.findViewById(R.id.discntvalue)).getText().toString());
        // The balance screen is finished so the next grid tap starts from home again.
        balance.finish();

        Taps.row(grid, "通讯录");
        AddFriendsActivity book = OldApp.await(AddFriendsActivity.class);
        ListView list = (ListView) book.findViewById(R.id.country_lvcountry);
        OldApp.until("the phone book", () -> list.getAdapter().getCount() == 4);
        // Contacts are ordered by the pinyin of their names (l, w, z, z), not by phone number.
        assertEquals(Arrays.asList("李四 13900000002", "王五 13900000003", "张三 13900000001", "赵农 13900000011"), contacts(list));
        ((EditText) book.findViewById(R.id.filter_edit)).setText("z");
        OldApp.until("the phone book filtered by pinyin", () -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("张三 13900000001", "赵农 13900000011"), contacts(list));
        ((EditText) book.findViewById(R.id.filter_edit)).setText("1390000000");
        OldApp.until("the phone book filtered by number", () -> list.getAdapter().getCount() == 3);
    }

    /** Drags a finger down (dy > 0) or up across the view, as a user pulls a list, and lets the pull's delay pass. */
    private static void pull(View view, int dy) {
        long time = SystemClock.uptimeMillis();
        // For a drag up, the start is moved down by the distance so the finger stays on the view.
        // With dy = -300 the drag runs from y 320 to 20; with dy = 300 it runs from 20 to 320.
        float y = dy > 0 ? 20 : 20 - dy;
        // One down, a move half way, a move all the way and an up at the end point, 50 ms apart,
        // all sharing the down time as the gesture's start.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, y + dy / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, 100, y + dy, 0));
        // A second of main-looper time runs the delayed work the pull schedules before the caller
        // checks the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Reads names and phones from the adapter's items, not from row views, so the list reflects
     * the current filter whatever is laid out; each item is cast to Contact.
     */
    private static List<String> contacts(ListView list) {
        List<String> contacts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Contact contact = (Contact) list.getAdapter().getItem(i);
            contacts.add(contact.getName() + " " + contact.getPhone());
        }
        return contacts;
    }

    @Test
    public void aNoticeIsSentOnlyWithTextAndShowsInTheHistory() {
        GridView grid = (GridView) OldHomeTest.home("zhangsan").findViewById(R.id.top_gridview);
        Taps.row(grid, "群发信息");
        SendNoticeActivity send = OldApp.await(SendNoticeActivity.class);
        // Sending with empty text is refused with a toast, and the screen stays open.
        Taps.view(send, R.id.submitdata);
        assertEquals("请输入短信内容！", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());

        Taps.type(send, R.id.sendcontent, "明早八点打疫苗");
        Taps.view(send, R.id.submitdata);
        OldApp.until("the notice sent", () -> "短信已经发出！".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the notice with the sender's phone, found here by the text just sent.
        assertEquals("13900000001", OldResourcesTest.rowOf("partyNotices", "SMSMESSAGE", "明早八点打疫苗").get("PHONE_NUMBER").getAsString());

        // The title's right button opens the history of sent notices, which shows two: this one
        // and an earlier one.
        Taps.view(send, R.id.lay_title_right);
        NoticeShowActivity history = OldApp.await(NoticeShowActivity.class);
        ListView notices = (ListView) history.findViewById(R.id.lv_consult);
        OldApp.until("the notices sent", () -> notices.getAdapter().getCount() == 2);
        pull(history.findViewById(R.id.gml_pulltorefreshview), -300); // up, for more: there are no more
        OldApp.until("no more notices", () -> "已经没有更多数据了!".equals(ShadowToast.getTextOfLatestToast()));
        pull(history.findViewById(R.id.gml_pulltorefreshview), 300); // down, to refresh: the first page again
        OldApp.until("the notices again", () -> notices.getAdapter().getCount() == 2);
        // A history row reopens the send screen in read-only form: titled 已发送信息, holding the
        // notice's text, with the history button GONE.
        Taps.row(notices, "明早八点打疫苗");
        assertTrue(Taps.shows(notices, "周五下午三点在村委会开会。"));
        SendNoticeActivity sent = OldApp.await(SendNoticeActivity.class);
        assertEquals("已发送信息", ((TextView) sent.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("明早八点打疫苗", ((TextView) sent.findViewById(R.id.sendcontent)).getText().toString());
        View history2 = sent.findViewById(R.id.lay_title_right);
        assertEquals(View.GONE, history2.getVisibility());
    }
}
