/*
 * Drives the new app's situation screens end to end under Robolectric against the back end from
 * Server. Each test logs a user in through Home, opens the 民情管理 menu tab, and walks from the list
 * to the situation page or the publish screen, on to OrganizationActivity and back. It then reads
 * Server's JSON state to check what the submit wrote, holding that object's monitor for every read
 * or edit. The tall h1600dp screen matters because Home finds rows only among a RecyclerView's
 * laid-out children.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mx.torvazo.hb.testing.Home;
import com.mx.torvazo.hb.testing.Screen;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Wait;
import com.mx.torvazo.hb.ui.article.MqglWebOldActivity;
import com.mx.torvazo.hb.ui.mqgl.ApprovalActivity;
import com.mx.torvazo.hb.ui.mqgl.MqglFragment;
import com.mx.torvazo.hb.ui.mqgl.OrganizationActivity;
import com.mx.torvazo.hb.ui.mqgl.PublishActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home tab, menu type 4: the citizen situations, a situation's page and its approval with the unit tree. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SituationsTest {

    /**
     * Clicks the processing-type row and picks the option with this text from the latest dialog,
     * so the click itself must have shown that dialog; otherwise getLatestDialog returns an older
     * one or null.
     */
    private static void chooseMode(ApprovalActivity approval, String mode) {
        approval.findViewById(R.id.linear_selection_processing_type).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Home.tapText(dialog.getWindow().getDecorView(), mode);
    }

    /** Opens the street-light situation from the Home tab's list and taps its approve button. */
    private static ApprovalActivity openApproval() {
        // Each call builds a fresh MainActivity, so the list reflects whichever user is logged in
        // at that moment.
        MainActivity home = Home.openMenu("民情管理");
        RecyclerView list = Home.fragment(home, MqglFragment.class).requireView().findViewById(R.id.rv);
        Home.tapRow(list, "小区路灯损坏影响夜间出行");
        MqglWebOldActivity page = Home.follow(home, MqglWebOldActivity.class);
        View approve = page.findViewById(R.id.tv_sign);
        // The page makes the approve view visible some time after setup, so the test waits for
        // VISIBLE before clicking it.
        Wait.until("the approve button", () -> approve.getVisibility() == View.VISIBLE);
        approve.performClick();
        return Home.follow(page, ApprovalActivity.class);
    }

    @Test
    public void theHandlingUnitPassesASituationDownToAUnitBelow() {
        // logIn stores user 1001 in preferences, where the MainActivity built by openApproval
        // reads it.
        Home.logIn(1001);
        ApprovalActivity approval = openApproval();
        // The step list must be loaded first, and the first submit must be refused for having no
        // receiving unit.
        Wait.until("the steps", () -> Screen.texts(approval.findViewById(R.id.step_view)).toString().contains("刘芳"));
        Home.tapText(approval.getWindow().getDecorView(), "提交");
        assertEquals("请选择接收单位", ShadowToast.getTextOfLatestToast());

        View receiver = approval.findViewById(R.id.linear_receiving_organization);
        chooseMode(approval, "上报");
        // 上报 turns the receiver picker off and 下派 turns it on again, so a unit can be chosen only
        // when handing down.
        assertFalse("reporting up goes to the parent unit", receiver.isEnabled());
        chooseMode(approval, "下派");
        assertTrue(receiver.isEnabled());
        receiver.performClick();

        // follow checks that OrganizationActivity is exactly what was started, and sets it up with
        // that intent.
        OrganizationActivity units = Home.follow(approval, OrganizationActivity.class);
        RecyclerView tree = units.findViewById(R.id.rv);
        // row waits until the tree shows the unit, and the tap goes to that row's checkbox.
        Home.row(tree, "和平里社区党支部").findViewById(R.id.checkbox_seletcd_organization).performClick();
        Home.tapText(units.getWindow().getDecorView(), "确定");
        // 确定 finishes the unit screen, and returnResult hands its code and data to the approval
        // screen, which must then show the chosen name.
        Home.returnResult(units, approval);
        assertEquals("和平里社区党支部",
                ((android.widget.TextView) approval.findViewById(R.id.textview_receive_organization)).getText().toString());

        ((EditText) approval.findViewById(R.id.edittext_fill_remarks)).setText("请社区核实后维修");
        Home.tapText(approval.getWindow().getDecorView(), "提交");
        // The toast may come after the tap returns, so it is awaited; once it appears, the
        // approval screen must be finishing.
        Wait.until("the approval", () -> "审批成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(approval.isFinishing());

        // The state object is shared with the server, so the reads and the user edit below hold
        // its lock.
        JsonObject state = Server.get().state();
        synchronized (state) {
            JsonObject flow = state.getAsJsonObject("situationFlow").getAsJsonObject("401");
            // Handing down moved situation 401's flow to unit 7012, and appended a step that
            // carries the mode, the unit name and the remark.
            assertEquals(7012, flow.get("unitid").getAsInt());
            assertTrue(flow.getAsJsonArray("steps").toString().contains("下派至和平里社区党支部：请社区核实后维修"));
            // Sets user 1002's unitid to 7012 in the server's list, so the copy that the next
            // logIn takes carries the new unit.
            for (com.google.gson.JsonElement user : state.getAsJsonArray("users")) {
                if (user.getAsJsonObject().get("id").getAsInt() == 1002) {
                    user.getAsJsonObject().addProperty("unitid", 7012);
                }
            }
        }

        // a member of the unit below opens it: the new step names the approver
        Home.logIn(1002);
        ApprovalActivity steps = openApproval();
        // The approver line and the remark line must appear together with a line break between
        // them, so both belong to the same step entry.
        Wait.until("the approver's step", () -> Screen.texts(steps.findViewById(R.id.step_view)).toString()
                .contains("负责人：张建国\n备注：下派至和平里社区党支部：请社区核实后维修"));
    }

    @Test
    public void aMemberPublishesASituationWithAPictureToTheUnitOfTheirPlace() throws Exception {
        // logIn returns the copied user row; its username is checked against the situation's
        // relatedperson below.
        JsonObject user = Home.logIn(1001);
        MainActivity home = Home.openMenu("民情管理");
        // The floating button on the situation list opens PublishActivity.
        Home.fragment(home, MqglFragment.class).requireView().findViewById(R.id.floatingBtn).performClick();
        PublishActivity publish = Home.follow(home, PublishActivity.class);
        View window = publish.getWindow().getDecorView();
        Home.tapText(window, "发表");
        // Publishing an empty form is refused first for the missing unit.
        assertEquals("请选择发送单位", ShadowToast.getTextOfLatestToast());

        // Grants these permissions to the application before the unit picker opens, so the app's
        // permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Sets hb.location only while the unit picker is in use. The position asserted below,
        // "114.52,38.04", is its first two numbers in swapped order.
        System.setProperty("hb.location", "38.04,114.52,石家庄市,长安区");
        try {
            publish.findViewById(R.id.framelayout_add_organization).performClick();
            OrganizationActivity units = Home.follow(publish, OrganizationActivity.class);
            RecyclerView tree = units.findViewById(R.id.rv);
            // The 长安区委组织部 row is tapped first; only after that is the 建北街道党工委 row looked for.
            Home.tapRow(tree, "长安区委组织部");
            for (int tick = 0; tick < 3; tick++) { // on, off and on again: the unit ends up chosen
                Home.row(tree, "建北街道党工委").findViewById(R.id.checkbox_seletcd_organization).performClick();
            }
            Home.tapText(units.getWindow().getDecorView(), "确定");
            Home.returnResult(units, publish);
        } finally {
            // Cleared in finally, so a failed pick does not leave the property set for later tests
            // in the same JVM.
            System.clearProperty("hb.location");
        }
        // findText returns null when the name is not shown, so a missing name fails here with a
        // NullPointerException.
        assertEquals("建北街道党工委", Home.findText(window, "建北街道党工委").getText().toString());
        Home.tapText(window, "发表");
        // With a unit chosen, the next refusal is for the empty title.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        // Writes a real 64 by 48 JPEG into the cache, so the upload has bytes that can be compared
        // with the server's copy.
        File picture = new File(publish.getCacheDir(), "street-lamp.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        GridView grid = publish.findViewById(R.id.gv);
        // Clicking the grid's first cell (position 0) starts an ACTION_GET_CONTENT request, which
        // the test answers with the file's Uri.
        grid.performItemClick(null, 0, 0);
        Intent picker = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(publish).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ((EditText) publish.findViewById(R.id.edt_title)).setText("桥下涵洞积水");
        ((EditText) publish.findViewById(R.id.edt_content)).setText("雨后涵洞积水没过脚踝，行人无法通过。");
        // With unit, title, content and picture all set, publishing succeeds; the toast may come
        // after the tap, so it is awaited.
        Home.tapText(window, "发表");
        Wait.until("the situation published", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(publish.isFinishing());

        String fileUrl;
        JsonObject state = Server.get().state();
        synchronized (state) {
            // The new situation is the first in the server's list, and it must carry the title,
            // the logged-in username and the swapped coordinates.
            JsonObject situation = state.getAsJsonArray("situations").get(0).getAsJsonObject();
            assertEquals("桥下涵洞积水", situation.get("title").getAsString());
            assertEquals(user.get("username"), situation.get("relatedperson"));
            assertEquals("114.52,38.04", situation.get("position").getAsString());
            fileUrl = situation.getAsJsonArray("files").get(0).getAsJsonObject().get("url").getAsString();
            int id = situation.get("id").getAsInt();
            // The flow record is keyed by the situation id as a string, and it must name unit 701.
            assertEquals(701, state.getAsJsonObject("situationFlow").getAsJsonObject("" + id).get("unitid").getAsInt());
        }
        // Fetches the stored file from its URL and compares it byte for byte with the JPEG written
        // above.
        try (InputStream in = new URL(fileUrl).openStream()) {
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(picture.toPath()), in.readAllBytes()));
        }
        // A freshly built Home tab must list the new situation; row keeps waiting, and fails, if
        // it never appears.
        MainActivity again = Home.openMenu("民情管理");
        RecyclerView list = Home.fragment(again, MqglFragment.class).requireView().findViewById(R.id.rv);
        Home.row(list, "桥下涵洞积水");
    }
}
