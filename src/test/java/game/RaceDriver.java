package game;

import game.main.GameMidlet;

/**
 * The steps of RaceTest, run inside the MIDlet's class loader after a log-in: the race's state
 * asked for as a state action asks for it, a bet through the phone's keys, the race and its
 * winnings, and the way out. A failed check throws IllegalStateException.
 */
public final class RaceDriver {

	// the race's state, which an action of kind 100 (PendingAction) asks for by its number
	static final short RACE_STATE = 12;
	// the state the player goes back to
	static final int AFTER_RACE = 9;

	private static BattleScreen race() {
		return BattleScreen.getInstance();
	}

	/** The confirmed state action asks for the race; the race screen opens on its runners. */
	public static void enterRace() throws Exception {
		new ActionTask(RACE_STATE).execute((char) 0, (short) 0, 0);
		LoginDriver.waitFor("the race's runners", new LoginDriver.Check() {
			public boolean done() {
				return GameMidlet.screenState == RACE_STATE && Display2.currentScreen == BattleScreen.instance && race().party != null;
			}
		});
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
				return race().party[runner].hits > 0;
			}
		});
		LoginDriver.paintFrame();
	}

	/** The bets close and the runners run to the end, where the winnings show. */
	public static void raceToTheEnd() throws Exception {
		LoginDriver.waitFor("the start", new LoginDriver.Check() {
			public boolean done() {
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
	}

	/** The menu's exit leaves the race, and the player is back in the state it left. */
	public static void leave() throws Exception {
		LoginDriver.press(HandDriver.KEY_FIRE);
		LoginDriver.choose(null, 0);
		LoginDriver.waitFor("the way back", new LoginDriver.Check() {
			public boolean done() {
				return GameMidlet.screenState == AFTER_RACE && Display2.currentScreen != BattleScreen.instance;
			}
		});
	}
}
