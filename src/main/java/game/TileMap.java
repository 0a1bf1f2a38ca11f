/*
 * Draws one group of tiles from a single atlas image, choosing the group through layout and each
 * tile's frame by a linear search of tiles for a matching spriteId.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap
{
    public byte[] layout;
    public SpriteFrame2[] tiles;
    public Image atlas;
    public PackedData[] groups;
    public short rows;
    public short id;

    public final void draw(final Graphics g, final int originX, final int originY, final int layerMask)
    {
        // layerMask indexes layout, whose byte then picks the group; both lookups must be in
        // range.
        final PackedData group = this.groups[this.layout[layerMask]];
        // The loop runs to shorts.length, so bytes and indices must be at least as long, and each
        // byte is expected to match some tile's spriteId.
        for (int i = 0; i < group.shorts.length; ++i) {
            final byte tileId = group.bytes[i];
            SpriteFrame2 frame = null;
            for (int f = 0; f < this.tiles.length; ++f) {
                if (this.tiles[f].spriteId == tileId) {
                    frame = this.tiles[f];
                    break;
                }
            }
            // Offsets are added before scaling, so origin 5 and offset 3 at factor 2 land on pixel
            // 16; anchor 0 is TOP|LEFT for drawRegion.
            g.drawRegion(this.atlas, frame.sx * Scale.factor, frame.sy * Scale.factor, frame.w * Scale.factor, frame.h * Scale.factor, 0, originX * Scale.factor + group.shorts[i] * Scale.factor, originY * Scale.factor + group.indices[i] * Scale.factor, 0);
        }
    }
}
