/*
 * Walks the resource library opened from the home tab's "农业资源" cell: filtering it by a
 * classification, opening a resource page, collecting it, replying and reaching its audio list. A
 * second test checks that a search with no match clears the previous search's rows. Each step
 * drives the UI through Taps and OldApp, then checks the back end with rowOf, which reads Server's
 * shared JSON state under its lock. rowOf is static because OldHomeTest also uses it to find
 * uploaded play logs.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.campus.activity.ResourceAudio;
import com.campus.activity.ResourceExplorerActivity;
import com.campus.activity.ResourceReply;
import com.campus.activity.WebviewActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mx.torvazo.hb.testing.OldApp;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Taps;
import com.mx.torvazo.hb.testing.WebPages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The resource library from the home tab: the list, a classification, a resource's page, its collection, replies and audio. */
@RunWith(RobolectricTestRunner.class)
public class OldResourcesTest {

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
    public void libraryClassifiesAndOpensAResourceToCollectReplyAndListen() {
        View home = OldHomeTest.home("zhangsan");
        Taps.row((GridView) home.findViewById(R.id.top_gridview), "农业资源");
        ResourceExplorerActivity library = OldApp.await(ResourceExplorerActivity.class);
        ListView list = (ListView) library.findViewById(R.id.list);
        OldApp.until("the library's resources", () -> list.getAdapter().getCount() == 4); // three and the footer
        // The menu button shows the classification list; adapterViewShowing waits for the list
        // holding "生猪", which may not be populated yet.
        Taps.view(library, R.id.menu_btn);
        Taps.row(adapterViewShowing(library.findViewById(R.id.resource_sort), "生猪"), "生猪");
        // After filtering, one resource and the footer remain: 1 + 1 = 2 rows.
        OldApp.until("the resources of 生猪", () -> list.getAdapter().getCount() == 2);
        Taps.row(list, "生猪科学饲养");

        WebviewActivity page = OldApp.await(WebviewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webview);
        String pageUrl = shadowOf(web).getLastLoadedUrl();
        // The page URL names resource 3, which is why the collection row is looked up below by
        // resId "3".
        assertTrue(pageUrl, pageUrl.contains("/rms/res/3.html"));
        TextView collect = (TextView) page.findViewById(R.id.resource_resotre_text);
        // Waits for the uncollected label first, so the click below starts from a known state and
        // must turn it into "取消收藏".
        OldApp.until("the collection state", () -> "收藏".contentEquals(collect.getText()));
        page.findViewById(R.id.resource_resotre_layout).performClick();
        OldApp.until("collected", () -> "取消收藏".contentEquals(collect.getText()));
        assertTrue(rowOf("campusCollections", "resId", "3") != null);

        page.findViewById(R.id.resource_reply).performClick();
        ResourceReply replies = OldApp.await(ResourceReply.class);
        Taps.type(replies, R.id.reply_text, "圈舍要勤通风");
        replies.findViewById(R.id.reply_btn).performClick();
        // The toast is the only thing shown for a sent reply; the stored row then ties the content
        // to the user code.
        OldApp.until("the reply sent", () -> "评论成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("zhangsan", rowOf("campusResourceReplies", "content", "圈舍要勤通风").get("usercode").getAsString());
        // Closing the reply screen returns to the resource page, whose WebView still holds the
        // page with the audio link.
        replies.finish();

        WebPages.tapLink(web, Server.get().url() + "/rms/res/3.html", "收听音频");
        ResourceAudio audio = OldApp.await(ResourceAudio.class);
        assertTrue(Taps.shows(audio.findViewById(R.id.list), "育肥期饲料配比", "圈舍消毒要点"));
    }

    @Test
    public void aSearchWithNoMatchClearsTheRowsOfTheSearchBefore() {
        View home = OldHomeTest.home("zhangsan");
        Taps.row((GridView) home.findViewById(R.id.top_gridview), "农业资源");
        ResourceExplorerActivity library = OldApp.await(ResourceExplorerActivity.class);
        Taps.view(library, R.id.search);
        // The search opens a PopupWindow, outside the activity's view tree, so it is reached
        // through the application shadow's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView found = (ListView) popup.findViewById(R.id.poplistview);
        ((TextView) popup.findViewById(R.id.search_edit)).setText("生猪");
        popup.findViewById(R.id.search_btn).performClick();
        OldApp.until("the match", () -> Taps.find(found, "生猪科学饲养") != null);
        ((TextView) popup.findViewById(R.id.search_edit)).setText("水稻");
        popup.findViewById(R.id.search_btn).performClick();
        // The second search matches nothing; after its toast, the list must drop the first
        // search's rows instead of keeping them.
        OldApp.until("no match", () -> "未搜索到相应数据!".equals(ShadowToast.getTextOfLatestToast()));
        OldApp.until("the rows cleared", () -> Taps.find(found, "生猪科学饲养") == null);
    }

    /** The list or grid under root that holds a row with this text. */
    static AdapterView<?> adapterViewShowing(View root, String text) {
        // Polls until a list shows the text, then searches once more to return it, since the
        // lambda cannot hand its result out.
        OldApp.until("\"" + text + "\" in a list", () -> find(root, text) != null);
        return find(root, text);
    }

    /**
     * Depth-first: returns view itself when it is an AdapterView with a row showing the text, else
     * the first match among its children in order, else null. An AdapterView without the text is
     * still searched inside as a ViewGroup.
     */
    private static AdapterView<?> find(View view, String text) {
        if (view instanceof AdapterView && Taps.find(view, text) != null) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A row of a back-end table whose field has this value, or null. */
    static JsonObject rowOf(String table, String field, String value) {
        // A missing table gives null instead of throwing, and rows without the field are skipped.
        // Values are compared as strings, so a numeric 3 matches "3"; the match is returned as a
        // deep copy so it cannot change under the caller.
        JsonObject state = Server.get().state();
        synchronized (state) {
            if (state.has(table)) {
                for (JsonElement row : state.getAsJsonArray(table)) {
                    JsonElement v = row.getAsJsonObject().get(field);
                    if (v != null && value.equals(v.getAsString())) {
                        return row.getAsJsonObject().deepCopy();
                    }
                }
            }
        }
        return null;
    }
}
