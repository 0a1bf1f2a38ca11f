/*
 * List row that draws one cell of the shared PopupList state at the cell position.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class RegionItem extends Widget2
{
    private final int cell;

    RegionItem(final String label, final int cmd, final int cell)
    {
        super(label, cmd);
        this.cell = cell;
    }

    public final void paint(final int gridX, final Graphics g, final int cellX, final char gridY, final int cellY, final char gridW)
    {
        // The cell number is split row-major by frameCount, e.g. frameCount 4 and cell 9 give row
        // 2, column 1; frameCount must not be zero.
        PopupList.sharedState.drawRow(this.cell / PopupList.sharedState.frameCount, this.cell % PopupList.sharedState.frameCount, cellX, cellY, 3, g);
    }
}
