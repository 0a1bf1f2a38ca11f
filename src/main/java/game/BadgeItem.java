/*
 * List row that draws an item record's badge sprite centred in its tile and, for the selected row,
 * writes the record's label and a count line into the GameState text area.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class BadgeItem extends Widget2
{
    private final ItemRecord badge;
    private final int count;

    BadgeItem(final String label, final int cmd, final ItemRecord badge, final int count)
    {
        super(label, 12, cmd);
        this.badge = badge;
        this.count = count;
    }

    public final void paint(final int gridX, final Graphics g, final int cellX, final char gridY, final int cellY, final char gridW)
    {
        ResourceLoader.findSprite((int) this.badge.id).draw(g, 7, cellX + GameState.tileSize / 2, cellY + GameState.tileSize / 2, 3);
    }

    public final void update(final int dx, final char scrollX, final char scrollY)
    {
        // scrollX is a char and never negative, so this always runs: only the row whose count
        // equals GameState.selectedIndex clears and refills the text.
        if (scrollX >= '\0') {
            if (this.count != GameState.selectedIndex) {
                return;
            }
            GameState.clear();
        }
        GameState.addLine(this.badge.label);
        GameState.addLine(new StringBuffer(String.valueOf(StringTable2.countPrefix)).append(this.badge.value).toString());
    }
}
