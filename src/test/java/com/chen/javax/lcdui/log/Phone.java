package com.chen.javax.lcdui.log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.*;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.MutableImage;

/** LogMidlet started by MicroEmulator's Headless in the test JVM: its keys, screen and state. */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_RIGHT = -7;
    static final int RED = 0xff0000, DOT = 0x557799;
    static final int RECORDING = 0, RUN_DATA = 1, READ_DATA = 2, SAVE_DATA = 3, EDIT_DATA = 4,
        SETTINGS = 5, SET_KEY = 6, RELOAD = 7, BACKLIGHT = 8;

    /** Starts the MIDlet if it is not running, then a fresh game in mode 0 with the default keys. */
    static KeyLog start() throws Exception {
        if (!(MIDletBridge.getCurrentMIDlet() instanceof MIDhack)) {
            System.setProperty("java.awt.headless", "true");
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "LogMidlet"});
        }
        c.a_4();
        c.a();
        KeyLog.setMode(0);
        KeyLog.intervalMs = 100;
        KeyLog.keyRecord = KeyLog.keyPause = Canvas.KEY_STAR;
        KeyLog.keyRun = Canvas.KEY_NUM0;
        KeyLog.keyStop = Canvas.KEY_POUND;
        a.a_9 = 0;
        Displayable old = current();
        MIDhack.m.startApp();
        waitFor(() -> current() != old);
        return (KeyLog) current();
    }

    static Displayable current() {
        return Display.getDisplay(MIDhack.m).getCurrent();
    }

    static void tap(int code) throws Exception {
        display().keyPressed(code);
        display().keyReleased(code);
        settle();
    }

    /** Holds the key long enough for the hold worker. */
    static void hold(int code) throws Exception {
        display().keyPressed(code);
        Thread.sleep(KeyLog.intervalMs * 3);
        display().keyReleased(code);
        settle();
    }

    /** Opens the menu with the Menu key held, goes down to the item and chooses it. */
    static void choose(int item) throws Exception {
        hold(KeyLog.keyRecord);
        Field menuIndex = KeyLog.class.getDeclaredField("menuIndex");
        menuIndex.setAccessible(true);
        for (int i = (item - menuIndex.getInt(null) + 9) % 9; i > 0; i--) {
            tap(DOWN);
        }
        tap(FIRE);
    }

    /** Fires the command with this label on the screen shown, as its soft key does. */
    static void command(String label) throws Exception {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object command : (Vector) commands.invoke(current())) {
            if (((Command) command).getLabel().equals(label)) {
                display().commandAction((Command) command, current());
            }
        }
        settle();
    }

    /** Waits until the events sent so far are handled and the screen is painted. */
    static void settle() throws Exception {
        boolean[] done = new boolean[1];
        Display.getDisplay(MIDhack.m).callSerially(() -> done[0] = true);
        waitFor(() -> done[0]);
        if (current() instanceof Canvas) {
            ((Canvas) current()).serviceRepaints();
        }
    }

    static void waitFor(Callable<Boolean> check) throws Exception {
        for (int i = 0; i < 1000 && !check.call(); i++) {
            Thread.sleep(10);
        }
        if (!check.call()) {
            throw new AssertionError("timed out");
        }
    }

    static void waitForMode(int mode) throws Exception {
        waitFor(() -> KeyLog.getMode() == mode);
    }

    /** What the phone's screen shows, row after row, as 0xRRGGBB. */
    static int[] screen() throws Exception {
        settle();
        MutableImage image = DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
        int[] rgb = new int[width() * height()];
        image.getRGB(rgb, 0, width(), 0, 0, width(), height());
        return rgb;
    }

    static int pixel(int x, int y) throws Exception {
        return screen()[y * width() + x] & 0xffffff;
    }

    /** The left edge of the red cursor in the row through the screen's middle, or -1. */
    static int cursor() throws Exception {
        int[] screen = screen();
        for (int x = 0; x < width(); x++) {
            if ((screen[height() / 2 * width() + x] & 0xffffff) == RED) {
                return x;
            }
        }
        return -1;
    }

    /** Whether the status corner at the top right shows this text, as KeyLog draws it. */
    static boolean shows(String status) throws Exception {
        int left = width() - Font.getDefaultFont().stringWidth("Recording") - 6;
        int lines = Font.getDefaultFont().getHeight();
        Image expected = Image.createImage(width(), lines);
        Graphics g = expected.getGraphics();
        g.setColor(0);
        g.fillRect(0, 0, width(), lines);
        g.setColor(RED);
        g.drawString(status, left, 0, 20);
        int[] want = new int[width() * lines];
        expected.getRGB(want, 0, width(), 0, 0, width(), lines);
        int[] screen = screen();
        for (int i = 0; i < want.length; i++) {
            if (i % width() >= left && screen[i] != want[i]) {
                return false;
            }
        }
        return true;
    }

    static int width() {
        return DeviceFactory.getDevice().getDeviceDisplay().getFullWidth();
    }

    static int height() {
        return DeviceFactory.getDevice().getDeviceDisplay().getFullHeight();
    }

    private static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }
}
