/*
 * Widget2 built with 14 and a label; it paints sprite 61 centred at the given point.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class SeparatorItem2 extends Widget2 {
    SeparatorItem2(String str) {
        super(str, 14);
    }

    public final void paint(int y_1, Graphics graph, int y, char r, int i, char g) {
        ResourceLoader.drawSprite(graph, 61, y, i, 3);
    }
}
