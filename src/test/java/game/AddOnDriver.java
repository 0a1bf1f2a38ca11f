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
	// the choice of the resident's dialog that lists the stage his stage leads to: the stand-in's
	// area leads to the auto-answer's stage, that to the keyword reply's, that to the batch run's
	static final int TRAVEL_CHOICE = 3;
	// the stage at which the in-game menu offers the auto-answer's toggle, and its entry's command
	static final int AUTO_ANSWER_STAGE = 6;
	static final int AUTO_ANSWER = 13;
	// the stage at which the in-game menu (GameScreen.buildUnitMenu, opened by the area's left
	// soft key) offers the batch run, and its entry's command
	static final int BATCH_STAGE = 33;
	static final int BATCH = 15;
	// the stage at which the keyword reply answers a line and the in-game menu offers its toggle
	static final int KEYWORD_STAGE = 58;
	static final int KEYWORD = 14;

	/**
	 * In the area at stage 33, the in-game menu's batch entry starts the run: it polls its
	 * session, goes through its stages and passes on the status its poll's answer brought.
	 */
	public static void batchRun() throws Exception {
		AreaDriver.enterArea();
		toStage(BATCH_STAGE);
		openMenu();
		LoginDriver.choose(null, BATCH);
		LoginDriver.waitFor("the run's last stage", new LoginDriver.Check() {
			public boolean done() {
				// The run is done only once stage 44 is reached and a nonzero status has been
				// passed on.
				return Board.stage == 44 && BootThread.status != 0;
			}
		});
		// The session the run polled must be the player's own id.
		LoginDriver.check(BootThread.session == GameMidlet.player.id, "the session is " + BootThread.session);
	}

	/**
	 * The player goes from the area to stage 6, where the in-game menu's entry turns the
	 * auto-answer off, and on to stage 58, where the keyword reply is on from the start.
	 */
	public static void toKeywordStage() throws Exception {
		AreaDriver.enterArea();
		toStage(AUTO_ANSWER_STAGE);
		// Before the toggle, PageLoader.ready being true stands for the auto-answer being off.
		LoginDriver.check(PageLoader.ready, "the auto-answer is off");
		openMenu();
		LoginDriver.choose(null, AUTO_ANSWER);
		LoginDriver.check(!PageLoader.ready, "the auto-answer is still on");
		toStage(KEYWORD_STAGE);
		LoginDriver.check(StringTable.loaded, "the keyword reply is off");
	}

	/** The in-game menu's entry turns the keyword reply off. */
	public static void keywordReplyOff() throws Exception {
		openMenu();
		LoginDriver.choose(null, KEYWORD);
		LoginDriver.check(!StringTable.loaded, "the keyword reply is still on");
	}

	/** The resident says the line: its bubble holds it. */
	public static void waitForResident(final String line) throws Exception {
		final Unit resident = Board.findUnit(AreaDriver.RESIDENT);
		LoginDriver.check(resident != null, "the resident is not in the stage");
		LoginDriver.waitFor("the resident's line", new LoginDriver.Check() {
			public boolean done() {
				Bubble bubble = resident.bubble;
				return bubble != null && bubble.lines.length > 0 && bubble.lines[0].equals(line);
			}
		});
	}

	// the player goes by the stages' exits to the stage: in each, next to the resident, his
	// dialog's choice lists the stage it leads to, whose entry the left soft key takes and the
	// question's right soft key confirms
	private static void toStage(final int stage) throws Exception {
		// Each pass moves one stage along the chain. A stage not on the chain ends in waitFor's
		// timeout.
		while (Board.stage != stage) {
			// The stage is copied into a final so the checks below can compare against it.
			final int from = Board.stage;
			AreaDriver.talk(TRAVEL_CHOICE);
			LoginDriver.waitFor("the exit of stage " + from, new LoginDriver.Check() {
				public boolean done() {
					// The exit list has one tab, which tells it apart from the trade, which has
					// two.
					return Display2.currentScreen == GameState.instance && GameState.instance.tabs.length == 1;
				}
			});
			LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
			LoginDriver.check(Display2.activeDialog != null, "no question before the exit");
			LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
			LoginDriver.waitFor("the stage after " + from, new LoginDriver.Check() {
				public boolean done() {
					return Board.stage != from && Display2.currentScreen == GameScreen.instance && Board.tiles != null;
				}
			});
		}
	}

	// the area's left soft key opens the in-game menu (the notices of the stage closed first)
	private static void openMenu() throws Exception {
		// There are at most three presses. An open notice would take the key, so it is cleared
		// before each one.
		for (int i = 0; i < 3 && Display2.activePopup == null; i++) {
			Display2.activeDialog = null;
			LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		}
	}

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
		LoginDriver.dropConnection();
		LoginDriver.waitFor("auto-play back on the world map", new LoginDriver.Check() {
			public boolean done() {
				try {
					// worker() may throw while the game logs in again; that counts as not yet. The
					// worker must be a new thread, and alive.
					return Display2.currentScreen instanceof MapScreen && BotRunner.running && BattleDriver.worker() != before && BattleDriver.worker().isAlive();
				} catch (Exception e) {
					return false;
				}
			}
		}, RELOGIN_WAIT);
		LoginDriver.check(name.equals(GameMidlet.player.name), "logged in again as " + GameMidlet.player.name);
		// Auto-play is stopped so it does not keep running into the next test.
		BotRunner.getInstance().setRunning(false);
	}
}
