/*
 * Drives the old app's home tab under Robolectric: it logs in, waits for the module grid, banner
 * pager and hot list to fill, then follows two paths out of the grid. One goes through the
 * more-services sub-grid into the news list and a news page in WebviewActivity. The other opens a
 * web module, taps a video link in its page, and checks the player, the stored play log and its
 * upload to the server, and that a link to another site goes to the browser. home is static so
 * OldResourcesTest can start from the same screen.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.campus.activity.WebviewActivity;
import com.mx.torvazo.hb.activity.ChildMenuActivity;
import com.mx.torvazo.db.DBManager;
import com.mx.torvazo.hb.activity.MainTabActivity;
import com.mx.torvazo.hb.activity.MyVideoPlayerActivity;
import com.mx.torvazo.model.PlayLogModel;
import com.mx.torvazo.hb.testing.OldApp;
import com.mx.torvazo.hb.testing.Screen;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Taps;
import com.mx.torvazo.hb.testing.WebPages;
import com.mx.torvazo.news.News;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old app's home tab: the module grid from the log-in, the banner, the hot list, a sub-grid and the news. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {

    @Before
    public void setUp() {
        Server.get();
        OldApp.network(true);
    }

    @After
    public void tearDown() {
        OldApp.finish();
    }

    /** Logs in and shows the home tab. */
    static View home(String user) {
        MainTabActivity tabs = OldAppLoginTest.logIn(user, "123456");
        // Clicks the first tab so the home tab is current whichever tab the log-in leaves
        // selected.
        tabs.findViewById(R.id.tab_first).performClick();
        return OldApp.showCurrentTab(tabs);
    }

    @Test
    public void homeShowsModulesBannerAndHotListAndOpensNews() {
        View home = home("zhangsan");
        GridView grid = home.findViewById(R.id.top_gridview);
        // Waits for at least ten cells rather than an exact count, so the check holds however many
        // further modules the log-in returns.
        OldApp.until("the module grid", () -> grid.getAdapter().getCount() >= 10);
        ViewPager banner = home.findViewById(R.id.pager);
        OldApp.until("the banners", () -> banner.getAdapter().getCount() == 4);
        ListView hot = home.findViewById(R.id.lv_hot);
        OldApp.until("the hot list", () -> hot.getAdapter().getCount() == 4);
        assertTrue(Taps.shows(home, "新闻", "农业资源", "余额查询", "更多服务", "小麦", "热点新闻", "小麦中后期田间管理要点", "热门资源", "小麦播种技术"));

        // This grid cell opens the sub-grid in ChildMenuActivity rather than a module of its own.
        Taps.row(grid, "更多服务");
        ChildMenuActivity more = OldApp.await(ChildMenuActivity.class);
        GridView modules = (GridView) more.findViewById(R.id.data_gridview);
        OldApp.until("校园新闻 shown", () -> Taps.find(modules, "校园新闻") != null);
        Taps.row(modules, "校园新闻");
        News news = OldApp.await(News.class);
        ListView list = (ListView) news.findViewById(R.id.list);
        Taps.text(list, "学校举行春季运动会");
        WebviewActivity page = OldApp.await(WebviewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The loaded URL doubles as the failure message, and startsWith allows a query string
        // after the page path.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(Server.get().url() + "/page/campusNews/4.html"));
    }

    @Test
    public void webModuleOpensItsPageAndAVideoLinkPlaysWithItsPlayLogSent() {
        View home = home("zhangsan");
        OldApp.until("教学视频 shown", () -> Taps.find(home, "教学视频") != null);
        Taps.row((GridView) home.findViewById(R.id.top_gridview), "教学视频");
        WebviewActivity page = OldApp.await(WebviewActivity.class);
        assertEquals("教学视频", ((TextView) page.findViewById(R.id.content_info)).getText().toString());
        WebView web = (WebView) page.findViewById(R.id.webview);
        String pageUrl = Server.get().url() + "/campus/videos.html";
        // A web module's page is loaded with a terminal=m query appended to its URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(pageUrl + "?terminal=m"));

        // tapLink returns the URL of the link it tapped; the player must be given that same path.
        String link = WebPages.tapLink(web, pageUrl, "小麦播种技术（视频）");
        MyVideoPlayerActivity player = OldApp.await(MyVideoPlayerActivity.class);
        VideoView video = (VideoView) player.findViewById(R.id.video_view);
        assertEquals(link, shadowOf(video).getVideoPath());
        List<PlayLogModel> logs = new ArrayList<>();
        // queryPlayLogs fills the list passed in rather than returning one; its first entry must
        // carry the play log id PL-1.
        DBManager.Instance(player).getTbPlayLog().queryPlayLogs(logs, "web");
        assertEquals("PL-1", logs.get(0).getPlayLogId());

        // The log reaches the server only after the player is finished, so the server's table is
        // polled.
        player.finish();
        OldApp.until("the play log sent", () -> OldResourcesTest.rowOf("campusPlayLogs", "playLogId", "PL-1") != null);
        assertEquals("1", OldResourcesTest.rowOf("campusPlayLogs", "playLogId", "PL-1").get("playRmsSid").getAsString());

        // Another site's link opens in the browser, away from the page's bridge.
        String outside = "http://www.example.org/news.html";
        // A true result means the WebView does not load the URL itself; the app starts an activity
        // with that data string instead, and the page keeps its own URL.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, outside));
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("the browser opens it", browser != null && outside.equals(browser.getDataString()));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(pageUrl));
    }
}
