/*
 * List row for one building record. paint shows the record's task sprite centred in the tile, and
 * update writes the label and an adjusted count into the GameState text area when this row is
 * selected. Rows in this list come after BattleField's pending items, so update compares
 * selectedIndex minus their count with its own index.
 */
package game;

import javax.microedition.lcdui.Graphics;

/**
 * List entry for one item from BattleField.availableBuildings; the constructor's id is both the lookup
 * position and the row index.
 */
public final class ItemEntry extends Widget2
{
    private ItemRecord item;
    private final int index;

    ItemEntry(final String label, final int cmd, final int id)
    {
        super(label, 13, cmd);
        index = id;
        // Captured once at construction, so the id must be a valid index into availableBuildings at
        // that point.
        item = (ItemRecord) BattleField.availableBuildings.elementAt(id);
    }

    public final void paint(final int gridX, final Graphics g, final int cellX, final char gridY, final int cellY, final char gridW)
    {
        final SpriteEntry e = BattleField.findTaskById(item.id);
        e.draw(g, cellX + GameState.tileSize / 2, cellY + GameState.tileSize / 2);
    }

    public final void update(final int dx, final char scrollX, final char scrollY)
    {
        int value = GameState.visible ? 1 : 0;
        if (dx >= 0) {
            if (value == 0) return;
            value = index;
        }
        // scrollY is a char, so this means nonzero; the row answers to selectedIndex minus the
        // pending item count, e.g. with 2 pending items row 0 answers to selectedIndex 2.
        if (scrollY > 0) {
            if (value != GameState.selectedIndex - BattleField.getPendingItems().size()) return;
            GameState.clear();
            GameState.addLine(BattleField.findTaskById(item.id).label);
            value = item.id;
        }
        final SpriteEntry e = BattleField.findTaskById(value);
        int result = item.value;
        int frame = e.frame;
        int expected = 4;
        // The count starts from item.value and subtracts a lane size chosen by frame: frame 4
        // subtracts lanes[1], e.g. value 10 with 3 entries shows 7; with scrollY nonzero, dx not
        // negative and frame 1, lanes[0] is subtracted instead.
        adjust:
        {
            if (scrollY > 0) {
                if (frame == expected) {
                    result -= BattleField.lanes[1].size();
                    if (scrollY > 0) {
                        break adjust;
                    }
                }
                frame = e.frame;
                expected = 1;
            }
            if (dx >= 0) {
                if (frame == expected) {
                    frame = result;
                    expected = BattleField.lanes[0].size();
                    result = frame - expected;
                }
            } else {
                result = frame - expected;
            }
        }
        GameState.addLine(new StringBuffer(String.valueOf(StringTable2.countPrefix)).append(result).toString());
    }
}
