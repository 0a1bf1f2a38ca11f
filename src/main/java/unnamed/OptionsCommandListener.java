/*
 * Handles commands from a ChoiceGroup of options. For command type 4 it copies the three
 * selections into AutoPlayer.ready, BoardScreen.soundOn and BoardScreen.vibrateOn; other types
 * leave those flags untouched. Every command then returns to Display2.canvas, runs command 30 on
 * the battle scene and resets MenuList.
 */
package unnamed;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import lib.Display;

import main.GameMidlet;

public final class OptionsCommandListener implements CommandListener {
   private final ChoiceGroup options;

   OptionsCommandListener(BattleScene scene, ChoiceGroup options) {
      this.options = options;
   }

   @Override
   public final void commandAction(Command c, Displayable d) {
      // param is fixed, so both derived triples are the same on every call.
      long param = 10425553013901L;
      long sceneKey = param ^ 0x4c3923df1c27L;
      int sceneId = (int)(sceneKey >>> 32);
      int itemIdx = (int)(sceneKey << 32 >>> 48);
      int cmdIdx = (int)(sceneKey << 48 >>> 48);
      long commandKey = param ^ 0x5792bd70ba72L;
      int commandHigh = (int)(commandKey >>> 48);
      int commandMid = (int)(commandKey << 16 >>> 32);
      int commandLow = (int)(commandKey << 48 >>> 48);

      // Apply the option toggles when OK is chosen.
      if (c.getCommandType() == 4) {
         AutoPlayer.ready = this.options.isSelected(0);
         BoardScreen.soundOn = this.options.isSelected(1);
         BoardScreen.vibrateOn = this.options.isSelected(2);
      }

      Display.getDisplay(GameMidlet.instance)
            .setCurrent(Display2.canvas);
      BattleScene.getInstance(sceneId, (short) itemIdx, (char) cmdIdx)
            .runCommand(30, -1, (short) commandHigh, commandMid, (char) commandLow);
      // The cursor is set to 4 and the list disabled before refresh is called.
      MenuList.getInstance().cursor = 2 + 2;
      MenuList.getInstance().enabled = false;
      MenuList.getInstance().refresh();
   }
}
