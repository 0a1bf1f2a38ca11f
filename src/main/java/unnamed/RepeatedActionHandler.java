/*
 * Reads a number from the input dialog's text and calls CombatManager.perform that many times.
 * Each call passes the stored target's type, id and value, plus a key and coordinates derived from
 * the packed arguments.
 */
package unnamed;

public final class RepeatedActionHandler implements GameView {
   private ActionTarget target;

   RepeatedActionHandler(ActionTarget target) {
      this.target = target;
   }

   public final void execute(char c, short s, int i) {
      long id = (((long)c << 48) | ((long)s << 48 >>> 16) | ((long)i << 32 >>> 32)) ^ 0x7d7e41cc719aL;
      short key = (short)(id >>> 48);
      int x = (int)(id << 16 >>> 32);
      int y = (int)(id << 48 >>> 48);

      try {
         if (Display2.inputDialog.panel.text.equals("")) {
            return;
         }

         int num = Integer.parseInt(Display2.inputDialog.panel.text);
         // The sign is dropped, so "-3" runs three times. Non-numeric text throws, and the catch
         // ends the call with nothing performed.
         int count = Math.abs(num);

         // With a negative i the action runs once before the count is checked.
         num = 0;
         if (i >= 0 && num >= count) {
            return;
         }

         do {
            CombatManager.getInstance().perform(this.target.type, this.target.id, key, this.target.value, x, y);
            ++num;
         } while (num < count);
      } catch (Exception e) {
      }
   }
}
