/*
 * Shows a confirmation dialog and then, while PollingHost.polling stays set, sends a poll through
 * Combat about every 100 ms.
 */
package game;

public final class PollingTask implements Runnable {

   private int index,delay;

   PollingTask(PollingHost parent, int index, int delay) {
      this.delay = delay;
      this.index = index;
   }

   public final void run() {
      // The poll arguments other than delay and index are split from a fixed value, so every poll
      // in the loop sends the same ones.
      long packed = 0x4dbe89f93585L ^ 0x3f4bcfd2659L;
      int shortArg = (int)(packed >>> 48);
      int middle = (int)(packed << 16 >>> 32);
      int low = (int)(packed << 48 >>> 48);
      PollingHost.polling = true;
      Display2.showConfirm(StringTable3.groupTwentyOne[2], new PollingDialogAction(this));

      while(PollingHost.polling) {
         Combat.getInstance().sendPoll(this.delay, 0, (short) shortArg, this.index, middle, low);
         BattleField.pause(100);
      }
   }
}
