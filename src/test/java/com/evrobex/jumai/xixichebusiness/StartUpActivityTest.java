/*
 * Checks the splash delay on Robolectric's paused main looper. After 1900 ms of virtual time no
 * activity has started yet. 100 ms later LoginActivity has been started with isNotAginLogin set to
 * true, and the splash is finishing.
 */
package com.evrobex.jumai.xixichebusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.evrobex.jumai.xixichebusiness.activity.LoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartUpActivityTest {

    @Test
    public void splashOpensLoginAfterTwoSeconds() {
        StartUpActivity splash = Robolectric.buildActivity(StartUpActivity.class).setup().get();
        // idleFor moves the looper clock forward without real waiting, so the 2000 ms boundary is
        // tested from both sides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        // peek leaves the queue untouched, so the later getNextStartedActivity still sees the
        // first start.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isNotAginLogin", false));
        assertTrue(splash.isFinishing());
    }
}
