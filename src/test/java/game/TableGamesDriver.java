package game;

import game.main.GameMidlet;

/**
 * The steps of TableGamesTest, run inside the MIDlet's class loader at a table whose round has
 * been dealt: the player's moves through the game screens' own commands, and the waits for what
 * the table sends back. A failed check throws IllegalStateException.
 */
public final class TableGamesDriver {

	private static void act(GameScreen2 screen, int command) {
		screen.handleAction(command, RoomDriver.SOFT_HIGH, 0, RoomDriver.SOFT_MID, RoomDriver.SOFT_LOW);
	}

	private static int meldHand() {
		return BoardScreen.countOf(BoardScreen.instance3.hands[GameScreen2.currentPlayerIndex]);
	}

	/** The meld board's turn comes to the player, with the card the other threw offered to it. */
	public static void meldTurn(final int offered) throws Exception {
		final BoardScreen board = BoardScreen.instance3;
		LoginDriver.waitFor("the player's turn", new LoginDriver.Check() {
			public boolean done() {
				return board.nextPlayerId == GameMidlet.player.id && board.lastCards[GameScreen2.currentPlayerIndex] == offered;
			}
		});
	}

	/** The player draws: the card comes back into its hand. */
	public static void meldDraw() throws Exception {
		final int cards = meldHand();
		act(BoardScreen.instance3, BoardScreen.COMMAND_DRAW);
		LoginDriver.waitFor("the drawn card", new LoginDriver.Check() {
			public boolean done() {
				return meldHand() == cards + 1;
			}
		});
	}

	/** The player throws its first card: it leaves the hand, and the turn passes to next. */
	public static void meldThrow(final int next) throws Exception {
		final BoardScreen board = BoardScreen.instance3;
		final int cards = meldHand();
		board.selectedIndex = 0;
		act(board, BoardScreen.COMMAND_THROW);
		LoginDriver.waitFor("the thrown card", new LoginDriver.Check() {
			public boolean done() {
				return meldHand() == cards - 1 && board.nextPlayerId == next;
			}
		});
	}

	/** The result names the winner; the player's choice takes the table back to its room. */
	public static void meldResult(final int winner) throws Exception {
		final BoardScreen board = BoardScreen.instance3;
		LoginDriver.waitFor("the result", new LoginDriver.Check() {
			public boolean done() {
				return board.gameOver && board.hasWinner;
			}
		});
		LoginDriver.check(board.resultPlayer == winner, "the result names " + board.resultPlayer);
		act(board, BoardScreen.COMMAND_CONTINUE);
		LoginDriver.check(!GameScreen2.paused && Display2.currentScreen == board, "the table is not back in its room");
	}
}
