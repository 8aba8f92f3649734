/*
 * Drives one member through the party-affairs menu into an activity's detail page, signs up and
 * checks in there, then reads the fake server's state to confirm that both steps reached it.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mx.torvazo.hb.testing.Home;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.hb.testing.Wait;
import com.mx.torvazo.hb.ui.article.DjswWebOldActivity;
import com.mx.torvazo.hb.ui.djsw.TransactionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Home tab, menu type 5: the party and volunteer activities, signing up and checking in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ActivitiesTest {

    @Test
    public void aMemberSignsUpForAnActivityAndChecksIn() {
        // Member 1001 is the id looked for later in the activity's enrolled and signed lists on
        // the server.
        Home.logIn(1001);
        MainActivity home = Home.openMenu("党建事务");
        RecyclerView list = Home.fragment(home, TransactionFragment.class).requireView().findViewById(R.id.rv);
        Home.tapRow(list, "红色观影：《建党伟业》");
        DjswWebOldActivity detail = Home.follow(home, DjswWebOldActivity.class);

        TextView signUp = detail.findViewById(R.id.tv_to_sign);
        TextView checkIn = detail.findViewById(R.id.tv_sign);
        assertTrue(signUp.isEnabled());
        signUp.performClick();
        // Sign-up completes asynchronously, so the test polls the button's label instead of
        // asserting right after the click; the button is then expected to be disabled.
        Wait.until("signed up", () -> "已报名".equals(signUp.getText().toString()));
        assertFalse(signUp.isEnabled());
        checkIn.performClick();
        Wait.until("checked in", () -> "已签到".equals(checkIn.getText().toString()));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());

        JsonObject state = Server.get().state();
        // The server's state object is locked while it is read, because other threads may change
        // the same object during the test.
        synchronized (state) {
            // Index 2 is first asserted to be activity 503, so a reordered fixture fails on the id
            // rather than on the two lists.
            JsonObject activity = state.getAsJsonArray("activities").get(2).getAsJsonObject();
            assertEquals(503, activity.get("id").getAsInt());
            assertTrue(activity.getAsJsonArray("enrolled").toString().contains("1001"));
            assertTrue(activity.getAsJsonArray("signed").toString().contains("1001"));
        }
    }
}
