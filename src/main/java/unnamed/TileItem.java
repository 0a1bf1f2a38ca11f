/*
 * Menu item painting one tile of MenuList.sharedPainter: tileIndex gives row tileIndex / columns
 * and column tileIndex % columns, so 7 with 3 columns is row 2, column 1.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TileItem extends Item2 {
    private final int tileIndex;

    TileItem(String str, int index, int tileIndex) {
        super(str, index);
        this.tileIndex = tileIndex;
    }

    @Override // unnamed.Item2
    public final void paint(int mode, Graphics g, int x, char flag, int y, char option) {
        MenuList.sharedPainter.drawTile(this.tileIndex / MenuList.sharedPainter.columns, this.tileIndex % MenuList.sharedPainter.columns, x, y, 3, g);
    }
}
