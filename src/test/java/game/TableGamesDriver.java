package game;

import game.main.GameMidlet;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

/**
 * The steps of TableGamesTest, run inside the MIDlet's class loader at a table whose round has
 * been dealt: the player's moves go in through the phone's keys, as the table shows them, and
 * the waits for what the table sends back. A failed check throws IllegalStateException.
 */
public final class TableGamesDriver {

	// once the table shows the command under the key (fire or the right soft key), the key
	static void press(final int key, final int command) throws Exception {
		shown(key, command);
		LoginDriver.press(key);
	}

	private static void shown(final int key, final int command) throws Exception {
		LoginDriver.waitFor("the key of the command " + command, new LoginDriver.Check() {
			public boolean done() {
				// Fire reads the center command, any other key the right one, so only fire and the
				// right soft key are meant here.
				Widget2 shown = key == HandDriver.KEY_FIRE ? GameScreen2.instance.centerCommand : GameScreen2.instance.rightCommand;
				return shown != null && shown.kind == command;
			}
		});
	}

	private static void arrow(int action) throws Exception {
		LoginDriver.press(Display2.canvas.getKeyCode(action));
	}

	// fire opens the meld board's actions, whose entry the left soft key chooses
	private static void meldAction(int command) throws Exception {
		press(HandDriver.KEY_FIRE, BoardScreen.COMMAND_ACTIONS);
		LoginDriver.choose(null, command);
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
		meldAction(BoardScreen.COMMAND_DRAW);
		LoginDriver.waitFor("the drawn card", new LoginDriver.Check() {
			public boolean done() {
				// The hand is compared to its count before the draw, so the wait ends on exactly
				// one more card.
				return meldHand() == cards + 1;
			}
		});
	}

	/** The player throws its first card: it leaves the hand, and the turn passes to next. */
	public static void meldThrow(final int next) throws Exception {
		final BoardScreen board = BoardScreen.instance3;
		// the deal puts the moves under fire once the hand is in (BoardScreen.startRound)
		shown(HandDriver.KEY_FIRE, BoardScreen.COMMAND_ACTIONS);
		final int cards = meldHand();
		// Left arrows move the selection to the first card; the loop stops at index 0 or after
		// HAND_SLOTS presses.
		for (int i = 0; i < BoardScreen.HAND_SLOTS && board.selectedIndex > 0; i++) {
			arrow(Canvas.LEFT);
		}
		meldAction(BoardScreen.COMMAND_THROW);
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
		press(HandDriver.KEY_FIRE, BoardScreen.COMMAND_CONTINUE);
		// Both must hold: not paused, and the board is still the current screen.
		LoginDriver.check(!GameScreen2.paused && Display2.currentScreen == board, "the table is not back in its room");
	}

	// the duel's board state, which only the board screen reads
	private static Object duel(String name) {
		try {
			Field field = BoardScreen2.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(BoardScreen2.instance4);
		} catch (Exception e) {
			// A failed lookup becomes IllegalStateException, the type a failed check throws, so
			// the step fails the same way.
			throw new IllegalStateException(e.toString());
		}
	}

	private static boolean flag(String name) {
		return ((Boolean) duel(name)).booleanValue();
	}

	// the board at rest: no clear or refill under way, every tile in its cell, none flagged
	private static boolean settled() {
		if (flag("clearPending") || flag("awaitingRefill")) {
			return false;
		}
		GameObject[][] tiles = (GameObject[][]) duel("cells");
		// The cells are walked as one index: i / SIZE is the row and i % SIZE the column; with a
		// SIZE of 8, i = 19 is row 2, column 3.
		for (int i = 0; i < BoardScreen2.SIZE * BoardScreen2.SIZE; i++) {
			GameObject tile = tiles[i / BoardScreen2.SIZE][i % BoardScreen2.SIZE];
			// A tile with negative health has been cleared; an active one, or one off its cell (x
			// or y not 0), is still moving.
			if (tile.health < 0 || tile.active || tile.x != 0 || tile.y != 0) {
				return false;
			}
		}
		return true;
	}

	// waits until the board has settled and the turn is the player's whose id is given
	private static void waitForDuelTurn(final int id) throws Exception {
		LoginDriver.waitFor("the turn and a settled board", new LoginDriver.Check() {
			public boolean done() {
				// Both must hold: the turn can pass before the board has settled.
				return ((Integer) duel("turnPlayerId")).intValue() == id && settled();
			}
		});
	}

	/** The move the board's hint finder offers: the tile and the cell it goes to. */
	public static int[] duelHint() {
		TileMatcher matcher = new TileMatcher((GameObject[][]) duel("cells"));
		// An end of -1 means the hint finder found no move.
		LoginDriver.check(matcher.getMatchEnd() != -1, "no move on the board");
		return new int[] { matcher.getMatchStart(), matcher.getMatchEnd() };
	}

	/**
	 * The player swaps the tiles the hint offers, with the cursor and the move command: the
	 * lined-up tiles clear, their new tiles come, it scores, and the turn passes to next.
	 */
	public static void duelMove(int next) throws Exception {
		BoardScreen2 board = BoardScreen2.instance4;
		waitForDuelTurn(GameMidlet.player.id);
		final Unit player = GameScreen2.findPlayer(GameMidlet.player.id);
		final int score = player.power;
		int[] move = duelHint();
		for (int i = 0; i < move.length; i++) {
			// the arrows take the cursor to the cell, fire picks it
			while (((Integer) duel("cursorRow")).intValue() != move[i] / BoardScreen2.SIZE) {
				arrow(Canvas.DOWN);
			}
			while (((Integer) duel("cursorCol")).intValue() != move[i] % BoardScreen2.SIZE) {
				arrow(Canvas.RIGHT);
			}
			press(HandDriver.KEY_FIRE, BoardScreen2.COMMAND_MOVE);
		}
		waitForDuelTurn(next);
		// The score is compared to its value before the move.
		LoginDriver.check(player.power > score, "the move scored nothing");
	}

	/**
	 * The cells the other player's move has cleared on this board, which that player reports:
	 * after its swap (swapped 1) the tiles it lined up, once the turn has come back to the
	 * player those its new tiles lined up (none once the board has settled). reported counts
	 * the cells the other has reported so far: its score once their refills have come.
	 */
	public static byte[] duelCleared(final int swapped, final int reported) throws Exception {
		// On a table of two, the other player is at seat 1 when the player is at 0, and at 0
		// otherwise.
		final Unit other = (Unit) GameScreen2.players.elementAt(GameScreen2.indexOfPlayer(GameMidlet.player.id) == 0 ? 1 : 0);
		LoginDriver.waitFor("the cleared tiles", new LoginDriver.Check() {
			public boolean done() {
				// The reported score has come and no clear is pending, and either a refill is
				// awaited (the cleared cells still show) or, with no swap, the turn is back and
				// the board has settled (no cells).
				return other.power == reported && !flag("clearPending") && (flag("awaitingRefill")
						|| swapped == 0 && ((Integer) duel("turnPlayerId")).intValue() == GameMidlet.player.id && settled());
			}
		});
		ByteArrayOutputStream cells = new ByteArrayOutputStream();
		GameObject[][] tiles = (GameObject[][]) duel("cells");
		for (int i = 0; i < BoardScreen2.SIZE * BoardScreen2.SIZE; i++) {
			// Each cleared cell is written as one byte of its flat index; the index fits a byte
			// only while SIZE * SIZE is at most 256.
			if (tiles[i / BoardScreen2.SIZE][i % BoardScreen2.SIZE].health < 0) {
				cells.write(i);
			}
		}
		return cells.toByteArray();
	}

	/** The result closes the game; the player's answer takes the table back to its room. */
	public static void duelResult() throws Exception {
		LoginDriver.waitFor("the result", new LoginDriver.Check() {
			public boolean done() {
				return Display2.activeDialog != null;
			}
		});
		LoginDriver.check(Display2.activeDialog.rightCommand.kind == BoardScreen2.COMMAND_ROOM, "the result leads elsewhere");
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		LoginDriver.check(!GameScreen2.paused && Display2.activeDialog == null && Display2.currentScreen == BoardScreen2.instance4, "the table is not back in its room");
	}

	/**
	 * The owner's bet: the table's menu (left soft key), its first entry and that one's amount,
	 * typed in the box that opens, whose right soft key sends it (19); the table shows it.
	 */
	public static void bet(final int bet) throws Exception {
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		LoginDriver.choose(null, 1);
		LoginDriver.choose(null, 10);
		LoginDriver.check(Display2.activeDialog == Display2.input, "no box for the amount");
		LoginDriver.type(String.valueOf(bet));
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		// The bet shows in the static field roundNumber, so it is read with a null target.
		final Field round = GameScreen2.class.getDeclaredField("roundNumber");
		round.setAccessible(true);
		LoginDriver.waitFor("the bet", new LoginDriver.Check() {
			public boolean done() {
				try {
					return round.getInt(null) == bet;
				} catch (IllegalAccessException e) {
					// An access failure counts as not yet, so the wait runs to its timeout rather
					// than passing.
					return false;
				}
			}
		});
	}

	/** The owner's start before the other player is ready again: a notice, which its key closes. */
	public static void startRefused() throws Exception {
		press(LoginDriver.KEY_SOFT_RIGHT, 2);
		// A refused start leaves a notice open and the table unpaused.
		LoginDriver.check(Display2.activeDialog != null && !GameScreen2.paused, "the start is not refused");
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		LoginDriver.check(Display2.activeDialog == null, "the notice stays");
	}

	/** The player's money. */
	public static int money() {
		return GameMidlet.player.getCoins();
	}

	/** The round's result has paid the player: its seat and the player show the money. */
	public static void waitForMoney(final int money) throws Exception {
		LoginDriver.waitFor("the money " + money, new LoginDriver.Check() {
			public boolean done() {
				// Both the seat and the player must show the money.
				return GameScreen2.findPlayer(GameMidlet.player.id).getCoins() == money && money() == money;
			}
		});
	}

	/** The player logs in again: the log-in's reply carries the money the table showed. */
	public static void logInAgain() throws Exception {
		int money = money();
		String name = GameMidlet.player.name;
		// The password is the one the log-in screen kept from the first log-in.
		String password = LoginScreen.instance.password;
		Thread reader = NetClient.getInstance().writerThread;
		LoginDriver.dropConnection();
		// the reader shows the log-in screen before it closes its connection: it ends before the
		// next connection opens, or it would close that one
		reader.join(5000L);
		LoginDriver.logIn(name, password);
		LoginDriver.waitForLogIn();
		LoginDriver.checkMap();
		LoginDriver.check(money() == money, "logged in again with " + money() + " for " + money);
	}

	/** The player's right soft key says it is ready (the room's next command): the table shows it. */
	public static void ready() throws Exception {
		// Command 5 is the ready under the right soft key.
		press(LoginDriver.KEY_SOFT_RIGHT, 5);
		LoginDriver.waitFor("the ready flag", new LoginDriver.Check() {
			public boolean done() {
				return GameScreen2.findPlayer(GameMidlet.player.id).ready;
			}
		});
	}

	// the projectile grid's cursor, which the right arrow moves on from slot to slot
	private static void gridCursor(int slot) throws Exception {
		Field cursor = GridMenu.class.getDeclaredField("cursorIndex");
		cursor.setAccessible(true);
		// At most six right presses; a slot not reached by then fails the check below.
		for (int i = 0; i < 6 && cursor.getByte(GridMenu.instance5) != slot; i++) {
			arrow(Canvas.RIGHT);
		}
		LoginDriver.check(cursor.getByte(GridMenu.instance5) == slot, "the cursor is not on slot " + slot);
	}

	private static int mySeat() {
		return GameScreen2.indexOfPlayer(GameMidlet.player.id);
	}

	/**
	 * Once the round has started, the player stakes once on slot (the right soft key, command 4)
	 * and sends its stakes (fire): the table shows them.
	 */
	public static void gridStake(final int slot) throws Exception {
		LoginDriver.waitFor("the start", new LoginDriver.Check() {
			public boolean done() {
				return GameScreen2.paused;
			}
		});
		gridCursor(slot);
		press(LoginDriver.KEY_SOFT_RIGHT, 4);
		press(HandDriver.KEY_FIRE, 9);
		LoginDriver.waitFor("the stake", new LoginDriver.Check() {
			public boolean done() {
				// A single stake shows as level 1 on the slot, and the sent stakes lock the seat's
				// slots.
				return GridMenu.instance5.levels[mySeat()][slot] == 1 && GridMenu.instance5.slotLocked[mySeat()];
			}
		});
	}

	/**
	 * On its turn the player shifts its stake from one slot onto another (the right soft key on
	 * each): the table shows it, and the turn passes on.
	 */
	public static void gridShift(int from, final int to) throws Exception {
		final GridMenu grid = GridMenu.instance5;
		LoginDriver.waitFor("the player's turn", new LoginDriver.Check() {
			public boolean done() {
				// pageIndex holds the id of the player whose turn it is.
				return grid.pageIndex == GameMidlet.player.id && grid.confirmed;
			}
		});
		gridCursor(from);
		press(LoginDriver.KEY_SOFT_RIGHT, 4);
		gridCursor(to);
		press(LoginDriver.KEY_SOFT_RIGHT, 4);
		LoginDriver.waitFor("the shifted stake and the next turn", new LoginDriver.Check() {
			public boolean done() {
				return grid.levels[mySeat()][to] == 1 && grid.pageIndex != GameMidlet.player.id;
			}
		});
	}

	/** The dice and the coins come; the right soft key takes the table back to its room. */
	public static void gridResult() throws Exception {
		final GridMenu grid = GridMenu.instance5;
		LoginDriver.waitFor("the result", new LoginDriver.Check() {
			public boolean done() {
				return GameScreen2.pendingFlag && grid.laneState[0] >= 0;
			}
		});
		// Command 8 under the right soft key takes the table back to its room.
		press(LoginDriver.KEY_SOFT_RIGHT, 8);
		LoginDriver.check(!GameScreen2.paused && !GameScreen2.roundOver && Display2.currentScreen == grid, "the table is not back in its room");
	}
}
