/*
 * Starts the program by making a new DrawCanvas the current display each time startApp runs.
 */
import com.chen.javax.lcdui.log.MIDhack;

import javax.microedition.lcdui.Display;

public class LogMidlet extends MIDhack{
    public void startApp() {
        Display.getDisplay(this).setCurrent(new DrawCanvas());
    }

    public void pauseApp() {}
    
    public void destroyApp(boolean unconditional) {}
    
}
