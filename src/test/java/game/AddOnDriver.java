package game;

import game.main.GameMidlet;

/**
 * The steps of the add-ons' tests, run inside the MIDlet's class loader: the add-ons of the
 * in-game menu and auto-play's re-login, against the stand-in. A failed check throws
 * IllegalStateException.
 */
public final class AddOnDriver {

	// ReconnectThread waits 20 seconds before it logs in again, and up to 40 more for the map
	static final long RELOGIN_WAIT = 60000L;

	/**
	 * Auto-play runs on the farm when the connection drops: the game goes back to the log-in
	 * screen, logs the same player in again after its wait, and auto-play runs again once the
	 * world map is shown.
	 */
	public static void autoPlayLogsInAgain() throws Exception {
		BattleDriver.enterFarm();
		// the notice of the farm's loading closes
		Display2.activeDialog = null;
		BattleDriver.startAutoPlay();
		final String name = GameMidlet.player.name;
		final Thread before = BattleDriver.worker();
		// the connection drops under the reader, as when the server closes it
		NetClient.getSocket(NetClient.getInstance()).close();
		LoginDriver.waitFor("the log-in screen", new LoginDriver.Check() {
			public boolean done() {
				return Display2.currentScreen instanceof LoginScreen && GameMidlet.player.id == 0;
			}
		});
		LoginDriver.waitFor("auto-play back on the world map", new LoginDriver.Check() {
			public boolean done() {
				try {
					return Display2.currentScreen instanceof MapScreen && BotRunner.running && BattleDriver.worker() != before && BattleDriver.worker().isAlive();
				} catch (Exception e) {
					return false;
				}
			}
		}, RELOGIN_WAIT);
		LoginDriver.check(name.equals(GameMidlet.player.name), "logged in again as " + GameMidlet.player.name);
		BotRunner.getInstance().setRunning(false);
	}
}
