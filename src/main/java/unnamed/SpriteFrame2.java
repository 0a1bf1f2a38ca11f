/*
 * One rectangle of a sprite image: drawFrame fetches the image for imageIndex, scales the source
 * position and size by Metrics.scale, and uses the target (x, y) as given, unlike AnimatedSprite2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteFrame2 {
    public short frameId;
    public short height;
    public short imageIndex;
    public short srcX;
    public short srcY;
    public short width;

    public final void drawFrame(Graphics g, int x, int y, int anchor) {
        SpriteImage image = SaveDataManager.getImage((int) this.imageIndex);
        g.drawRegion(image.image, this.srcX * Metrics.scale, this.srcY * Metrics.scale, this.width * Metrics.scale, this.height * Metrics.scale, 0, x, y, anchor);
    }
}
