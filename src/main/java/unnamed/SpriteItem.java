/*
 * Menu item with a handler that paints by calling its Entity's draw at (x, y), ignoring the other
 * paint arguments.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteItem extends Item2 {
    private final Entity sprite;

    SpriteItem(String str, Screen2 handler, Entity entity) {
        super(str, handler);
        this.sprite = entity;
    }

    @Override // unnamed.Item2
    public final void paint(int mode, Graphics g, int x, char flag, int y, char option) {
        this.sprite.draw(g, x, y);
    }
}
