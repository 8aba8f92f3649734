/*
 * Starts the campus broadcast screens directly through OldApp with hand-built intents, after
 * logging in through OldAppLoginTest, and drives them against the shared fake server. Each test
 * checks both the screen and the server's JSON state: tasks in broadcastTasks, day modes in
 * broadcastDays, the terminal in broadcastDevices and plan runs in safetyRuns. Helpers at the end
 * read that state by id or by position and find views by their text, because popups and list rows
 * are searched rather than reached by id. Screens are finished after every test, so none carries
 * over to the next.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.campus.activity.BroadcastTaskActivity;
import com.campus.activity.DevicesContolActivity;
import com.campus.activity.DlgActivity;
import com.campus.activity.ResDirActivity;
import com.campus.activity.ResListActivity;
import com.campus.activity.SafeTrainStartActivity;
import com.campus.activity.SafeTrainTaskActivity;
import com.campus.activity.SafefyTrainActivity;
import com.campus.activity.SearchActivity;
import com.campus.activity.TaskControlActivity;
import com.campus.activity.TaskFilterActivity;
import com.campus.activity.TaskInfoActivity;
import com.campus.activity.TaskInfoAddActivity;
import com.campus.activity.TaskInfoSetingActivity;
import com.campus.activity.VideoViewActivity;
import com.campus.conmon.AppData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mx.torvazo.hb.testing.Home;
import com.mx.torvazo.hb.testing.OldApp;
import com.mx.torvazo.hb.testing.Screen;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Taps;
import com.mx.torvazo.hb.testing.Wait;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The campus screens that nothing in the app starts, each started as the system would after a log-in: the
 * broadcast tasks (list, filter, mode and batch control, detail and control, adding with the option and date
 * pickers, recording and the resource library), the device control, the emergency plans with their tasks, the
 * video view and the resource search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class CampusScreensTest {

    /**
     * Tomorrow in BASIC_ISO_DATE form: eight digits of year, month and day with no separators.
     * Appending six digits gives the yyyyMMddHHmmss start times the task screens take, so TOMORROW
     * + "093000" is half past nine tomorrow. The value is computed once, when the class loads.
     */
    private static final String TOMORROW = LocalDate.now().plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE);

    @Before
    public void setUp() {
        // The return value is dropped; the call is made only to get the shared server before any
        // screen starts.
        Server.get();
        OldApp.network(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, including failed ones.
        OldApp.finish();
    }

    @Test
    public void theBroadcastTasksShowTodaysScheduleAndTheCommonBroadcasts() {
        OldAppLoginTest.logIn("zhangsan", "123456");
        BroadcastTaskActivity tasks = OldApp.launch(BroadcastTaskActivity.class, new Intent());
        View content = tasks.findViewById(R.id.broad_content);
        // Group headers show a name followed by a task count in brackets. The wait on one header
        // means the schedule has loaded before the title, the mode suffix on the date line and the
        // other headers are checked.
        Wait.until("the schedule", () -> Screen.texts(content).contains("下午课 (1)"));
        assertEquals("广播任务", text(tasks, R.id.show_title_name_txt));
        assertTrue(text(tasks, R.id.long_time), text(tasks, R.id.long_time).endsWith("[晴天模式]"));
        assertTrue(Screen.texts(content).containsAll(java.util.Arrays.asList("早读 (1)", "上午课 (1)", "课外时间 (1)")));

        // Passing TASK_DESC 0 switches the same activity to the list of common broadcasts, which
        // has its own title.
        BroadcastTaskActivity common = OldApp.launch(BroadcastTaskActivity.class,
                new Intent().putExtra(BroadcastTaskActivity.TASK_DESC, 0));
        Wait.until("the common broadcasts", () -> Screen.texts(common.findViewById(R.id.broad_content)).contains("紧急疏散通知"));
        assertEquals("常用广播", text(common, R.id.show_title_name_txt));
    }

    @Test
    public void theFilterShowsTomorrowWhoseTasksAreCancelledTogetherAndItsModeIsSet() {
        OldAppLoginTest.logIn("zhangsan", "123456");
        BroadcastTaskActivity tasks = OldApp.launch(BroadcastTaskActivity.class, new Intent());
        Wait.until("the schedule", () -> Screen.texts(tasks.findViewById(R.id.broad_content)).contains("早读 (1)"));
        // campus_class is tapped before each of filter_btn, cancel_btn and modle_set; the test
        // reaches those buttons only after that tap.
        Taps.view(tasks, R.id.campus_class);
        Taps.view(tasks, R.id.filter_btn);
        TaskFilterActivity filter = Home.follow(tasks, TaskFilterActivity.class);
        Taps.view(filter, R.id.tomorrow_radioButton);
        Taps.view(filter, R.id.btn_ok);
        // returnResult delivers the filter's result to the task list, which then reloads for the
        // chosen day.
        Home.returnResult(filter, tasks);
        // The date line uses ISO text with hyphens from LocalDate.toString, not the eight-digit
        // TOMORROW.
        Wait.until("tomorrow", () -> text(tasks, R.id.long_time).startsWith(LocalDate.now().plusDays(1).toString()));
        // Tapping the header opens its group, so the task names inside it appear.
        Taps.text(tasks.findViewById(R.id.broad_content), "下午课 (1)");
        assertTrue(Screen.texts(tasks.findViewById(R.id.broad_content)).contains("安全教育"));

        Taps.view(tasks, R.id.campus_class);
        Taps.view(tasks, R.id.cancel_btn);
        // The cancel dialog is a PopupWindow, so it is reached through the application's latest
        // popup rather than through the activity's views.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertFalse(popup.findViewById(R.id.task_contol_showtip).isShown());
        // group_check selects every task in the group before OK, and success shows up as
        // tomorrow's date stored on task T1 on the server.
        popup.findViewById(R.id.group_check).performClick();
        ((TextView) popup.findViewById(R.id.btn_ok)).performClick();
        Wait.until("the cancel", () -> task("T1").toString().contains(TOMORROW));

        Taps.view(tasks, R.id.campus_class);
        Taps.view(tasks, R.id.modle_set);
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.tomorrow_radioButton).performClick();
        // The rain-mode option is found by its text because no id is used for it here; withText
        // searches regardless of visibility.
        withText(popup, "雨天模式").performClick();
        popup.findViewById(R.id.btn_ok).performClick();
        // The day's mode is stored under a key made of the unit and the date, "U01:" followed by
        // tomorrow's eight digits. The null check makes the poll return null while that key is
        // still absent, instead of throwing.
        Wait.until("tomorrow's mode", () -> "M2".equals(state().getAsJsonObject("broadcastDays").get("U01:" + TOMORROW) == null
                ? null : state().getAsJsonObject("broadcastDays").get("U01:" + TOMORROW).getAsString()));
    }

    @Test
    public void aTasksDetailCancelsAndRecoversItAndOnlyItsPublisherDeletesIt() {
        OldAppLoginTest.logIn("zhangsan", "123456");
        // detail builds the extras for task T3, published by the logged-in account, with the
        // content copied from the server's record so the content field can be compared.
        TaskInfoActivity detail = OldApp.launch(TaskInfoActivity.class, detail("T3", "安全教育", 2, "张三", "zhangsan", "15:00:00"));
        assertEquals("安全教育", text(detail, R.id.task_name));
        assertEquals("放学路上注意交通安全。", text(detail, R.id.tast_content_info));
        // chanel_now toggles: the first tap cancels T3 for tomorrow and the second recovers it,
        // seen as tomorrow's date appearing in the server record and then leaving it.
        Taps.view(detail, R.id.chanel_now);
        Wait.until("the cancel", () -> task("T3").toString().contains(TOMORROW));
        assertEquals("操作完成", ShadowToast.getTextOfLatestToast());
        Taps.view(detail, R.id.chanel_now);
        Wait.until("the recovery", () -> !task("T3").toString().contains(TOMORROW));

        // T4 carries another publisher id, and for that task the delete button is expected to be
        // disabled.
        TaskInfoActivity other = OldApp.launch(TaskInfoActivity.class, detail("T4", "晚自习提醒", 1, "王五", "wangwu", "19:00:00"));
        assertFalse("only the publisher deletes", other.findViewById(R.id.delete_now).isEnabled());
    }

    @Test
    public void aTextTaskIsAddedToItsAreaAndAnEmptyOneIsRefused() {
        OldAppLoginTest.logIn("zhangsan", "123456");
        // newTask sets the start to tomorrow at 09:30:00; the screen shows only the time part of
        // the fourteen-digit value.
        TaskInfoAddActivity add = OldApp.launch(TaskInfoAddActivity.class, newTask(TOMORROW + "093000"));
        assertEquals("09:30:00", text(add, R.id.task_start_time));
        // Submitting with no text and no recording yet is the empty case, which a toast refuses.
        Taps.view(add, R.id.stop_pre_now);
        assertEquals("请输入内容或者录音后再进行提交！", ShadowToast.getTextOfLatestToast());

        // The wait makes sure the areas have loaded, with the all-areas default shown, before the
        // picker is opened.
        Wait.until("the areas", () -> "全部区域".equals(text(add, R.id.task_area)));
        Taps.view(add, R.id.task_area);
        TaskInfoSetingActivity areas = Home.follow(add, TaskInfoSetingActivity.class);
        ListView list = (ListView) areas.findViewById(R.id.content_listview);
        // chanel_sel clears the current choice, so only the tapped area remains after OK, as the
        // label check shows.
        Taps.view(areas, R.id.chanel_sel);
        Taps.text(list, "操场");
        Taps.view(areas, R.id.btn_ok);
        Home.returnResult(areas, add);
        assertEquals("操场", text(add, R.id.task_area));

        // img_btn_txt switches input to text before the content field is filled.
        Taps.view(add, R.id.img_btn_txt);
        ((EditText) add.findViewById(R.id.tast_content_info)).setText("明天上午九点半在礼堂开会。");
        Taps.view(add, R.id.stop_pre_now);
        // The screen finishing is taken as the sign that the submit completed; the new task is
        // then the last entry of broadcastTasks.
        Wait.until("the task", add::isFinishing);
        JsonObject task = lastTask();
        assertEquals("明天上午九点半在礼堂开会。", task.get("taskcontent").getAsString());
        assertEquals(TOMORROW + "093000", task.get("start").getAsString());
        // outputid carries the area picked in the area picker.
        assertEquals("A2", task.get("outputid").getAsString());
    }

    @Test
    public void aTaskAtTheTimeOfAnotherIsSentOnlyWhenForced() {
        OldAppLoginTest.logIn("zhangsan", "123456");
        // 08:10 tomorrow is the time of a task the server already holds, so the first submit
        // raises a dialog instead of adding a task.
        TaskInfoAddActivity add = OldApp.launch(TaskInfoAddActivity.class, newTask(TOMORROW + "081000"));
        Taps.view(add, R.id.img_btn_txt);
        ((EditText) add.findViewById(R.id.tast_content_info)).setText("升旗改在礼堂。");
        int before = state().getAsJsonArray("broadcastTasks").size();
        Taps.view(add, R.id.stop_pre_now);
        Wait.until("the conflict", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The count stays the same while the dialog shows, proving nothing was added without
        // confirmation.
        assertEquals(before, state().getAsJsonArray("broadcastTasks").size());
        // The positive button forces the send, after which the task is added.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until("the forced task", add::isFinishing);
        assertEquals("升旗改在礼堂。", lastTask().get("taskcontent").getAsString());
    }

    @Test
    public void aRecordedTaskIsUploadedAndSent() throws Exception {
        OldAppLoginTest.logIn("zhangsan", "123456");
        TaskInfoAddActivity add = OldApp.launch(TaskInfoAddActivity.class, newTask(TOMORROW + "103000"));
        // img_btn_audio switches the screen to recorded input.
        Taps.view(add, R.id.img_btn_audio);
        Thread.sleep(2100); // the record button takes no presses in the screen's first seconds
        View press = add.findViewById(R.id.img_press);
        // The press is a real touch down and up 1300 ms apart, both in event times and in wall
        // time, and the length label counts whole seconds, so it reads one second.
        long down = SystemClock.uptimeMillis();
        press.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(1300);
        press.dispatchTouchEvent(MotionEvent.obtain(down, down + 1300, MotionEvent.ACTION_UP, 5, 5, 0));
        // Wait.settle runs before the label is read, so the release has been handled.
        Wait.settle();
        assertEquals("已录音1秒", text(add, R.id.time_len_audio));
        Taps.view(add, R.id.stop_pre_now);
        Wait.until("the task", add::isFinishing);
        JsonObject task = lastTask();
        // The task carries restype 1, the one-second timelong and a resid issued for the upload.
        assertEquals("1", task.get("restype").getAsString());
        assertEquals("1", task.get("timelong").getAsString());
        assertTrue(task.get("resid").getAsString().startsWith("REC"));
    }

    @Test
    public void aLibraryResourceBecomesATask() {
        OldAppLoginTest.logIn("zhangsan", "123456");
        TaskInfoAddActivity add = OldApp.launch(TaskInfoAddActivity.class, newTask(TOMORROW + "113000"));
        Taps.view(add, R.id.img_btn_res);
        // The library goes from a directory to a resource list, each screen opened through
        // Home.follow from the one before.
        ResDirActivity dirs = Home.follow(add, ResDirActivity.class);
        Taps.text(dirs.getListView(), "安全教育");
        ResListActivity items = Home.follow(dirs, ResListActivity.class);
        Wait.until("the resources", () -> Taps.shows(items.getListView(), "防溺水安全教育"));
        assertFalse("a text resource is not listed", Screen.texts(items.getListView()).contains("交通安全提示"));
        // Taps.text taps the first "收藏" it finds, which collects a resource and answers with a
        // toast.
        Taps.text(items.getListView(), "收藏");
        Wait.until("the collection", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        View row = Taps.find(items.getListView(), "防溺水安全教育");
        // apply_layout is not under the matched text view, so the loop climbs parents from that
        // view until one of them contains it.
        while (row.findViewById(R.id.apply_layout) == null) {
            row = (View) row.getParent();
        }
        // Applying closes both library screens and sends the resource back; its name then shows in
        // the add screen.
        row.findViewById(R.id.apply_layout).performClick();
        Wait.settle();
        assertTrue(items.isFinishing());
        assertTrue(dirs.isFinishing());
        assertEquals("防溺水安全教育", text(add, R.id.contrl_txt_showtip));
        Taps.view(add, R.id.stop_pre_now);
        Wait.until("the task", add::isFinishing);
        // The task takes the resource's id and timelong from the library entry.
        assertEquals("R03", lastTask().get("resid").getAsString());
        assertEquals("120", lastTask().get("timelong").getAsString());
    }

    @Test
    public void theDatePickerGivesTheChosenTimeOrNoneForNow() {
        OldAppLoginTest.logIn("zhangsan", "123456");
        // type 1 with a start value shows the time fields. OK returns result code 1, not
        // RESULT_OK, with the start echoed back as "data".
        DlgActivity picker = OldApp.launch(DlgActivity.class, new Intent().putExtra("type", 1).putExtra("start", TOMORROW + "093000"));
        assertTrue(picker.findViewById(R.id.time_layout).isShown());
        Taps.view(picker, R.id.ok);
        assertEquals(1, shadowOf(picker).getResultCode());
        assertEquals(TOMORROW + "093000", shadowOf(picker).getResultIntent().getStringExtra("data"));

        // An empty start means now: the time fields stay hidden and OK returns the empty string.
        DlgActivity now = OldApp.launch(DlgActivity.class, new Intent().putExtra("type", 1).putExtra("start", ""));
        assertFalse(now.findViewById(R.id.time_layout).isShown());
        Taps.view(now, R.id.ok);
        assertEquals("", shadowOf(now).getResultIntent().getStringExtra("data"));

        DlgActivity cancelled = OldApp.launch(DlgActivity.class, new Intent().putExtra("type", 1).putExtra("start", ""));
        // Cancel ends the picker with RESULT_CANCELED.
        Taps.view(cancelled, R.id.cancel);
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    @Test
    public void theDeviceControlShowsTheTerminalAndSwitchesIt() {
        OldAppLoginTest.logIn("zhangsan", "123456");
        DevicesContolActivity control = OldApp.launch(DevicesContolActivity.class, new Intent());
        // The wait on the address label means the device record has loaded before its status is
        // read.
        Wait.until("the terminal", () -> "198.51.100.21".equals(text(control, R.id.ip_status)));
        assertEquals("在线", text(control, R.id.online_status));
        Taps.view(control, R.id.fm_mute_btn);
        Wait.until("FM on", () -> "1".equals(device().get("fmstatus").getAsString()));
        // The microphone and FM switch together: turning the microphone on turns FM off, as the
        // server record shows.
        Taps.view(control, R.id.audio_mute_btn);
        Wait.until("the microphone on and FM off", () -> "1".equals(device().get("micstatus").getAsString())
                && "0".equals(device().get("fmstatus").getAsString()));
        Taps.view(control, R.id.channel_contol);
        com.campus.activity.ChannelControl channels = Home.follow(control, com.campus.activity.ChannelControl.class);
        ListView list = (ListView) channels.findViewById(R.id.list);
        // The three outputs must load before the item click.
        Wait.until("the channels", () -> list.getCount() == 3);
        list.performItemClick(null, 2, 2); // 宿舍楼 on, with the two that are on
        Taps.view(channels, R.id.btn_ok);
        Home.returnResult(channels, control);
        // The regex needs three separate "status":"1" matches in the outputs' JSON text, which
        // with three outputs means all of them are on.
        Wait.until("the outputs", () -> device().getAsJsonArray("outputs").toString().matches(
                "(.*\"status\":\"1\".*){3}"));
        // The restart counter is read first, so the confirmed restart shows up as exactly one
        // more.
        int restarts = device().get("restarts").getAsInt();
        Taps.view(control, R.id.devices_restart);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until("the restart", () -> device().get("restarts").getAsInt() == restarts + 1);
    }

    @Test
    public void aUserWithoutADeviceIsTold() {
        // The second account has no device, and the toast appears during launch without any
        // waiting.
        OldAppLoginTest.logIn("wangwu", "123456");
        OldApp.launch(DevicesContolActivity.class, new Intent());
        assertEquals("没有可控制的设备", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmergencyPlanIsStartedAndItsTasksAreControlled() {
        OldAppLoginTest.logIn("zhangsan", "123456");
        SafefyTrainActivity plans = OldApp.launch(SafefyTrainActivity.class, new Intent());
        Wait.until("the plans", () -> Taps.shows(plans.getListView(), "火灾疏散演练预案", "地震应急预案"));
        // rowOf narrows the search to the plan's own row, so "控制" is tapped there and not in
        // another row.
        Taps.text(rowOf(plans.getListView(), "地震应急预案"), "控制");
        SafeTrainStartActivity other = Home.follow(plans, SafeTrainStartActivity.class);
        Taps.view(other, R.id.train_control);
        // The earthquake plan refuses control to this account, so its start screen shows a
        // permission toast.
        assertEquals("您没有预案的相关操作权限", ShadowToast.getTextOfLatestToast());

        // The toast record is cleared, so the waits that follow see only toasts raised for the
        // next plan.
        ShadowToast.reset();
        Taps.text(rowOf(plans.getListView(), "火灾疏散演练预案"), "控制");
        SafeTrainStartActivity plan = Home.follow(plans, SafeTrainStartActivity.class);
        Wait.until("the plan's status", () -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        Taps.view(plan, R.id.train_control);
        Wait.until("the start", () -> "预案已启动".equals(ShadowToast.getTextOfLatestToast()));
        Taps.view(plan, R.id.train_task);
        SafeTrainTaskActivity planTasks = Home.follow(plan, SafeTrainTaskActivity.class);
        Wait.until("the plan's tasks", () -> Taps.shows(planTasks.getListView(), "拉响警报", "组织疏散"));
        ViewGroup pull = planTasks.findViewById(R.id.main_pull_refresh_view);
        // A drag from y 10 to 400 over two moves pulls the list down. The header, child 0, gets a
        // height while refreshing and goes back to 0 when the refresh ends.
        long now = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 50, 200, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 50, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(now, now + 30, MotionEvent.ACTION_UP, 50, 400, 0));
        assertTrue("the pull refreshes", pull.getChildAt(0).getLayoutParams().height > 0);
        Wait.until("the refresh ended", () -> pull.getChildAt(0).getLayoutParams().height == 0);
        // Tapping the status label in the alarm row opens that task's control screen.
        Taps.text(rowOf(planTasks.getListView(), "拉响警报"), "未启动");
        TaskControlActivity start = Home.follow(planTasks, TaskControlActivity.class);
        Taps.view(start, R.id.get_start);
        Wait.until("the task started", start::isFinishing);
        // The control screen's result is delivered to the task list, which reloads to show the new
        // status.
        Home.returnResult(start, planTasks);
        Wait.until("the started task", () -> Screen.texts(rowOf(planTasks.getListView(), "拉响警报")).contains("已启动"));

        // my_task lists only this account's tasks, so the alarm task is expected to be absent.
        Taps.view(plan, R.id.my_task);
        SafeTrainTaskActivity mine = Home.follow(plan, SafeTrainTaskActivity.class);
        Wait.until("my tasks", () -> Taps.shows(mine.getListView(), "组织疏散"));
        assertFalse(Screen.texts(mine.getListView()).contains("拉响警报"));
        Taps.text(rowOf(mine.getListView(), "组织疏散"), "未启动");
        TaskControlActivity report = Home.follow(mine, TaskControlActivity.class);
        // get_result reports the task, which the server records as a safetyRuns entry with
        // yazxmxType 4.
        Taps.view(report, R.id.get_result);
        Wait.until("the report", report::isFinishing);
        assertTrue(state().getAsJsonArray("safetyRuns").toString().contains("\"yazxmxType\":\"4\""));
    }

    @Test
    public void theVideoViewPlaysItsUrl() {
        // No log-in is done here; the URL comes straight from the intent, and the view is expected
        // to be already started.
        VideoViewActivity video = OldApp.launch(VideoViewActivity.class,
                new Intent().putExtra("url", Server.get().url() + "/files/drill.mp4"));
        ShadowVideoView view = shadowOf((VideoView) video.findViewById(R.id.videoview));
        assertEquals(Server.get().url() + "/files/drill.mp4", view.getVideoURIString());
        assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
    }

    @Test
    public void theSearchListsTheMatchingResourcesAndRefusesAnEmptyOne() {
        OldAppLoginTest.logIn("zhangsan", "123456");
        SearchActivity search = OldApp.launch(SearchActivity.class, new Intent());
        // An empty query is refused by a toast, and the screen stays open.
        Taps.view(search, R.id.right_btn);
        assertEquals("搜索的内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
        ((EditText) search.findViewById(R.id.search_edit)).setText("铃");
        Taps.view(search, R.id.right_btn);
        // A query opens the resource list screen, filtered to matching names, with the query
        // echoed in content_info.
        ResListActivity found = Home.follow(search, ResListActivity.class);
        Wait.until("the results", () -> Taps.shows(found.getListView(), "上课铃", "下课铃"));
        assertFalse(Screen.texts(found.getListView()).contains("防溺水安全教育"));
        assertEquals("铃", text(found, R.id.content_info));
    }

    /** The extras BroadcastTaskActivity gives a task of tomorrow's list. */
    private static Intent detail(String id, String name, int type, String publisher, String publisherId, String time) {
        // The content is copied from the server's record for the id through task, which throws if
        // the fixture lacks that id. TASK_DATA is tomorrow, and publisherId is the field the
        // detail test varies to see the delete button disabled.
        return new Intent().putExtra(AppData.TASK_NAME, name).putExtra(AppData.TASK_TYPE, type)
                .putExtra(AppData.TASK_SATUS, 0).putExtra(AppData.TASK_EXECUTOR, publisher)
                .putExtra(AppData.TASK_LEVEL, 1).putExtra(AppData.TASK_START_TIMER, time)
                .putExtra(AppData.TASK_EXE_LEN, 0).putExtra(AppData.TASK_AREA, "")
                .putExtra(AppData.TASK_CONTENT, task(id).get("taskcontent").getAsString()).putExtra("TTT_ID", id)
                .putExtra(AppData.TASK_CONTENT_TYPE, 0).putExtra(AppData.TASK_ACTIVITY_FROM, "FIRST")
                .putExtra(AppData.TASK_DATA, TOMORROW).putExtra(AppData.TASK_EXE_COMON_TYPE, 1)
                .putExtra(AppData.TASK_EXE_ERROR_MSG, "").putExtra(AppData.TASK_EXE_TIMES, 1)
                .putExtra(AppData.TASK_RES_ID, "").putExtra(AppData.TASK_OUTPUT_ID, "")
                .putExtra(AppData.TASK_PUBID, publisherId).putExtra(BroadcastTaskActivity.TASK_DESC, 1);
    }

    /** The extras BroadcastTaskActivity gives a new task ("添加"), starting at the time. */
    private static Intent newTask(String start) {
        // TTT_ID is a random UUID without hyphens, so every new task gets a fresh 32-character id;
        // the start is used exactly as given.
        return new Intent().putExtra(AppData.TASK_NAME, "张三-通知公告").putExtra(AppData.TASK_TYPE, 1)
                .putExtra(AppData.TASK_SATUS, 0).putExtra(AppData.TASK_EXECUTOR, "张三")
                .putExtra(AppData.TASK_START_TIMER, start).putExtra(AppData.TASK_CONTENT, "")
                .putExtra("TTT_ID", java.util.UUID.randomUUID().toString().replace("-", ""))
                .putExtra(AppData.TASK_CONTENT_TYPE, -1).putExtra(AppData.TASK_EXE_TIMES, "1")
                .putExtra(AppData.TASK_RES_ID, "").putExtra(AppData.TASK_ACTIVITY_FROM, "ADD")
                .putExtra(AppData.TASK_EDIT_LOG, true).putExtra("ISAUTO", false)
                .putExtra(BroadcastTaskActivity.TASK_DESC, 1);
    }

    /** The TextView under root with the text, shown or not (a popup's views are not on the screen here). */
    private static TextView withText(View root, String text) {
        // Depth-first search in child order, returning the first match, or null when there is
        // none.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // The instanceof test sits in the loop condition, so views that are not groups skip the
        // loop.
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            TextView found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Waits until the text appears, then returns the list's direct child that contains it, that
     * is, the whole row.
     */
    private static View rowOf(ListView list, String text) {
        Wait.until("row " + text, () -> Taps.find(list, text) != null);
        View row = Taps.find(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static String text(Activity activity, int id) {
        // The view must be a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JsonObject state() {
        return Server.get().state();
    }

    private static JsonObject device() {
        // The device tests use the first entry of broadcastDevices.
        return state().getAsJsonArray("broadcastDevices").get(0).getAsJsonObject();
    }

    /**
     * Linear search by id; a missing id fails with an AssertionError rather than returning null.
     */
    private static JsonObject task(String id) {
        for (JsonElement row : state().getAsJsonArray("broadcastTasks")) {
            if (id.equals(row.getAsJsonObject().get("id").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        throw new AssertionError("no task " + id);
    }

    private static JsonObject lastTask() {
        // New tasks are taken to be appended, so the last element is the one just submitted, and
        // the tests compare it with what was entered.
        com.google.gson.JsonArray tasks = state().getAsJsonArray("broadcastTasks");
        return tasks.get(tasks.size() - 1).getAsJsonObject();
    }
}
