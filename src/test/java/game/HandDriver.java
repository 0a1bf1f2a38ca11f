package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import game.main.GameMidlet;

/**
 * The steps of HandTest, run inside the MIDlet's class loader at a hand-game table that has been
 * dealt (RoomDriver): the player's moves go in through the phone's keys, as a player makes them.
 * A failed check throws IllegalStateException.
 */
public final class HandDriver {

	private static HandScreen hand() {
		return HandScreen.getInstance();
	}

	/** Presses a key and lets the game take it in, then paints the screen as the phone would. */
	static void press(int keyCode) throws Exception {
		Display2.canvas.keyPressed(keyCode);
		Display2.canvas.keyReleased(keyCode);
		final int frame = Display2.frameCounter;
		LoginDriver.waitFor("a frame", new LoginDriver.Check() {
			public boolean done() {
				return Display2.frameCounter > frame + 1;
			}
		});
		paint();
	}

	/**
	 * Runs a soft key's command as its key does where the labels can be hit (on a touch screen
	 * the hidden labels leave no target): through the layer on top, with the soft key's key.
	 */
	static void command(Widget2 command) throws Exception {
		LoginDriver.check(command != null, "no such soft key");
		Display2.topLayer().handleAction(command.kind, RoomDriver.SOFT_HIGH, command.slot, RoomDriver.SOFT_MID, RoomDriver.SOFT_LOW);
	}

	static void paint() {
		Image frame = Image.createImage(Display2.screenWidth, Display2.screenHeight);
		Display2.currentScreen.paint(frame.getGraphics(), (int) (Display2.KEY_PAINT >>> 32), (short) (int) (Display2.KEY_PAINT << 32 >>> 48), (int) (Display2.KEY_PAINT << 48 >>> 48));
	}

	/** The first card of the hand goes up, and the play key sends it; the table echoes it. */
	public static void playFirstCard() throws Exception {
		paint();
		LoginDriver.check(hand().pageIndex == GameMidlet.player.id, "not the player's turn");
		for (int i = 0; i < 13 && hand().selectedIndex > 0; i++) {
			press(Display2.canvas.getKeyCode(Canvas.LEFT));
		}
		press(Display2.canvas.getKeyCode(Canvas.UP));
		LoginDriver.check(hand().rightCommand == GameScreen2.emptyMenu, "no play key for the raised card");
		command(hand().rightCommand);
		LoginDriver.waitFor("the play's echo", new LoginDriver.Check() {
			public boolean done() {
				return hand().tableCards.size() == 1 && hand().pageIndex != -1 && hand().pageIndex != GameMidlet.player.id;
			}
		});
		paint();
	}

	/** The other seat's play is on the table, and the turn is the player's again. */
	public static void waitForTurn(final int cards) throws Exception {
		LoginDriver.waitFor("the other seat's play", new LoginDriver.Check() {
			public boolean done() {
				return hand().tableCards.size() == cards && hand().pageIndex == GameMidlet.player.id;
			}
		});
		paint();
	}

	/** The player passes: the centre key asks, and the answer's confirm sends the pass. */
	public static void pass() throws Exception {
		LoginDriver.check(hand().centerCommand == hand().confirmCommand, "no pass key");
		command(hand().centerCommand);
		LoginDriver.check(Display2.activeDialog != null, "no question before the pass");
		command(Display2.activeDialog.rightCommand);
		LoginDriver.waitFor("the pass's echo", new LoginDriver.Check() {
			public boolean done() {
				return hand().pageIndex != GameMidlet.player.id && hand().tableCards.size() == 0 && GameScreen2.paused;
			}
		});
		paint();
	}

	/** The round's result is shown; its key takes the player back to the room's table. */
	public static void resultThenBackToTheRoom() throws Exception {
		LoginDriver.waitFor("the result", new LoginDriver.Check() {
			public boolean done() {
				return GameScreen2.pendingFlag && hand().rightCommand == GameScreen2.cancelMenu;
			}
		});
		paint();
		command(hand().rightCommand);
		LoginDriver.check(!GameScreen2.paused, "still in the round");
		paint();
	}
}
