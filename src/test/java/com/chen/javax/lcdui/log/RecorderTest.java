/*
 * Records and runs key data on the emulated phone and checks where the red cursor ends: a plain
 * run, Stop and Pause during a run, and the two option bits read while a run is in progress.
 */
package com.chen.javax.lcdui.log;

import static com.chen.javax.lcdui.log.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class RecorderTest {
    @Test
    public void recordedKeysRunAgainFromWhereTheCursorStood() throws Exception {
        start();
        // The cursor's left edge starts 5 pixels left of the middle, and each arrow moves it 10.
        int x = width() / 2 - 5;
        choose(RECORDING);
        tap(RIGHT);
        tap(RIGHT);
        assertEquals(x + 20, cursor());
        hold(KeyLog.keyStop);
        choose(RUN_DATA);
        waitForMode(0);
        // The run replays the two moves from where the cursor stood, so it ends 40 pixels on and
        // leaves a trail dot at x+35.
        assertEquals(x + 40, cursor());
        assertEquals(DOT, pixel(x + 35, height() / 2));
        assertTrue(shows("Stop"));
    }

    /** Starts a run of six moves to the right and waits for the first. */
    static int runSixMoves() throws Exception {
        int x = start().getWidth() / 2 - 5;
        c.recorded = new StringBuffer("d-4 d-4 d-4 d-4 d-4 d-4");
        choose(RUN_DATA);
        waitFor(() -> cursor() > x);
        return x;
    }

    @Test
    public void stopEndsTheRunWhereItIs() throws Exception {
        int x = runSixMoves();
        tap(KeyLog.keyStop);
        assertEquals(0, KeyLog.getMode());
        assertTrue(shows("Stop"));
        // An event already past the run's check can still land, so the position is read one
        // interval later, must then stay put, and must fall short of all six moves.
        Thread.sleep(KeyLog.intervalMs);
        int stoppedAt = cursor();
        Thread.sleep(KeyLog.intervalMs * 3);
        assertEquals(stoppedAt, cursor());
        assertTrue(stoppedAt < x + 60);
    }

    @Test
    public void pauseSuspendsTheRunAndContinuesIt() throws Exception {
        int x = runSixMoves();
        tap(KeyLog.keyPause);
        assertTrue(shows("Suspend operation"));
        Thread.sleep(KeyLog.intervalMs * 2);
        int suspendedAt = cursor();
        Thread.sleep(KeyLog.intervalMs * 3);
        assertEquals(suspendedAt, cursor());
        tap(KeyLog.keyPause);
        assertTrue(shows("Continue"));
        waitForMode(0);
        assertEquals(x + 60, cursor());
    }

    @Test
    public void bitZeroKeepsAPersonsKeysFromTheCanvasDuringARun() throws Exception {
        int x = start().getWidth() / 2 - 5;
        // Releases of UP do not move the cursor; they only keep a run in progress for six
        // intervals while bit zero is set and then cleared.
        c.recorded = new StringBuffer("u-1 u-1 u-1 u-1 u-1 u-1");
        choose(RUN_DATA);
        a.a_9 = 1;
        tap(RIGHT);
        assertEquals(x, cursor());
        a.a_9 = 0;
        tap(RIGHT);
        assertEquals(x + 10, cursor());
    }

    @Test
    public void bitOneEndsTheMidletWhenTheRunStops() throws Exception {
        start();
        a.a_9 = 2;
        c.recorded = new StringBuffer("d-4");
        choose(RUN_DATA);
        waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof MIDhack));
    }
}
