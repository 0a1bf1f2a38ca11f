/*
 * Map entity data. draw renders the cached image for imageId centred on the given point, not on
 * the entity's own x and y.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Entity {
   public short id;
   public short imageId;
   public byte direction;
   public byte kind;
   public boolean visible;
   public int x;
   public int y;
   public String name;

   public final void draw(Graphics g, int x, int y) {
      CacheEntry image;
      if((image = GameDataLoader.getCached(this.imageId)).id != -1) {
         // Anchor 3 is HCENTER plus VCENTER in MIDP, so the image is centred on (x, y). Nothing is
         // drawn when the cache entry's id is -1.
         g.drawRegion(image.image, 0, 0, image.width, image.height, 0, x, y, 3);
      }

   }
}
