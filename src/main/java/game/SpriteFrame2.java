/*
 * Describes one rectangle on a GameDataStore sheet page and draws it at a given point.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class SpriteFrame2
{
    public short spriteId;
    public short sheet;
    public short sx;
    public short sy;
    public short w;
    public short h;

    public final void draw(final Graphics g, final int x, final int y, final int anchor)
    {
        // The source rectangle is stored unscaled and multiplied by Scale.factor, e.g. sx 10 at
        // factor 2 reads from pixel 20; the destination x and y are used as given.
        g.drawRegion(GameDataStore.getPage(sheet).image, sx * Scale.factor, sy * Scale.factor, w * Scale.factor, h * Scale.factor, 0, x, y, anchor);
    }
}
