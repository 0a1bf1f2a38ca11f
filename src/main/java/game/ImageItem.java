/*
 * List row bound to an owner Screen2 that hands painting to its SpriteEntry at the cell's
 * coordinates and holds no other state.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class ImageItem extends Widget2
{
    private final SpriteEntry drawable;

    ImageItem(final String label, final Screen2 owner, final SpriteEntry e)
    {
        super(label, owner);
        drawable = e;
    }

    public final void paint(final int owner, final Graphics g, final int cellX, final char gridX, final int cellY, final char gridY)
    {
        drawable.draw(g, cellX, cellY);
    }
}
