/*
 * Executing interrupts the MIDlet's worker thread; the three arguments are ignored.
 */
package game;

import game.main.GameMidlet;

public final class StopThreadCommand implements Screen2 {

   StopThreadCommand(IntroScreen screen) {
   }

   public final void execute(char high, short mid, int low) {
      GameMidlet.instance.workerThread.interrupt();
   }
}
