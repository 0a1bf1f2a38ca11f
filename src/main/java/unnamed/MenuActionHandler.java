/*
 * Packs the three arguments into one 48-bit value and XORs it with two constants to get two
 * argument triples. After dismissing the dialog, it opens slot 9 on CombatManager when
 * Assets.screenId is 108, and on Dispatcher otherwise.
 */
package unnamed;

public final class MenuActionHandler implements GameView {
   MenuActionHandler() {
   }

   @Override
   public final void execute(char c, short s, int i) {
      long id = ((long)c << 48) | ((long)s << 48 >>> 16) | ((long)i << 32 >>> 32);
      long dispatchKey = id ^ 0x410bea23c9c9L;
      int x = (int)(dispatchKey >>> 32);
      int extra = (int)(dispatchKey << 32 >>> 48);
      int y = (int)(dispatchKey << 48 >>> 48);
      long combatKey = id ^ 0x9bd4a8ad9ffL;
      int row = (int)(combatKey >>> 32);
      int col = (int)(combatKey << 32 >>> 48);
      int action = (int)(combatKey << 48 >>> 48);
      Display2.dismiss();
      if (Assets.screenId == 108) {
         CombatManager.getInstance().openSlot(9, -1, row, (char)col, (short)action);
      } else {
         Display2.dismiss();
         Dispatcher.getInstance().openSlot(x, (short)extra, 9, (short)y);
      }
   }
}
