/*
 * Menu item that paints the sprite GameDataLoader.findSprite returns for its Slot's key at (x, y),
 * without the half-cell offset CounterItem adds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class IconItem2 extends Item2 {
    private final Slot entry;

    IconItem2(String str, int index, Slot entry) {
        super(str, 26, index);
        this.entry = entry;
    }

    @Override // unnamed.Item2
    public final void paint(int mode, Graphics g, int x, char flag, int y, char option) {
        GameDataLoader.findSprite((int) this.entry.key).draw(g, 7, x, y, 3);
    }
}
