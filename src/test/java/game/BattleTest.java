package game;

import org.junit.Test;

/**
 * The farm (the battle field) against the stand-in: a client logged in chooses it on the world
 * map (BattleDriver), and the stand-in's replies carry it from its resources to the plots, the
 * planting and the leaving back to the map; auto-play plays its turns until it is stopped. Then
 * the stand-in stops, and a log-in that fails leaves nothing for the next connection.
 */
public class BattleTest extends MidletTest {

	// one entry from the map: the first opens the farm, the client asking for it as its
	// resources come in; once they are in, the player stands at the farm's place
	@Test
	public void farmFromTheMapAndBack() throws Throwable {
		// Each step starts where the one before it left off, so the order cannot change.
		LoginTest.run("game.BattleDriver", "enterFarm");
		LoginTest.run("game.BattleDriver", "plowAndPlant");
		LoginTest.run("game.BattleDriver", "startAutoPlay");
		LoginTest.run("game.BattleDriver", "autoPlayPlaysTurns");
		LoginTest.run("game.BattleDriver", "targetModePlaysATurn");
		LoginTest.run("game.BattleDriver", "stopAutoPlay");
		LoginTest.run("game.BattleDriver", "settingsFormKeepsItsFlags");
		LoginTest.run("game.BattleDriver", "leaveFarm");
		// The server is stopped only at the end, because after this no step can reach it. The
		// log-in must then fail.
		LoginTest.stopServer();
		LoginTest.run("game.LoginDriver", "logInWithTheServerDown");
	}
}
