/*
 * Exercises the class-circle screens by launching each with OldApp.launch after
 * OldAppLoginTest.logIn. Tests then drive the views and check both the screen and the server's
 * JSON state (circles, circleReplies, eventComments). Wait.until and Wait.settle hold each check
 * until the asynchronous loads are done, and rowOf settles before it scans. Helpers build the
 * inputs: post makes the FriendModel the detail screen takes, picture writes a small JPEG to
 * external storage, and press holds a view down for a set time. circle and lastCircle read the
 * server's circles array, circle under the state's lock.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mx.torvazo.clazzcircle.activity.ClazzAlbumActivity;
import com.mx.torvazo.clazzcircle.activity.ClazzCircleActivity;
import com.mx.torvazo.clazzcircle.activity.DetailsInfoActivity;
import com.mx.torvazo.clazzcircle.activity.EventsActivity;
import com.mx.torvazo.clazzcircle.activity.EventsReplyActivity;
import com.mx.torvazo.clazzcircle.activity.IssueActivity;
import com.mx.torvazo.clazzcircle.activity.VideoPlayerActivity;
import com.mx.torvazo.clazzcircle.activity.VideoRecoderActivity;
import com.mx.torvazo.clazzcircle.model.FriendModel;
import com.mx.torvazo.hb.testing.Home;
import com.mx.torvazo.hb.testing.OldApp;
import com.mx.torvazo.hb.testing.Screen;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Session;
import com.mx.torvazo.hb.testing.Taps;
import com.mx.torvazo.hb.testing.Wait;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The class circle (nothing in the app starts it: each screen is started as the system would, after a log-in):
 * the feed with praise and delete, an author's album, a post's detail with its comments and the emoji panel,
 * publishing text, photos or a video to the user's classes, the activities and their replies, recording and playing
 * a short video.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ClassCircleTest {

    /**
     * Text of lisi's post (circle 1) in zhangsan's class, looked for in the feed, the album and
     * the detail screen.
     */
    private static final String LISI_POST = "本周五下午开家长会，请各位家长准时参加。";

    @Before
    public void setUp() {
        // Only the server and network are set up here; each test logs in itself, since the user
        // differs (zhangsan, or 18200000000 for the account in no class).
        Server.get();
        OldApp.network(true);
    }

    @After
    public void tearDown() {
        OldApp.finish();
    }

    @Test
    public void theFeedShowsTheClassPostsAndPraisesAndDeletes() {
        OldAppLoginTest.logIn("zhangsan", "123456");
        ClazzCircleActivity feed = OldApp.launch(ClazzCircleActivity.class, new Intent());
        ListView list = (ListView) feed.findViewById(R.id.friends_list);
        // Two posts of the user's class must show, and a post of another class must not.
        Wait.until("the posts", () -> Taps.shows(list, LISI_POST, "一班今天的作业：背诵古诗两首。"));
        assertFalse("a post of another class", Screen.texts(list).contains("二班春游合影"));

        View lisiRow = rowOf(list, LISI_POST);
        // Seeded with one praise, so zhangsan's praise makes it "2赞" and adds him to circle 1's
        // praises on the server.
        assertEquals("1赞", text(lisiRow, R.id.tv_praise_num));
        assertFalse("only the author deletes", lisiRow.findViewById(R.id.tv_delete).isShown());
        lisiRow.findViewById(R.id.btn_Praise).performClick();
        // The row is looked up again on each check because the list may rebuild its rows after the
        // praise, leaving the earlier row stale.
        Wait.until("the praise", () -> "2赞".equals(text(rowOf(list, LISI_POST), R.id.tv_praise_num)));
        assertTrue(circle(1).getAsJsonArray("praises").toString().contains("zhangsan"));
        rowOf(list, LISI_POST).findViewById(R.id.btn_Praise).performClick();
        // A second praise is refused with a toast.
        assertEquals("您已赞，不可重复点赞", ShadowToast.getTextOfLatestToast());

        // The homework post is zhangsan's own, so its delete button works; confirming removes
        // circle 3 on the server and its row from the list.
        rowOf(list, "一班今天的作业：背诵古诗两首。").findViewById(R.id.tv_delete).performClick();
        Taps.dialog().findViewById(R.id.btn_ok).performClick();
        Wait.until("the deletion", () -> rowOf(list, "一班今天的作业：背诵古诗两首。") == null);
        assertNull(circle(3));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAlbumShowsTheAuthorsPosts() {
        OldAppLoginTest.logIn("zhangsan", "123456");
        // The album takes its author as the "friend" extra; only account and name are set, and
        // they are enough for the title and lisi's posts.
        FriendModel lisi = new FriendModel();
        lisi.setCreateUserAccount("lisi");
        lisi.setCreateUserName("李四");
        ClazzAlbumActivity album = OldApp.launch(ClazzAlbumActivity.class, new Intent().putExtra("friend", lisi));
        ListView list = (ListView) album.findViewById(R.id.friends_list);
        Wait.until("lisi's posts", () -> Taps.shows(list, LISI_POST));
        assertEquals("李四", ((TextView) album.findViewById(R.id.title_textview)).getText().toString());
        // zhangsan's homework post must not appear in lisi's album.
        assertFalse(Screen.texts(list).contains("一班今天的作业：背诵古诗两首。"));
    }

    @Test
    public void aPostsDetailShowsItsCommentsAndSendsOneWithAnEmoji() {
        OldAppLoginTest.logIn("zhangsan", "123456");
        // The detail screen takes the post as "friend" and its origin as "from"; post() gives it
        // one reply, so a sent comment makes the count "2评论".
        DetailsInfoActivity details = OldApp.launch(DetailsInfoActivity.class, new Intent()
                .putExtra("friend", post("1", "lisi", "李四", LISI_POST)).putExtra("from", "FriendCircleActivity"));
        ListView list = (ListView) details.findViewById(R.id.lv_discuss_list);
        Wait.until("the comments", () -> Taps.shows(list, "收到，谢谢老师！"));

        // An empty comment is refused with a toast.
        Taps.view(details, R.id.send);
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        Taps.view(details, R.id.smiley);
        assertTrue(details.findViewById(R.id.viewpager_layout).isShown());
        android.widget.GridView faces = (android.widget.GridView) details.findViewById(R.id.gv_express);
        // Face 3 puts "[f003]" into the field, and the text appended after it must follow the
        // code.
        faces.performItemClick(null, 3, 3);
        ((EditText) details.findViewById(R.id.content)).append("好的");
        assertEquals("[f003]好的", ((EditText) details.findViewById(R.id.content)).getText().toString());
        Taps.view(details, R.id.send);
        Wait.until("the comment sent", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        Wait.until("the new comment", () -> rowOf(list, "[f003]好的") != null);
        // text() on the list finds the first tv_discuss_num under it: 1 seeded comment plus 1
        // sent.
        assertEquals("2评论", text(list, R.id.tv_discuss_num));
        assertTrue(Server.get().state().getAsJsonArray("circleReplies").toString().contains("[f003]好的"));
    }

    @Test
    public void aTextPostGoesToTheUsersClassAndAnEmptyOneIsRefused() {
        OldAppLoginTest.logIn("zhangsan", "123456");
        // resource_type "1" opens the form for a text post.
        IssueActivity issue = OldApp.launch(IssueActivity.class, new Intent().putExtra("resource_type", "1"));
        // Counting circles before the tap proves that the refused empty post adds nothing.
        int posts = Server.get().state().getAsJsonArray("circles").size();
        Taps.view(issue, R.id.textview_firt);
        assertEquals("发送内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(posts, Server.get().state().getAsJsonArray("circles").size());

        ((EditText) issue.findViewById(R.id.textcontent)).setText("明天带上美术工具。");
        Taps.view(issue, R.id.textview_firt);
        Wait.until("the post", issue::isFinishing);
        // The form finishes with result code 1 after a successful post.
        assertEquals(1, shadowOf(issue).getResultCode());
        JsonObject post = lastCircle();
        assertEquals("zhangsan", post.get("user").getAsString());
        assertEquals("明天带上美术工具。", post.getAsJsonObject("data").get("textcontent").getAsString());
        // The post is limited (limit 1) to the user's class ids, here just "U01".
        assertEquals(1, post.get("limit").getAsInt());
        assertEquals("[\"U01\"]", post.get("classids").toString());
    }

    @Test
    public void aPostLimitedToClassesIsRefusedWhenTheUserIsInNone() {
        // This account is in no class, so a class-limited post is refused: a toast, the form stays
        // open, and the circles count is unchanged.
        OldAppLoginTest.logIn("18200000000", "111111");
        IssueActivity issue = OldApp.launch(IssueActivity.class, new Intent().putExtra("resource_type", "1"));
        int posts = Server.get().state().getAsJsonArray("circles").size();
        ((EditText) issue.findViewById(R.id.textcontent)).setText("游客的留言");
        Taps.view(issue, R.id.textview_firt);
        Wait.until("the refusal", () -> "数据提交失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(issue.isFinishing());
        assertEquals(posts, Server.get().state().getAsJsonArray("circles").size());
    }

    @Test
    public void aPhotoPostUploadsThePictures() throws Exception {
        OldAppLoginTest.logIn("zhangsan", "123456");
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture("class-photo.jpg"));
        pictures.add(picture("left-out.jpg"));
        // resource_type "2" with two paths under "imagPaths" opens the photo form with two tiles.
        IssueActivity issue = OldApp.launch(IssueActivity.class, new Intent().putExtra("resource_type", "2")
                .putStringArrayListExtra("imagPaths", pictures));
        assertTrue(issue.findViewById(R.id.pic2).isShown());
        // Tapping the second tile opens the pager at picture 2 of 2.
        Taps.view(issue, R.id.pic2);
        com.campus.activity.ImagePagerActivity pager = Home.follow(issue, com.campus.activity.ImagePagerActivity.class);
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.photo_num)).getText().toString());
        // Deleting there and going back hands the shortened list to the form through
        // Home.returnResult.
        Taps.view(pager, R.id.delet);
        Taps.view(pager, R.id.back);
        Home.returnResult(pager, issue);
        // With one picture left, tile 2 becomes the add tile and tile 3 is hidden.
        assertFalse("one picture left, then the add tile", issue.findViewById(R.id.pic3).isShown());
        Taps.view(issue, R.id.textview_firt);
        Wait.until("the post", issue::isFinishing);
        JsonObject post = lastCircle();
        assertEquals(2, post.get("resourcetype").getAsInt());
        String url = post.getAsJsonObject("data").get("imgcontent").getAsString();
        // A single /files/ URL with no comma shows that only the remaining picture was uploaded.
        assertTrue(url, url.startsWith(Server.get().url() + "/files/") && !url.contains(","));
        // imgsize must read as digits x digits.
        assertTrue(post.getAsJsonObject("data").get("imgsize").getAsString().matches("\\d+x\\d+"));
    }

    @Test
    public void activitiesListTheirRepliesAndTakeANewOne() {
        OldAppLoginTest.logIn("zhangsan", "123456");
        EventsActivity events = OldApp.launch(EventsActivity.class, new Intent());
        ListView list = (ListView) events.findViewById(R.id.common_list);
        // 秋季运动会 has ended, so its reply screen hides the reply button image_second.
        Taps.row(list, "秋季运动会");
        EventsReplyActivity ended = Home.follow(events, EventsReplyActivity.class);
        assertFalse("an ended activity takes no reply", ended.findViewById(R.id.image_second).isShown());

        // 读书月征文 is still open: its replies load and its topic text shows among them.
        Taps.row(list, "读书月征文");
        EventsReplyActivity replies = Home.follow(events, EventsReplyActivity.class);
        ListView replyList = (ListView) replies.findViewById(R.id.common_list);
        Wait.until("the replies", () -> Taps.shows(replyList, "我读了《草房子》，感受很深。"));
        assertTrue(Screen.texts(replyList).contains("围绕“我爱读书”写一篇短文，可以附上照片或视频。"));

        // The reply button opens a dialog, and btn_text chooses a text reply, which opens the post
        // form.
        Taps.view(replies, R.id.image_second);
        Taps.dialog().findViewById(R.id.btn_text).performClick();
        IssueActivity issue = Home.follow(replies, IssueActivity.class);
        ((EditText) issue.findViewById(R.id.textcontent)).setText("我推荐《城南旧事》。");
        Taps.view(issue, R.id.textview_firt);
        Wait.until("the reply", issue::isFinishing);
        // Handing the form's result back makes the reply screen show the new reply.
        Home.returnResult(issue, replies);
        Wait.until("the new reply", () -> Taps.shows(replyList, "我推荐《城南旧事》。"));
    }

    @Test
    public void aReplysDetailShowsItsCommentsAndTakesOne() throws Exception {
        OldAppLoginTest.logIn("zhangsan", "123456");
        // The keep on "eventComments" covers the comments added below and is closed when the try
        // block ends.
        try (AutoCloseable kept = Session.keep("eventComments")) {
            JsonArray comments = Server.get().state().getAsJsonArray("eventComments");
            // The array grows under the state's lock, as the other reads of the state in these
            // tests lock it.
            synchronized (Server.get().state()) {
                for (int i = 0; i < 18; i++) { // 19 comments: one short of a page of 20
                    JsonObject comment = comments.get(0).getAsJsonObject().deepCopy();
                    // Each copy gets its own id from 100 upward, so no two comments share one.
                    comment.addProperty("id", 100 + i);
                    comments.add(comment);
                }
            }
            EventsActivity events = OldApp.launch(EventsActivity.class, new Intent());
            Taps.row((ListView) events.findViewById(R.id.common_list), "读书月征文");
            EventsReplyActivity replies = Home.follow(events, EventsReplyActivity.class);
            Taps.text((ListView) replies.findViewById(R.id.common_list), "我读了《草房子》，感受很深。");
            DetailsInfoActivity details = Home.follow(replies, DetailsInfoActivity.class);
            ListView list = (ListView) details.findViewById(R.id.lv_discuss_list);
            Wait.until("the comments", () -> Taps.shows(list, "写得很好！"));
            // The adapter's last item is the load-more row; with 19 comments, under a page of 20,
            // it must end up hidden.
            View more = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
            Wait.until("no more comments", () -> more.getVisibility() == View.GONE);
            ((EditText) details.findViewById(R.id.content)).setText("同感");
            Taps.view(details, R.id.send);
            // The sent comment is the 20th, at the end of the list, so the list is scrolled to its
            // last item before each look.
            Wait.until("the new comment, last of the page", () -> {
                list.setSelection(list.getCount() - 1);
                return Taps.shows(list, "同感");
            });
            assertTrue(Server.get().state().getAsJsonArray("eventComments").toString().contains("同感"));
            // Twenty comments fill a page, so the load-more row shows again.
            Wait.until("more comments on a full page", () -> more.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void aShortVideoIsRecordedPostedAndPlayed() {
        OldAppLoginTest.logIn("zhangsan", "123456");
        VideoRecoderActivity recorder = OldApp.launch(VideoRecoderActivity.class, new Intent());
        View button = recorder.findViewById(R.id.record_controller);
        // A 200 ms press is under the one-second minimum and gives the toast.
        press(button, 200);
        assertEquals("视频录制时间不能少于1秒,请重新录制！", ShadowToast.getTextOfLatestToast());
        // A 1200 ms press records: the recorder finishes with result 200 and hands back videoPath
        // and a videoLong of at least 1000.
        press(button, 1200);
        assertTrue(recorder.isFinishing());
        assertEquals(200, shadowOf(recorder).getResultCode());
        Intent take = shadowOf(recorder).getResultIntent();
        assertTrue(new File(take.getStringExtra("videoPath")).isFile());
        assertTrue(Integer.parseInt(take.getStringExtra("videoLong")) >= 1000);

        // The recorder's result intent is copied into the form's intent, so videoPath and
        // videoLong reach it; resource_type "5" marks a video.
        IssueActivity issue = OldApp.launch(IssueActivity.class, new Intent(take).putExtra("resource_type", "5"));
        ((EditText) issue.findViewById(R.id.textcontent)).setText("升旗仪式");
        Taps.view(issue, R.id.textview_firt);
        Wait.until("the post", issue::isFinishing);
        JsonObject data = lastCircle().getAsJsonObject("data");
        assertEquals(5, lastCircle().get("resourcetype").getAsInt());
        assertTrue(data.get("videocontent").getAsString().startsWith(Server.get().url() + "/files/"));
        // Both the video and its cover image must be uploaded under /files/.
        assertTrue(data.get("videoimgurl").getAsString().startsWith(Server.get().url() + "/files/"));

        VideoPlayerActivity player = OldApp.launch(VideoPlayerActivity.class,
                new Intent().putExtra("videoPath", take.getStringExtra("videoPath")));
        // The player must give the recorded path to its VideoView and start it.
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.vv_video_player));
        assertEquals(take.getStringExtra("videoPath"), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getPrevVideoState());
    }

    /** Holds the record button down for the given time. */
    private static void press(View button, long millis) {
        // Both events carry the same down time and the up is stamped down + millis, so the view
        // sees the stated length whatever the sleep adds.
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag instead of dropping it.
            Thread.currentThread().interrupt();
        }
        button.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, 10, 10, 0));
        // Lets the view's reaction to the release finish before the caller checks toasts or
        // results.
        Wait.settle();
    }

    /**
     * Builds a text post (resource type 1) with one praise and one reply, as the detail screen's
     * "friend" extra.
     */
    private static FriendModel post(String id, String user, String name, String text) {
        FriendModel post = new FriendModel();
        post.setCircleId(id);
        post.setCreateUserAccount(user);
        post.setCreateUserName(name);
        post.setContent(text);
        post.setResourceType(1);
        post.setPariseCount(1);
        post.setReplyCount(1);
        return post;
    }

    /**
     * Writes a 64x48 blue JPEG at quality 90 into external storage and returns its path; mkdirs
     * first makes sure the folder exists.
     */
    private static String picture(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** The shown list row holding the text, or null. */
    private static View rowOf(ListView list, String text) {
        // Settling first lets the list lay out its rows; only laid-out children are scanned, so a
        // row scrolled off screen is not found.
        Wait.settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screen.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        // A null root gives null, so a row that is gone reads as null instead of throwing.
        return root == null ? null : ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Scans circles by id under the state's lock; null when no post has that id, as after a
     * deletion.
     */
    private static JsonObject circle(long id) {
        synchronized (Server.get().state()) {
            for (JsonElement row : Server.get().state().getAsJsonArray("circles")) {
                if (row.getAsJsonObject().get("id").getAsLong() == id) {
                    return row.getAsJsonObject();
                }
            }
            return null;
        }
    }

    /**
     * Takes the last element of circles as the post just made; unlike circle() it does not lock,
     * and it throws on an empty array.
     */
    private static JsonObject lastCircle() {
        com.google.gson.JsonArray circles = Server.get().state().getAsJsonArray("circles");
        return circles.get(circles.size() - 1).getAsJsonObject();
    }
}
