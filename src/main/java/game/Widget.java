package game;

import javax.microedition.lcdui.Graphics;

/**
 * Base widget whose update and paint do nothing unless overridden.
 */
public class Widget {
    public void update() {}
    public void paint(Graphics g) {}
}
