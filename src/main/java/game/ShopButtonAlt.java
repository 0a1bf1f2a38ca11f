/*
 * Behaves the same as ShopButton: a Screen2-bound row that draws frame 1 of the BattleField icon
 * sheet at the cell.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class ShopButtonAlt extends Widget2
{
    ShopButtonAlt(final String label, final Screen2 owner)
    {
        super(label, owner);
    }

    public final void paint(final int owner, final Graphics g, final int cellX, final char gridX, final int cellY, final char gridY)
    {
        BattleField.iconSheet.drawFrame(1, cellX, cellY, 0, 3, g);
    }
}
