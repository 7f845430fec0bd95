/*
 * Drives the drawing canvas through Phone and checks its pixels: arrow keys move the red cursor
 * and leave a trail of dots, Fire clears the trail, and key 7 ends the MIDlet.
 */
package com.chen.javax.lcdui.log;

import static com.chen.javax.lcdui.log.Phone.*;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class DrawCanvasTest {
    @Test
    public void arrowsDrawATrailAndFireClearsIt() throws Exception {
        start();
        int x = width() / 2, y = height() / 2;
        assertEquals(RED, pixel(x, y));
        tap(RIGHT);
        tap(RIGHT);
        tap(DOWN);
        // Each arrow moves the cursor 10 pixels, so after RIGHT, RIGHT, DOWN the start and x+20
        // hold trail dots and the cursor stands at (x+20, y+10).
        assertEquals(DOT, pixel(x, y));
        assertEquals(DOT, pixel(x + 20, y));
        assertEquals(RED, pixel(x + 20, y + 10));
        tap(FIRE);
        assertEquals(RED, pixel(x, y));
        assertEquals(0, pixel(x + 20, y));
        assertEquals(0, pixel(x + 20, y + 10));
    }

    @Test
    public void theCursorStillMovesAfter3000Points() throws Exception {
        start();
        // The 3001 taps alternate starting with RIGHT, so 1501 go right and 1500 left, a net move
        // of 10 pixels from where the cursor started.
        for (int i = 0; i < 3001; i++) {
            tap(i % 2 == 0 ? RIGHT : LEFT);
        }
        assertEquals(width() / 2 + 5, cursor());
    }

    @Test
    public void sevenEndsTheMidlet() throws Exception {
        start();
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(Canvas.KEY_NUM7);
        waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof MIDhack));
    }
}
