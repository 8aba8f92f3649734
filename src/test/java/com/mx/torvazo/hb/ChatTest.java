package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.mx.torvazo.hb.activity.ChatActivity;
import com.mx.torvazo.hb.activity.MainTabActivity;
import com.mx.torvazo.hb.activity.RousterCardActivity;
import com.mx.torvazo.hb.testing.Messaging;
import com.mx.torvazo.hb.testing.OldApp;
import com.mx.torvazo.hb.testing.Peer;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Session;
import com.mx.torvazo.hb.testing.Taps;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old app's one-to-one chat, from the contacts tab, with another user on another phone (a Peer). */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Before
    public void setUp() {
        Server.get();
        OldApp.network(true);
        Messaging.freshStart();
    }

    @After
    public void tearDown() {
        OldApp.finish();
    }

    @Test
    public void aTextSentFromAFriendsCardReachesThemAndTheirReplyShows() throws Exception {
        try (AutoCloseable kept = Session.keep("imMessages"); Peer lisi = Peer.logIn("lisi")) {
            MainTabActivity tabs = OldAppLoginTest.logIn("zhangsan", "123456");
            Messaging.awaitContacts(tabs);
            ExpandableListView contacts = Messaging.tab(tabs, R.id.tab_third).findViewById(R.id.expand_listview);
            Taps.row(contacts, "我的好友");
            Taps.row(contacts, "李四");
            OldApp.await(RousterCardActivity.class).findViewById(R.id.button_send).performClick();
            ChatActivity chat = OldApp.await(ChatActivity.class);
            ((EditText) chat.findViewById(R.id.content)).setText("你好");
            chat.findViewById(R.id.send).performClick();

            OldApp.until("lisi's doorbell", () -> lisi.rang("zhangsan"));
            assertEquals(List.of("你好"), Peer.texts(lisi.fetch(false)));
            lisi.send("zhangsan", "收到");
            View list = chat.findViewById(R.id.list);
            OldApp.until("the reply in the chat", () -> Taps.find(list, "收到") != null);
        }
    }
}
