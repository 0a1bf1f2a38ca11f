/*
 * List row with type code 17 that draws its stored frame from the shared BattleField icon sheet,
 * one pixel right of and below the cell origin.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class IconItem extends Widget2
{
    private final int icon;

    IconItem(final String label, final int cmd, final int iconId)
    {
        super(label, 17, cmd);
        icon = iconId;
    }

    public final void paint(final int layerMask, final Graphics g, final int cellX, final char dpad, final int cellY, final char stick)
    {
        BattleField.iconSheet.drawFrame(icon, cellX + 1, cellY + 1, 0, 3, g);
    }
}
