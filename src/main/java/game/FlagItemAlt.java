/*
 * Same as FlagItem but registered with type code 7: draws the sprite found by the entry's id at
 * the cell coordinates.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class FlagItemAlt extends Widget2
{
    private final ItemRecord entry;

    FlagItemAlt(final String label, final int cmd, final ItemRecord entry)
    {
        super(label, 7, cmd);
        this.entry = entry;
    }

    public final void paint(final int gridX, final Graphics g, final int cellX, final char gridY, final int cellY, final char gridW)
    {
        ResourceLoader.findSprite((int) this.entry.id).draw(g, 7, cellX, cellY, 3);
    }
}
