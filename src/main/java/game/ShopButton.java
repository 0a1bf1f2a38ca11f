/*
 * Button row bound to an owner Screen2 that always draws frame 1 of the BattleField icon sheet at
 * the cell position.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class ShopButton extends Widget2
{
    ShopButton(final String label, final Screen2 owner)
    {
        super(label, owner);
    }

    public final void paint(final int owner, final Graphics g, final int cellX, final char gridX, final int cellY, final char gridY)
    {
        BattleField.iconSheet.drawFrame(1, cellX, cellY, 0, 3, g);
    }
}
