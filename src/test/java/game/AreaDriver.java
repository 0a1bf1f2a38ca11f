package game;

import javax.microedition.lcdui.Canvas;

import game.main.GameMidlet;

/**
 * The steps of AreaTest, run inside the MIDlet's class loader: a guest logs in, picks the area
 * on the world map with the phone's keys, the session switches into it and the area opens with
 * the player and the stand-in's resident; the right key walks the player, and the resident walks
 * too. A failed check throws IllegalStateException.
 */
public final class AreaDriver {

	// the world map's place that leads into the area (StatusMessageCommand)
	static final int AREA_PLACE = 0;
	static final int KEY_SOFT_LEFT = -6;
	static final int STEP_PRESSES = 40;
	// the id of the stand-in's resident in the area
	static final int RESIDENT = 2000000001;

	// where the player stood before his step
	public static Integer intoTheArea() throws Exception {
		enterArea();
		LoginDriver.check(Board.sprites.contains(GameMidlet.player), "the player is not in the area");
		final Unit resident = Board.findUnit(RESIDENT);
		LoginDriver.check(resident != null, "the resident is not in the area");
		final int residentX = resident.x;
		final int startX = GameMidlet.player.x;
		Display2.activeDialog = null;
		// the right key, pressed again each frame as a held key repeats, walks the player east
		for (int i = 0; i < STEP_PRESSES && GameMidlet.player.x <= startX + Board.tileSize / 2; i++) {
			LoginDriver.press(Display2.canvas.getKeyCode(Canvas.RIGHT));
		}
		LoginDriver.check(GameMidlet.player.x > startX + Board.tileSize / 2, "the player stands at " + GameMidlet.player.x + " after the right key, from " + startX);
		// the stand-in's resident walks on as the player does (52)
		LoginDriver.waitFor("the resident's walk", new LoginDriver.Check() {
			public boolean done() {
				return resident.x > residentX;
			}
		});
		return new Integer(startX);
	}

	// a guest logs in and picks the area on the world map; the area's stage opens with the player
	// and the resident in it
	static void enterArea() throws Exception {
		LoginDriver.quickPlayGetsIn();
		// the resource requests' notice is closed
		Display2.activeDialog = null;
		// the map opens on place 3; up leads to place 0 (FlagToggler)
		LoginDriver.press(Display2.canvas.getKeyCode(Canvas.UP));
		LoginDriver.check(MapScreen.instance.selectedIndex == AREA_PLACE, "the map selects place " + MapScreen.instance.selectedIndex);
		askForPlace();
		LoginDriver.waitFor("the area's state", new LoginDriver.Check() {
			public boolean done() {
				return GameMidlet.screenState == 11 && DataLoader.getInstance().currentScreen == PacketHandler3.instance;
			}
		});
		// the place's stage opens with the player and the resident in it, on the map's tiles
		LoginDriver.waitFor("the area", new LoginDriver.Check() {
			public boolean done() {
				return Display2.currentScreen == GameScreen.instance && Board.tiles != null && Board.units.size() > 0;
			}
		});
	}

	// the resident, an NPC, stands next to the player (within three tiles): the right soft key
	// talks to him, and the left one takes the first choice of his dialog, which goes back to the
	// stand-in
	public static void talkToTheNpc() throws Exception {
		LoginDriver.waitFor("the resident next to the player", new LoginDriver.Check() {
			public boolean done() {
				return GameScreen.player != null && GameScreen.player.id == RESIDENT && GameScreen.instance.rightCommand != null;
			}
		});
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		LoginDriver.waitFor("the NPC's dialog", new LoginDriver.Check() {
			public boolean done() {
				return Display2.activePopup != null;
			}
		});
		LoginDriver.press(KEY_SOFT_LEFT);
	}

	// the area's menu asks for the player's own place, which opens; its menu offers the stand-in's
	// object, which is placed at the cursor
	public static void placeAnObject() throws Exception {
		LoginDriver.press(KEY_SOFT_LEFT);
		LoginDriver.choose(null, 0);
		LoginDriver.waitFor("the player's place", new LoginDriver.Check() {
			public boolean done() {
				return Display2.currentScreen == Menu.instance;
			}
		});
		LoginDriver.press(KEY_SOFT_LEFT);
		LoginDriver.choose(SpawnCommand.class, -1);
	}

	// fire opens the menu of the place the map selects, whose first entry the left soft key
	// chooses: it asks for the place
	static void askForPlace() throws Exception {
		LoginDriver.press(Display2.canvas.getKeyCode(Canvas.FIRE));
		LoginDriver.waitFor("the place menu", new LoginDriver.Check() {
			public boolean done() {
				return Display2.activePopup != null;
			}
		});
		LoginDriver.press(KEY_SOFT_LEFT);
	}
}
