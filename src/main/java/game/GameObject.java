/*
 * A Sprite that stores size, grid, health and flag fields; update and draw ignore their arguments
 * and forward to the attached Widget.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class GameObject extends Sprite {

    public short width;
    public short height, depth;
    public Widget renderer;
    public int rotation;
    public int gridX, gridY;
    public int speed;
    public int frameCount;
    public boolean visible, active;
    public int lives = 0, timer;
    public byte layer3 = 0;
    public short health;

    public GameObject() {
    }

    public GameObject(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The x and y arguments also become width and height, truncated to short, and health is
     * truncated to short as well.
     */
    public GameObject(int x, int y, int health) {
        this(x, y);
        width = (short) x;
        height = (short) y;
        this.health = (short) health;
    }

    /**
     * renderer must be assigned before update or draw is called.
     */
    public final void update(int keyHigh, int keyMid, short keyLow) {
        this.renderer.update();
    }

    public final void draw(Graphics graphics, long flags, short keyLow) {
        this.renderer.paint(graphics);
    }
}
