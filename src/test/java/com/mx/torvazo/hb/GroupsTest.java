/*
 * Exercises the old app's group screens against the imGroups store. The tests cover listing by
 * type, creating with a picked member, renaming and adding a member, removing a member, quitting,
 * dismissing, and joining through search. Each test reaches the screens through the contacts tab
 * and waits for every next activity with OldApp.await. It then checks the outcome by reading
 * imGroups through Session, polling until the change lands. Results from the editor and picker
 * activities are handed back to the card by hand with shadowOf(...).receiveResult.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mx.torvazo.group.CMemberListActivity;
import com.mx.torvazo.group.ClusterActivity;
import com.mx.torvazo.group.ClusterAddActivity;
import com.mx.torvazo.group.ClusterCardActivity;
import com.mx.torvazo.group.EditActivity;
import com.mx.torvazo.group.SearchClusterActivity;
import com.mx.torvazo.hb.activity.MainTabActivity;
import com.mx.torvazo.hb.testing.Messaging;
import com.mx.torvazo.hb.testing.OldApp;
import com.mx.torvazo.hb.testing.Peer;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Session;
import com.mx.torvazo.hb.testing.Taps;
import com.mx.torvazo.notify.NotificationChatActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The old app's groups from the contacts tab: create with a member, rename and add a member, quit, dismiss, search and join. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /**
     * Holds what Session.keep returns for imGroups in setUp. tearDown closes it after the app is
     * finished.
     */
    private AutoCloseable kept;

    @Before
    public void setUp() {
        Server.get();
        OldApp.network(true);
        Messaging.freshStart();
        kept = Session.keep("imGroups");
    }

    @After
    public void tearDown() throws Exception {
        OldApp.finish();
        kept.close();
    }

    /** Logs zhangsan in and opens the groups list from the contacts tab. */
    private static ClusterActivity groups() {
        // Logs in through Messaging. The 农技帮扶群 shortcut on the contacts tab then opens a
        // ClusterActivity.
        MainTabActivity tabs = Messaging.logIn();
        Taps.text(Messaging.tab(tabs, R.id.tab_third).findViewById(R.id.expand_listview), "农技帮扶群");
        return OldApp.await(ClusterActivity.class);
    }

    /** The card of a listed group, reached through its chat. */
    private static ClusterCardActivity card(ClusterActivity groups, String name) {
        Taps.row((ListView) groups.findViewById(R.id.listview), name);
        // The card is not opened from the list directly. Tapping a row opens the group's chat, and
        // the chat's notify button opens the card.
        OldApp.await(NotificationChatActivity.class).findViewById(R.id.notify).performClick();
        ClusterCardActivity card = OldApp.await(ClusterCardActivity.class);
        // The card fills in its details after loading, so the wait lasts until the name shown
        // equals the group asked for.
        OldApp.until("the group's details", () -> name.equals(((TextView) card.findViewById(R.id.user_name_text)).getText().toString()));
        return card;
    }

    /** Changes the card's name through the editor it opens. */
    private static void rename(ClusterCardActivity card, String name) {
        card.findViewById(R.id.user_name_text).performClick();
        EditActivity edit = OldApp.await(EditActivity.class);
        ((EditText) edit.findViewById(R.id.name_contents)).setText(name);
        edit.findViewById(R.id.allready).performClick();
        // After the editor's allready tap, its result code and intent are fed back as the answer
        // to the request the card started. That is how the new name reaches the card.
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, shadowOf(edit).getResultCode(),
                shadowOf(edit).getResultIntent());
    }

    /** Ticks the friend on the member picker. */
    private static void pick(ClusterAddActivity picker, String name) {
        ExpandableListView friends = (ExpandableListView) picker.findViewById(R.id.expand_listview);
        // Only the first group of the expandable list is scanned. Each child row is built through
        // the adapter rather than taken from laid-out views, so a friend in another group is not
        // found.
        for (int child = 0; child < friends.getExpandableListAdapter().getChildrenCount(0); child++) {
            View row = friends.getExpandableListAdapter().getChildView(0, child, false, null, friends);
            if (Messaging.holds(row, name)) {
                row.findViewById(R.id.check_image).performClick();
                return;
            }
        }
        // Failing here turns a missing friend into a clear error instead of a later wait that
        // times out.
        throw new AssertionError("no friend " + name);
    }

    /**
     * Returns the first stored group whose name matches exactly, or null when none does. Tests
     * poll it until a change shows up in imGroups.
     */
    private static JsonObject group(String name) {
        for (JsonElement group : Session.read("imGroups").getAsJsonArray()) {
            if (group.getAsJsonObject().get("name").getAsString().equals(name)) {
                return group.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aMemberOfGroupsOfBothTypesSeesEachTypeOnlyInItsOwnListAndBothInTheGroupsList() {
        MainTabActivity tabs = OldAppLoginTest.logIn("wangwu", "123456"); // in 备课组 (001) and 家长群 (002)
        Messaging.awaitContacts(tabs);
        View contacts = Messaging.tab(tabs, R.id.tab_third).findViewById(R.id.expand_listview);
        // The 农友互助群 shortcut must list 家长群 but not 备课组. The absence is checked only after the
        // presence wait, once the list has loaded.
        Taps.text(contacts, "农友互助群");
        ClusterActivity mutual = OldApp.await(ClusterActivity.class);
        ListView list = (ListView) mutual.findViewById(R.id.listview);
        OldApp.until("the 002 group listed", () -> Messaging.listed(list, "家长群"));
        assertFalse(Messaging.listed(list, "备课组"));

        // The first list is finished so that the next await finds the ClusterActivity opened by
        // the 群组 shortcut.
        mutual.finish();
        Taps.text(contacts, "群组");
        ListView all = (ListView) OldApp.await(ClusterActivity.class).findViewById(R.id.listview);
        OldApp.until("the groups of both types", () -> Messaging.listed(all, "家长群") && Messaging.listed(all, "备课组"));
    }

    @Test
    public void aGroupIsCreatedWithAPickedMemberButNotWithoutAName() {
        ClusterActivity groups = groups();
        groups.findViewById(R.id.add).performClick();
        ClusterCardActivity card = OldApp.await(ClusterCardActivity.class);
        // Committing before a name is given must be refused with the name prompt.
        card.findViewById(R.id.commit_btn).performClick();
        assertEquals("请输入群组名称", ShadowToast.getTextOfLatestToast());

        rename(card, "新年级组");
        card.findViewById(R.id.member).performClick();
        ClusterAddActivity picker = OldApp.await(ClusterAddActivity.class);
        pick(picker, "李四");
        picker.findViewById(R.id.ok).performClick();
        // The picker's result is handed back to the card the same way as the editor's.
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        card.findViewById(R.id.commit_btn).performClick();

        OldApp.until("the new group", () -> group("新年级组") != null);
        ListView list = (ListView) groups.findViewById(R.id.listview);
        OldApp.until("the new group listed", () -> Messaging.listed(list, "新年级组"));
        // The stored group must list the creator first and then the picked member, name the
        // creator as manager, and have publictype 001.
        assertEquals("[\"zhangsan\",\"lisi\"]", group("新年级组").get("members").toString());
        assertEquals("zhangsan", group("新年级组").get("manager").getAsString());
        assertEquals("001", group("新年级组").get("publictype").getAsString());
    }

    @Test
    public void theManagerRenamesAGroupAndAddsAMember() {
        ClusterCardActivity card = card(groups(), "备课组");
        rename(card, "语文备课组");
        // The rename is saved once the editor's result reaches the card, with no commit tap.
        OldApp.until("renamed", () -> group("语文备课组") != null);

        card.findViewById(R.id.member).performClick();
        CMemberListActivity members = OldApp.await(CMemberListActivity.class);
        ListView list = (ListView) members.findViewById(R.id.listview);
        // The member list must show its two rows before the add is tapped.
        OldApp.until("the members", () -> list.getAdapter().getCount() == 2);
        members.findViewById(R.id.button_add).performClick();
        ClusterAddActivity picker = OldApp.await(ClusterAddActivity.class);
        pick(picker, "李四");
        picker.findViewById(R.id.ok).performClick();
        // Here the picker's ok saves directly. No result is handed back and nothing is committed.
        OldApp.until("the member added", () -> group("语文备课组").get("members").toString().contains("lisi"));
    }

    @Test
    public void theManagerRemovesAMemberWhoIsTold() throws Exception {
        // imMessages is kept as well, because the removed member is sent a message. wangwu is
        // logged in as a peer to receive it.
        try (AutoCloseable messages = Session.keep("imMessages"); Peer wangwu = Peer.logIn("wangwu")) {
            ClusterCardActivity card = card(groups(), "备课组");
            card.findViewById(R.id.member).performClick();
            ListView list = (ListView) OldApp.await(CMemberListActivity.class).findViewById(R.id.listview);
            OldApp.until("the members", () -> Messaging.listed(list, "王五"));
            // The two rows may come in either order, so the first row is built and checked for 王五;
            // otherwise the second row is taken.
            int row = Messaging.holds(list.getAdapter().getView(0, null, list), "王五") ? 0 : 1;
            // The long-click listener is called directly with that position. The dialog's
            // textView1 choice is then tapped.
            list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
            ((TextView) Taps.dialog().findViewById(R.id.textView1)).performClick();

            OldApp.until("removed", () -> !group("备课组").get("members").toString().contains("wangwu"));
            // The removed member must receive a messageType 101 message whose textContent is G2.
            OldApp.until("the removed member told", () -> wangwu.fetch(false).stream()
                    .anyMatch(m -> m.get("messageType").getAsInt() == 101 && m.get("textContent").getAsString().equals("G2")));
        }
    }

    @Test
    public void aMemberQuitsAGroup() {
        ClusterActivity groups = groups();
        ClusterCardActivity card = card(groups, "教研一组");
        // For a plain member the commit button reads 退出. The other tests expect 解散群组 for the
        // manager and 加入 for an outsider.
        assertEquals("退出", ((TextView) card.findViewById(R.id.commit_btn)).getText().toString());
        card.findViewById(R.id.commit_btn).performClick();

        // Both the store and the open list must drop the group, and the 退出成功 toast must show.
        OldApp.until("out of the group", () -> !group("教研一组").get("members").toString().contains("zhangsan"));
        ListView list = (ListView) groups.findViewById(R.id.listview);
        OldApp.until("no longer listed", () -> !Messaging.listed(list, "教研一组"));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theManagerDismissesAGroupOfOne() {
        ClusterCardActivity card = card(groups(), "临时群");
        assertEquals("解散群组", ((TextView) card.findViewById(R.id.commit_btn)).getText().toString());
        card.findViewById(R.id.commit_btn).performClick();
        // Dismissing removes the group from imGroups altogether, so the lookup becomes null.
        OldApp.until("dismissed", () -> group("临时群") == null);
    }

    @Test
    public void aFoundGroupIsJoined() {
        ClusterActivity groups = groups();
        groups.findViewById(R.id.search).performClick();
        SearchClusterActivity search = OldApp.await(SearchClusterActivity.class);
        ((EditText) search.findViewById(R.id.content)).setText("家长");
        search.findViewById(R.id.button_search).performClick();
        ListView results = (ListView) search.findViewById(R.id.listview);
        OldApp.until("the group found", () -> results.getAdapter().getCount() == 1);
        results.getAdapter().getView(0, null, results).performClick();
        ClusterCardActivity card = OldApp.await(ClusterCardActivity.class);
        assertEquals("加入", ((TextView) card.findViewById(R.id.commit_btn)).getText().toString());
        card.findViewById(R.id.commit_btn).performClick();

        OldApp.until("joined", () -> group("家长群").get("members").toString().contains("zhangsan"));
        // Joining adds zhangsan without dropping wangwu, and the card must stay open rather than
        // finish.
        assertTrue(group("家长群").get("members").toString().contains("wangwu"));
        assertFalse(((Activity) card).isFinishing());
    }
}
