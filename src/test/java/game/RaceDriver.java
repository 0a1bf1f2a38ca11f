package game;

import game.main.GameMidlet;

/**
 * The steps of RaceTest, run inside the MIDlet's class loader: from the area, the race asked for
 * through the NPC's list of states, a bet through the phone's keys, the race and its winnings,
 * and the way out. A failed check throws IllegalStateException.
 */
public final class RaceDriver {

	// the race's state, which an action of kind 100 (PendingAction) asks for by its number
	static final short RACE_STATE = 12;
	// the state the player goes back to
	static final int AFTER_RACE = 9;
	// the choice of the NPC's dialog that lists the states it leads to (the stand-in's)
	static final int STATES_CHOICE = 2;

	private static BattleScreen race() {
		return BattleScreen.getInstance();
	}

	/**
	 * A guest logs in and walks into the area, where the NPC's third choice lists the states; the
	 * left soft key takes the race's entry and the question's right soft key confirms it, which
	 * asks for the race; the race screen opens on its runners.
	 */
	public static void enterRace() throws Exception {
		AreaDriver.enterArea();
		AreaDriver.talk(STATES_CHOICE);
		LoginDriver.waitFor("the list of states", new LoginDriver.Check() {
			public boolean done() {
				// The list of states has a single tab; the wait ends only once it is the current
				// screen.
				return Display2.currentScreen == GameState.instance && GameState.instance.tabs.length == 1;
			}
		});
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		LoginDriver.check(Display2.activeDialog != null, "no question before the race");
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		// the race's answer shows the screen and its runners before it puts the bet under the left
		// soft key (BattleScreen.enterBattle)
		LoginDriver.waitFor("the race's runners", new LoginDriver.Check() {
			public boolean done() {
				// All four must hold: a key read before leftCommand is set finds no command.
				return GameMidlet.screenState == RACE_STATE && Display2.currentScreen == BattleScreen.instance && race().party != null && race().leftCommand != null;
			}
		});
		// Bets are open only on the player's turn with no action pending; raceToTheEnd takes
		// hasPendingAction as the start.
		LoginDriver.check(race().isPlayerTurn && !race().hasPendingAction, "the bets are not open");
		LoginDriver.paintFrame();
	}

	/** The first runner: the bet key opens the amounts, and its confirm bets the first one. */
	public static void betOnTheFirstRunner() throws Exception {
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		LoginDriver.check(race().leftCommand != null && race().rightCommand != null, "no amounts to bet");
		LoginDriver.paintFrame();
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		waitForBet(0);
	}

	/** A bet on the runner is echoed with the runner's total. */
	public static void waitForBet(final int runner) throws Exception {
		LoginDriver.waitFor("the bet on runner " + runner, new LoginDriver.Check() {
			public boolean done() {
				// A bet makes the runner's total positive, so any total above 0 counts as the
				// echo.
				return race().party[runner].hits > 0;
			}
		});
		LoginDriver.frames();
		LoginDriver.check(Display2.currentScreen == BattleScreen.instance, "the bet's echo left the race");
		LoginDriver.paintFrame();
	}

	/** The bets close and the runners run to the end, where the winnings show in the money. */
	public static void raceToTheEnd(int money) throws Exception {
		LoginDriver.waitFor("the start", new LoginDriver.Check() {
			public boolean done() {
				// A pending action means the bets have closed and the race has started.
				return race().hasPendingAction;
			}
		});
		LoginDriver.paintFrame();
		LoginDriver.waitFor("the finish", new LoginDriver.Check() {
			public boolean done() {
				return Display2.reward != null;
			}
		});
		LoginDriver.paintFrame();
		// The coins are held in values[0].
		LoginDriver.check(GameMidlet.player.values[0] == money, "the player has " + GameMidlet.player.values[0] + " coins, not " + money);
	}

	/** The menu's exit leaves the race, and the player is back in the state it left. */
	public static void leave() throws Exception {
		LoginDriver.press(HandDriver.KEY_FIRE);
		// Fire opens the race's menu; the exit is the entry with command 0.
		LoginDriver.choose(null, 0);
		LoginDriver.waitFor("the way back", new LoginDriver.Check() {
			public boolean done() {
				// Both must hold: the state alone can change before the race screen goes.
				return GameMidlet.screenState == AFTER_RACE && Display2.currentScreen != BattleScreen.instance;
			}
		});
	}

	/**
	 * The game menu's fire leads to the world map, whose menu's exit, confirmed, to the log-in
	 * choices; the saved guest's choice opens the server list, whose left soft key logs him in
	 * again, with the money the race left him.
	 */
	public static void logInAgain(int money) throws Exception {
		LoginDriver.press(HandDriver.KEY_FIRE);
		LoginDriver.checkMap();
		MapMenuDriver.choose(null, MapMenuDriver.EXIT);
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		LoginDriver.check(Display2.currentScreen instanceof LoginScreen, "still on " + Display2.currentScreen);
		LoginDriver.press(LoginDriver.KEY_SOFT_RIGHT);
		LoginDriver.check(Display2.currentScreen instanceof MenuScreen, "no server list");
		LoginDriver.press(LoginDriver.KEY_SOFT_LEFT);
		LoginDriver.checkMap();
		LoginDriver.check(GameMidlet.player.values[0] == money, "the player has " + GameMidlet.player.values[0] + " coins, not " + money);
	}
}
