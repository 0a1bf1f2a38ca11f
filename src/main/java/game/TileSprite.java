/*
 * Static map tile: update does nothing, and draw renders one region looked up in GameDataStore,
 * chosen by mirrored or variant. Depending on the draw arguments and Board.stage, it either cuts a
 * frame from a tile-sheet page or draws a whole ImageRegion copy. Both paths first cull against
 * the Camera scroll and the screen size. The alpha field is passed to drawRegion as its transform
 * argument.
 */
package game;

public final class TileSprite extends game.MapObject {
    public short regionX;
    public short variant;
    /**
     * Used as the drawRegion transform, not as transparency.
     */
    public byte alpha;
    public boolean mirrored = false;

    public TileSprite() {
    }

    public TileSprite(int regionType, int x, int y, int rotation, short frameIndex) {
        this.kind = (byte)regionType;
        this.x = x;
        this.y = y;
        this.regionX = (short)rotation;
        this.variant = frameIndex;
    }

    public final void update(int deltaX, int deltaY, short totalTime) {
    }

    public final void draw(javax.microedition.lcdui.Graphics graphics, long alpha, short sprite) {
        // For a negative sprite argument the region is always looked up by variant; otherwise the
        // index is 1 when mirrored and 0 when not.
        int regionIndex = this.mirrored ? 1 : 0;
        game.MapTrigger level;
        if (sprite < 0) {
            if (regionIndex != 0) {
                level = game.GameDataStore.getRegion(this.variant);
                if (alpha < 0L) {
                    regionIndex = this.variant;
                    level = game.GameDataStore.getRegion(regionIndex);
                }
            } else {
                regionIndex = this.variant;
                level = game.GameDataStore.getRegion(regionIndex);
            }
        } else {
            level = game.GameDataStore.getRegion(regionIndex);
        }

        // Tile-sheet drawing; otherwise falls through to the image region below
        if (alpha >= 0L && !this.mirrored
                && game.Board.stage != 68 && game.Board.stage != 69 && game.Board.stage != 70
                && (sprite > 0 || game.Board.stage != 110)) {
            // The sheet path needs a non-negative alpha, no mirroring and a stage outside 68-70,
            // and stage 110 only with a positive sprite; level.targetId indexes tileDefs.
            game.SpriteFrame2 frame = game.GameDataStore.tileDefs[level.targetId];

            // With a negative sprite all four edges are tested, widened by the frame size; for
            // example, x 10, level.x 2, w 16 and scale 2 give a right edge of 56, which is culled
            // when scrollX is 60. Otherwise only the two upper-bound tests run.
            int edge = (this.x + level.x + frame.w) * game.Sprite.scale;
            int bound = game.Camera.getInstance().scrollX;
            if (sprite < 0) {
                if (edge < bound) return;
                edge = (this.x + level.x - frame.w) * game.Sprite.scale;
                bound = game.Camera.getInstance().scrollX + game.Display2.screenWidth;
            }
            if (edge > bound) return;
            edge = (this.y + level.y + frame.h) * game.Sprite.scale;
            bound = game.Camera.getInstance().scrollY;
            if (sprite < 0) {
                if (edge < bound) return;
                edge = (this.y + level.y - frame.h) * game.Sprite.scale;
                bound = game.Camera.getInstance().scrollY + game.Display2.viewHeight;
            }
            if (edge <= bound) {
                // The source rectangle is scaled by Scale.factor, while the destination uses
                // Sprite.scale.
                graphics.drawRegion(game.GameDataStore.getPage((int) frame.sheet).image,
                        frame.sx * game.Scale.factor, frame.sy * game.Scale.factor,
                        frame.w * game.Scale.factor, frame.h * game.Scale.factor, this.alpha,
                        (this.x + level.x) * game.Sprite.scale,
                        (this.y + level.y) * game.Sprite.scale, 0);
            }
            // Returning here keeps the sheet path from falling into the ImageRegion path.
            return;
        }

        int regionX = (this.x + level.x) * game.Sprite.scale;
        int regionY = (this.y + level.y) * game.Sprite.scale;

        // The copy is keyed by the same targetId, and its width and height are used without a
        // scale factor.
        game.ImageRegion region = game.GameDataStore.getEntryCopy(level.targetId);

        int visCheck1 = regionX + region.width;
        int camStart = game.Camera.getInstance().scrollX;

        // Each block loads the next edge only after its test passes; a negative sprite with a
        // positive alpha tests left, right, top and bottom in turn.
        if (sprite < 0) {
            if (visCheck1 < camStart) return;
            visCheck1 = regionX;
            camStart = game.Camera.getInstance().scrollX + game.Display2.screenWidth;
        }
        if (sprite <= 0) {
            if (visCheck1 > camStart) return;
            visCheck1 = regionY + region.height;
            camStart = game.Camera.getInstance().scrollY;
        }
        if (alpha > 0L) {
            if (visCheck1 < camStart) return;
            visCheck1 = regionY;
            camStart = game.Camera.getInstance().scrollY + game.Display2.viewHeight;
        }
        if (sprite <= 0) {
            if (visCheck1 > camStart) return;
            // For a sprite of zero or below, the region is then skipped only when lastUsed equals
            // -1; for a positive sprite, the final test compares whichever pair was loaded last.
            visCheck1 = region.lastUsed;
            camStart = -1;
        }

        if (visCheck1 != camStart) {
            graphics.drawRegion(region.image, 0, 0, region.width, region.height, this.alpha, regionX, regionY, 0);
        }
    }
}
