/*
 * Handles a command for an ItemData. When the item has an index, the call is logged through
 * EventLogger with the arguments repacked under a fixed XOR constant, and the display is flushed.
 * Otherwise text is taken from the item and handed to GameMidlet.
 */
package game;

import game.main.GameMidlet;

public final class ItemDataAction implements Screen2 {

   private final ItemData context;

   ItemDataAction(ItemData context) {
      this.context = context;
   }

   public final void execute(char high, short mid, int low) {
      long decoded = ((long) high << 48 | (long) mid << 48 >>> 16 | (long) low << 32 >>> 32) ^ 0x330c5432f64eL;
      int shortArg = (int) (decoded >>> 48);
      int charArg = (int) (decoded << 16 >>> 48);
      int intArg = (int) (decoded << 32 >>> 32);
      if (this.context.index != -1) {
         EventLogger logger = EventLogger.getInstance();
         logger.logValueEvent(this.context.index, (short) shortArg, (char) charArg, intArg);
         Display2.flush();
         return;
      }

      // If low is positive, a non-empty subtitle is shown on its own, while an empty or null
      // subtitle sends the footer and count instead. If low is zero or negative, the subtitle
      // (possibly null) goes with the count.
      String first = this.context.subtitle;
      String second;
      if (low > 0) {
         if (first != null) {
            first = this.context.subtitle;
            second = "";
            if (low > 0) {
               if (!first.equals(second)) {
                  GameMidlet.DucHuy_2(this.context.subtitle);
                  return;
               }
               first = this.context.footer;
               second = this.context.count;
            }
         } else {
            first = this.context.footer;
            second = this.context.count;
         }
      } else {
         second = this.context.count;
      }

      GameMidlet.DucHuy(first, second);
   }
}
