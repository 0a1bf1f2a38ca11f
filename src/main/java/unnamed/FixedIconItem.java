/*
 * Menu item whose paint always draws sprite 65 through GameDataLoader.drawSprite at (x, y),
 * whatever its other arguments.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FixedIconItem extends Item2 {
    FixedIconItem(String str) {
        super(str, 11);
    }

    @Override // unnamed.Item2
    public final void paint(int mode, Graphics g, int x, char flag, int y, char option) {
        GameDataLoader.drawSprite(g, 65, x, y, 3);
    }
}
