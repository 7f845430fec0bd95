/*
 * Checks that the Menu, Stop and Run keys act only once held for the interval, and that both the
 * menu and the backlight level wrap around at their ends.
 */
package com.chen.javax.lcdui.log;

import static com.chen.javax.lcdui.log.Phone.*;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HoldKeyTest {
    @Test
    public void keysHeldForTheIntervalActAndTapsDoNot() throws Exception {
        start();
        tap(KeyLog.keyRecord);
        // A tap lets the key go before the hold worker's interval has passed, so the worker
        // changes nothing and the mode stays 0.
        Thread.sleep(KeyLog.intervalMs * 3);
        assertEquals(0, KeyLog.getMode());
        choose(RECORDING);
        tap(KeyLog.keyStop);
        Thread.sleep(KeyLog.intervalMs * 3);
        assertEquals(4, KeyLog.getMode());
        hold(KeyLog.keyStop);
        assertEquals(2, KeyLog.getMode());
        tap(SOFT_RIGHT);
        assertEquals(0, KeyLog.getMode());
        c.recorded = new StringBuffer("d-4");
        tap(KeyLog.keyRun);
        waitForMode(5);
        waitForMode(0);
        assertEquals(width() / 2 + 5, cursor());
    }

    @Test
    public void menuWrapsAtBothEndsAndBacklightStepsAndWraps() throws Exception {
        start();
        KeyLog.brightness = 30;
        choose(RECORDING);
        hold(KeyLog.keyStop);
        tap(UP);
        tap(FIRE);
        assertEquals("UP from Recording is Backlight", 1, KeyLog.getMode());
        // Each pair is a key and the brightness expected after it: DOWN and UP step by 10, RIGHT
        // and LEFT by 2, and a step past 0 or 100 wraps to the other end.
        int[][] steps = {{DOWN, 40}, {UP, 30}, {RIGHT, 32}, {LEFT, 30}, {UP, 20}, {UP, 10}, {UP, 0},
            {LEFT, 100}, {RIGHT, 0}};
        for (int[] step : steps) {
            tap(step[0]);
            assertEquals(step[1], KeyLog.brightness);
        }
        tap(SOFT_RIGHT);
        tap(DOWN);
        tap(FIRE);
        assertEquals("DOWN from Backlight is Recording", 4, KeyLog.getMode());
    }
}
