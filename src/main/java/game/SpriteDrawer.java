/*
 * Widget2 built with 18 that paints the counter item's offset sprite at the given point with
 * anchor 3. It does not add the half-tile shift that IconItem2 and StatItem use.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class SpriteDrawer extends Widget2 {
    private final CounterItem image;

    SpriteDrawer(String str, int y, CounterItem counter) {
        super(str, 18, y);
        this.image = counter;
    }

    public final void paint(int y_1, Graphics graph, int y, char r, int i, char g) {
        GameDataStore.drawSpriteAt(graph, this.image.offset, y, i, 3);
    }
}
