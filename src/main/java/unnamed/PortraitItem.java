/*
 * Menu item that paints, with SaveDataManager.drawIcon at (x, y), the icon whose id is the offset
 * field of its ScrollingText.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class PortraitItem extends Item2 {
    private final ScrollingText portrait;

    PortraitItem(String str, int index, ScrollingText portraitOpt) {
        super(str, 16, index);
        this.portrait = portraitOpt;
    }

    @Override // unnamed.Item2
    public final void paint(int mode, Graphics g, int x, char flag, int y, char option) {
        SaveDataManager.drawIcon(g, this.portrait.offset, x, y, 3);
    }
}
