package com.chen.javax.lcdui.log;

/**
 * Hold worker of the Menu, Run, Stop and Pause keys: once the key has been held for
 * KeyLog.intervalMs it sets the mode it was given. Interrupted before that (the key was let go),
 * it changes nothing.
 */
final class b extends Thread {
    private final KeyLog log;
    private final int mode;

    b(KeyLog log, int code, int mode) {
        this.log = log;
        this.mode = mode;
    }

    public void run() {
        try {
            Thread.sleep(KeyLog.intervalMs);
            KeyLog.setMode(mode);
            if (mode == 5) {
                // The Run key runs the recorded data as the menu's "Run data" does.
                KeyLog.statusText = "Run data";
                c.a(c.a_4(), log);
            }
        } catch (InterruptedException e) {}
        KeyLog.clearWorker(log, null);
        log.repaint();
    }
}
