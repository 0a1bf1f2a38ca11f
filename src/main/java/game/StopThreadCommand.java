package game;

import game.main.GameMidlet;

public final class StopThreadCommand implements Font {

   StopThreadCommand(WaitScreen screen) {
   }

   public final void execute(char high, short mid, int low) {
      GameMidlet.instance.workerThread.interrupt();
   }
}
