/*
 * List row with type code 16 that draws, through GameDataStore, the sprite numbered by the
 * CounterItem's offset field at the cell position.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class PortraitItem extends Widget2
{
    private final CounterItem portrait;

    PortraitItem(final String label, final int cmd, final CounterItem portrait)
    {
        super(label, 16, cmd);
        this.portrait = portrait;
    }

    public final void paint(final int gridX, final Graphics g, final int cellX, final char gridY, final int cellY, final char gridW)
    {
        GameDataStore.drawSpriteAt(g, this.portrait.offset, cellX, cellY, 3);
    }
}
