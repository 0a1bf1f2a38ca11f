package game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The farm (the battle field) against the stand-in: a client logged in chooses it (BattleDriver),
 * and the stand-in's replies carry it from its resources to the plots, the planting and the
 * leaving; auto-play plays a turn on it until it is stopped.
 */
public class BattleTest extends MidletTest {

	// the change of place to the farm's, which the stand-in prints
	static final String LEAVE = "request -3: 25 0";

	@Test
	public void enterPlantAndLeave() throws Throwable {
		LoginTest.run("game.BattleDriver", "enterFarm");
		LoginTest.run("game.BattleDriver", "plowAndPlant");
		// the confirmation goes to the farm's place, as the entry did
		int entered = count(LEAVE);
		LoginTest.run("game.BattleDriver", "leaveFarm");
		long end = System.currentTimeMillis() + 15000L;
		while (count(LEAVE) == entered) {
			assertTrue("the leave was not confirmed\n" + LoginTest.serverOutput, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	@Test
	public void autoPlayPlaysUntilStopped() throws Throwable {
		LoginTest.run("game.BattleDriver", "enterFarm");
		LoginTest.run("game.BattleDriver", "startAutoPlay");
		LoginTest.run("game.BattleDriver", "stopAutoPlay");
		LoginTest.run("game.BattleDriver", "settingsFormKeepsItsFlags");
	}

	@Test
	public void autoPlayLogsInAgain() throws Throwable {
		LoginTest.run("game.AddOnDriver", "autoPlayLogsInAgain");
	}

	private static int count(String line) {
		int n = 0;
		for (int at = LoginTest.serverOutput.indexOf(line); at >= 0; at = LoginTest.serverOutput.indexOf(line, at + 1)) {
			n++;
		}
		return n;
	}
}
