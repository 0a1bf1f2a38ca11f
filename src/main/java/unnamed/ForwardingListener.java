/*
 * GameView wrapper: each execute first sends a session message with code 20 and values derived
 * from its arguments, then passes the same three arguments unchanged to the wrapped view.
 */
package unnamed;

public final class ForwardingListener implements GameView {
   private final GameView delegate;

   ForwardingListener(GameView delegate) {
      this.delegate = delegate;
   }

   public final void execute(char keyHigh, short keyMid, int keyLow) {
      long key = (long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32;
      long sendKey = key ^ 0x262012b96852L;
      Game.session().send((short)(int)(sendKey >>> 48), 20, sendKey << 16 >>> 16);
      this.delegate.execute(keyHigh, keyMid, keyLow);
   }
}
