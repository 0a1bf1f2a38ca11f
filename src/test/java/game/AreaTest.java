package game;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * From the world map into the area, against the stand-in server, with the MIDlet and the
 * stand-in LoginTest starts; the steps are AreaDriver's.
 */
public class AreaTest extends MidletTest {

	// log in, pick the area on the map, and a step to the east reaches the stand-in as the
	// position request (93: x, y, direction, action); then the NPC's dialog, his shop and the trade
	@Test
	public void intoTheArea() throws Throwable {
		int startX = ((Integer) LoginTest.run("game.AreaDriver", "intoTheArea")).intValue();
		long end = System.currentTimeMillis() + 15000L;
		while (!steppedEast(startX)) {
			assertTrue("the stand-in saw no step east of " + startX + ": " + LoginTest.serverOutput, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
		talkToTheNpc();
		shopAndTrade();
	}

	// then, next to the stand-in's NPC, the right soft key asks for his dialog, and its first
	// choice reaches the stand-in with his id and the dialog's (COMMAND: npc, dialog, choice)
	private static void talkToTheNpc() throws Throwable {
		LoginTest.run("game.AreaDriver", "talkToTheNpc");
		long end = System.currentTimeMillis() + 15000L;
		while (LoginTest.serverOutput.indexOf(CHOICE) < 0) {
			assertTrue("the stand-in saw no choice of the NPC's dialog: " + LoginTest.serverOutput, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	// then the dialog's first choice has opened the NPC's shop, whose purchase of the good
	// reaches the stand-in (-24: item, price), and the trade offers the good (-36: item, tab)
	private static void shopAndTrade() throws Throwable {
		LoginTest.run("game.AreaDriver", "shopAndTrade");
		assertTrue("the stand-in saw no purchase or offer of the good: " + LoginTest.serverOutput,
				LoginTest.serverOutput.indexOf("\nrequest -24: 8 1\n") >= 0 && LoginTest.serverOutput.indexOf("\nrequest -36: 8 0\n") >= 0);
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
}
