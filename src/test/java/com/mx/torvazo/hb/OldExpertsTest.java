/*
 * Drives the old app's expert features end to end under Robolectric, against the test server. Each
 * test reaches a screen through the home tab, or launches it directly, taps through activities
 * with Taps and waits for asynchronous loads with OldApp.until and await. It then checks both the
 * screens and the server's JSON tables through OldResourcesTest.rowOf. The private tapRow, row and
 * holds helpers find a list row by its visible text, building each row's view from the adapter
 * instead of reading what the ListView has laid out. setUp gets the server and turns the app's
 * network on before every test, and tearDown calls OldApp.finish after it.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mx.torvazo.hb.activity.ExpertInfoActivity;
import com.mx.torvazo.hb.activity.ExpertListActivity;
import com.mx.torvazo.hb.activity.ExpertSelectActivity;
import com.mx.torvazo.hb.activity.ReservationExpertDetailsActivity;
import com.mx.torvazo.hb.activity.ReservationExpertsActivity;
import com.mx.torvazo.hb.activity.MyQuestionDetailsInfo;
import com.mx.torvazo.hb.activity.MyQuestionIssueActivity;
import com.mx.torvazo.hb.activity.MyQuestionListActivity;
import com.mx.torvazo.hb.activity.MyQuestionTypeSearchActivity;
import com.mx.torvazo.hb.activity.SetLocationActivity;
import com.mx.torvazo.hb.testing.OldApp;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Session;
import com.mx.torvazo.hb.testing.Taps;
import com.mx.torvazo.hb.testing.Wait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Questions to experts and the experts from the home tab, and the reservations of an expert. */
@RunWith(RobolectricTestRunner.class)
public class OldExpertsTest {

    /**
     * Runs before every test, so each one starts with the server obtained and the app's network
     * switched on.
     */
    @Before
    public void setUp() {
        Server.get();
        OldApp.network(true);
    }

    @After
    public void tearDown() {
        OldApp.finish();
    }

    /**
     * A question is refused first for lacking a type, then for lacking text, and is only stored
     * once both are given; a reply to an existing question then shows under it.
     */
    @Test
    public void askAQuestionOnlyWithATypeAndTextThenReplyToOne() {
        GridView grid = (GridView) OldHomeTest.home("zhangsan").findViewById(R.id.top_gridview);
        Taps.row(grid, "农事通");
        MyQuestionListActivity questions = OldApp.await(MyQuestionListActivity.class);
        ListView list = (ListView) questions.findViewById(R.id.friends_list);
        // With false, tapRow only waits for an existing question to appear; nothing is clicked.
        tapRow(list, "仔猪腹泻怎么处理？", false);

        // Adapter position 0 holds the tab bar; a fresh view is built with a null convertView and
        // its second tab is clicked, which fires the listener the adapter attaches.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_tabs_second).performClick(); // the "ask" tab
        MyQuestionIssueActivity ask = OldApp.await(MyQuestionIssueActivity.class);
        // With neither type nor text, the toast names the missing type, so the type check comes
        // before the text check.
        Taps.view(ask, R.id.textview_firt);
        assertEquals("请选择问题类别！", ShadowToast.getTextOfLatestToast());
        Taps.view(ask, R.id.rl_questionType);
        MyQuestionTypeSearchActivity types = OldApp.await(MyQuestionTypeSearchActivity.class);
        // Picking a type in the right-hand list returns to the form, whose label becomes
        // category/type, here 种植/玉米.
        Taps.row((ListView) types.findViewById(R.id.listview_right), "玉米");
        TextView type = (TextView) ask.findViewById(R.id.tv_question_name);
        OldApp.until("the type chosen", () -> "种植/玉米".contentEquals(type.getText()));
        Taps.view(ask, R.id.textview_firt);
        assertEquals("发送内容不能为空！", ShadowToast.getTextOfLatestToast());
        // No G02 row exists yet, so the refused sends reached nothing on the server, and the G02
        // row found later can only come from the send below.
        assertEquals(null, OldResourcesTest.rowOf("campusQuestions", "typeId", "G02"));

        Taps.type(ask, R.id.textcontent, "玉米苗发紫怎么办？");
        Taps.view(ask, R.id.textview_firt);
        // The form finishing itself is the sign the send went through.
        OldApp.until("the question asked", () -> ask.isFinishing());
        // The new question must show in the same list object, so that list reloads once the form
        // closes.
        tapRow(list, "玉米苗发紫怎么办？", false);
        assertEquals("zhangsan", OldResourcesTest.rowOf("campusQuestions", "typeId", "G02").get("usercode").getAsString());

        // With true, the row is clicked, which opens the question's details.
        tapRow(list, "小麦叶片发黄是什么原因？", true);
        MyQuestionDetailsInfo question = OldApp.await(MyQuestionDetailsInfo.class);
        ListView replies = (ListView) question.findViewById(R.id.friends_list);
        tapRow(replies, "多半是缺氮，可亩追尿素5公斤。", false);
        // The details screen's send button opens the same issue form, this time for a reply.
        Taps.view(question, R.id.textview_firt);
        MyQuestionIssueActivity reply = OldApp.await(MyQuestionIssueActivity.class);
        Taps.type(reply, R.id.textcontent, "追肥后好多了，谢谢");
        Taps.view(reply, R.id.textview_firt);
        OldApp.until("the reply sent", () -> reply.isFinishing());
        // The reply must appear in the replies list of the details screen, which is still open.
        tapRow(replies, "追肥后好多了，谢谢", false);
    }

    /**
     * The followed tab, the all tab and an area filter each reload the expert list, and a row
     * opens that expert's card.
     */
    @Test
    public void expertsFollowedThenAllThenOfAnAreaOpenACard() {
        GridView grid = (GridView) OldHomeTest.home("zhangsan").findViewById(R.id.top_gridview);
        Taps.row(grid, "农业专家");
        ExpertListActivity experts = OldApp.await(ExpertListActivity.class);
        ListView list = (ListView) experts.findViewById(R.id.common_list);
        // The followed tab loads first: a count of 2 is one followed expert plus the footer row.
        OldApp.until("the followed experts", () -> list.getAdapter().getCount() == 2); // 赵农 and the footer
        tapRow(list, "赵农", false);
        // Switching to 全部 reloads every expert: 3 rows, which is two experts and the footer.
        Taps.text(experts.findViewById(R.id.mypagetabs), "全部");
        OldApp.until("all the experts", () -> list.getAdapter().getCount() == 3);

        // The second title button opens the area picker; choosing 宝鸡市 leaves one expert plus the
        // footer.
        Taps.view(experts, R.id.right_second_btn);
        SetLocationActivity areas = OldApp.await(SetLocationActivity.class);
        Taps.row((ListView) areas.findViewById(R.id.listview_right), "宝鸡市");
        OldApp.until("the experts of 宝鸡市", () -> list.getAdapter().getCount() == 2);
        Taps.row(list, "钱牧");
        ExpertInfoActivity card = OldApp.await(ExpertInfoActivity.class);
        // The name is asserted at once while the introduction is waited for, so only the
        // introduction comes in later.
        assertEquals("钱牧", ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
        TextView introduction = (TextView) card.findViewById(R.id.tv_introduce);
        OldApp.until("the card", () -> "畜牧师，擅长生猪疫病防治。".contentEquals(introduction.getText()));
        assertEquals("生猪疫病防治", ((TextView) card.findViewById(R.id.tv_research)).getText().toString());
    }

    /**
     * Following an expert from the all list writes a follow row for the user and flips the card's
     * button.
     */
    @Test
    public void aUserFollowsAnExpertFromTheirCard() throws Exception {
        // This test adds a row to campusExpertFollows, so that table is kept by Session.keep for
        // the length of the try block.
        try (AutoCloseable follows = Session.keep("campusExpertFollows")) {
            GridView grid = (GridView) OldHomeTest.home("zhangsan").findViewById(R.id.top_gridview);
            Taps.row(grid, "农业专家");
            ExpertListActivity experts = OldApp.await(ExpertListActivity.class);
            ListView list = (ListView) experts.findViewById(R.id.common_list);
            // Waiting for the first load before switching tabs keeps that load from landing after
            // the all tab's.
            OldApp.until("the followed experts", () -> list.getAdapter().getCount() == 2);
            Taps.text(experts.findViewById(R.id.mypagetabs), "全部");
            Taps.row(list, "钱牧");
            ExpertInfoActivity card = OldApp.await(ExpertInfoActivity.class);
            TextView introduction = (TextView) card.findViewById(R.id.tv_introduce);
            OldApp.until("the card", () -> "畜牧师，擅长生猪疫病防治。".contentEquals(introduction.getText()));
            TextView follow = (TextView) card.findViewById(R.id.btn_addfocus);
            // The expert starts unfollowed, so the follow button is visible and reads +关注.
            assertEquals(View.VISIBLE, follow.getVisibility());
            assertEquals("+关注", follow.getText().toString());

            Taps.view(card, R.id.btn_addfocus);
            // The follow is looked up on the server by the expert's key, then its usercode is
            // checked.
            OldApp.until("the follow recorded", () -> OldResourcesTest.rowOf("campusExpertFollows", "expert", "qianmu") != null);
            assertEquals("zhangsan", OldResourcesTest.rowOf("campusExpertFollows", "expert", "qianmu").get("usercode").getAsString());
            OldApp.until("取消关注 shown", () -> "取消关注".contentEquals(follow.getText()));
        }
    }

    /** The reservations screen, which nothing in the app starts: started as the manifest declares it. */
    @Test
    public void reservationsListBookAnExpertAndDeleteTheBooking() {
        // The test logs in first, because the screen is launched directly and not from the home
        // tab.
        OldAppLoginTest.logIn("zhangsan", "123456");
        ReservationExpertsActivity bookings = OldApp.launch(ReservationExpertsActivity.class);
        ListView list = (ListView) bookings.findViewById(R.id.friends_list);
        // An existing booking's state label and its text must both show before anything is tapped.
        tapRow(list, "【预约成功】", false);
        tapRow(list, "想请专家来田里看看麦苗长势。", false);

        Taps.view(bookings, R.id.textview_firt);
        MyQuestionIssueActivity book = OldApp.await(MyQuestionIssueActivity.class);
        Taps.type(book, R.id.textcontent, "请帮忙看看猪舍通风");
        Taps.view(book, R.id.textview_firt);
        // With text but neither expert nor type, the toast names the expert, so the expert check
        // runs first.
        assertEquals("请选择专家！", ShadowToast.getTextOfLatestToast());
        Taps.view(book, R.id.rl_expert_type);
        ExpertSelectActivity choose = OldApp.await(ExpertSelectActivity.class);
        // Choosing an expert returns to the form; the type picker then needs 养殖 on the left before
        // 生猪 can be picked on the right.
        Taps.row((ListView) choose.findViewById(R.id.common_list), "钱牧");
        Taps.view(book, R.id.rl_questionType);
        MyQuestionTypeSearchActivity types = OldApp.await(MyQuestionTypeSearchActivity.class);
        Taps.row((ListView) types.findViewById(R.id.listview_left), "养殖");
        Taps.row((ListView) types.findViewById(R.id.listview_right), "生猪");
        OldApp.until("the expert and type chosen", () -> "钱牧".contentEquals(((TextView) book.findViewById(R.id.tv_expert_name)).getText())
                && "养殖/生猪".contentEquals(((TextView) book.findViewById(R.id.tv_question_name)).getText()));
        Taps.view(book, R.id.textview_firt);
        OldApp.until("the booking sent", () -> book.isFinishing());
        // The new booking's row is clicked, which opens its details.
        tapRow(list, "请帮忙看看猪舍通风", true);
        // The final wait expects no row for this expert, so the booking just sent must be the only
        // one the server holds for them.
        assertEquals("qianmu", OldResourcesTest.rowOf("campusAppointments", "expert", "qianmu").get("expert").getAsString());

        ReservationExpertDetailsActivity booking = OldApp.await(ReservationExpertDetailsActivity.class);
        // The state text keeps its two leading spaces; a new booking reads 预约中.
        assertEquals("  【预约中】", ((TextView) booking.findViewById(R.id.tv_reservation_state)).getText().toString());
        Taps.view(booking, R.id.tv_delete);
        // Delete asks for confirmation; the dialog's OK button is clicked directly, and the server
        // row must then go.
        Taps.dialog().findViewById(R.id.btn_ok).performClick();
        OldApp.until("the booking deleted", () -> OldResourcesTest.rowOf("campusAppointments", "expert", "qianmu") == null);
    }

    /** Waits for the list's row that shows a text holding this one; taps the row itself when asked. */
    private static void tapRow(ListView list, String text, boolean tap) {
        // Polls row until it matches; every poll rebuilds the rows from the adapter, so rows that
        // only arrive later are found too.
        OldApp.until("a row with \"" + text + "\"", () -> row(list, text) != null);
        if (tap) {
            row(list, text).performClick();
            // After the click, settle lets what the click posted run before the caller looks for
            // the next screen.
            Wait.settle();
        }
    }

    /**
     * Builds each adapter position's view with a null convertView and returns the first that holds
     * the text, or null. Rows outside the laid-out area count too, and a list with no adapter yet
     * has no match.
     */
    private static View row(ListView list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (holds(row, text)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Depth-first search for a visible TextView whose text contains the given one. A ViewGroup
     * that isn't VISIBLE hides its whole subtree, and matching is by containment, so a short text
     * found inside a longer reply still counts.
     */
    private static boolean holds(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (holds(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
