package game;

import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The farm (the battle field) against the stand-in: a client logged in chooses it (BattleDriver),
 * and the stand-in's replies carry it from its resources to the plots, the planting and the
 * leaving; auto-play plays a turn on it until it is stopped.
 */
public class BattleTest {

	@BeforeClass
	public static void start() throws Throwable {
		LoginTest.start();
	}

	@AfterClass
	public static void stop() throws Throwable {
		LoginTest.stop();
	}

	@Test
	public void enterPlantAndLeave() throws Throwable {
		LoginTest.run("game.BattleDriver", "enterFarm");
		LoginTest.run("game.BattleDriver", "plowAndPlant");
		LoginTest.run("game.BattleDriver", "leaveFarm");
		waitForServer("request -3: 25 0");
	}

	@Test
	public void autoPlayPlaysUntilStopped() throws Throwable {
		LoginTest.run("game.BattleDriver", "enterFarm");
		LoginTest.run("game.BattleDriver", "startAutoPlay");
		LoginTest.run("game.BattleDriver", "stopAutoPlay");
		LoginTest.run("game.BattleDriver", "settingsFormKeepsItsFlags");
	}

	private static void waitForServer(String line) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000L;
		while (LoginTest.serverOutput.indexOf(line) < 0) {
			assertTrue("the stand-in did not print " + line + "\n" + LoginTest.serverOutput, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}
}
