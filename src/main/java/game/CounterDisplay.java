/*
 * Draws a number over a background strip that is centred on a fixed point. The image and the font
 * are chosen by screen width.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class CounterDisplay {

   private int x,y;
   int value;
   private int size;

   public CounterDisplay(int x, int y, int value, int size) {
      this.x = x;
      this.y = y;
      this.value = value;
      this.size = size;
   }

   public final void draw(Graphics g) {
      // Entry 870 is used for screens wider than 200 pixels and 871 otherwise. size picks the row
      // of the strip, at cellScale pixels per row.
      ImageRegion region = GameDataStore.getEntryCopy((short)(Display2.screenWidth > 200 ? 870 : 871));
      if (region.lastUsed != -1) {
         g.drawRegion(region.image, 0, this.size * GridMenu.cellScale, GridMenu.cellSize, GridMenu.cellScale, 0, this.x, this.y, 3);
         GameFont font = Display2.normalFont;
         if (Display2.screenWidth <= 200) {
            font = Display2.smallFont;
         }

         // While highlightTimer is positive, the highlight font replaces the font chosen by width.
         if (Display2.highlightTimer > 0) {
            font = Display2.highlightFont;
         }

         font.drawString(g, (new StringBuffer()).append(this.value).toString(), this.x, this.y - Scale.textHeight / 2, 2);
      }
   }
}
