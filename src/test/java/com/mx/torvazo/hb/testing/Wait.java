/*
 * Helpers that let a Robolectric test wait for answers posted to the main looper from other
 * threads: until runs the looper's queued tasks, checks a condition and sleeps 20 ms, failing the
 * test after 30 s, while settle just runs the looper for a fixed 400 ms.
 */
package com.mx.torvazo.hb.testing;

import static org.junit.Assert.fail;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

/** Runs the main looper until a condition holds: the HTTP stand-ins answer from other threads. */
public final class Wait {

    private Wait() {
    }

    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000; // generous: CI machines may be slow or busy
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping; later sleeps then throw at once,
                // so the loop keeps polling without pausing until the condition holds or the
                // deadline passes.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Lets the requests in flight finish and their answers arrive. */
    public static void settle() {
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
