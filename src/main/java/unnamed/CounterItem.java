/*
 * Menu item for a Slot: paint draws the sprite found by the slot's key half a cell right of and
 * below (x, y), and update rewrites the info panel with the slot's label and score.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CounterItem extends Item2 {
    private final Slot entry;
    private final int slot;

    CounterItem(String str, int index, Slot entry, int slot) {
        super(str, 12, index);
        this.entry = entry;
        this.slot = slot;
    }

    @Override // unnamed.Item2
    public final void paint(int mode, Graphics g, int x, char flag, int y, char option) {
        GameDataLoader.findSprite((int) this.entry.key).draw(g, 7, x + (Bootstrap.cellSize / 2), y + (Bootstrap.cellSize / 2), 3);
    }

    @Override // unnamed.Item2
    public final void update(int mode, char flag, char option) {
        CounterItem item = this;
        // flag is a char, so this test always holds: only the item whose slot equals
        // Bootstrap.selectedIndex clears and refills the panel.
        if (flag >= 0) {
            if (item.slot != Bootstrap.selectedIndex) {
                return;
            }
            Bootstrap.clearInfo();
            item = this;
        }
        Bootstrap.addInfo(item.entry.label);
        Bootstrap.addInfo(new StringBuffer(String.valueOf(StringConstants.scoreLabel)).append(this.entry.score).toString());
    }
}
