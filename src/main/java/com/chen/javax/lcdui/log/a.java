package com.chen.javax.lcdui.log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

/**
 * Menu tasks: the stored settings, the Settings form, Save, Read and Edit data, and the Reload
 * loop, which runs as a thread of its own.
 */
final class a implements Runnable, CommandListener {
    /**
     * Option bits: bit 0, the keys a person presses during a run do not reach the canvas; bit 1,
     * the MIDlet ends when a run stops.
     */
    static int a_9;
    /** The round of the Reload loop. */
    static int b_4;
    private static final String SETTINGS_STORE = "KeyLogSettings";
    private static final String DATA_STORE = "KeyLogData";
    private final Command okCommand = new Command("OK", Command.OK, 1);
    private final Command backCommand = new Command("Back", Command.BACK, 2);
    private Form settings;
    private TextField interval;
    private ChoiceGroup options;
    private TextBox editor;
    private Displayable previous;

    /** Loads the stored settings; where none are stored yet the defaults stay. */
    void a_3() {
        try {
            byte[] stored = read(SETTINGS_STORE);
            if (stored != null) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(stored));
                KeyLog.keyRecord = in.readInt();
                KeyLog.keyRun = in.readInt();
                KeyLog.keyStop = in.readInt();
                KeyLog.keyPause = in.readInt();
                KeyLog.intervalMs = in.readLong();
                a_9 = in.readInt();
            }
        } catch (Exception e) {}
    }

    /** Stores the four keys, the interval and the option bits. */
    static void b() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(KeyLog.keyRecord);
            out.writeInt(KeyLog.keyRun);
            out.writeInt(KeyLog.keyStop);
            out.writeInt(KeyLog.keyPause);
            out.writeLong(KeyLog.intervalMs);
            out.writeInt(a_9);
            write(SETTINGS_STORE, bytes.toByteArray());
        } catch (Exception e) {}
    }

    /** Menu "Settings": the interval and the two option bits. */
    void a(KeyLog log) {
        settings = new Form("Settings");
        interval = new TextField("Interval (ms)", String.valueOf(KeyLog.intervalMs), 9,
            TextField.NUMERIC);
        options = new ChoiceGroup("Options", ChoiceGroup.MULTIPLE, new String[]{
            "Block keys in a run",
            "Exit when a run stops"
        }, null);
        options.setSelectedIndex(0, (a_9&1) != 0);
        options.setSelectedIndex(1, (a_9&2) != 0);
        settings.append(interval);
        settings.append(options);
        show(settings, log);
    }

    /** Menu "Save data": writes the recorded data to the record store. */
    void b(KeyLog log) {
        try {
            write(DATA_STORE, c.recorded.toString().getBytes("UTF-8"));
            KeyLog.statusText = "Saved";
        } catch (Exception e) {
            KeyLog.statusText = "Not saved";
        }
    }

    /** Menu "Read data": reads the stored data back into the recorder. */
    void c(KeyLog log) {
        try {
            byte[] stored = read(DATA_STORE);
            if (stored == null) {
                KeyLog.statusText = "No data";
            } else {
                c.recorded = new StringBuffer(new String(stored, "UTF-8"));
            }
        } catch (Exception e) {
            KeyLog.statusText = "No data";
        }
    }

    /** Menu "Edit data": the recorded data as text. */
    void c() {
        String text = c.recorded.toString();
        editor = new TextBox("Edit data", text, text.length() + 1000, TextField.ANY);
        editor.addCommand(backCommand);
        show(editor, Display.getDisplay(MIDhack.m).getCurrent());
    }

    public void commandAction(Command command, Displayable screen) {
        if (screen == settings) {
            String text = interval.getString();
            if (text.length() > 0) {
                KeyLog.intervalMs = Long.parseLong(text);
            }
            a_9 = (options.isSelected(0) ? 1 : 0) | (options.isSelected(1) ? 2 : 0);
            b();
        } else if (command == okCommand) {
            c.recorded = new StringBuffer(editor.getString());
        }
        Display.getDisplay(MIDhack.m).setCurrent(previous);
    }

    /**
     * Menu "Reload": round after round, starts the game again and runs the recorded data on the
     * new canvas, until the thread is interrupted.
     */
    public void run() {
        try {
            Display display = Display.getDisplay(MIDhack.m);
            while (true) {
                Displayable old = display.getCurrent();
                MIDhack.m.startApp();
                // The display shows the new canvas once it has handled the change.
                while (display.getCurrent() == old) {
                    Thread.sleep(KeyLog.intervalMs);
                }
                KeyLog canvas = (KeyLog) display.getCurrent();
                KeyLog.setMode(5);
                KeyLog.statusText = "Run data";
                c.a(c.a_4(), canvas);
                do {
                    Thread.sleep(KeyLog.intervalMs);
                } while (KeyLog.getMode() != 0);
                b_4++;
            }
        } catch (InterruptedException e) {}
    }

    private void show(Displayable screen, Displayable back) {
        previous = back;
        screen.addCommand(okCommand);
        screen.setCommandListener(this);
        Display.getDisplay(MIDhack.m).setCurrent(screen);
    }

    private static byte[] read(String name) throws Exception {
        RecordStore store;
        try {
            store = RecordStore.openRecordStore(name, false);
        } catch (RecordStoreNotFoundException e) {
            return null;
        }
        try {
            return store.getNumRecords() > 0 ? store.getRecord(1) : null;
        } finally {
            store.closeRecordStore();
        }
    }

    private static void write(String name, byte[] bytes) throws Exception {
        RecordStore store = RecordStore.openRecordStore(name, true);
        try {
            if (store.getNumRecords() > 0) {
                store.setRecord(1, bytes, 0, bytes.length);
            } else {
                store.addRecord(bytes, 0, bytes.length);
            }
        } finally {
            store.closeRecordStore();
        }
    }
}
