/*
 * Logs in, waits for a connected XMPP session, then tests its keep-alive by calling the alarm
 * receivers directly instead of letting alarms fire. alarm() finds a scheduled PendingIntent by
 * the receiver class in its saved intent. One test expects a ping to be answered with no
 * pong-timeout alarm left; the other drops the connection and expects the timeout receiver to
 * bring up a new connected adapter.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.mx.torvazo.PingAlarmReceiver;
import com.mx.torvazo.PongTimeoutAlarmReceiver;
import com.mx.torvazo.hb.testing.OldApp;
import com.mx.torvazo.hb.testing.Server;
import com.mx.torvazo.kernel.StudyConnectionAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** The session service after a log-in: the ping alarm's ping is answered; a pong timeout starts a new session. */
@RunWith(RobolectricTestRunner.class)
public class OldAppSessionTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Server.get();
        OldApp.network(true);
        OldAppLoginTest.logIn("zhangsan", "123456");
        OldApp.until("the XMPP session", () -> StudyConnectionAdapter.instance() != null
                && StudyConnectionAdapter.instance().isConnected());
    }

    @After
    public void tearDown() {
        OldApp.finish();
    }

    /** The scheduled alarm that broadcasts to that receiver, or null. */
    private PendingIntent alarm(Class<?> receiver) {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // An alarm with no operation gets an empty Intent, whose null component never matches.
            Intent intent = alarm.operation == null ? new Intent() : shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(receiver.getName())) {
                return alarm.operation;
            }
        }
        return null;
    }

    @Test
    public void thePingAlarmSendsAPingThatTheServerAnswers() throws Exception {
        PendingIntent ping = alarm(PingAlarmReceiver.class);
        assertTrue("the ping alarm is set", ping != null);
        int answered = Server.xmpp().pings();
        // The receiver gets the alarm's own saved intent, as if the alarm had fired.
        new PingAlarmReceiver().onReceive(context, shadowOf(ping).getSavedIntent());
        // Success needs the server's ping count to be one above the count before and no
        // pong-timeout alarm still scheduled.
        OldApp.until("the pong", () -> Server.xmpp().pings() == answered + 1
                && alarm(PongTimeoutAlarmReceiver.class) == null);
    }

    @Test
    public void aPongTimeoutStartsTheServiceWhichLogsInAgain() {
        StudyConnectionAdapter lost = StudyConnectionAdapter.instance();
        // The old connection is dropped first so that only a new session can satisfy the wait.
        lost.getConnection().disconnect();
        new PongTimeoutAlarmReceiver().onReceive(context, new Intent(context, PongTimeoutAlarmReceiver.class));
        OldApp.until("a new session", () -> StudyConnectionAdapter.instance() != null
                && StudyConnectionAdapter.instance() != lost && StudyConnectionAdapter.instance().isConnected());
        assertNotSame(lost, StudyConnectionAdapter.instance());
    }
}
