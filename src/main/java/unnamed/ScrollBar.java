/*
 * Shared scroll indicator: setRange sizes the thumb, setPosition maps a value to an offset in
 * hundredths, and draw paints the thumb.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ScrollBar {
   private static ScrollBar instance;
   private int rangeStart;
   private int rangeEnd;
   private int step;
   private int offset;
   private int position;
   private int target;
   private boolean hidden = false;

   public static ScrollBar getInstance() {
      return (instance == null) ? (instance = new ScrollBar()) : instance;
   }

   public final void setRange(int start, int end) {
      if (start < end) {
         this.hidden = true;
         return;
      }

      this.hidden = false;
      this.rangeStart = start;
      this.rangeEnd = end;
      // Thumb length is end squared over start, at least 1; start 200 and end 100 give 50.
      this.step = end * end / start;
      if (this.step <= 0) {
         this.step = 1;
      }
   }

   public final void setPosition(int value, int target) {
      this.position = value;
      this.target = target;
      if (!this.hidden && (Random2.abs(target - value) > 5 || Display2.input.pressedKey != 0 || Display2.input.dragging)) {
         int num = value * 100;
         int den = this.rangeStart * 100 / 100;
         // den equals rangeStart, so value 50 with rangeStart 200 and rangeEnd 100 gives (5000 /
         // 200) * 100 = 2500, drawn at y 25.
         this.offset = (num / den) * (this.rangeEnd * 100 / 100);
      }
   }

   public final void draw(Graphics graphics, int x) {
      // The thumb is drawn only while the target is more than 5 from the position, a key is
      // pressed, or a drag is under way.
      if (!this.hidden && (Random2.abs(this.target - this.position) > 5 || Display2.input.pressedKey != 0 || Display2.input.dragging)) {
         graphics.setColor(6201499);
         graphics.setClip(x - 1, -1, 6, this.rangeEnd + 2);
         graphics.fillRect(x, 0 + this.offset / 100, 4, this.step);
      }
   }

   // <clinit>
   public static void cinitclone() {
   }

   static {
      Static.regClass(99);
      cinitclone();
   }

   // end of <clinit>

public static void clears(){
instance = null;
}

}
