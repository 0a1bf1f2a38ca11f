/*
 * Base for drawable objects: a layer, a size and a position, plus empty tick and draw hooks that
 * subclasses override; the shared scale is copied from Scale.unit when the class initializes and
 * set to 0 by clearStatics.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Drawable {
    public byte layer;
    public short size;
    public int posX;
    public int posY;
    public static int scale;

    public void tick(int frame, int phase, short guard) {
    }

    public void draw(Graphics g, long seed, short guard) {
    }

    public static void clearStatics() {
        Drawable.scale = 0;
    }

    static  {
        Static.regClass(92);
        Drawable.initStatics();
    }

    public Drawable() {
        super();
        this.layer = 0;
        this.size = 0;
    }

    public static void initStatics() {
        Drawable.scale = Scale.unit;
    }
}
