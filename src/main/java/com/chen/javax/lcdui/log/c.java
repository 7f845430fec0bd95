package com.chen.javax.lcdui.log;

/**
 * Key recorder and player. The recorded data is text, one event a word: its tag ('d' press, 'u'
 * release, 'r' repeat) and its key code, as "d-1 u-1 r-2 d35". A run plays it on a canvas in a
 * thread of its own.
 */
final class c extends Thread {
    /** The recorded data; the Edit, Save and Read data tasks show, keep and replace it. */
    static StringBuffer recorded = new StringBuffer();
    private static final Object lock = new Object();
    private static c running;
    private static boolean suspended;
    private final String events;
    private final KeyLog log;

    private c(String events, KeyLog log) {
        this.events = events;
        this.log = log;
    }

    /** Starts a new recording. */
    static void a() {
        recorded = new StringBuffer();
    }

    /** Appends one event to the recorded data. */
    static void a(char tag, int code) {
        if (recorded.length() > 0) {
            recorded.append(' ');
        }
        recorded.append(tag).append(code);
    }

    /** Stops a run in progress, if any, and returns the recorded data. */
    static String a_4() {
        synchronized (lock) {
            running = null;
            suspended = false;
            lock.notifyAll();
        }
        return recorded.toString();
    }

    /** Starts a run of the data on the canvas. */
    static void a(String data, KeyLog log) {
        synchronized (lock) {
            suspended = false;
            running = new c(data, log);
            running.start();
        }
    }

    /** Suspends the run, or lets a suspended run go on; returns true when it is now suspended. */
    static boolean b() {
        synchronized (lock) {
            suspended = !suspended;
            lock.notifyAll();
            return suspended;
        }
    }

    public void run() {
        int start = 0;
        while (start < events.length()) {
            int end = start;
            while (end < events.length() && events.charAt(end) > ' ') {
                end++;
            }
            String event = events.substring(start, end);
            start = end + 1;
            int code;
            try {
                if ("dur".indexOf(event.charAt(0)) < 0) {
                    continue;
                }
                code = Integer.parseInt(event.substring(1));
            } catch (RuntimeException e) {
                // An event that does not parse is passed over.
                continue;
            }
            // A suspended run waits here, and goes on an interval after it is let go.
            boolean waited = true;
            while (waited) {
                try {
                    Thread.sleep(KeyLog.intervalMs);
                    synchronized (lock) {
                        waited = suspended && running == this;
                        while (suspended && running == this) {
                            lock.wait();
                        }
                    }
                } catch (InterruptedException e) {}
            }
            synchronized (lock) {
                if (running != this) {
                    return;
                }
            }
            if (event.charAt(0) == 'd') {
                log.logKeyDown(code);
            } else if (event.charAt(0) == 'u') {
                log.keyLogKeyUp(code);
            } else {
                log.logKeRepeat(code);
            }
        }
        synchronized (lock) {
            if (running != this) {
                return;
            }
            running = null;
        }
        KeyLog.reset();
        log.repaint();
    }
}
