package game;

import javax.microedition.lcdui.Canvas;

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

	// fire runs the command beneath it, as the soft keys do theirs
	static final int KEY_FIRE = -5;

	/** The first card of the hand goes up, and the play key sends it; the table echoes it. */
	public static void playFirstCard() throws Exception {
		waitForTheFireKey("the player's turn");
		LoginDriver.paintFrame();
		for (int i = 0; i < 13 && hand().selectedIndex > 0; i++) {
			LoginDriver.press(Display2.canvas.getKeyCode(Canvas.LEFT));
		}
		LoginDriver.press(Display2.canvas.getKeyCode(Canvas.UP));
		LoginDriver.check(hand().rightCommand == GameScreen2.emptyMenu, "no play key for the raised card");
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		LoginDriver.waitFor("the play's echo", new LoginDriver.Check() {
			public boolean done() {
				return hand().tableCards.size() == 1 && hand().pageIndex != -1 && hand().pageIndex != GameMidlet.player.id;
			}
		});
		LoginDriver.paintFrame();
	}

	/** The other seat's play is on the table, and the turn is the player's again. */
	public static void waitForTurn(final int cards) throws Exception {
		LoginDriver.waitFor("the other seat's play", new LoginDriver.Check() {
			public boolean done() {
				return hand().tableCards.size() == cards && hand().pageIndex == GameMidlet.player.id;
			}
		});
		LoginDriver.paintFrame();
	}

	/** The player passes: the centre key asks, and the answer's confirm sends the pass. */
	public static void pass() throws Exception {
		waitForTheFireKey("the pass key");
		LoginDriver.press(KEY_FIRE);
		LoginDriver.check(Display2.activeDialog != null, "no question before the pass");
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		LoginDriver.waitFor("the pass's echo", new LoginDriver.Check() {
			public boolean done() {
				return hand().pageIndex != GameMidlet.player.id && hand().tableCards.size() == 0 && GameScreen2.paused;
			}
		});
		LoginDriver.paintFrame();
	}

	// the player's turn, with the pass under fire, which the deal (HandScreen.enterGame) or the
	// table's next frame after the turn (HandScreen.tick) puts there
	private static void waitForTheFireKey(String what) throws Exception {
		LoginDriver.waitFor(what, new LoginDriver.Check() {
			public boolean done() {
				return hand().pageIndex == GameMidlet.player.id && hand().centerCommand == hand().confirmCommand;
			}
		});
	}

	/** The round's result is shown; its key takes the player back to the room's table. */
	public static void resultThenBackToTheRoom() throws Exception {
		LoginDriver.waitFor("the result", new LoginDriver.Check() {
			public boolean done() {
				return GameScreen2.pendingFlag && hand().rightCommand == GameScreen2.cancelMenu;
			}
		});
		LoginDriver.paintFrame();
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		LoginDriver.check(!GameScreen2.paused, "still in the round");
		LoginDriver.paintFrame();
	}
}
