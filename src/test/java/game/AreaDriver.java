package game;

import javax.microedition.lcdui.Canvas;

import game.main.GameMidlet;

/**
 * The steps of AreaTest, run inside the MIDlet's class loader: a guest logs in, picks the area
 * on the world map with the phone's keys and the session switches into it. A failed check
 * throws IllegalStateException.
 */
public final class AreaDriver {

	// the world map's place that leads into the area (StatusMessageCommand)
	static final int AREA_PLACE = 0;
	static final int KEY_SOFT_LEFT = -6;

	public static void intoTheArea() throws Exception {
		LoginDriver.quickPlayGetsIn();
		// the resource requests' notice is closed
		Display2.activeDialog = null;
		// the map opens on place 3; up leads to place 0 (FlagToggler)
		press(Display2.canvas.getKeyCode(Canvas.UP));
		LoginDriver.check(MapScreen.instance.selectedIndex == AREA_PLACE, "the map selects place " + MapScreen.instance.selectedIndex);
		// fire opens the place menu, whose first entry the left soft key chooses: it asks for the
		// place
		press(Display2.canvas.getKeyCode(Canvas.FIRE));
		LoginDriver.waitFor("the place menu", new LoginDriver.Check() {
			public boolean done() {
				return Display2.activePopup != null;
			}
		});
		press(KEY_SOFT_LEFT);
		LoginDriver.waitFor("the area's state", new LoginDriver.Check() {
			public boolean done() {
				return GameMidlet.screenState == 11 && DataLoader.getInstance().currentScreen == PacketHandler3.instance;
			}
		});
	}

	// a key as the phone gives it: pressed for a frame, then released
	static void press(int code) throws InterruptedException {
		Display2.canvas.keyPressed(code);
		Thread.sleep(200L);
		Display2.canvas.keyReleased(code);
		Thread.sleep(200L);
	}
}
