/*
 * Interrupts the midlet's worker thread when executed. The loading screen passed to the
 * constructor is not kept.
 */
package unnamed;

import main.GameMidlet;

public final class ThreadInterruptAction implements GameView {
   ThreadInterruptAction(LoadingScreen screen) {
   }

   public final void execute(char high, short mid, int low) {
      GameMidlet.instance.workerThread.interrupt();
   }
}
