/*
 * Handles commands from a text-entry screen: the matching command sends the field's text through
 * the dispatcher, and then the game screen is shown again in full-screen mode.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

import lib.Canvas;
import lib.Display;

import main.GameMidlet;

/**
 * The mask is split into its high 32 bits, bits 16–31 and low 16 bits. An empty field on the
 * matching command returns early and leaves the text screen up. Any other command skips sending
 * and goes straight back to the game screen.
 */
public final class TextInputListener implements CommandListener { private final Command command; private final TextField field; TextInputListener(final Command command, final TextField textField) { this.command = command; this.field = textField; } public final void commandAction(Command command, Displayable displayable) { final long key = 0x4882f3c19cfcL ^ 0xdac7925bf2L; final int high = (int)(key >>> 32); final int mid = (int)((key << 32) >>> 48); final int low = (int)((key << 48) >>> 48); if (command == this.command) { if (this.field.getString().equals("")) { return; } Dispatcher.getInstance().sendText(high, mid, low, (byte)2, this.field.getString()); } ((Canvas)Display2.screen).setFullScreenMode(true); Display.getDisplay(GameMidlet.instance).setCurrent(Display2.screen); } }
