/*
 * Fires a game trigger from a masked copy of its arguments, then passes the original high, mid and
 * low unchanged to the next view.
 */
package unnamed;

public final class ChainedAction implements GameView {
   private final GameView next;

   ChainedAction(GameView next) {
      this.next = next;
   }

   public final void execute(char high, short mid, int low) {
      // the three arguments form one packed value that carries the callees' arguments
      long packed = (long)high << 48 | (long)mid << 48 >>> 16 | (long)low << 32 >>> 32;
      // XOR with 0 leaves the value as it is, so head, middle and tail rebuild exactly the high,
      // mid and low that were received.
      long forNext = packed ^ 0L;
      int head = (int)(forNext >>> 48);
      int middle = (int)(forNext << 16 >>> 48);
      int tail = (int)(forNext << 32 >>> 32);
      long forGame = packed ^ 0x262012b96852L;
      // The top 16 bits of the masked copy and its low 48 bits become the trigger's first and
      // third arguments, with 50 as the second.
      Game.getInstance().trigger((short)(int)(forGame >>> 48), 50, forGame << 16 >>> 16);
      this.next.execute((char)head, (short)middle, tail);
   }
}
