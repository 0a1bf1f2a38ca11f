package game;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;

import game.main.GameMidlet;

/**
 * The steps of RoomTest, run inside the MIDlet's class loader after a log-in: the game menu, the
 * room list and a table of the hand game, driven through the screens' own commands. A failed
 * check throws IllegalStateException.
 */
public final class RoomDriver {

	// the key GameScreen2.handleAction gets from a soft key (Widget2.dispatch's fallback key, from
	// Scale.KEY_DISPATCH): start and ready take their checks
	static final char SOFT_HIGH = 0;
	static final int SOFT_MID = 0x4f959da2;
	static final int SOFT_LOW = 0x6b59;
	// GridMenuScreen.getInstance(short, long): the key IntroScreen.tick makes the game menu with
	static final long KEY_GAME_MENU = Display2.KEY_TICK ^ 0x2f19edd2c464L;

	/** The hand game from the game menu, the room list, and a seat in the room. */
	public static void sitAt(int room) throws Exception {
		sitIn(0, room);
		LoginDriver.check(GameScreen2.instance == HandScreen.instance2, "the rooms open another game's table");
		LoginDriver.check(GameScreen2.activePlayerId == game.main.GameMidlet.player.id, "the first at the table does not own it");
	}

	/** The game menu's entry game, its room list, and a seat in the room (at a new table when none has one free). */
	public static void sitIn(int entry, int room) throws Exception {
		openRooms(entry);
		ItemMenu list = ItemMenu.instance;
		// the room's row (on a touch screen the rows are laid out in a grid, with blank cells)
		Field field = ItemMenu.class.getDeclaredField("items");
		field.setAccessible(true);
		Vector rows = (Vector) field.get(list);
		int row = 0;
		// Rows are matched on their first byte; a room missing from the list runs past the end,
		// and elementAt throws ArrayIndexOutOfBoundsException.
		while (((ByteRecord) rows.elementAt(row)).first != room) {
			row++;
		}
		list.select(row, false);
		LoginDriver.press(HandDriver.KEY_FIRE);
		// the table's first frame puts its menu under the left soft key (GameScreen2.tick): a key
		// read before it finds no command
		LoginDriver.waitFor("the table", new LoginDriver.Check() {
			public boolean done() {
				return Display2.currentScreen == GameScreen2.instance && GameScreen2.players != null && GameScreen2.instance.leftCommand != null;
			}
		});
	}

	/** The room list's back key (-1 [9]): the game menu opens again, with no wait left. */
	public static void backFromTheRooms() throws Exception {
		openRooms(0);
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		LoginDriver.waitFor("the game menu", new LoginDriver.Check() {
			public boolean done() {
				return Display2.currentScreen == GridMenuScreen.instance && !Display2.busy;
			}
		});
	}

	/** The game menu's left soft key asks for its character (-61 [1]), whose dialog opens. */
	public static void talkInTheGameMenu() throws Exception {
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		LoginDriver.waitFor("the dialog", new LoginDriver.Check() {
			public boolean done() {
				return Display2.activePopup != null;
			}
		});
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
	}

	/** The game menu's fire (-96) leads back to the world map. */
	public static void toTheMap() throws Exception {
		LoginDriver.press(HandDriver.KEY_FIRE);
		LoginDriver.checkMap();
	}

	// the game menu, the game's entry, and its right soft key: it asks for the rooms (-1 [3]), and
	// the answer switches to them
	private static void openRooms(int entry) throws Exception {
		// The key's top 16 bits are the short argument and its low 48 bits the long one.
		GridMenuScreen menu = GridMenuScreen.getInstance((short) (KEY_GAME_MENU >>> 48), KEY_GAME_MENU << 16 >>> 16);
		// The key splits into a char from its top 16 bits, a short from the next 16 and an int
		// from the low 32: 0x0001000200000003 gives 1, 2 and 3.
		menu.enter((char) (Display2.KEY_ENTER >>> 48), (short) (int) (Display2.KEY_ENTER << 16 >>> 48), (int) (Display2.KEY_ENTER << 32 >>> 32));
		// The cursor is set on the private field rather than moved with keys; the hoverSlot check
		// below shows the menu acted on that entry.
		Field selected = GridMenuScreen.class.getDeclaredField("selectedIndex");
		selected.setAccessible(true);
		selected.setInt(menu, entry);
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		LoginDriver.check(GameScreen.hoverSlot == entry, "the game menu picked " + GameScreen.hoverSlot);
		LoginDriver.waitFor("the room list", new LoginDriver.Check() {
			public boolean done() {
				return Display2.currentScreen == ItemMenu.instance && !Display2.busy;
			}
		});
		// the list has become the current screen in its enter, which runs on the thread that
		// paints (GameScreen2.onPacket 6) and sets its keys and cursor after: a call queued there
		// now runs once that enter is done
		final boolean[] entered = { false };
		Display.getDisplay(GameMidlet.instance).callSerially(new Runnable() {
			public void run() {
				entered[0] = true;
			}
		});
		LoginDriver.waitFor("the room list's keys", new LoginDriver.Check() {
			public boolean done() {
				return entered[0];
			}
		});
	}

	/** The table is the screen of the named class. */
	public static void checkTable(String screen) {
		LoginDriver.check(GameScreen2.instance.getClass().getName().equals(screen), "the table is " + GameScreen2.instance);
	}

	public static void waitForPlayer(final int id) throws Exception {
		LoginDriver.waitFor("the second player", new LoginDriver.Check() {
			public boolean done() {
				return GameScreen2.findPlayer(id) != null;
			}
		});
	}

	/** The owner's settings: the bet, the password and the option, typed as the menus ask. */
	public static void setBetPasswordAndOption(int bet) throws Exception {
		GameScreen2 table = GameScreen2.instance;
		// The text goes straight into the input box, and handleAction gets the key a soft key
		// would pass, as the box's own key does.
		Display2.input.layout.setText(String.valueOf(bet));
		table.handleAction(100, SOFT_HIGH, 0, SOFT_MID, SOFT_LOW);
		Display2.input.layout.setText("pw");
		table.handleAction(101, SOFT_HIGH, 0, SOFT_MID, SOFT_LOW);
		// the notice that the password went out closes
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		table.dispatchAction(15, 1, (short) 0, 0, (char) 0);
	}

	public static void chat(String text) {
		GameScreen2.instance.onSubmit(text, 0, (short) 0, (char) 0);
	}

	public static void waitForChat(final int id) throws Exception {
		LoginDriver.waitFor("the chat line", new LoginDriver.Check() {
			public boolean done() {
				// The player must already be seated (waitForPlayer): findPlayer returns null for
				// one who is not.
				return GameScreen2.findPlayer(id).bubble != null;
			}
		});
	}

	public static void waitForReady(final int id) throws Exception {
		LoginDriver.waitFor("the ready flag", new LoginDriver.Check() {
			public boolean done() {
				return GameScreen2.findPlayer(id).ready;
			}
		});
	}

	/** The owner's right soft key starts once the others are ready: the game's deal comes in. */
	public static void start() throws Exception {
		// Command 2 is the start; press waits until the right soft key shows it.
		TableGamesDriver.press(LoginDriver.KEY_SOFT_RIGHT, 2);
		LoginDriver.waitFor("the deal", new LoginDriver.Check() {
			public boolean done() {
				// The table pauses once the deal comes in.
				return GameScreen2.paused;
			}
		});
	}

	/** The owner sends the other player away: the seat is free again. */
	public static void kick(final int id) throws Exception {
		// The kick takes the player's seat index, not its id.
		GameScreen2.instance.dispatchAction(14, GameScreen2.indexOfPlayer(id), (short) 0, 0, (char) 0);
		LoginDriver.waitFor("the free seat", new LoginDriver.Check() {
			public boolean done() {
				return GameScreen2.findPlayer(id) == null;
			}
		});
	}

	/** Leaving the table: the room seats the player at another of its tables. */
	public static void leave() throws Exception {
		// The table's value is read before leaving; a change marks the new table.
		final byte table = GameScreen2.localColor;
		GameScreen2.instance.onAction(0, (char) 0, 0, (short) 1);
		LoginDriver.waitFor("another table", new LoginDriver.Check() {
			public boolean done() {
				return GameScreen2.localColor != table;
			}
		});
	}
}
