/*
 * Lets SystemClock.sleep block for real while leaving the rest of Robolectric's paused clock
 * unchanged.
 */
package com.velrotix.phoneinformation;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's clock returns from SystemClock.sleep at once; this one waits as a phone does, so a
 * polling loop such as the CPU tab's runs at its own pace instead of spinning.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class SleepingSystemClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            // Blocks the calling thread for the full time asked.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // sleep cannot throw here, so the interrupt flag is restored for the caller's loop to
            // see.
            Thread.currentThread().interrupt();
        }
    }
}
