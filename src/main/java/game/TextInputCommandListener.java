/*
 * Handles commands from a text-entry form. OK with non-empty text logs that text through
 * EventLogger with type byte 2. Every path except OK with blank text then switches back to the
 * full-screen game canvas.
 */
package game;

import game.main.GameMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

public final class TextInputCommandListener implements CommandListener {

    private final Command okCommand;
    private final TextField inputField;

    TextInputCommandListener(Command okCommand, TextField inputField) {
        this.okCommand = okCommand;
        this.inputField = inputField;
    }

    @Override // javax.microedition.lcdui.CommandListener
    public final void commandAction(Command command, Displayable displayable) {
        int reportType;
        int messageType;
        int keepTime;

        reportType = 0x4858;
        messageType = 0x3453;
        keepTime = 0xc70e;

        // Any other command skips the log and goes straight back to the canvas. OK with blank text
        // returns early, so the current screen is not changed.
        if (command == okCommand) {
            if (inputField.getString().equals("")) return;
            EventLogger.getInstance().writeByteAndString(reportType, messageType, keepTime, (byte) 2, inputField.getString());
        }

        ((Canvas) Display2.canvas).setFullScreenMode(true);
        // Full-screen mode is switched on just before the canvas becomes the current screen again.
        Display.getDisplay(GameMidlet.instance).setCurrent(Display2.canvas);
    }
}
