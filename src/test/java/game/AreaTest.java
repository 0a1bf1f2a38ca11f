package game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * From the world map into the area, against the stand-in server, with the MIDlet and the
 * stand-in LoginTest starts; the steps are AreaDriver's.
 */
public class AreaTest extends MidletTest {

	// log in, pick the area on the map, and a step to the east reaches the stand-in as the
	// position request (93: x, y, direction, action); then the NPC's dialog, and an object placed
	// in the player's own place
	@Test
	public void intoTheArea() throws Throwable {
		int startX = ((Integer) LoginTest.run("game.AreaDriver", "intoTheArea")).intValue();
		long end = System.currentTimeMillis() + 15000L;
		while (!steppedEast(startX)) {
			assertTrue("the stand-in saw no step east of " + startX + ": " + LoginTest.serverOutput, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
		talkToTheNpc();
		LoginTest.run("game.AreaDriver", "placeAnObject");
		awaitLine(PLACED, "no object placed");
	}

	// then, next to the stand-in's NPC, the right soft key asks for his dialog, and its first
	// choice reaches the stand-in with his id and the dialog's (COMMAND: npc, dialog, choice)
	private static void talkToTheNpc() throws Throwable {
		LoginTest.run("game.AreaDriver", "talkToTheNpc");
		awaitLine(CHOICE, "no choice of the NPC's dialog");
	}

	private static void awaitLine(String line, String failure) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000L;
		while (LoginTest.serverOutput.indexOf(line) < 0) {
			assertTrue("the stand-in saw " + failure + ": " + LoginTest.serverOutput, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	private static boolean steppedEast(int startX) {
		String[] lines = LoginTest.serverOutput.toString().split("\n");
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].startsWith(POSITION) && Integer.parseInt(lines[i].substring(POSITION.length()).split(" ")[0]) > startX) {
				return true;
			}
		}
		return false;
	}

	// how the stand-in prints the position request
	static final String POSITION = "request 93: ";
	static final String CHOICE = "\nrequest -13: 2000000001 1 0\n";
	// the stand-in's object (region 1) placed at the place's first tile, as SpawnCommand sends it
	static final String PLACED = "\nrequest -74: 1 0 0 1\n";
}
