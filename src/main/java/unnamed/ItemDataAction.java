/*
 * Runs the action for one RecordInfo: with an index set, it forwards a request to the Dispatcher
 * and closes the dialog; with an index of -1, it passes the record's strings to GameMidlet.
 */
package unnamed;

import main.GameMidlet;

public final class ItemDataAction implements GameView {
   private final RecordInfo info;

   ItemDataAction(RecordInfo info) {
      this.info = info;
   }

   public final void execute(char high, short mid, int low) {
      // the three arguments form one packed value that carries the callee's arguments
      long packed = ((long)high << 48 | (long)mid << 48 >>> 16 | (long)low << 32 >>> 32) ^ 0x330c5432f64eL;
      // After the XOR, the top 16 bits, the next 16 and the low 32 become requestByIndex's three
      // trailing arguments.
      int head = (int)(packed >>> 48);
      int middle = (int)(packed << 16 >>> 48);
      int tail = (int)(packed << 32 >>> 32);
      if(this.info.index != -1) {
         Dispatcher.getInstance().requestByIndex(this.info.index, (short)head, (char)middle, tail);
         Display2.closeDialog();
      } else {
         String first = this.info.description;
         String second;
         // Tests the raw low argument, not the decoded tail; a positive low with a non-empty
         // description sends the description alone.
         if(low > 0) {
            if(first != null && !first.equals("")) {
               GameMidlet.DucHuy_2(this.info.description);
               return;
            }
            first = this.info.hint;
            second = this.info.value;
         } else {
            second = this.info.value;
         }

         GameMidlet.DucHuy(first, second);
      }
   }
}
