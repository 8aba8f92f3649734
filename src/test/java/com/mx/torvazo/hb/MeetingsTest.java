/*
 * Tests the Home menu titled "三会一课": open the menu, tap a row in the CurriculumFragment list, then
 * follow into the meeting's detail. User 1001 signs in to a meeting, grants storage permissions
 * and uploads minutes; user 1002 sees no sign-in button on an earlier meeting and is sent to its
 * minutes page. Results are checked on screen and then in the server state, read under a lock on
 * that object.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mx.torvazo.hb.testing.Home;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Wait;
import com.mx.torvazo.hb.ui.shyk.CurriculumFragment;
import com.mx.torvazo.hb.ui.shyk.SummaryActivity;
import com.mx.torvazo.hb.ui.shyk.ThreeMeetingDetailsActivity;
import com.mx.torvazo.hb.ui.shyk.UploadSummaryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Home tab, menu type 3: three meetings and one lesson, a meeting's detail, signing in and its minutes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MeetingsTest {

    private static ThreeMeetingDetailsActivity openMeeting(String title) {
        // Opens the menu by its title and follows the tapped row to the detail screen.
        MainActivity home = Home.openMenu("三会一课");
        RecyclerView list = Home.fragment(home, CurriculumFragment.class).requireView().findViewById(R.id.rv);
        Home.tapRow(list, title);
        ThreeMeetingDetailsActivity detail = Home.follow(home, ThreeMeetingDetailsActivity.class);
        // Waits until the title shows anywhere in the detail's window, not just that the screen
        // started.
        Wait.until("the meeting's detail", () -> Home.findText(detail.getWindow().getDecorView(), title) != null);
        return detail;
    }

    @Test
    public void theChargemanSignsInAndUploadsTheMinutes() {
        Home.logIn(1001);
        ThreeMeetingDetailsActivity detail = openMeeting("第二季度支部党员大会");
        TextView signIn = detail.findViewById(R.id.btn_three_sign);
        signIn.performClick();
        Wait.until("signed in", () -> "签到成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful sign-in disables the button, so it cannot be tapped twice.
        assertFalse(signIn.isEnabled());

        TextView minutes = detail.findViewById(R.id.btn_join_meeting_minutes);
        // For this user and meeting, the minutes button offers to upload.
        assertEquals("上传会议纪要", minutes.getText().toString());
        minutes.performClick();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // The tap must ask for two permissions. Robolectric does not answer the request, so the
        // test grants both and then delivers the result with the recorded request code.
        assertTrue(shadowOf(detail).getLastRequestedPermission().requestedPermissions.length == 2);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        detail.onRequestPermissionsResult(shadowOf(detail).getLastRequestedPermission().requestCode, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        UploadSummaryActivity upload = Home.follow(detail, UploadSummaryActivity.class);
        // The detail closes itself once it has opened the upload screen.
        assertTrue(detail.isFinishing());
        ((EditText) upload.findViewById(R.id.edt_title)).setText("第二季度支部党员大会纪要");
        ((EditText) upload.findViewById(R.id.edt_content)).setText("确定入党积极分子2名，部署下半年工作。");
        Home.tapText(upload.getWindow().getDecorView(), "上传");
        Wait.until("the minutes uploaded", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));

        // Checks the server after the toasts: meeting 301's "signed" array, as a JSON string, must
        // contain 1001.
        JsonObject state = Server.get().state();
        synchronized (state) {
            assertTrue(state.getAsJsonObject("meetingDetails").getAsJsonObject("301").getAsJsonArray("signed")
                    .toString().contains("1001"));
            boolean uploaded = false;
            for (JsonElement row : state.getAsJsonArray("meetingSummaries")) {
                // OR-ed over every stored summary, so any row with meeting 301 and the typed title
                // passes.
                uploaded |= row.getAsJsonObject().get("meeting").getAsInt() == 301
                        && "第二季度支部党员大会纪要".equals(row.getAsJsonObject().get("title").getAsString());
            }
            assertTrue(uploaded);
        }
    }

    @Test
    public void aMemberWhoSignedInReadsTheMinutes() {
        Home.logIn(1002);
        ThreeMeetingDetailsActivity detail = openMeeting("第一季度支部党员大会");
        // This user's detail has no sign-in button at all, so the minutes button is the only way
        // on.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_three_sign).getVisibility());
        detail.findViewById(R.id.btn_join_meeting_minutes).performClick();
        SummaryActivity summary = Home.follow(detail, SummaryActivity.class);
        // The summary screen gets the minutes page address and the meeting title through its
        // intent extras.
        assertTrue(summary.getIntent().getStringExtra("intent_transmit_details").endsWith("/page/meetingSummaries/1.html"));
        assertEquals("第一季度支部党员大会", summary.getIntent().getStringExtra("intent_transmit_menu_title"));
    }
}
