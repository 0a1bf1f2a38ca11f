/*
 * Holds a sprite's frame indices and display attributes. draw renders frame dt either through
 * ResourceLoader.drawSprite or by cutting that tile's rectangle out of its sheet image.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class FrameSprite
{
    public String label;
    public short[] frameIndices;
    public boolean useRegion = false;
    public short lastFrame = -1;
    public byte speed = 1;
    public short[] pair = new short[2];
    public short offsetX;
    public short offsetY;
    public short height;
    public short priority;
    public short flags;
    public byte[] data;
    public String name;

    public final void draw(Graphics g, int dt, int x, int y, int revision) {
        if (this.useRegion) {
            ResourceLoader.drawSprite(g, this.frameIndices[dt], x, y, revision);
            return;
        }
        SpriteFrame2 sf = ResourceLoader.tiles[this.frameIndices[dt]];
        // Tile rectangles are stored unscaled, so each is multiplied by Scale.factor. revision is
        // passed as the drawRegion anchor, with no transform.
        g.drawRegion(ResourceLoader.images[sf.sheet], sf.sx * Scale.factor, sf.sy * Scale.factor,
                     sf.w * Scale.factor, sf.h * Scale.factor, 0, x, y, revision);
    }
}
