/*
 * Implements a menu entry showing a unit's name and, when hovered, its detail and kind label in
 * the GameState panel. It paints the unit's icon in the centre of a tile.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class ScoreBadge extends Widget2 {
    private Unit info;
    private int expected;
    private int offset;

    public ScoreBadge(String text, SkillCommand action, int expected, Unit info, int offset) {
        super(text, action);
        this.expected = expected;
        this.info = info;
        this.offset = offset;
    }

    public final void update(int latency, char hovered, char focused) {
        String line;
        // Without focus the panel updates only when expected equals 1 while visible, or 0 while
        // hidden.
        int current = GameState.visible ? 1 : 0;
        if (focused > 0) {
            if (current == 0) {
                return;
            }
            // With focus the selection is shifted by offset; for example, with offset 4 and
            // selectedIndex 6, current is 2 and matches an expected of 2.
            current = GameState.selectedIndex - this.offset;
        }
        if (current == this.expected) {
            GameState.clear();
            line = new StringBuffer(String.valueOf(StringTable2.nameLabel)).append(this.info.name).toString();
            // When hovered, the name line is added first and then replaced by the detail line;
            // otherwise only the name line is added.
            if (hovered > 0) {
                GameState.addLine(line);
                line = new StringBuffer(String.valueOf(StringTable2.separator)).append(this.info.detail).toString();
                line = new StringBuffer(line).append(this.info.layer == 0 ? StringTable2.kindZeroLabel : StringTable2.kindOtherLabel).toString();
            }
            GameState.addLine(line);
        }
    }

    public final void paint(int latency, Graphics g, int x, char doubleBuffer, int transform, char lp) {
        GameDataStore.drawSpriteAt(g, info.icon, x + GameState.tileSize / 2, transform + GameState.tileSize / 2, 3);
    }
}
