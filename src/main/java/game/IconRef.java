/*
 * List row bound to an owner Screen2 that draws the sprite with the stored icon id through
 * GameDataStore at the cell position.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class IconRef extends Widget2
{
    private final short iconId;

    IconRef(final String label, final Screen2 owner, final short iconId)
    {
        super(label, owner);
        this.iconId = iconId;
    }

    public final void paint(final int owner, final Graphics g, final int cellX, final char gridX, final int cellY, final char gridY)
    {
        GameDataStore.drawSpriteAt(g, iconId, cellX, cellY, 3);
    }
}
