package com.pelveren.lercenker;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** For job tests whose answers come on other threads (camera, downloads, the bridge service). */
public final class MainLooperWait {

    private MainLooperWait() {
    }

    /** Runs the main looper, 20 ms of its clock at a time, until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }
}
