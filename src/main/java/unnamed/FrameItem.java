/*
 * Menu item that paints cell frameId of Assets.iconSheet one pixel right of and below (x, y),
 * ignoring its other paint arguments.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FrameItem extends Item2 {
    private final int frameId;

    FrameItem(String str, int index, int frameId) {
        super(str, 17, index);
        this.frameId = frameId;
    }

    @Override // unnamed.Item2
    public final void paint(int mode, Graphics g, int x, char flag, int y, char option) {
        Assets.iconSheet.drawCell(this.frameId, x + 1, y + 1, 0, 3, g);
    }
}
