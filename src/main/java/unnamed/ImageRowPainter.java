/*
 * A list row of type 18 that draws the sprite held in its ScrollingText's offset field, centred on
 * the given point, and ignores the other draw arguments.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ImageRowPainter extends Item2 {
    ImageRowPainter(String string, int i, ScrollingText scrollingtext) {
        super(string, 18, i);
        _image = scrollingtext;
    }

    private final ScrollingText _image;
    
    public final void draw
	(int i, Graphics graphics, int x, char c, int y, char c2) {
	SpriteRenderer.drawSprite
	    (graphics, _image.offset, x, y,
	     Graphics.HCENTER | Graphics.VCENTER);
    }
}
