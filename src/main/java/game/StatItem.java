/*
 * List widget that paints a sprite entry. When GameState is visible and its level matches the
 * selected slot, it writes the entry's label, its quantity, one scaled amount line and a title
 * line into the shared GameState lines. The packed key is unmasked twice: once for the title
 * values, and once for the format key and argument passed to formatAmount.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class StatItem extends Widget2 {
    private final ItemRecord stats;
    private final SpriteEntry header;
    private final int level;

    StatItem(String str, int y, SpriteEntry entry, int i, ItemRecord skill) {
        super(str, 11, y);
        this.header = entry;
        this.level = i;
        this.stats = skill;
    }

    public final void paint(int y_1, Graphics graph, int y, char r, int i, char g) {
        // Half-tile offsets centre the entry on its tile.
        this.header.draw(graph, y + (GameState.tileSize / 2), i + (GameState.tileSize / 2));
    }

    public final void update(int keyHigh, char keyMid, char keyLow) {
        long packed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long t = packed ^ 0x1448e925da48L;
        int w = (int) (t >>> 32);
        int h = (int) ((t << 32) >>> 48);
        int s = (int) ((t << 48) >>> 48);
        long t2 = packed ^ 0x12c0a1754a55L;
        // formatKey is the top 16 bits and formatArg the low 48 bits.
        int formatKey = (int) (t2 >>> 48);
        long formatArg = (t2 << 16) >>> 16;
        if (GameState.visible) {
            int amount = this.level;
            // A char is never below '\0', so this branch always runs; the same holds for the later
            // keyLow and keyMid >= '\0' tests.
            if (keyLow >= '\0') {
                // For example, with 4 player items, selectedIndex 6 matches level 2.
                if (amount != GameState.selectedIndex - game.main.GameMidlet.player.items.size()) {
                    return;
                }
                GameState.clear();
                GameState.addLine(this.header.label);
                GameState.addLine(new StringBuffer(String.valueOf(StringTable2.quantityLabel)).append(this.stats.value).toString());
                amount = this.header.y;
            }
            block: {
                // A nonzero keyMid with a positive header.y adds value times y and skips the x
                // line; for example, value 3 and y 2 give 6. A y of zero or less falls back to
                // header.x.
                if (keyMid > '\0') {
                    if (amount > 0) {
                        GameState.addLine(new StringBuffer(String.valueOf(StringTable2.amountPrefix)).append(Display2.formatAmount((short) formatKey, this.stats.value * this.header.y, formatArg)).append(StringTable2.amountSuffix).toString());
                        if (keyLow >= '\0') {
                            amount = w;
                            break block;
                        }
                    }
                    amount = this.header.x;
                }
                if (keyMid >= '\0') {
                    // When keyMid is zero, amount still holds header.y here, so whether the
                    // x-based line is added depends on y being positive.
                    if (amount > 0) {
                        GameState.addLine(new StringBuffer(String.valueOf(StringTable2.amountPrefix)).append(Display2.formatAmount((short) formatKey, this.stats.value * this.header.x, formatArg)).append(StringTable2.amountSuffix).toString());
                    }
                    amount = w;
                }
            }
            GameState.addLine(GameScreen.buildTitle(amount, (char) h, s));
        }
    }
}
