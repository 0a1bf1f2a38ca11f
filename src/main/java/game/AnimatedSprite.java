/*
 * Draws one animation frame of a Drop as an image placed from a screen point by per-frame offsets
 * scaled by Scale.factor. Ids of 2000 and up take their image from a GameDataStore entry, and
 * lower ids take a tile from a sheet page. An id of -1 draws nothing.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite extends Drop {

   public short[] regionIds;
   public byte pivotX, pivotY;
   public byte[] offsetX, offsetY;

   public final void draw(Graphics g, int frameIndex, int screenX, int screenY, int axis) {
      if (this.id != -1) {
         ImageRegion region;
         int offset;
         SpriteFrame2 tile;
         if (this.id >= 2000) {
            region = GameDataStore.getEntry(this.regionIds[frameIndex]);
            if (region.lastUsed != -1) {
               // When axis equals Speaker.defaultState, the x offset is mirrored about screenX.
               // For example, offsetX 3, factor 2 and width 20 give 6 - (12 + 20) = -26, so the
               // image covers -26..-6 instead of 6..26.
               offset = this.offsetX[frameIndex] * Scale.factor;
               if (axis == Speaker.defaultState) {
                  offset -= (this.offsetX[frameIndex] * Scale.factor << 1) + region.width;
               }

               g.drawRegion(region.image,0,0,region.width,region.height,axis,screenX + offset,screenY + this.offsetY[frameIndex] * Scale.factor,0);
            }
         } else {
            tile = GameDataStore.tileDefs[this.regionIds[frameIndex]];
            offset = screenX + this.offsetX[frameIndex] * Scale.factor;
            if (axis == Speaker.defaultState) {
               // The tile branch mirrors the same way, but here the width is scaled as well.
               offset -= (this.offsetX[frameIndex] * Scale.factor << 1) + tile.w * Scale.factor;
            }

            GameDataStore.drawPageTile(g,tile.sheet,tile.sx,tile.sy,tile.w,tile.h,offset,screenY + this.offsetY[frameIndex] * Scale.factor,axis);
         }

      }
   }
}
