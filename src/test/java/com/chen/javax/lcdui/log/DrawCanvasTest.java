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
        int[] screen = screen();
        assertEquals(DOT, screen[y * width() + x]);
        assertEquals(DOT, screen[y * width() + x + 10]);
        assertEquals(DOT, screen[y * width() + x + 20]);
        assertEquals(RED, screen[(y + 10) * width() + x + 20]);
        tap(FIRE);
        screen = screen();
        assertEquals(RED, screen[y * width() + x]);
        assertEquals(0, screen[y * width() + x + 10]);
        assertEquals(0, screen[(y + 10) * width() + x + 20]);
    }

    @Test
    public void sevenEndsTheMidlet() throws Exception {
        start();
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(Canvas.KEY_NUM7);
        waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof MIDhack));
    }
}
