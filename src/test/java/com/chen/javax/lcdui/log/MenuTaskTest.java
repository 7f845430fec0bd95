/*
 * Runs each menu task through the menu on the emulated phone and checks what it leaves: keys and
 * settings read back with a_3, the data record store, the edited text and the Reload loop.
 */
package com.chen.javax.lcdui.log;

import static com.chen.javax.lcdui.log.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.*;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class MenuTaskTest {
    @Test
    public void setKeyTakesFourKeysThatWorkAndAreKept() throws Exception {
        start();
        choose(SET_KEY);
        for (int key = Canvas.KEY_NUM1; key <= Canvas.KEY_NUM4; key++) {
            tap(key);
        }
        tap(SOFT_RIGHT);
        hold(Canvas.KEY_NUM1);
        assertEquals("the new Menu key opens the menu", 2, KeyLog.getMode());
        // The keys are cleared first, so the values asserted next can only come back from the
        // settings that Set key stored.
        KeyLog.keyRecord = KeyLog.keyRun = KeyLog.keyStop = KeyLog.keyPause = 0;
        new a().a_3();
        assertEquals(Canvas.KEY_NUM2, KeyLog.keyRun);
        assertEquals(Canvas.KEY_NUM3, KeyLog.keyStop);
        assertEquals(Canvas.KEY_NUM4, KeyLog.keyPause);
    }

    @Test
    public void settingsApplyTheIntervalAndBitsAndKeepThem() throws Exception {
        start();
        choose(SETTINGS);
        Form form = (Form) current();
        ((TextField) form.get(0)).setString("250");
        ((ChoiceGroup) form.get(1)).setSelectedFlags(new boolean[]{true, true});
        command("OK");
        assertTrue(current() instanceof KeyLog);
        // Overwritten here, so 250 and 3 (both option bits, 1 | 2) can only come back from the
        // store the OK command wrote.
        KeyLog.intervalMs = 100;
        a.a_9 = 0;
        new a().a_3();
        assertEquals(250, KeyLog.intervalMs);
        assertEquals(3, a.a_9);
        choose(SETTINGS);
        ((TextField) ((Form) current()).get(0)).setString("");
        command("OK");
        assertEquals("an empty field leaves the interval", 250, KeyLog.intervalMs);
    }

    @Test
    public void saveThenReadBringsTheDataBack() throws Exception {
        start();
        try {
            // With the store gone, read finds no store and returns null, so Read data shows No
            // data rather than failing.
            RecordStore.deleteRecordStore("KeyLogData");
        } catch (Exception nothingStored) {}
        c.recorded = new StringBuffer("d-4");
        choose(READ_DATA);
        assertTrue(shows("No data"));
        choose(SAVE_DATA);
        assertTrue(shows("Saved"));
        c.a();
        choose(READ_DATA);
        assertEquals("d-4", c.recorded.toString());
    }

    @Test
    public void editedTextIsWhatRuns() throws Exception {
        int x = start().getWidth() / 2, y = height() / 2;
        c.recorded = new StringBuffer("d-4");
        choose(EDIT_DATA);
        assertEquals("d-4", ((TextBox) current()).getString());
        ((TextBox) current()).setString("d-4 junk d-2 x5 d-4");
        // OK keeps this text; junk and x5 have no d, u or r tag and are passed over, so the run
        // moves right, down, right and ends at (x+20, y+10).
        command("OK");
        choose(EDIT_DATA);
        ((TextBox) current()).setString("d-1");
        // Back leaves the recorded data as it was, so d-1 never runs.
        command("Back");
        assertTrue(current() instanceof KeyLog);
        tap(SOFT_RIGHT);
        choose(RUN_DATA);
        waitForMode(0);
        assertEquals(RED, pixel(x + 20, y + 10));
    }

    @Test
    public void reloadRunsRoundAfterRoundOnANewCanvasUntilCancelled() throws Exception {
        KeyLog first = start();
        // One move then four releases, an interval apart, so a round lasts about five intervals
        // and moves its canvas's cursor once.
        c.recorded = new StringBuffer("d-4 u-4 u-4 u-4 u-4");
        choose(RELOAD);
        waitFor(() -> a.b_4 >= 2);
        // Waiting for mode 0 then 5 catches the start of a fresh round; three intervals later its
        // single move has played.
        waitForMode(0);
        waitForMode(5);
        Thread.sleep(KeyLog.intervalMs * 3);
        assertNotSame(first, current());
        assertEquals("the round runs on the new canvas, from the middle", width() / 2 + 5, cursor());
        // The menu, opened during a round, stands on "Cancel ".
        waitForMode(5);
        KeyLog.setMode(2);
        tap(FIRE);
        int rounds = a.b_4;
        Thread.sleep(KeyLog.intervalMs * 5);
        assertEquals(rounds, a.b_4);
        choose(RELOAD);
        waitFor(() -> a.b_4 == 2);
        waitForMode(5);
        KeyLog.setMode(2);
        // This second Cancel ends the loop, so it does not go on restarting the game under the
        // tests that follow.
        tap(FIRE);
    }
}
