/*
 * List row with type code 11 and no command that always draws the fixed sprite 65 at the cell
 * position.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class HelpItem extends Widget2
{
    HelpItem(final String label)
    {
        super(label, 11);
    }

    public final void paint(final int owner, final Graphics g, final int cellX, final char gridX, final int cellY, final char gridY)
    {
        ResourceLoader.drawSprite(g, 65, cellX, cellY, 3);
    }
}
