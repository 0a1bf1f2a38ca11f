/*
 * List widget that draws a building type's sprite. When its slot is the selected one, it fills the
 * shared GameState lines with the building's name and width, its position, its shop text and a
 * title line. update unmasks two sets of values from one packed key. The first set feeds the title
 * and the second feeds the position formatting.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class IconItem2 extends Widget2 {
    private final BuildingType icon;
    private final int size;

    IconItem2(String str, int y, BuildingType building, int size) {
        super(str, 8, y);
        this.icon = building;
        this.size = size;
    }

    public final void paint(int y_1, Graphics graph, int y, char r, int i, char g) {
        // Both coordinates are shifted by half a tile, so the sprite drawn with anchor 3
        // (horizontal and vertical centre) lands at the tile's centre.
        GameDataStore.drawSpriteAt(graph, this.icon.duration, y + (GameState.tileSize / 2), i + (GameState.tileSize / 2), 3);
    }

    public final void update(int keyHigh, char keyMid, char keyLow) {
        // Here keyHigh fills bits 32-63, keyMid bits 16-31 and keyLow bits 0-15.
        long packed = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        long t = packed ^ 0x1448e925da48L;
        int w = (int) (t >>> 32);
        int h = (int) ((t << 32) >>> 48);
        int s = (int) ((t << 48) >>> 48);
        long t2 = packed ^ 0x5f905508aea1L;
        int posHigh = (int) (t2 >>> 32);
        int posMid = (int) ((t2 << 32) >>> 48);
        int posLow = (int) ((t2 << 48) >>> 48);
        // The slot matches only when selectedIndex minus the sprite count equals size; for
        // example, with 5 sprites, selectedIndex 7 selects size 2.
        if (this.size == GameState.selectedIndex - ResourceLoader.sprites.length) {
            int value = GameState.visible ? 1 : 0;
            // A negative keyHigh skips the clearing and the detail lines and adds only a title
            // built from 1 or 0 for visibility. Otherwise nothing is added unless GameState is
            // visible, and the title uses w.
            if (keyHigh >= 0) {
                if (value == 0) {
                    return;
                }
                GameState.clear();
                GameState.addLine(new StringBuffer(String.valueOf(this.icon.name)).append("(").append(this.icon.width).append(StringTable2.valueSuffix).append(")").toString());
                GameState.addLine(new StringBuffer(String.valueOf(StringTable2.coordLabel)).append(Display2.formatPosition(this.icon.build[0], this.icon.build[1], false, posHigh, (char) posMid, posLow)).toString());
                GameState.addLine(this.icon.shop);
                value = w;
            }
            GameState.addLine(GameScreen.buildTitle(value, (char) h, s));
        }
    }
}
