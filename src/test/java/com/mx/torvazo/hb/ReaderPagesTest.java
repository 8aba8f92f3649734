/*
 * Tests the newer reader app's pages under Robolectric on a tall screen (h1600dp), so more of each
 * list is laid out. Each test builds MainActivity, waits for the Home feed, taps into a page, then
 * checks what the next activity shows or which intent was started. Article titles are read by id
 * from the session's articles data, so an id stands for its title in every assertion. hasRow and
 * recordSeconds read the likes and records tables to check what the app sent, and tests that
 * change those tables wrap their steps in Session.keep.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mx.torvazo.hb.testing.Screen;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Session;
import com.mx.torvazo.hb.testing.Taps;
import com.mx.torvazo.hb.testing.Wait;
import com.mx.torvazo.hb.ui.article.ArticleActivity;
import com.mx.torvazo.hb.ui.category.CategoryActivity;
import com.mx.torvazo.hb.ui.login.LoginActivity;
import com.mx.torvazo.hb.ui.media.MediaActivity;
import com.mx.torvazo.hb.ui.search.SearchActivity;
import com.mx.torvazo.hb.ui.special.SpecialActivity;
import com.mx.torvazo.hb.ui.web.WebActivity;
import com.shuyu.gsyvideoplayer.video.NormalGSYVideoPlayer;
import com.youth.banner.Banner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The reading pages a user reaches from the Home feed and the search box: category, topic, article, media, web, search. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ReaderPagesTest {

    @Before
    public void setUp() {
        Server.get();
    }

    private MainActivity start() {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views are laid out.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The Home tab's first feed, once it is there. */
    private RecyclerView feed(MainActivity main) {
        // The feed view may only be added after the activity starts, so its existence is polled.
        Wait.until("the Home feed", () -> main.findViewById(R.id.rv_news) != null);
        return main.findViewById(R.id.rv_news);
    }

    /**
     * Throws instead of returning null for an unknown id, so a wrong id fails the test at once.
     */
    private static String title(long articleId) {
        for (JsonElement article : Session.read("articles").getAsJsonArray()) {
            if (article.getAsJsonObject().get("id").getAsLong() == articleId) {
                return article.getAsJsonObject().get("title").getAsString();
            }
        }
        throw new AssertionError("no article " + articleId);
    }

    /**
     * A row matches on userId and articleId, both read as longs; its other fields are ignored.
     */
    private static boolean hasRow(String table, long userId, long articleId) {
        for (JsonElement row : Session.read(table).getAsJsonArray()) {
            JsonObject object = row.getAsJsonObject();
            if (object.get("userId").getAsLong() == userId && object.get("articleId").getAsLong() == articleId) {
                return true;
            }
        }
        return false;
    }

    /**
     * -1 means no record yet, which is below any real count, so a wait for >= 40 keeps polling
     * until the record exists.
     */
    private static long recordSeconds(long userId, long articleId) {
        for (JsonElement row : Session.read("records").getAsJsonArray()) {
            JsonObject object = row.getAsJsonObject();
            if (object.get("userId").getAsLong() == userId && object.get("articleId").getAsLong() == articleId) {
                return object.get("seconds").getAsLong();
            }
        }
        return -1;
    }

    @Test
    public void categoryChipListsTheCategorysArticlesUnderTheirTopics() {
        MainActivity main = start();
        RecyclerView feed = feed(main);
        Wait.until("the category strip", () -> Taps.find(feed, "党建要闻") != null);
        // the strip shows several categories side by side, not one per screen width
        assertTrue(Screen.texts(feed).containsAll(Arrays.asList("党建要闻", "理论学习", "党纪党规")));
        // The chip starts CategoryActivity, which is titled with the chip's name.
        Taps.text(feed, "党建要闻");
        CategoryActivity category = Taps.next(CategoryActivity.class).get();
        assertEquals("党建要闻", ((TextView) category.findViewById(R.id.tv_special_title)).getText().toString());
        RecyclerView list = category.findViewById(R.id.rv_special);
        Wait.until("the category's articles", () -> Taps.shows(list, title(101)));
        // Scrolls back by the current offset to the top, so the order check begins at the first
        // item.
        list.scrollBy(0, -list.computeVerticalScrollOffset());
        // articles without a topic first, then a topic's header and its articles
        List<String> shown = Screen.texts(list);
        // The shown texts are the failure message, so a failed order check prints what was laid
        // out.
        assertTrue(shown.toString(), shown.indexOf(title(102)) < shown.indexOf(title(106))
                && shown.indexOf(title(106)) < shown.indexOf("学习贯彻党的二十大精神")
                && shown.indexOf("学习贯彻党的二十大精神") < shown.indexOf(title(101)));
        Taps.text(list, title(102));
        // An article tap is checked only by the class of the next intent, without building the
        // activity.
        assertEquals(ArticleActivity.class.getName(), Taps.nextIntent().getComponent().getClassName());
        Taps.text(list, "学习贯彻党的二十大精神");
        SpecialActivity special = Taps.next(SpecialActivity.class).get();
        assertEquals("学习贯彻党的二十大精神", ((TextView) special.findViewById(R.id.tv_special_title)).getText().toString());
    }

    @Test
    public void sectionMoreOpensTheTopicsList() {
        MainActivity main = start();
        RecyclerView feed = feed(main);
        // The link is polled through reveal, then fetched once more and clicked.
        Wait.until("the section head", () -> Taps.reveal(feed, "查看更多 ›") != null);
        Taps.reveal(feed, "查看更多 ›").performClick();
        SpecialActivity special = Taps.next(SpecialActivity.class).get();
        RecyclerView list = special.findViewById(R.id.rv_special);
        Wait.until("the topic's articles", () -> Taps.shows(list, title(101), title(103), title(104)));
        // Exactly three items, the topic's three articles.
        assertEquals(3, list.getAdapter().getItemCount());
        Taps.text(list, title(104));
        assertEquals(ArticleActivity.class.getName(), Taps.nextIntent().getComponent().getClassName());
    }

    @Test
    public void sectionHeadOpensItsTopic() {
        MainActivity main = start();
        Taps.text(feed(main), "学习贯彻党的二十大精神");
        SpecialActivity special = Taps.next(SpecialActivity.class).get();
        assertEquals("学习贯彻党的二十大精神", ((TextView) special.findViewById(R.id.tv_special_title)).getText().toString());
    }

    @Test
    public void articleFromTheFeedShowsItsPageAndSendsAGuestToLogIn() {
        MainActivity main = start();
        Taps.text(feed(main), title(102));
        ArticleActivity article = Taps.next(ArticleActivity.class).get();
        String url = shadowOf((WebView) article.findViewById(R.id.wv_article)).getLastLoadedUrl();
        // The article page is the server's HTML for id 102.
        assertTrue(url, url.endsWith("/page/articles/102.html"));
        // With nobody signed in, the login bar sends the user to LoginActivity.
        Taps.view(article, R.id.rl_islogin);
        assertEquals(LoginActivity.class.getName(), Taps.nextIntent().getComponent().getClassName());
    }

    @Test
    public void articleIsCollectedAndItsReadingTimeRecorded() throws Exception {
        try (AutoCloseable kept = Session.keep("likes", "records")) {
            // signIn(0) signs a user in before the activity starts, and its id finds that user's
            // rows.
            long userId = Session.signIn(0).get("id").getAsLong();
            MainActivity main = start();
            Taps.text(feed(main), title(102));
            ActivityController<ArticleActivity> controller = Taps.next(ArticleActivity.class);
            CheckBox collect = controller.get().findViewById(R.id.mcb_collection);
            // The article starts uncollected; the click adds a likes row for this user and
            // article.
            assertFalse(collect.isChecked());
            collect.performClick();
            Wait.until("the collection on the server", () -> hasRow("likes", userId, 102));

            // Forty seconds of main-looper time pass on the article; pausing it then sends the
            // reading record, which must report at least 40 seconds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
            controller.pause();
            Wait.until("the reading record", () -> recordSeconds(userId, 102) >= 40);

            // The activity is resumed before the second click, which removes the likes row again.
            controller.resume();
            collect.performClick();
            Wait.until("the collection removed", () -> !hasRow("likes", userId, 102));
        }
    }

    @Test
    public void articleShareAsksForConsentThenReportsWhatItShares() {
        MainActivity main = start();
        Taps.text(feed(main), title(102));
        ArticleActivity article = Taps.next(ArticleActivity.class).get();
        Taps.view(article, R.id.ib_share);
        Dialog consent = Taps.dialog();
        View ok = consent.findViewById(R.id.tv_ok);
        // OK stays disabled until the consent box is checked.
        assertFalse(ok.isEnabled());
        ((CheckBox) consent.findViewById(R.id.mcb_ischecked)).setChecked(true);
        ok.performClick();
        Wait.settle();
        // The share result is reported in a toast holding the article's title and its page URL.
        String report = ShadowToast.getTextOfLatestToast();
        assertTrue(report, report.contains(title(102)) && report.contains("/page/articles/102.html"));
    }

    @Test
    public void mediaFromTheFeedPlaysAndRecommendsOthers() throws Exception {
        try (AutoCloseable kept = Session.keep("likes")) {
            long userId = Session.signIn(0).get("id").getAsLong();
            MainActivity main = start();
            Taps.text(feed(main), title(201));
            MediaActivity media = Taps.next(MediaActivity.class).get();
            NormalGSYVideoPlayer player = media.findViewById(R.id.detail_player);
            // Playback starts at once, from /media/201.mp4.
            assertTrue(player.getUrl().endsWith("/media/201.mp4"));
            assertEquals(NormalGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
            // the user collected it before
            CheckBox collect = media.findViewById(R.id.mcb_collection);
            // The collected state comes in later, so it is waited for before the click that
            // removes it.
            Wait.until("the collected state", collect::isChecked);
            collect.performClick();
            Wait.until("the collection removed", () -> !hasRow("likes", userId, 201));

            RecyclerView list = media.findViewById(R.id.rv_media_details_recommend);
            Wait.until("recommended media", () -> Taps.shows(list, title(202)));
            Taps.text(list, title(202));
            // A recommended item opens another MediaActivity, playing its own file.
            MediaActivity next = Taps.next(MediaActivity.class).get();
            assertTrue(((NormalGSYVideoPlayer) next.findViewById(R.id.detail_player)).getUrl().endsWith("/media/202.mp4"));
        }
    }

    @Test
    public void webBannerOpensItsPage() {
        MainActivity main = start();
        RecyclerView feed = feed(main);
        // The banner must hold 3 real pages, counted with getRealCount.
        Wait.until("the banner", () -> feed.findViewById(R.id.banner_news) != null
                && ((Banner<?, ?>) feed.findViewById(R.id.banner_news)).getRealCount() == 3);
        Banner<?, ?> banner = feed.findViewById(R.id.banner_news);
        // The banner moves to adapter position 3 without animation; the page with that adapter
        // position is then found among the laid-out children and clicked.
        banner.setCurrentItem(3, false);
        Wait.settle();
        // The ViewPager2's first child is its RecyclerView of pages.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAdapterPosition(pages.getChildAt(i)) == 3) {
                pages.getChildAt(i).performClick();
            }
        }
        WebActivity web = Taps.next(WebActivity.class).get();
        assertEquals("党员教育平台使用指南", web.getSupportActionBar().getTitle().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.wv_web)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/page/guide.html"));
    }

    @Test
    public void searchTwiceThenSeeBothInTheHistory() {
        MainActivity main = start();
        Taps.view(main, R.id.tv_search);
        ActivityController<SearchActivity> controller = Taps.next(SearchActivity.class);
        SearchActivity search = controller.get();
        SearchView box = search.findViewById(R.id.sv_search);
        RecyclerView list = search.findViewById(R.id.rv_search_result);

        // setQuery with submit true runs the search as if submitted from the keyboard.
        box.setQuery("党史", true);
        Wait.until("the results", () -> Taps.shows(list, title(109), title(202)));
        // Five results for 党史, media such as 202 among them.
        assertEquals(5, list.getAdapter().getItemCount());
        // Cancelling replaces the results with the search history in the same list.
        Taps.view(search, R.id.tv_canel_search);
        box.setQuery("乡村振兴", true);
        Wait.until("the results", () -> Taps.shows(list, title(105)));
        Taps.view(search, R.id.tv_canel_search);
        // The history lists the latest search first.
        assertEquals(Arrays.asList("乡村振兴", "党史"), Screen.texts(list));

        // The first search screen is destroyed and a new one opened, so the history must outlive
        // the activity.
        controller.pause().stop().destroy();
        Taps.view(main, R.id.tv_search);
        SearchActivity again = Taps.next(SearchActivity.class).get();
        RecyclerView history = again.findViewById(R.id.rv_search_result);
        assertEquals(Arrays.asList("乡村振兴", "党史"), Screen.texts(history));
        // Tapping a history entry runs that search again.
        Taps.text(history, "党史");
        Wait.until("the results", () -> Taps.shows(history, title(202)));
        Taps.text(history, title(202));
        // Item 202 is a media item, so tapping it starts MediaActivity.
        assertEquals(MediaActivity.class.getName(), Taps.nextIntent().getComponent().getClassName());
    }
}
