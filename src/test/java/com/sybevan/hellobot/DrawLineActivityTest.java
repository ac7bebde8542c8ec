/*
 * Robolectric tests of DrawLineActivity: a stroke is drawn on the pad through dispatched touch
 * events, Start is pressed and the main looper is advanced, then the fab's final place and the
 * broadcast frames are checked. frames and touch are also used by ScreensTest.
 */
package com.sybevan.hellobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sybevan.hellobot.AnimatorPath.PathPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawLineActivityTest {
    DrawLineActivity activity;

    @Before
    public void open() {
        // g_NetID is static and outlives each test, so it is reset to keep every expected frame on
        // the "SG|00" prefix.
        MainctrlActivity.g_NetID = false;
        activity = Robolectric.buildActivity(DrawLineActivity.class).setup().get();
    }

    /**
     * Gathers the "value" extra of every broadcast with the frame action, in the order Robolectric
     * recorded them, so frames can be checked without any receiver.
     */
    static List<String> frames() {
        List<String> frames = new ArrayList<String>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.intent.action.bluetooth".equals(intent.getAction())) {
                frames.add(intent.getStringExtra("value"));
            }
        }
        return frames;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // downTime and eventTime are both now, with meta state 0; dispatchTouchEvent lets touch
        // listeners and onTouchEvent run as they would for a real finger.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static void runFor(int millis) {
        // Moves the clock 50 ms per step, so runFor(1200) takes 24 steps and runFor(1500) takes
        // 30.
        for (int t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void aDrawnStrokeDrivesTheCarAlongItAndResetFacesUpAgain() {
        // Before anything is drawn, Start has no path to drive.
        activity.findViewById(R.id.button_start).performClick();
        assertTrue(frames().isEmpty());

        View pad = activity.findViewById(R.id.pathView);
        touch(pad, MotionEvent.ACTION_DOWN, 100, 300);
        touch(pad, MotionEvent.ACTION_MOVE, 100, 200);
        touch(pad, MotionEvent.ACTION_MOVE, 100, 100);
        touch(pad, MotionEvent.ACTION_MOVE, 200, 100);
        touch(pad, MotionEvent.ACTION_MOVE, 300, 100);
        touch(pad, MotionEvent.ACTION_UP, 300, 100);
        // Four 100-pixel segments, summed by MySurfaceView from the down point on.
        assertEquals(400, DrawLineActivity.distance, 0.01);

        activity.findViewById(R.id.button_start).performClick();
        // Ten seconds of clock, enough for the run started above to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        View fab = activity.findViewById(R.id.fab);
        // The fab ends translated to the stroke's last point, (300, 100).
        assertEquals(300, fab.getTranslationX(), 0.01);
        assertEquals(100, fab.getTranslationY(), 0.01);
        List<String> frames = frames();
        // The run opens with forward (1), then right (4) for the stroke's turn from up to right,
        // using MainctrlActivity's press codes.
        assertEquals(Arrays.asList("SG|00|01|1|#", "SG|00|01|4|#"), frames.subList(0, 2));
        assertEquals(Arrays.asList("SG|00|01|0|#", "SG|00|01|0|#"), frames.subList(frames.size() - 2, frames.size()));

        activity.findViewById(R.id.reset).performClick();
        assertEquals(activity.getString(R.string.resetsuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startAgainMidRunDropsTheFirstRun() {
        View pad = activity.findViewById(R.id.pathView);
        touch(pad, MotionEvent.ACTION_DOWN, 100, 500);
        touch(pad, MotionEvent.ACTION_MOVE, 100, 300);
        touch(pad, MotionEvent.ACTION_MOVE, 100, 100);
        touch(pad, MotionEvent.ACTION_UP, 100, 100);
        // Frames come only as the clock moves, so the 2400 ms run can be caught half way.
        ShadowChoreographer.setPaused(true);
        View start = activity.findViewById(R.id.button_start);
        start.performClick();
        runFor(1200);
        start.performClick();
        // idle runs what the second click posted without moving the clock, so the count below
        // marks where the restart began.
        shadowOf(Looper.getMainLooper()).idle();
        int before = frames().size();

        // Past the end of the first run, the second one still drives the car: no stop is sent.
        runFor(1500);
        // Only frames sent after the second Start, from index before on, are checked.
        assertFalse(frames().subList(before, frames().size()).contains("SG|00|01|0|#"));
        runFor(2000);
        // 3500 ms after the restart, past the 2400 ms a run of this stroke takes, the last frame
        // is the stop.
        assertEquals("SG|00|01|0|#", frames().get(frames().size() - 1));
    }

    @Test
    public void computeDegreeTurnsByTheShorterSideAndAcrossZero() {
        View fab = activity.findViewById(R.id.fab);
        // Straight up while facing up: forward, drawn unrotated.
        activity.computeDegree(new PathPoint(0, 0, 0), new PathPoint(0, 0, -10), 90);
        assertEquals(0, fab.getRotation(), 0.01);
        // Right-down is heading 315, drawn rotated by 135.
        activity.computeDegree(new PathPoint(0, 0, 0), new PathPoint(0, 10, 10), 315);
        assertEquals(135, fab.getRotation(), 0.01);
        // From heading 1 to 359 is a right turn, from 359 to 1 a left turn.
        activity.computeDegree(new PathPoint(0, 0, 0), new PathPoint(0, 1000, 17.455f), 1);
        activity.computeDegree(new PathPoint(0, 0, 0), new PathPoint(0, 1000, -17.455f), 359);
        shadowOf(Looper.getMainLooper()).idle();
        // The last two frames are the right and left turns of the two calls across zero.
        assertEquals(Arrays.asList("SG|00|01|1|#", "SG|00|01|4|#", "SG|00|01|3|#"), frames());
    }
}
