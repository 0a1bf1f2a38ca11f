/*
 * Abstract base holding layer, size and x/y, with no-op update and draw hooks; the shared scale is
 * copied from Scale.factor when the class initialises, and clears sets it to 0.
 */
package game;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite {

    public void update(int time, int step, short guard) {
    }

    public void draw(Graphics graphics, long key, short guard) {
    }

    static {
        Static.regClass(92);
        cinitclone();
    }

    public static void cinitclone() {
        scale = Scale.factor;
    }

    public static void clears() {
        scale = 0;
    }

    public byte layer = 0;
    public short size = 0;
    public int x;
    public int y;

    public static int scale;
}
