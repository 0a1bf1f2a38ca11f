/*
 * A list row of type 14 that draws sprite 61 centred on the given point and ignores its other
 * arguments.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SeparatorRow extends Item2 {
    SeparatorRow(String string) {
	super(string, 14);
    }

    public final void draw
	(int i, Graphics graphics, int x, char c, int y, char c2) {
	GameDataLoader.drawSprite(graphics, 61, x, y,
				  Graphics.HCENTER | Graphics.VCENTER);
    }
}
