/*
 * Reads a count from the message dialog's text and runs a new dispatcher, built from the holder's
 * action, that many times with the original arguments. Empty text does nothing, and a negative
 * number counts by its absolute value, so "-3" runs three times.
 */
package unnamed;

public final class RepeatAction implements GameView {
   private ActionHolder holder;

   RepeatAction(ActionHolder holder) {
      this.holder = holder;
   }

   public final void execute(char high, short mid, int low) {
      // the three arguments form one packed value that carries the callee's arguments
      long packed = ((long)high << 48 | (long)mid << 48 >>> 16 | (long)low << 32 >>> 32) ^ 0L;
      // XOR with 0 changes nothing, so head, middle and tail are the original high, mid and low.
      int head = (int)(packed >>> 48);
      int middle = (int)(packed << 16 >>> 48);
      int tail = (int)(packed << 32 >>> 32);

      try {
         if(Display2.messageDialog.panel.text.equals("")) {
            return;
         }

         // Text that is not a number throws NumberFormatException, which the catch ignores, so
         // nothing runs.
         int count = Math.abs(Integer.parseInt(Display2.messageDialog.panel.text));
         int done = 0;
         // When mid is 0 or less, the first pass runs a dispatcher before checking the count. A
         // count of 0 then still gives one run, whereas a positive mid gives none.
         boolean checkEnd = mid > 0;

         while(true) {
            if(checkEnd) {
               if(done >= count) {
                  return;
               }

               checkEnd = false;
            } else {
               new ActionDispatcher(this.holder.action.first, this.holder.action.second, this.holder.action.third).execute((char)head, (short)middle, tail);
               ++done;
               checkEnd = true;
            }
         }
      } catch (Exception e) {
         ;
      }

   }
}
