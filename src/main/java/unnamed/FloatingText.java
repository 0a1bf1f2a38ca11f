/*
 * Draws a number on top of an icon frame. Both the icon strip and the font are chosen by screen
 * width: widths above 200 use icon 870 and the large font, smaller ones use 871 and the small
 * font.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class FloatingText {
   private int x;
   private int y;
   int value;
   private int frame;

   public FloatingText(int x, int y, int value, int frame) {
      this.x = x;
      this.y = y;
      this.value = value;
      this.frame = frame;
   }

   public final void draw(Graphics g) {
      CacheEntry icon = SaveDataManager.getIcon((short)(Display2.screenWidth > 200? 870 : 871));
      if(icon.id != -1) {
         // Frames sit one below another in the strip, so frame 2 is read from source y equal to 2
         // * iconH.
         g.drawRegion(icon.image, 0, this.frame * ItemGridScreen.iconH, ItemGridScreen.iconW, ItemGridScreen.iconH, 0, this.x, this.y, 3);
         GameView font = Display2.largeFont;
         if(Display2.screenWidth <= 200) {
            font = Display2.smallFont;
         }

         // A positive highlightMode overrides the size-based choice of font.
         if(Display2.highlightMode > 0) {
            font = Display2.highlightFont;
         }

         String text = (new StringBuffer(String.valueOf(this.value))).toString();
         // The text is raised by half a font height, so it sits around the icon's centre.
         font.drawText(g, text, this.x, this.y - Metrics.fontHeight / 2, 2);
      }

   }
}
