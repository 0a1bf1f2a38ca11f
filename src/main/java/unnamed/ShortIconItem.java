/*
 * Menu item with a handler that paints icon iconId through SaveDataManager.drawIcon at (x, y); the
 * id is fixed at construction.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ShortIconItem extends Item2 {
    private final short iconId;

    ShortIconItem(String str, Screen2 handler, short iconId) {
        super(str, handler);
        this.iconId = iconId;
    }

    @Override // unnamed.Item2
    public final void paint(int mode, Graphics g, int x, char flag, int y, char option) {
        SaveDataManager.drawIcon(g, this.iconId, x, y, 3);
    }
}
