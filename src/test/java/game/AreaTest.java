package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.util.Arrays;

import org.junit.Test;

/**
 * From the world map into the area, against the stand-in server, with the MIDlet and the
 * stand-in LoginTest starts; the steps are AreaDriver's.
 */
public class AreaTest extends MidletTest {

	// log in, pick the area on the map, and the walk each way (east, west, north, south) reaches the
	// stand-in as the position request (93: x, y, direction, action); then the NPC's dialog, his
	// shop and the trade, an object placed in the player's own place, which shows it at once and
	// is left and opened again, and the offer after a new log-in, which is taken back
	@Test
	public void intoTheArea() throws Throwable {
		// The driver returns the places it walked to, separated by commas. Each one must show in
		// the server's output after the one before it.
		String[] reached = ((String) LoginTest.run("game.AreaDriver", "intoTheArea")).split(",");
		// The server prints on its own, so its output is polled every 50 ms for up to 15 seconds
		// before the test fails.
		long end = System.currentTimeMillis() + 15000L;
		while (!walked(reached)) {
			assertTrue("the stand-in did not see the player at each of " + Arrays.asList(reached) + " in turn: " + LoginTest.serverOutput, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
		talkToTheNpc();
		shopAndTrade();
		LoginTest.run("game.AreaDriver", "placeAnObject");
		// Placing the object is checked only by the server's printed line, not by anything the
		// driver returns.
		LoginTest.awaitLine(PLACED, "no object placed");
		LoginTest.run("game.AreaDriver", "leaveAndReturn");
		LoginTest.run("game.AreaDriver", "offerAfterALogIn");
	}

	// then, with the stand-in's resident (an NPC) next to the player, the right soft key asks for
	// his dialog, and its first choice reaches the stand-in with his id and the dialog's (COMMAND:
	// npc, dialog, choice)
	private static void talkToTheNpc() throws Throwable {
		LoginTest.run("game.AreaDriver", "talkToTheNpc");
		LoginTest.awaitLine(CHOICE, "no choice of the NPC's dialog");
	}

	// then the dialog's first choice has opened the NPC's shop, whose purchase of the good
	// reaches the stand-in (-24: item, price), and the trade offers the good (-36: item, tab)
	private static void shopAndTrade() throws Throwable {
		LoginTest.run("game.AreaDriver", "shopAndTrade");
		// The newlines on both sides match a whole line, so "8 1" cannot match inside a longer
		// line such as "8 10".
		LoginTest.awaitLine("\nrequest -24: 8 1\n", "no purchase of the good");
		LoginTest.awaitLine("\nrequest -36: 8 0\n", "no offer of the good");
	}

	// at stage 33 the in-game menu's batch run polls (-19), goes through its eleven stages (-3)
	// and passes on the status the poll's answer brought (-61)
	@Test
	public void batchRun() throws Throwable {
		LoginTest.run("game.AddOnDriver", "batchRun");
		// The run is one substring, so the poll, the eleven stages in this order and the status
		// must follow one another with nothing between them. The status's value is left open.
		String run = "-19: 0 0 0,-3: 34 -1,-3: 35 -1,-3: 36 -1,-3: 40 -1,-3: 41 -1,-3: 38 -1,-3: 43 -1,-3: 54 -1,-3: 47 -1,-3: 50 -1,-3: 44 -1,-61: ";
		long end = System.currentTimeMillis() + 15000L;
		// runRequests() rebuilds its string from the whole output on each pass.
		while (runRequests().indexOf(run) < 0) {
			assertTrue("the stand-in saw no batch run: " + LoginTest.serverOutput, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	// with a rod from the NPC's shop, seated at the water's edge, the player casts (-36 [448][1]),
	// a fish bites, the pull (-59 [9][0][1]) brings it in and he stops; another player in the area
	// (who walks off three tiles west, the resident following him, so that the NPC stands next to
	// the player) buys a rod (-24 [607][1]), sits and casts first, and his line shows too
	@Test
	public void fishing() throws Throwable {
		FramedClient other = new FramedClient(LoginTest.port).quickPlay().intoTheArea();
		try {
			LoginTest.run("game.AreaDriver", "enterArea");
			// The position is 2 * 24 + 12 = 60 and 5 * 24 + 12 = 132, the middle of column 2 and
			// row 5 for tiles 24 wide, facing 0 with action 0.
			other.send(93, Integer.valueOf(2 * 24 + 12), Integer.valueOf(5 * 24 + 12), Integer.valueOf(0), Integer.valueOf(0));
			LoginTest.run("game.AreaDriver", "toTheWater");
			// Bytes 2 and 0x5f make 2 * 256 + 95 = 607, the rod, and the 1 after them is the
			// count.
			other.send(-24, new byte[] { 2, 0x5f, 1 });
			// The buy, this step and the cast follow the order the header gives, so the other is
			// seated before he casts.
			other.send(57, Byte.valueOf((byte) 2));
			// Bytes 1 and 0xc0 make 256 + 192 = 448.
			other.send(-36, new byte[] { 1, (byte) 0xc0, 1 });
			LoginTest.run("game.AreaDriver", "fish", other.id);
			assertTrue("the stand-in saw no pull: " + LoginTest.serverOutput, LoginTest.serverOutput.indexOf("request -59: 9 0 1") >= 0);
		} finally {
			// Closed in finally, so that a failed check does not leave the other's connection
			// open.
			other.socket.close();
		}
	}

	// without a rod the cast fails (86 [false]) and the client's fishing run goes to stage 13 (-3
	// [13][-1]) for bait (-24 [443][1]), which the stand-in refuses; the run ends with the connection
	@Test
	public void fishingWithoutARod() throws Throwable {
		LoginTest.run("game.AreaDriver", "enterArea");
		LoginTest.run("game.AreaDriver", "castWithoutARod");
		LoginTest.awaitLine("\nrequest -3: 13 -1\n", "no stage 13 asked for");
		LoginTest.run("game.AreaDriver", "baitRefused");
	}

	// another player who comes into the area after the player, fresh in it, is seen to come (51)
	// wearing his own parts, and to go (53); one who came to another stage (33) first is not seen
	@Test
	public void anotherPlayerComesAndGoes() throws Throwable {
		LoginTest.run("game.AreaDriver", "enterArea");
		FramedClient far = new FramedClient(LoginTest.port).quickPlay();
		FramedClient other = new FramedClient(LoginTest.port).quickPlay();
		try {
			// far goes to stage 33 and waits for its answer before other enters, so far is away
			// from the area when the player looks.
			far.send(-3, Integer.valueOf(33), Integer.valueOf(-1));
			far.expect(-3);
			other.intoTheArea();
			LoginTest.run("game.AreaDriver", "otherArrives", other.id, far.id);
		} finally {
			other.socket.close();
			far.socket.close();
		}
		// This runs after the finally has closed both sockets, since the closed connection is what
		// makes the other go (53).
		LoginTest.run("game.AreaDriver", "otherLeaves", other.id);
	}

	// another player in the area challenges the player, fresh in it (-68 [0]), who accepts (-68
	// [1], back to the other); then the player challenges him from the menu of the character next to him, the
	// other accepts, and the player asks for the area's state again, which enters the area anew
	// (-3: 21 0) and leads to the other's place (-65 with his id)
	@Test
	public void aChallengeIsAccepted() throws Throwable {
		FramedClient other = new FramedClient(LoginTest.port).quickPlay().intoTheArea();
		try {
			LoginTest.run("game.AreaDriver", "enterArea");
			// the player comes to the other as a character (51), his id first
			int player = other.expect(51).readInt();
			// Kind 0 is a challenge, and the player's id names whom it is for.
			other.send(-68, Integer.valueOf(0), Integer.valueOf(player));
			LoginTest.run("game.AreaDriver", "acceptChallenge");
			// The acceptance comes back to the other as kind 1, with the player as sender.
			assertAnswer(other, 1, player);
			LoginTest.run("game.AreaDriver", "challenge", other.id);
			// Kind 0 again, now sent by the player.
			assertAnswer(other, 0, player);
			other.send(-68, Integer.valueOf(1), Integer.valueOf(player));
			LoginTest.run("game.AreaDriver", "challengeAccepted", other.id);
			LoginTest.awaitLine("\nrequest -3: 21 0\n", "no entry into the area after the acceptance");
			LoginTest.awaitLine("\nrequest -65: " + other.id + "\n", "no request for the other's place");
		} finally {
			other.socket.close();
		}
	}

	// the other player got the challenge or acceptance (-68 [kind][sender id])
	private static void assertAnswer(FramedClient other, int kind, int sender) throws Exception {
		DataInputStream answer = other.expect(-68);
		assertEquals(kind, answer.readByte());
		assertEquals(sender, answer.readInt());
	}

	// the polls, changes of place and passed-on statuses the stand-in printed, in their order
	private static String runRequests() {
		StringBuffer run = new StringBuffer();
		String[] lines = LoginTest.serverOutput.toString().split("\n");
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].startsWith("request -19: ") || lines[i].startsWith("request -3: ") || lines[i].startsWith("request -61: ")) {
				// "request " is cut off, so a line reads as "-3: 34 -1", the form of the entries
				// in batchRun's run.
				run.append(lines[i].substring("request ".length())).append(',');
			}
		}
		return run.toString();
	}

	// at stage 58 the keyword reply answers the resident's line (repeating another player's there)
	// with six frames (-95, the last field 4 to 9); the in-game menu's entry turns it off
	@Test
	public void keywordReply() throws Throwable {
		LoginTest.run("game.AddOnDriver", "toKeywordStage");
		FramedClient other = new FramedClient(LoginTest.port).quickPlay();
		try {
			// The other goes to stage 58 and waits for its answer, so that his line is said where
			// the keyword reply listens.
			other.send(-3, Integer.valueOf(58), Integer.valueOf(-1));
			other.expect(-3);
			other.send(-88, Byte.valueOf((byte) 0), "first");
			long end = System.currentTimeMillis() + 15000L;
			// The six last fields must come in a row, 4 to 9.
			while (replies().indexOf("4,5,6,7,8,9,") < 0) {
				assertTrue("the stand-in saw no keyword reply: " + LoginTest.serverOutput, System.currentTimeMillis() < end);
				Thread.sleep(50);
			}
			LoginTest.run("game.AddOnDriver", "keywordReplyOff");
			// This snapshot is taken after the reply is turned off, so any frame from now on
			// counts against it.
			String before = replies();
			other.send(-88, Byte.valueOf((byte) 0), "second");
			// The driver waits until the MIDlet has the line, and the 500 ms after it give a reply
			// time to reach the server.
			LoginTest.run("game.AddOnDriver", "waitForResident", "second");
			Thread.sleep(500);
			assertEquals("a keyword reply while it is off", before, replies());
		} finally {
			other.socket.close();
		}
	}

	// the last field of each keyword reply frame the stand-in printed, in their order
	private static String replies() {
		StringBuffer replies = new StringBuffer();
		String[] lines = LoginTest.serverOutput.toString().split("\n");
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].startsWith("request -95: ")) {
				// Only the text after the last space is kept, which is the frame's last field.
				replies.append(lines[i].substring(lines[i].lastIndexOf(' ') + 1)).append(',');
			}
		}
		return replies.toString();
	}

	// the stand-in printed the player at each of the places, in their order
	private static boolean walked(String[] reached) {
		String output = LoginTest.serverOutput.toString();
		int from = 0;
		for (int i = 0; i < reached.length && from >= 0; i++) {
			// The trailing space keeps a place from matching a longer number that starts with it,
			// such as 12 against 120.
			from = output.indexOf(POSITION + reached[i] + " ", from);
		}
		// from is below zero once any place is missing.
		return from >= 0;
	}

	// how the stand-in prints the position request
	static final String POSITION = "request 93: ";
	/**
	 * The NPC's id 2000000001, dialog 1 and the first choice, 0.
	 */
	static final String CHOICE = "\nrequest -13: 2000000001 1 0\n";
	// the stand-in's object (region 1) placed at the place's first tile, as SpawnCommand sends it
	static final String PLACED = "\nrequest -74: 1 0 0 1\n";
}
