/*
 * A map tile drawn either as a region of a sprite sheet or from a cached image, with camera
 * culling on both paths. draw first picks a tile definition: by frameId when s is negative (from
 * Assets when flipped and clip is not negative), otherwise by 0 or 1 from the flipped flag. The
 * sheet path runs when clip is not negative, the tile is not flipped and the current map id is not
 * among those listed below; every other case falls to the cached image named by the definition's
 * spriteIndex.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TileObject extends MapIcon {

    public short imageIndex;
    /**
     * Passed to drawRegion as its transform argument on both paths.
     */
    public byte alpha;
    public short frameId;
    /**
     * Chooses definition 1 over 0 when s is not negative, and the Assets lookup when s is
     * negative.
     */
    public boolean flipped;

    public TileObject() {
        this.flipped = false;
    }

    public TileObject(int type, int x, int y, int imgIdx, short frame) {
        this.type = (byte) type;
        this.posX = x;
        this.posY = y;
        this.imageIndex = (short) imgIdx;
        this.frameId = frame;
    }

    public final void draw(Graphics gfx, long clip, short s) {
        int frame = this.flipped ? 1 : 0;
        Listener spriteEntry;
        if (s < 0) {
            if (frame != 0) {
                spriteEntry = Assets.findTileDef(frameId);
                if (clip < 0) {
                    spriteEntry = SaveDataManager.getTileDef(frame = frameId);
                }
            } else {
                spriteEntry = SaveDataManager.getTileDef(frame = frameId);
            }
        } else {
            spriteEntry = SaveDataManager.getTileDef(frame);
        }
        if (clip >= 0) {
            // on these maps the tile is drawn from the image cache instead of the sprite sheet
            sheetDraw: {
                if (!flipped) {
                    int mapId = Assets.currentMapId;
                    // Map ids that force the cache path: 68, 69 and 70, plus 110 when s is not
                    // positive.
                    int excluded = 68;
                    if (clip >= 0) {
                        if (mapId == excluded) break sheetDraw;
                        mapId = Assets.currentMapId;
                        excluded = 69;
                    }
                    if (clip >= 0) {
                        if (mapId == excluded) break sheetDraw;
                        mapId = Assets.currentMapId;
                        excluded = 70;
                    }
                    if (s <= 0) {
                        if (mapId == excluded) break sheetDraw;
                        mapId = Assets.currentMapId;
                        excluded = 110;
                    }
                    if (mapId != excluded) {
                        SpriteFrame2 frameData = SaveDataManager.spriteFrames[spriteEntry.spriteIndex];
                        // Culling pads each side by one frame size; with posX 10, offsetX 2, width
                        // 16 and scale 2, the right edge is 56 and the left test value is -8. With
                        // s negative all four view edges are tested.
                        int edge = (posX + spriteEntry.offsetX + frameData.width) * Drawable.scale;
                        int limit = Camera.getInstance().x;
                        if (s < 0) {
                            if (edge < limit) return;
                            edge = (posX + spriteEntry.offsetX - frameData.width) * Drawable.scale;
                            limit = Camera.getInstance().x + GameCanvas.viewWidth;
                        }
                        if (clip >= 0) {
                            if (edge > limit) return;
                            edge = (posY + spriteEntry.offsetY + frameData.height) * Drawable.scale;
                            limit = Camera.getInstance().y;
                        }
                        if (s < 0) {
                            if (edge < limit) return;
                            edge = (posY + spriteEntry.offsetY - frameData.height) * Drawable.scale;
                            limit = Camera.getInstance().y + GameCanvas.viewHeight;
                        }
                        if (edge <= limit) {
                            int worldX = (posX + spriteEntry.offsetX) * Drawable.scale;
                            int worldY = (posY + spriteEntry.offsetY) * Drawable.scale;
                            // The source rectangle is scaled by Metrics.sourceScale and the
                            // destination by Drawable.scale; anchor 0 places the region's top-left
                            // at worldX, worldY.
                            gfx.drawRegion(SaveDataManager.getSheet((int) frameData.imageIndex).image,
                                    frameData.srcX * Metrics.sourceScale, frameData.srcY * Metrics.sourceScale,
                                    frameData.width * Metrics.sourceScale, frameData.height * Metrics.sourceScale,
                                    alpha, worldX, worldY, 0);
                        }
                        // Returning here, drawn or culled, keeps the cached path below from also
                        // drawing the tile.
                        return;
                    }
                }
            }
        }
        int spriteFrame = spriteEntry.spriteIndex;
        int drawX = (posX + spriteEntry.offsetX) * Drawable.scale;
        int drawY = (posY + spriteEntry.offsetY) * Drawable.scale;
        // The cache entry supplies the size for culling and the image actually drawn.
        CacheEntry cache = SaveDataManager.getCachedImage((short) spriteFrame);
        int edge = drawX + cache.width;
        int limit = Camera.getInstance().x;
        // The same chained edge tests as the sheet path, without the frame-size padding; with s
        // negative and clip positive all four view edges are checked.
        if (s < 0) {
            if (edge < limit) return;
            edge = drawX;
            limit = Camera.getInstance().x + GameCanvas.viewWidth;
        }
        if (s <= 0) {
            if (edge > limit) return;
            edge = drawY + cache.height;
            limit = Camera.getInstance().y;
        }
        if (clip > 0) {
            if (edge < limit) return;
            edge = drawY;
            limit = Camera.getInstance().y + GameCanvas.viewHeight;
        }
        if (s <= 0) {
            if (edge > limit) return;
            // When s is not positive, an imageId of -1 skips the draw.
            edge = cache.imageId;
            limit = -1;
        }
        if (edge != limit) {
            gfx.drawRegion(cache.image, 0, 0, cache.width, cache.height, alpha, drawX, drawY, 0);
        }
    }

    /**
     * Static tile: nothing to advance per tick.
     */
    public final void tick(int s, int d, short v) {}
}
