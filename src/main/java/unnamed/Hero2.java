/*
 * Sprite made of several parts. For each part index, spriteIds, offsetX and offsetY give the image
 * and its position in unscaled units, and graphicId -1 draws nothing. A graphicId of 2000 or more
 * draws a standalone cached sprite. Lower values draw a frame from a shared sheet, scaled by
 * Metrics.scale.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Hero2 extends ItemDef {
   public short[] spriteIds;
   public byte[] offsetX;
   public byte[] offsetY;
   public byte stance;
   public byte variant;

   public final void draw(Graphics g, int index, int x, int y, int transform) {
      if(this.graphicId != -1) {
         CacheEntry sprite;
         if(this.graphicId >= 2000) {
            if((sprite = SaveDataManager.getSprite(this.spriteIds[index])).id != -1) {
               // With the mirror transform, the part is reflected about x. For example, with
               // offsetX 5, scale 2 and width 20, the normal position is x+10. Mirrored, it is
               // x+10-(20+20) = x-30, so the part covers x-30 to x-10.
               g.drawRegion(sprite.image, 0, 0, sprite.width, sprite.height, transform, x + this.offsetX[index] * Metrics.scale - (transform == Actor.mirrorTransform? (this.offsetX[index] * Metrics.scale << 1) + sprite.width : 0), y + this.offsetY[index] * Metrics.scale, 0);
            }
         } else {
            SpriteFrame2 spriteFrame = SaveDataManager.spriteFrames[this.spriteIds[index]];
            // The sheet path uses the frame width times the scale for the mirror shift, because
            // frames are scaled when drawn. Standalone sprites use their cached width as it is.
            SaveDataManager.drawFrame(g, spriteFrame.imageIndex, spriteFrame.srcX, spriteFrame.srcY, spriteFrame.width, spriteFrame.height, x + this.offsetX[index] * Metrics.scale - (transform == Actor.mirrorTransform? (this.offsetX[index] * Metrics.scale << 1) + spriteFrame.width * Metrics.scale : 0), y + this.offsetY[index] * Metrics.scale, transform);
         }

      }
   }
}
