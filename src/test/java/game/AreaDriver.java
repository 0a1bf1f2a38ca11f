package game;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import game.main.GameMidlet;

/**
 * The steps of AreaTest, run inside the MIDlet's class loader: a guest logs in, picks the area
 * on the world map with the phone's keys, the session switches into it and the area opens with
 * the player and the stand-in's resident; the arrows walk the player, and the resident walks
 * too. A failed check throws IllegalStateException.
 */
public final class AreaDriver {

	// the world map's place that leads into the area (StatusMessageCommand)
	static final int AREA_PLACE = 0;
	/**
	 * A way fails its check once 40 presses have not moved the player far enough.
	 */
	static final int STEP_PRESSES = 40;
	// the id of the stand-in's resident in the area
	static final int RESIDENT = 2000000001;
	// the state of a seated character (Unit.enterTile), and the stand-in's fishing rod
	static final int SEATED = 2;
	static final int ROD = 607;
	// the unit menu's entry that challenges the player next to him (GameScreen.onAction)
	static final int CHALLENGE = 21;

	// the arrows walk the player east into the next tile (the resident, whom the stand-in walks
	// two tiles east of him, follows), then a step west, north and south (a first press may only
	// turn him); the places he reached, each as "x y", for the stand-in to see as he lets go of
	// the key
	public static String intoTheArea() throws Exception {
		enterArea();
		LoginDriver.check(Board.sprites.contains(GameMidlet.player), "the player is not in the area");
		final Unit resident = Board.findUnit(RESIDENT);
		LoginDriver.check(resident != null, "the resident is not in the area");
		// The resident's x is taken now, so his walk can be measured later.
		final int residentX = resident.x;
		// An open notice would take the arrow keys.
		Display2.activeDialog = null;
		// the arrow, the way it leads (x, y) and how far it is walked
		int[][] ways = { { Canvas.RIGHT, 1, 0, Board.tileSize / 2 }, { Canvas.LEFT, -1, 0, 0 }, { Canvas.UP, 0, -1, 0 }, { Canvas.DOWN, 0, 1, 0 } };
		StringBuffer reached = new StringBuffer();
		for (int i = 0; i < ways.length; i++) {
			Unit player = GameMidlet.player;
			int x = player.x;
			int y = player.y;
			// Progress is counted along the way only. For LEFT (-1, 0), going from x 100 to 96
			// counts 4, and a sideways slip counts 0.
			for (int press = 0; press < STEP_PRESSES && (player.x - x) * ways[i][1] + (player.y - y) * ways[i][2] <= ways[i][3]; press++) {
				// getKeyCode turns the game action into this device's key code.
				int key = Display2.canvas.getKeyCode(ways[i][0]);
				Display2.canvas.keyPressed(key);
				// Frames run between the press and the release, so the canvas acts on the held
				// key.
				LoginDriver.frames();
				Display2.canvas.keyReleased(key);
				LoginDriver.frames();
			}
			LoginDriver.check((player.x - x) * ways[i][1] + (player.y - y) * ways[i][2] > ways[i][3], "the player stands at " + player.x + " " + player.y + " after the arrow " + ways[i][0] + ", from " + x + " " + y);
			// Each place ends with a comma, for example "112 80,".
			reached.append(player.x + " " + player.y + ",");
		}
		// the stand-in's resident walks on as the player does (52)
		LoginDriver.waitFor("the resident's walk", new LoginDriver.Check() {
			public boolean done() {
				return resident.x != residentX;
			}
		});
		return reached.toString();
	}

	// the player buys the rod at the NPC's shop (his first choice): the left soft key buys the
	// rod, the entry before the last, at its first price, and the right one closes the notice and
	// the shop; then he sits at the water
	public static void toTheWater() throws Exception {
		talkToTheNpc();
		// With fromEnd 2, the entry before the last is chosen.
		buy(ROD, 2);
		// The first right soft key closes the purchase notice, and the second closes the shop.
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		sitAtTheWater();
	}

	// with no rod the player sits at the water, and the left soft key casts
	public static void castWithoutARod() throws Exception {
		sitAtTheWater();
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
	}

	// the cast's failure starts the fishing run, which the stand-in answers: at stage 13 its bait
	// is refused with the shop's notice, which the player reads; the run asks on until the
	// connection ends, and ends then
	public static void baitRefused() throws Exception {
		LoginDriver.waitFor("the bait refused at stage 13", new LoginDriver.Check() {
			public boolean done() {
				try {
					// boxText may throw while no box is open; that counts as not yet.
					return Board.stage == 13 && LoginDriver.boxText().indexOf("443") >= 0;
				} catch (Exception e) {
					return false;
				}
			}
		});
		// Only the dropped connection ends the run's asking.
		LoginDriver.dropConnection();
		LoginDriver.waitFor("the run's end", new LoginDriver.Check() {
			public boolean done() {
				return !FishingScreen.initialized;
			}
		});
	}

	// up walks the player north of the entry into the water's edge, where he sits down and the
	// fishing screen opens over the area
	static void sitAtTheWater() throws Exception {
		FishingScreen fishing = FishingScreen.getInstance(0L, (short) 0);
		// Pressing stops as soon as the fishing screen is current, so no extra key reaches it.
		for (int i = 0; i < STEP_PRESSES && Display2.currentScreen != fishing; i++) {
			LoginDriver.press(Display2.canvas.getKeyCode(Canvas.UP));
		}
		// Reaching the screen is not enough: the player must also be seated.
		LoginDriver.check(Display2.currentScreen == fishing && GameMidlet.player.state == SEATED, "the player stands at the water in state " + GameMidlet.player.state);
	}

	// another player comes into the area (51) wearing the parts his character was made with
	// (FramedClient), and one at another stage does not; when he leaves it (53) he stands up and
	// is marked as gone (Unit.waiting)
	public static void otherArrives(final int other, int far) throws Exception {
		LoginDriver.waitFor("the other player in the area", new LoginDriver.Check() {
			public boolean done() {
				return Board.findUnit(other) != null && !Board.findUnit(other).waiting;
			}
		});
		// The other player must wear exactly these five parts, each found by id.
		int[] parts = { 1, 2, 3, 4, 0 };
		Vector items = Board.findUnit(other).items;
		LoginDriver.check(items.size() == parts.length, "the other player wears " + items.size() + " parts");
		for (int i = 0; i < parts.length; i++) {
			LoginDriver.check(GameDataStore.findPageRef(items, parts[i]) != null, "the other player wears no part " + parts[i]);
		}
		// A player at another stage must not be added to this area.
		LoginDriver.check(Board.findUnit(far) == null, "the player at another stage is in the area");
	}

	public static void otherLeaves(final int other) throws Exception {
		LoginDriver.waitFor("the other player's leave", new LoginDriver.Check() {
			public boolean done() {
				return Board.findUnit(other).waiting;
			}
		});
	}

	// the other player's challenge (-68 [0][his id]) asks the player, whose confirmation (the
	// right soft key) accepts it
	public static void acceptChallenge() throws Exception {
		waitForDialog("the challenge's question");
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
	}

	// next to the other player, the fire key opens the menu of the character next to him, whose
	// entry with his name challenges him (-68)
	public static void challenge(final int other) throws Exception {
		LoginDriver.waitFor("the other player next to the player", new LoginDriver.Check() {
			public boolean done() {
				// The centre command shows the unit name label only while the other player is the
				// one next to the player.
				return GameScreen.player != null && GameScreen.player.id == other && GameScreen.instance.centerCommand == Board.unitNameLabel;
			}
		});
		LoginDriver.press(Display2.canvas.getKeyCode(Canvas.FIRE));
		waitForPopup("the menu of the character next to the player");
		LoginDriver.choose(null, CHALLENGE);
	}

	// the acceptance (-68 [1][his id]) names the other player (GameScreen.count) and enters the
	// area anew, asking for the place it leads to (-67 [0]); its image (-73) asks for the named
	// player's place (-65 [his id]) and clears the name, and the place opens, which the right soft
	// key leaves
	public static void challengeAccepted(final int other) throws Exception {
		LoginDriver.waitFor("the other player's place", new LoginDriver.Check() {
			public boolean done() {
				// A count of -1 shows the name was cleared after the place's image arrived.
				return Display2.currentScreen == Menu.instance && GameScreen.count == -1;
			}
		});
		leavePlace();
	}

	// the other player's line hangs in the water, from the rod he bought; the left soft key casts, a fish bites, fire
	// pulls it in, and the right soft key stops fishing
	public static void fish(final int other) throws Exception {
		final FishingScreen fishing = FishingScreen.getInstance(0L, (short) 0);
		LoginDriver.waitFor("the other player's line", new LoginDriver.Check() {
			public boolean done() {
				return FishingScreen.findActor(other) != null && FishingScreen.findActor(other).owner != null && GameDataStore.findSpriteRef(FishingScreen.findActor(other).owner.items, 70) != null;
			}
		});
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		LoginDriver.waitFor("the bite on the player's line", new LoginDriver.Check() {
			public boolean done() {
				// The bite is shown when the centre command becomes the result item on the
				// player's own actor.
				return fishing.actor != null && fishing.actor.owner == GameMidlet.player && fishing.centerCommand == fishing.resultItem;
			}
		});
		LoginDriver.press(Display2.canvas.getKeyCode(Canvas.FIRE));
		LoginDriver.waitFor("the catch", new LoginDriver.Check() {
			public boolean done() {
				// The catch ends when the player's actor is gone and the centre command is
				// cleared.
				return FishingScreen.findActor(GameMidlet.player.id) == null && fishing.centerCommand == null;
			}
		});
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		LoginDriver.check(Display2.currentScreen == GameScreen.instance, "the fishing screen is left open");
	}

	// a guest logs in and picks the area on the world map; the area's stage opens with the player
	// and the resident in it, and hands the area's messages to its second handler
	public static void enterArea() throws Exception {
		LoginDriver.quickPlayGetsIn();
		// the resource requests' notice is closed
		Display2.activeDialog = null;
		fromTheMap();
	}

	private static void fromTheMap() throws Exception {
		// the map opens on place 3; up leads to place 0 (FlagToggler)
		LoginDriver.press(Display2.canvas.getKeyCode(Canvas.UP));
		LoginDriver.check(MapScreen.instance.selectedIndex == AREA_PLACE, "the map selects place " + MapScreen.instance.selectedIndex);
		askForPlace();
		LoginDriver.waitFor("the area's state", new LoginDriver.Check() {
			public boolean done() {
				// The game state changes before the area's screen opens, so the two are waited for
				// one after the other.
				return GameMidlet.screenState == 11;
			}
		});
		// the place's stage opens with the player and the resident in it, on the map's tiles
		LoginDriver.waitFor("the area", new LoginDriver.Check() {
			public boolean done() {
				// The area counts as open only when its tiles and units are loaded and its
				// messages go to PacketHandler2.
				return Display2.currentScreen == GameScreen.instance && Board.tiles != null && Board.units.size() > 0 && DataLoader.getInstance().currentScreen == PacketHandler2.instance;
			}
		});
	}

	// the resident, an NPC, stands next to the player (within three tiles): the right soft key
	// talks to him, and the left one takes the first choice of his dialog, which goes back to the
	// stand-in
	public static void talkToTheNpc() throws Exception {
		talk(0);
	}

	// next to the NPC, the right soft key asks for his dialog, and the left one takes a choice
	static void talk(int choice) throws Exception {
		LoginDriver.waitFor("the resident next to the player", new LoginDriver.Check() {
			public boolean done() {
				// The right command is set only while the NPC is next to the player, so pressing
				// earlier would be lost.
				return GameScreen.player != null && GameScreen.player.id == RESIDENT && GameScreen.instance.rightCommand != null;
			}
		});
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		waitForPopup("the NPC's dialog");
		// Each DOWN moves one choice down, so choice 3 takes three presses.
		for (int i = 0; i < choice; i++) {
			LoginDriver.press(Display2.canvas.getKeyCode(Canvas.DOWN));
		}
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
	}

	// the stand-in's good, which its shop sells and a player offers in a trade
	static final int GOOD = 8;

	// in the NPC's shop, the left soft key buys the item, the entry this far from the end, at its
	// first price
	static void buy(final int item, int fromEnd) throws Exception {
		LoginDriver.waitFor("the shop", new LoginDriver.Check() {
			public boolean done() {
				return Display2.currentScreen == GameState.instance && GameState.instance.tabs.length == 1;
			}
		});
		// With 5 entries and fromEnd 2, DOWN is pressed until index 3 is selected.
		while (GameState.selectedIndex < GameState.instance.tabs[0].size() - fromEnd) {
			LoginDriver.press(Display2.canvas.getKeyCode(Canvas.DOWN));
		}
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		waitForPopup("the choice of price");
		// The first price is the one selected, so the left soft key takes it.
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		LoginDriver.waitFor("the item among the player's items", new LoginDriver.Check() {
			public boolean done() {
				return GameDataStore.findPageRef(GameMidlet.player.items, item) != null;
			}
		});
	}

	// the NPC's first choice (talkToTheNpc) opens his shop, where the left soft key buys the
	// selected entry, the last, the good, at its first price; the good at its second price is
	// refused with a notice; his second choice opens the
	// trade, where the left soft key offers the good from the player's items (the second tab) once
	// the confirmation's right soft key confirms it; the right soft key closes the trade
	public static void shopAndTrade() throws Exception {
		buy(GOOD, 1);
		// the purchase's notice closes; the refusal; then the shop closes, and the NPC's second
		// choice opens the trade
		LoginDriver.check(Display2.activeDialog != null, "the purchase shows no notice");
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		// The coins are checked once the purchase notice is closed.
		LoginDriver.check(GameMidlet.player.values[0] == 4910, "the player has " + GameMidlet.player.values[0] + " coins");
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		waitForPopup("the choice of price");
		// DOWN moves the selection to the second price.
		LoginDriver.press(Display2.canvas.getKeyCode(Canvas.DOWN));
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		waitForDialog("the refusal");
		// The first right soft key closes the refusal, and the second closes the shop.
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		talk(1);
		LoginDriver.waitFor("the trade", new LoginDriver.Check() {
			public boolean done() {
				return Display2.currentScreen == GameState.instance && GameState.instance.tabs.length == 2;
			}
		});
		// the second tab lists the player's items but those of categories 30 and 40, as its action
		// takes them
		LoginDriver.press(Canvas.KEY_POUND);
		// The good's index in the tab is the number of items before it that the tab lists. For
		// categories [30, 5, 40, 7] ahead of the good, its index is 2. The loop assumes the good
		// is among the items, as buy just made sure.
		int good = 0;
		for (int i = 0; ((ItemInfo2) GameMidlet.player.items.elementAt(i)).id != GOOD; i++) {
			int category = GameDataStore.getSpriteDef(((ItemInfo2) GameMidlet.player.items.elementAt(i)).id).category;
			good += category == 30 || category == 40 ? 0 : 1;
		}
		while (GameState.selectedIndex < good) {
			// RIGHT moves the selection one entry along the tab.
			LoginDriver.press(Display2.canvas.getKeyCode(Canvas.RIGHT));
		}
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		waitForDialog("the confirmation");
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		LoginDriver.waitFor("the good in the offer, the confirmation closed", new LoginDriver.Check() {
			public boolean done() {
				// The offer holds just the good, the first tab shows it, and the confirmation is
				// closed.
				return GameMidlet.selectedItems != null && GameMidlet.selectedItems.size() == 1 && GameState.instance.tabs[0].size() == 1 && Display2.activeDialog == null;
			}
		});
		LoginDriver.check(GameDataStore.findPageRef(GameMidlet.player.items, GOOD) == null, "the good offered stays among the player's items");
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
	}

	// the guest logs in again as after a new start, the parts' definitions not read (the session
	// asks for them): meanwhile the player wears no part they lack; back in the area, the
	// trade holds the good still offered, and moving it back from the offer (the first tab,
	// through its options) gives it back to the player
	public static void offerAfterALogIn() throws Exception {
		String name = GameMidlet.player.name;
		String password = LoginScreen.instance.password;
		LoginDriver.backToLogin();
		// These are cleared as after a new start, so the check below sees only what the log-in
		// brings.
		GameMidlet.player.items.removeAllElements();
		GameDataStore.spriteDefs = null;
		GameDataStore.pendingOps = -1;
		LoginDriver.logIn(name, password);
		LoginDriver.waitFor("the world map", new LoginDriver.Check() {
			public boolean done() {
				// This check runs on every poll, so a part shown before its definitions are read
				// fails at once.
				LoginDriver.check(GameMidlet.player.items.isEmpty() || GameDataStore.spriteDefs != null, "the player wears parts whose definitions are not read");
				return Display2.currentScreen == MapScreen.instance;
			}
		});
		Display2.activeDialog = null;
		fromTheMap();
		talk(1);
		LoginDriver.waitFor("the trade with the good offered", new LoginDriver.Check() {
			public boolean done() {
				// The trade must show the good still in the offer from before the log-in.
				return Display2.currentScreen == GameState.instance && GameState.instance.tabs.length == 2 && GameState.instance.tabs[0].size() == 1;
			}
		});
		// The star key switches to the first tab, the offer.
		LoginDriver.press(Canvas.KEY_STAR);
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		waitForPopup("the offer's options");
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		LoginDriver.waitFor("the good among the player's items again, the offer empty", new LoginDriver.Check() {
			public boolean done() {
				return GameDataStore.findPageRef(GameMidlet.player.items, GOOD) != null && GameMidlet.selectedItems != null && GameMidlet.selectedItems.isEmpty();
			}
		});
		// its notice closes, then the trade
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
	}

	// the area's menu asks for the player's own place, which opens; its menu offers the stand-in's
	// object, which is placed at the cursor and shows there at once
	public static void placeAnObject() throws Exception {
		openPlace(0);
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		// The entry is chosen by its command's class, not by its index.
		LoginDriver.choose(SpawnCommand.class, -1);
		LoginDriver.waitFor("the object placed", new LoginDriver.Check() {
			public boolean done() {
				// The place must hold exactly one object; a second would mean the placing was
				// applied twice.
				return Menu.instance.tiles.size() == 1;
			}
		});
	}

	// the right soft key leaves the place (-46), whose answer hands the area back to its handler
	// and shows its note; the place opens again, holding the object placed in it in the turn it
	// was placed with, and its menu sends that object back (-66): once the place is left again,
	// after the answer, it holds the object once, in that turn
	public static void leaveAndReturn() throws Exception {
		leavePlace();
		openPlace(1);
		TileSprite placed = (TileSprite) Menu.instance.tiles.elementAt(0);
		// alpha holds the object's turn; 1 is the turn it was placed with.
		LoginDriver.check(placed.alpha == 1, "the object stands in turn " + placed.alpha);
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		LoginDriver.choose(InputForwarder.class, -1);
		leavePlace();
		// After the send-back and the second leave, the place still holds one object, in the same
		// turn.
		LoginDriver.check(Menu.instance.tiles.size() == 1 && placed.alpha == 1, "the place holds " + Menu.instance.tiles.size() + " objects");
	}

	private static void leavePlace() throws Exception {
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		LoginDriver.waitFor("the area again", new LoginDriver.Check() {
			public boolean done() {
				// The note shown on leaving must be open before it is cleared below.
				return Display2.currentScreen == GameScreen.instance && DataLoader.getInstance().currentScreen == PacketHandler2.instance && Display2.activeDialog != null;
			}
		});
		Display2.activeDialog = null;
	}

	// the area's menu asks for the player's own place, which opens with the objects in it (its
	// keys are set as it has become the current screen, Menu.enter)
	private static void openPlace(final int objects) throws Exception {
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		LoginDriver.choose(null, 0);
		LoginDriver.waitFor("the player's place with " + objects + " objects", new LoginDriver.Check() {
			public boolean done() {
				// A set right command shows that Menu.enter has run, so the keys pressed next
				// reach the place.
				return Display2.currentScreen == Menu.instance && Menu.instance.tiles.size() == objects && Menu.instance.rightCommand != null;
			}
		});
	}

	// a box opens
	private static void waitForDialog(String what) throws InterruptedException {
		LoginDriver.waitFor(what, new LoginDriver.Check() {
			public boolean done() {
				return Display2.activeDialog != null;
			}
		});
	}

	// a menu opens
	private static void waitForPopup(String what) throws InterruptedException {
		LoginDriver.waitFor(what, new LoginDriver.Check() {
			public boolean done() {
				return Display2.activePopup != null;
			}
		});
	}

	// fire opens the menu of the place the map selects, whose first entry the left soft key
	// chooses: it asks for the place
	static void askForPlace() throws Exception {
		LoginDriver.press(Display2.canvas.getKeyCode(Canvas.FIRE));
		waitForPopup("the place menu");
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
	}
}
