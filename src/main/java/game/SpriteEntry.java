/*
 * Holds one sprite's placement and state. draw paints its cached image centred on the given point
 * rather than on the stored x and y, and skips an image whose lastUsed is -1.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class SpriteEntry {
   
   public short spriteIndex, imageId;
   public byte state;
   public byte frame;
   public boolean flipped;
   public int x,y;
   public String label;

   public final void draw(Graphics g, int x, int y) {
      ImageRegion region = ResourceLoader.getCached(this.imageId);
      if (region.lastUsed != -1) {
         g.drawRegion(region.image,0,0,region.width,region.height,0,x, y,3);
      }
   }
}
