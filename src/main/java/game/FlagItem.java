/*
 * List row with type code 26 that draws the sprite found by the entry's id at the cell's own
 * coordinates rather than at the tile centre.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class FlagItem extends Widget2
{
    private final ItemRecord entry;

    FlagItem(final String label, final int cmd, final ItemRecord entry)
    {
        super(label, 26, cmd);
        this.entry = entry;
    }

    public final void paint(final int gridX, final Graphics g, final int cellX, final char gridY, final int cellY, final char gridW)
    {
        ResourceLoader.findSprite((int) this.entry.id).draw(g, 7, cellX, cellY, 3);
    }
}
