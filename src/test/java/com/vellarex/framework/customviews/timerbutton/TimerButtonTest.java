/*
 * Drives a TimerButton placed in a visible activity through start, repeated start, stop, restart
 * and cancel. Listener calls are recorded in a list, so the order of start and finish callbacks
 * can be checked beside the button's text, enabled state and isStart flag. Countdown text is
 * awaited through ServerTest.waitFor rather than asserted at once, since it changes over time.
 */
package com.vellarex.framework.customviews.timerbutton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.vellarex.tzy_dk.ServerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimerButtonTest {

    private static void waitForText(TimerButton button, String text) {
        // Keeps waiting until the button text equals this value exactly.
        ServerTest.waitFor(() -> text.equals(button.getText().toString()));
    }

    @Test
    public void countsDownBySecondsAndStopResetsForAFreshCountdown() {
        // in a shown window, as the sign-up screens have it: the countdown text is posted to the view
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        TimerButton button = new TimerButton(activity);
        activity.setContentView(button);
        final List<String> events = new ArrayList<>();
        button.setListener(new TimerButtonListener() {
            @Override
            public void onTimerStart() {
                events.add("start");
            }

            @Override
            public void onTimerFinish() {
                events.add("finish");
            }
        });
        assertEquals("获取验证码", button.getText().toString());

        button.startTimer();
        assertTrue(button.isStart());
        // While counting, the button is both started and disabled.
        assertFalse(button.isEnabled());
        waitForText(button, "59s");
        waitForText(button, "58s");
        // a second start while counting is ignored
        button.startTimer();
        // Only one start callback so far, so the repeated start fired nothing.
        assertEquals("[start]", events.toString());

        button.stopTimer();
        // Runs pending main-looper work, so the checks below see the button after the stop has
        // been handled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("重新发送", button.getText().toString());
        assertTrue(button.isEnabled());
        assertFalse(button.isStart());
        // stopTimer puts the resend label back and fires finish exactly once.
        assertEquals("[start, finish]", events.toString());

        button.startTimer();
        waitForText(button, "59s");
        assertEquals("[start, finish, start]", events.toString());

        // cancel (the screen going away) ends the countdown at once and a later start counts from the top
        waitForText(button, "58s");
        button.cancel();
        assertTrue(button.isEnabled());
        assertFalse(button.isStart());
        button.startTimer();
        waitForText(button, "59s");
        // Cancel fires no finish callback: the list gains only the new start.
        assertEquals("[start, finish, start, start]", events.toString());
        // Stopping at the end leaves no countdown running after the test.
        button.stopTimer();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
