/*
 * Runs a polling loop. It sets the shared PollingScreen.polling flag and shows a message with a
 * cancel action. It then requests an update for target and sequence every 100 ms until the flag is
 * cleared elsewhere.
 */
package unnamed;

public final class PollingThread implements Runnable {
   private int sequence = 0;
   private int target;

   PollingThread(PollingScreen screen, int sequence, int target) {
      this.target = target;
      this.sequence = sequence;
   }

   public final void run() {
      // packed arguments for the request
      long packed = 0x4dbe89f93585L ^ 0x3f4bcfd2659L;
      // The constant splits into three parts: the top 16 bits, the middle 32 bits and the low 16
      // bits.
      int head = (int)(packed >>> 48);
      int middle = (int)(packed << 16 >>> 32);
      int tail = (int)(packed << 48 >>> 48);
      // The flag is set before the loop, so the loop runs at least one request unless the flag is
      // cleared before it is first checked.
      PollingScreen.polling = true;
      Display2.showMessage(StringTable2.stringsK[2], new PollingCancelAction(this));

      while(PollingScreen.polling) {
         CombatManager.getInstance().requestUpdate(this.target, 0, (short)head, this.sequence, middle, tail);
         BattleScene.sleepMillis(100);
      }

   }
}
