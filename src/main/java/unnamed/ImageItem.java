/*
 * Paints the sprite for its Slot's key at (x, y) the same way IconItem2 does; only the number
 * passed to Item2 differs.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ImageItem extends Item2 {
    private final Slot item;

    ImageItem(String str, int index, Slot item) {
        super(str, 7, index);
        this.item = item;
    }

    @Override // unnamed.Item2
    public final void paint(int mode, Graphics g, int x, char flag, int y, char option) {
        GameDataLoader.findSprite((int) this.item.key).draw(g, 7, x, y, 3);
    }
}
