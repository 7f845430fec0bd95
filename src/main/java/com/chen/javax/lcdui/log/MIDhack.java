package com.chen.javax.lcdui.log;

import javax.microedition.midlet.MIDlet;

/**
 * MIDlet base that lets this package reach the running MIDlet: to end it, and to start the game
 * again.
 */
public abstract class MIDhack extends MIDlet {
    public static MIDhack m;

    public MIDhack() {
        m = this;
    }

    public abstract void startApp();
}
