/*
 * Handles commands on a settings form. The OK command copies three checkbox states into
 * BotRunner.ready, Options.soundEnabled and Options.musicOn. Every command then returns the
 * display to Display2.canvas, dispatches action 30 on the BattleField instance and resets the
 * PopupList selection to 4 before recentering it.
 */
package game;

import game.main.GameMidlet;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import javax.microedition.lcdui.Display;

public final class SettingsCommandListener implements CommandListener
{
    private final ChoiceGroup settingsGroup;

    SettingsCommandListener(BattleField field, ChoiceGroup settingsGroup)
    {
        this.settingsGroup = settingsGroup;
    }

    public void commandAction(Command command, Displayable displayable)
    {
        // The seed is fixed, so all six derived values are the same on every call.
        long seed = 10425553013901L;

        long fieldKey = seed ^ 0x4C3923DF1C27L;
        int fieldId = (int)(fieldKey >>> 32);
        int fieldArg = (int)((fieldKey << 32) >>> 48);
        int fieldExtra = (int)((fieldKey << 48) >>> 48);

        long actionKey = seed ^ 0x5792BD70BA72L;
        int actionId = (int)(actionKey >>> 48);
        int actionArg = (int)((actionKey << 16) >>> 32);
        int actionExtra = (int)((actionKey << 48) >>> 48);

        // Command type 4 is OK: store the chosen options
        if (command.getCommandType() == 4) {
            // Indexes 0 to 2 follow the order of the group's choices, so the group must hold at
            // least three.
            BotRunner.ready = settingsGroup.isSelected(0);
            Options.soundEnabled = settingsGroup.isSelected(1);
            Options.musicOn = settingsGroup.isSelected(2);
        }

        Display display = Display.getDisplay(GameMidlet.instance);
        display.setCurrent(Display2.canvas);

        BattleField field = BattleField.getInstance(fieldId, (short)fieldArg, (char)fieldExtra);
        field.dispatchAction(30, -1, (short)actionId, actionArg, (char)actionExtra);

        PopupList.getInstance().selectedIndex = 0x4;
        PopupList.getInstance().scrolling = false;
        PopupList.getInstance().centerSelection();
    }
}
