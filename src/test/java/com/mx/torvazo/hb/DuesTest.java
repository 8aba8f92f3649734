/*
 * Drives the dues page, opened from the home menu, through two taps on pay. The first tap has no
 * test answer set on PayTask and must end in the 支付失败！！ toast. It must also leave an order in the
 * server's duesPayments list for user 1002 of 18.50. The second tap has resultStatus 9000 set as
 * PayTask's answer and must end in the 党费缴纳成功 toast.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mx.torvazo.hb.testing.Home;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Wait;
import com.mx.torvazo.hb.ui.dfjn.PayFragment;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Home tab, menu type 6: party dues, an order for them and the payment's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class DuesTest {

    @Test
    public void aMemberPaysTheMonthlyDuesAndAPaymentNotMadeIsReported() throws Exception {
        Home.logIn(1002);
        MainActivity home = Home.openMenu("党费缴纳");
        android.view.View page = Home.fragment(home, PayFragment.class).requireView();
        TextView money = page.findViewById(R.id.textview_monthly_money);
        // The page must show 18.50 before paying, which is the same money the stored order is
        // later expected to carry.
        Wait.until("the dues", () -> "每月应缴党费：￥18.50".equals(money.getText().toString()));

        page.findViewById(R.id.tv_pay).performClick();
        Wait.until("the payment's answer", () -> "支付失败！！".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject state = Server.get().state();
        // The server state is shared with the thread that answers requests, so it is read under
        // its own lock. The last entry of duesPayments is taken as the order that this tap made.
        synchronized (state) {
            JsonArray payments = state.getAsJsonArray("duesPayments");
            JsonObject order = payments.get(payments.size() - 1).getAsJsonObject();
            assertEquals(1002, order.get("userid").getAsInt());
            assertEquals("18.50", order.get("money").getAsString());
        }

        Thread.sleep(1000); // the pay button ignores a second tap within a second
        PayTask.setTestAnswer(Collections.singletonMap("resultStatus", "9000"));
        // The answer is cleared in finally, so a failing wait cannot leave the 9000 answer set for
        // later tests.
        try {
            page.findViewById(R.id.tv_pay).performClick();
            Wait.until("the payment's answer", () -> "党费缴纳成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PayTask.setTestAnswer(null);
        }
    }
}
