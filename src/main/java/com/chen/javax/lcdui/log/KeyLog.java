/*
 * Canvas base that routes key events and painting to four overridable hooks according to a static
 * mode shared by every instance and by the package's other classes through getMode, setMode and
 * reset. In mode 0 keys reach the hooks unless they are the record or run key. Mode 2 is a
 * wrapping menu, 1 sets backlight brightness, and 3 assigns the four control keys in turn. Modes 4
 * and 5 are entered from the first two menu items. Overlays are drawn into one shared off-screen
 * image centred on screen, and a one-shot status line appears at the top right.
 */
package com.chen.javax.lcdui.log;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class KeyLog extends Canvas{
    static int keyRecord = KEY_STAR;
    static int keyStop = KEY_POUND;
    static int keyRun = KEY_NUM0;
    static int brightness = 30;
    static int keyPause = KEY_STAR;
    static long intervalMs = 500;
    static String statusText;
    private static int centerX;
    private static int centerY;
    private Thread worker;
    private static Thread bgThread;
    private static final Font font=Font.getDefaultFont();
    /**
     * Text is drawn at x=3, so the +6 leaves a 3-pixel margin each side; the height fits three
     * font lines.
     */
    private static int imgW=font.stringWidth("Recording")+6;
    private static int imgH=font.getHeight()*3+8;
    /**
     * One image serves every overlay, so each paint case clears it before drawing.
     */
    private static final Image buffer=Image.createImage(imgW, imgH);
    private static int mode=0;
    private static final a task=new a();
    private static final String[] menuItems;
    private static int menuIndex=0;
    private static int menuLast;
    private static int keyIndex=0;
    private static final String[] modeLabels;
    static{
        task.a_3();
        menuItems=new String[]{
            "Recording",
            "Run data",
            "Read data",
            "Save data",
            "Edit data",
            "Settings",
            "Set Key",
            "Reload",
            "Backlight"
        };
        menuLast=menuItems.length-1;
        modeLabels=new String[]{
            "Menu",
            "Run",
            "Stop",
            "Pause"
        };        
    }    

    public KeyLog() {       
        super.setFullScreenMode(true);
        // Full-screen mode is switched on only to measure the centre, then off again; the centre
        // is static, so every instance shares it.
        centerX = super.getWidth()/2;
        centerY = super.getHeight()/2;        
        super.setFullScreenMode(false);
    }

    protected void logKeyDown(int code){}
    protected void keyLogKeyUp(int code){}
    protected void logKeRepeat(int code){}
    protected void logPt(Graphics g){}

	/**
	 * Mode 4 passes each repeat to c.a tagged 'r' before forwarding it; mode 5 forwards only while
	 * bit 0 of a.a_9 is clear.
	 */
	protected void keyRepeated(int code) {
        switch (mode) {
        case 0:
            logKeRepeat(code);
            break;
        case 4:
            c.a('r', code);
            logKeRepeat(code);
            break;
        case 5:
            if ((a.a_9&1) == 0) {
                logKeRepeat(code);
            }
            break;
        case 1:
            handleBrightness(code);
            break;
        case 2:
            handleMenu(code);
            break;
        default:
        }
    }

    protected void keyPressed(int code) {
        switch (mode) {
        case 4:
            // The stop and pause keys start a new b as worker instead of reaching the hook; other
            // keys go to c.a tagged 'd' and then to logKeyDown.
            if (code == keyStop) {
                worker = new b(this, code, 2);
                worker.start();
            } else if (code == keyPause) {
                worker = new b(this, code, 4);
                worker.start();
            } else {
                c.a('d', code);
                logKeyDown(code);
            }
            break;
        case 5:
            if (code == keyStop) {
                mode = 0;
                c.a_4();
                statusText = "Stop";
            } else if (code == keyPause) {
                statusText = c.b() ? "Suspend operation" : "Continue";
            } else {
                if ((a.a_9&1) == 0) {
                    logKeyDown(code);
                }
            }
            break;
        case 0:
            // Record is checked before run, so if both share a code the record branch wins.
            if (code == keyRecord) {
                worker = new b(this, code, 2);
                worker.start();
            } else if (code == keyRun) {
                worker = new b(this, code, 5);
                worker.start();
            } else {
                logKeyDown(code);
            }
            break;
        case 3:
        // Each press sets the next key in the order record, run, stop, pause; a code may be given
        // to several roles.
        switch (keyIndex++) {
            case 0:
                keyRecord = code;
                break;
            case 1:
                keyRun = code;
                break;
            case 2:
                keyStop = code;
                break;
            case 3:
                keyPause = code;
                
                // After the fourth key the menu returns; keyIndex is then 4, but mode 2 keeps
                // paint from indexing modeLabels with it.
                mode = 2;
                a.b();
        }
            repaint();
            break;
        case 1:
            handleBrightness(code);
            break;
        case 2:
            handleMenu(code);
            break;
        }       
    }
    
    static void reset() {
        mode = 0; statusText = "Stop";
        // Bit 1 of a.a_9 decides whether returning to mode 0 also ends the MIDlet.
        if((a.a_9&2)>0){
            MIDhack.m.notifyDestroyed();
        }
    }
    
    public void keyReleased(int code) {
        switch (mode) {
        case 4:
            // Releasing stop in mode 4, or record in mode 0, interrupts the thread its press
            // stored in worker, if it is still set.
            if (code == keyStop) {
                if (worker != null) {
                    worker.interrupt();
                }
            } else {
                c.a('u', code);
                keyLogKeyUp(code);
            }
            break;
        case 5:
            if ((a.a_9&1) == 0) {
                keyLogKeyUp(code);
            }
            break;
        case 0:
            if (code == keyRecord) {
                if (worker != null) {
                    worker.interrupt();
                }
            } else {
                keyLogKeyUp(code);
            }
            break;
        }        
    }

    protected void paint(Graphics g){
        // The subclass draws only in modes 0, 4 and 5; in modes 1 to 3 only the overlay and status
        // areas are drawn.
        if(mode==0||mode==4||mode==5){
            logPt(g);
        }
        
        // Resets the clip to the full canvas in case the hook narrowed it; on an odd width such as
        // 241, centerX is 120, so the clip is 240 wide.
        g.setClip(0, 0, centerX+centerX, centerY+centerY);
        switch(mode){
        case 1:{
            Graphics backIt=buffer.getGraphics();
            backIt.setColor(0);
            backIt.fillRect(0, 0, imgW, imgH);
            backIt.setColor(0x228833);
            backIt.fillRect(0,font.getHeight()+2,imgW,font.getHeight()+1);
            backIt.setColor(0xdd3311);
            // Multiplying before dividing keeps small levels visible: imgW 80 at level 30 gives a
            // 24-pixel bar.
            backIt.fillRoundRect(0,font.getHeight()+2,imgW*brightness/100,
                font.getHeight()+1,10,10);
            backIt.setColor(0xffffff);
            backIt.drawString("Brightness"+brightness, 3, 1, 20);
            // Anchor 3 is HCENTER|VCENTER, so the overlay is centred on the screen centre.
            g.drawImage(buffer, centerX, centerY, 3);
            break;
        }
        case 2:{
            Graphics backIt=buffer.getGraphics();
            backIt.setColor(0);        
            backIt.fillRect(0, 0, imgW, imgH);
            backIt.setColor(0x999911);
            backIt.fillRect(0,font.getHeight()+2,imgW,font.getHeight()+1);
            backIt.setColor(0xffffff);
            // Shows the previous, current and next items with wraparound: at index 0 the top line
            // is item 8, "Backlight".
            backIt.drawString(menuItems[menuIndex>0?menuIndex-1:menuLast], 
                3, 1, 20);
            backIt.drawString(menuItems[menuIndex], 
                3, font.getHeight()+2, 20);
            // Anchor 36 is BOTTOM|LEFT, so at imgH-2 the next item sits on the third line.
            backIt.drawString(menuItems[menuIndex<menuLast?menuIndex+1:0], 
                3, imgH-2, 36);
            g.drawImage(buffer, centerX, centerY, 3);
            break;
        }
        case 3:{
            Graphics backIt=buffer.getGraphics();
            backIt.setColor(0);
            backIt.fillRect(0,0,imgW,imgH);
            backIt.setColor(0xffffff);
            backIt.drawString("Press", 3, 1, 20);
            backIt.drawString(modeLabels[keyIndex],3, font.getHeight()+2, 20);
            g.drawImage(buffer, centerX, centerY, 3);
            break;
        }
        default:
        }
        if(statusText!=null){
            g.setColor(0);
            g.fillRect(centerX+centerX-imgW,0, imgW, font.getHeight());
            g.setColor(0xff0000);
            g.drawString(statusText,centerX+centerX-imgW, 0, 20);
            // Cleared once drawn, so each message is drawn by one paint only and stays until
            // something draws over it.
            statusText=null;
        }
    }

    private void handleBrightness(int key) {
        // Key code -7 returns to the menu; otherwise UP lowers the level by 10, DOWN raises it by
        // 10, and LEFT and RIGHT step by 2.
        if (key == -7) {
            mode = 2;
        } else {
              switch (super.getGameAction(key)) {
                case UP:
                    brightness -= 10;
                    break;
                case DOWN:
                    brightness += 10;
                    break;
                case LEFT:
                    brightness -= 2;
                    break;
                case RIGHT:
                    brightness += 2;
                    break;
              }
        }
        // Out-of-range values wrap to the other end: 96 plus 10 gives 106, which becomes 0.
        if (brightness < 0) {
            brightness = 100;
        } else if (brightness > 100) {
            brightness = 0;
        }
        // Any error from the light call is swallowed, so the level and display still update where
        // setting the backlight fails.
        try {
            DeviceControl.setLights(0, brightness);
        } catch (Throwable t) {}
        repaint();
    }
    
    
    private void handleMenu(int key) {
        // Key code -7 leaves the menu for mode 0; UP and DOWN wrap between items 0 and 8.
        if (key == -7) {
            mode = 0;
        } else {
              switch (super.getGameAction(key)) {
                case UP:
                    if(menuIndex>0){
                        menuIndex--;
                    }else{
                        menuIndex=menuLast;
                    }
                    break;
                case DOWN:
                    if(menuIndex<menuLast){
                        menuIndex++;
                    }else{
                        menuIndex=0;
                    }
                    break;
                case FIRE:
                    
                    // Acts on the highlighted item: 0 and 1 enter modes 4 and 5, 6 starts key
                    // assignment from the first key, 8 opens brightness, and 2 to 5 call task
                    // methods while staying in the menu.
                    switch (menuIndex) {
                        case 0:
                            mode = 4;
                            c.a();
                            statusText = "Recording";
                            break;
                        case 1:
                            mode = 5;
                            statusText = "Run data";
                            c.a(c.a_4(), this);                            
                            break;
                        case 2:
                            task.c(this);
                            break;
                        case 5:
                            task.a(this);
                            break;        
                        case 3:
                            task.b(this);
                            break;
                        case 4:
                            task.c();
                            break;
                        case 6:
                            mode = 3;
                            keyIndex = 0;
                            break;
                        case 8:
                            mode = 1;
                            break;
                        case 7:
                            // Item 7 toggles one background thread running task: starting it sets
                            // a.b_4 and relabels the item, and choosing it again interrupts and
                            // forgets the thread and restores the label; both paths return to mode
                            // 0.
                            if(bgThread==null){
                                menuItems[7]="Cancel ";                                
                                a.b_4=1;
                                bgThread=new Thread(task);
                                bgThread.start();
                            }else{
                                bgThread.interrupt();
                                bgThread=null;
                                menuItems[7]="Reload";
                            }
                            mode=0;
                            break;
                    }
              }
        }
        repaint();
    }

    // Accessors used by the other classes of this package
    static int getMode() {
        return mode;
    }

    static int setMode(int newMode) {
        mode = newMode;
        return newMode;
    }

    static Thread clearWorker(KeyLog log, Thread thread) {
        // Clears the given canvas's worker reference; the result is always null.
        log.worker = null;
        return null;
    }
}
