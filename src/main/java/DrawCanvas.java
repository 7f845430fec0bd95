/*
 * Moves a red cursor in 10-pixel steps on arrow game actions and, while drawing is on, records
 * each position it leaves as a blue dot. KeyLog calls the hooks here: key events update the cursor
 * and the parallel point arrays, and logPt repaints the whole trail on black.
 */
import com.chen.javax.lcdui.log.KeyLog;

import javax.microedition.lcdui.Graphics;

public final class DrawCanvas extends KeyLog {
    private int[] xs = new int[3000];
    private int[] ys = new int[3000];
    private int count = 0;
    private int width;
    private int height;
    private int cursorX;
    private int cursorY;   
    private boolean drawing = true;

    public DrawCanvas() {
        // KeyLog's constructor runs first and leaves full-screen mode off, so it is turned back on
        // here before the size is read.
        super.setFullScreenMode(true);
        width = getWidth();
        height = getHeight();
        // Minus 5 centres the 10x10 dot: with width 240, cursorX is 115 and the dot spans 115 to
        // 125.
        cursorX = (width / 2) - 5;
        cursorY = (height / 2) - 5;
    }

    protected final void logPt(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, width, height);
        g.setColor(0x557799);
        for (int i = 0; i < count; i++) {
            g.fillArc(xs[i], ys[i], 10, 10, 0, 360);
        }
        g.setColor(0xff0000);
        g.fillArc(cursorX, cursorY, 10, 10, 0, 360);
    }

    protected final void logKeRepeat(int key) {
        switch (super.getGameAction(key)) {
        case UP:
            addPoint(cursorX, cursorY);
            cursorY -= 10;
            break;
        case DOWN:
            addPoint(cursorX, cursorY);
            cursorY += 10;
            break;
        case LEFT:
            addPoint(cursorX, cursorY);
            cursorX -= 10;
            break;
        case RIGHT:
            addPoint(cursorX, cursorY);
            cursorX += 10;
            break;
        default:
        }
        repaint();
    }
	
    public final void keyLogKeyUp(int key) {
        repaint();
    }
	
    protected final void logKeyDown(int key) {
        switch (super.getGameAction(key)) {
        case UP:
            addPoint(cursorX, cursorY);
            cursorY -= 10;
            break;
        case DOWN:
            addPoint(cursorX, cursorY);
            cursorY += 10;
            break;
        case LEFT:
            addPoint(cursorX, cursorY);
            cursorX -= 10;
            break;
        case RIGHT:
            addPoint(cursorX, cursorY);
            cursorX += 10;
            break;
        case FIRE:
            // FIRE empties the trail, turns drawing off and recentres the cursor.
            count = 0;
            drawing = false;
            cursorX = (width / 2) - 5;
            cursorY = (height / 2) - 5;
        }
        // KEY_NUM0 is KeyLog's default run key, which its mode 0 handles without calling this
        // hook, so there this toggle is reached only after the run key is reassigned.
        if (key == KEY_NUM0) {
            drawing = !drawing;
        } else if (key == KEY_NUM7) {
            LogMidlet.m.notifyDestroyed();
        }        
        repaint();
    }

    private void addPoint(int x, int y) {
        // Past 3000 points the cursor still moves but no more points are stored.
        if (drawing && count < xs.length) {
            xs[count] = x;
            ys[count++] = y;
        }
    }
}
