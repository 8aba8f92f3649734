/*
 * Checks that every resource number written in the source R.java equals the matching field of the
 * R classes loaded at run time. It also checks that a view found by the plain number pinned as
 * R.id.ok takes a click on ForgetActivity.
 */
package com.mx.torvazo.hb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.mx.torvazo.hb.activity.ForgetActivity;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The numbers of the given R.java hold in the R that aapt builds, and code that uses them as literals works. */
@RunWith(RobolectricTestRunner.class)
public class GivenIdsTest {

    @Test
    public void everyDefinedResourceKeepsItsGivenNumber() throws Exception {
        String given = new String(Files.readAllBytes(Paths.get("src/main/java/com/mx/torvazo/hb/R.java")), "UTF-8");
        // The pattern has two branches. Group 1 catches a nested class header such as "class id
        // {", which sets the type for the entries that follow. Groups 2 and 3 catch one "int
        // name=0x...;" entry and its hex value.
        Matcher entry = Pattern.compile("class (\\w+) \\{|int (\\w+)=(0x[0-9a-f]+);").matcher(given);
        String type = null;
        int checked = 0;
        while (entry.find()) {
            if (entry.group(1) != null) {
                type = entry.group(1);
                continue;
            }
            Class<?> built;
            try {
                // A type that the loaded R does not have is skipped rather than failed.
                built = Class.forName("com.mx.torvazo.hb.R$" + type);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                int value = built.getField(entry.group(2)).getInt(null);
                // Integer.decode reads the 0x prefix, so the hex text compares as an int with the
                // loaded field. On a mismatch the message names the type and field.
                assertEquals(type + "/" + entry.group(2), Integer.decode(entry.group(3)).intValue(), value);
                checked++;
            } catch (NoSuchFieldException e) {
                // a resource the project does not define
            }
        }
        // More than 1000 matches are required, so a pattern that stops matching cannot pass by
        // checking nothing.
        assertTrue("checked " + checked, checked > 1000);
        assertEquals(2131492925, R.id.ok);
    }

    @Test
    public void aClickBoundToTheLiteralIdOkArrives() {
        ForgetActivity activity = Robolectric.buildActivity(ForgetActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.text5)).setText("a1");
        ((EditText) activity.findViewById(R.id.text6)).setText("b2");
        // The view is looked up by the literal number that the first test pins as R.id.ok, not
        // through the R field.
        activity.findViewById(2131492925).performClick();
        ShadowLooper.idleMainLooper();
        // The two different passwords, a1 and b2, must make the click handler answer with the
        // mismatch toast, which proves the click arrived. The main looper is idled first so that
        // posted work runs.
        assertEquals("两次输入的密码不一样", ShadowToast.getTextOfLatestToast());
    }
}
