package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * A round of a table game against the stand-in server: the MIDlet logs in, sits at a table of
 * the game and starts the round, a second player (RoomTest.Seat) plays the other side's moves.
 */
public class TableGamesTest extends LoggedInTest {

	private static final String ROOMS = "game.RoomDriver";
	private static final String GAMES = "game.TableGamesDriver";
	private static final int BET = 100;

	/**
	 * Sits the MIDlet at a table of the menu's entry game in room, which it owns, bets and starts
	 * with a second player ready.
	 */
	private static RoomTest.Seat startRound(int entry, int room) throws Throwable {
		LoginTest.run(ROOMS, "sitIn", entry, room);
		RoomTest.Seat other = new RoomTest.Seat(room);
		LoginTest.run(ROOMS, "waitForPlayer", other.id);
		// The bet clears every ready flag, so the other player's ready is sent only after this bet
		// has come back to it.
		LoginTest.run(GAMES, "bet", BET);
		// Waiting for the bet's echo keeps the ready that follows from reaching the table before
		// the bet that would clear it.
		other.expect(19);
		nextRound(other);
		return other;
	}

	private static void nextRound(RoomTest.Seat other) throws Throwable {
		other.send(16, Boolean.TRUE);
		// The start is refused while any seated player other than the owner is not ready.
		LoginTest.run(ROOMS, "waitForReady", other.id);
		LoginTest.run(ROOMS, "start");
	}

	@Test
	public void meldBoardRound() throws Throwable {
		int money = (Integer) LoginTest.run(GAMES, "money");
		RoomTest.Seat other = startRound(1, 4);
		DataInputStream deal = other.expect(20);
		// The turn's seconds and the nine dealt cards come before the owner's id.
		deal.skipBytes(1 + 9);
		int owner = deal.readInt();
		assertTrue("the other player moves first", owner != other.id);
		// Each player throws twice (two turns each), and the round ends after the last throw.
		for (int turn = 0; turn < 2; turn++) {
			if (turn > 0) {
				LoginTest.run(GAMES, "meldDraw");
				DataInputStream drawn = other.expect(21);
				assertEquals(owner, drawn.readInt());
				assertEquals(owner, drawn.readInt());
				assertEquals(1, drawn.readByte());
			}
			// A throw goes to all as [who threw][who moves next][0].
			LoginTest.run(GAMES, "meldThrow", other.id);
			DataInputStream thrown = other.expect(21);
			assertEquals(owner, thrown.readInt());
			assertEquals(other.id, thrown.readInt());
			assertEquals(0, thrown.readByte());
			// The other draws, then throws the drawn card, which passes the turn back to the
			// owner.
			other.send(63);
			DataInputStream drawn = other.expect(21);
			assertEquals(other.id, drawn.readInt());
			assertEquals(other.id, drawn.readInt());
			assertEquals(1, drawn.readByte());
			byte card = drawn.readByte();
			other.send(21, Byte.valueOf(card));
			DataInputStream passed = other.expect(21);
			passed.readInt();
			assertEquals(owner, passed.readInt());
			if (turn == 0) {
				LoginTest.run(GAMES, "meldTurn", (int) card);
			}
		}
		// The first int of the result is the winner's id.
		LoginTest.run(GAMES, "meldResult", other.expect(69).readInt());
		// what the round pays: the bet from the others to the winner, the MIDlet's seat first
		int coins = other.expect(51).readInt();
		// With two seated players the winner gets the bet once and the loser pays it: +100 or
		// -100.
		assertEquals(BET, Math.abs(coins));
		LoginTest.run(GAMES, "waitForMoney", money + coins);
		other.socket.close();
	}

	@Test
	public void duelRounds() throws Throwable {
		int money = (Integer) LoginTest.run(GAMES, "money");
		RoomTest.Seat other = startRound(2, 7);
		for (int round = 0; round < 2; round++) {
			if (round > 0) {
				// the deal cleared the other's flag: the start waits for its ready
				LoginTest.run(GAMES, "startRefused");
				nextRound(other);
			}
			money += duelRound(other);
			LoginTest.run(GAMES, "waitForMoney", money);
		}
		other.socket.close();
	}

	// a round of the duel, from the deal to the result; what it paid the MIDlet
	private static int duelRound(RoomTest.Seat other) throws Throwable {
		DataInputStream deal = other.expect(20);
		// The turn's seconds.
		deal.readByte();
		int owner = deal.readInt();
		assertTrue("the other player moves first", owner != other.id);
		int reported = 0;
		for (int turn = 0; turn < 2; turn++) {
			LoginTest.run(GAMES, "duelMove", other.id);
			assertEquals(owner, other.expect(21).readInt());
			// After the MIDlet's swap and its refill, the turn passes to the other player.
			assertEquals(other.id, other.expect(49).readInt());
			int[] move = (int[]) LoginTest.run(GAMES, "duelHint");
			other.send(21, Byte.valueOf((byte) move[0]), Byte.valueOf((byte) move[1]));
			// The count of cells reported so far goes with each call to duelCleared.
			byte[] cleared = (byte[]) LoginTest.run(GAMES, "duelCleared", 1, reported);
			assertTrue("the other's move cleared nothing", cleared.length > 0);
			other.send(64, cleared);
			reported += cleared.length;
			if (turn == 0) {
				// After the other's first move the turn comes back to the MIDlet. After the last
				// move the round ends instead, with no turn.
				assertEquals(owner, other.expect(49).readInt());
				// Later refills pass no turn, so the cascade is reported until nothing more is
				// cleared.
				while ((cleared = (byte[]) LoginTest.run(GAMES, "duelCleared", 0, reported)).length > 0) {
					other.send(64, cleared);
					reported += cleared.length;
				}
			}
		}
		// The owner's seat comes first: [id][coins] for each player.
		DataInputStream result = other.expect(51);
		assertEquals(owner, result.readInt());
		int coins = result.readInt();
		LoginTest.run(GAMES, "duelResult");
		return coins;
	}

	@Test
	public void projectileGridRounds() throws Throwable {
		RoomTest.Seat bank = new RoomTest.Seat(10, true);
		bank.send(19, Integer.valueOf(BET));
		bank.expect(19);
		// Room 10 is 1 + 3 * 3 + 0, the first room of the projectile grid, the fourth game.
		LoginTest.run(ROOMS, "sitIn", 3, 10);
		RoomTest.Seat other = new RoomTest.Seat(10);
		LoginTest.run(ROOMS, "waitForPlayer", other.id);
		int money = (Integer) LoginTest.run(GAMES, "money");
		for (int round = 0; round < 2; round++) {
			// the deal cleared the flags of the round before: the right soft key says ready again
			LoginTest.run(GAMES, "ready");
			other.send(16, Boolean.TRUE);
			// One ready each from the MIDlet and the other player.
			bank.expect(16);
			bank.expect(16);
			bank.send(20);
			LoginTest.run(GAMES, "gridStake", 0);
			DataInputStream staked = bank.expect(21);
			// The MIDlet's seat (1) and its stake on slot 0.
			assertEquals(1, staked.readByte());
			assertEquals(1, staked.readByte());
			// One coin on slot 1 from the other player, at seat 2.
			other.send(21, new byte[] { 0, 1, 0, 0, 0, 0 });
			LoginTest.run(GAMES, "gridShift", 0, 2);
			DataInputStream shifted = bank.expect(65);
			assertEquals(1, shifted.readByte());
			assertEquals(0, shifted.readByte());
			// The stake moved from slot 0 to slot 2. The byte after it, the stake now on slot 2,
			// is not read.
			assertEquals(2, shifted.readByte());
			// The turn goes on to seat 2.
			assertEquals(2, bank.expect(100).readByte());
			other.send(65, Byte.valueOf((byte) 1), Byte.valueOf((byte) 3));
			bank.expect(37);
			DataInputStream result = bank.expect(51);
			result.readInt();
			int coins = result.readInt();
			// Each stake pays the bet once per die that shows its slot, or loses it: 1 staked
			// gives -100, 100, 200 or 300.
			assertEquals("the stake counts in the bet", 0, coins % BET);
			money += coins;
			LoginTest.run(GAMES, "gridResult");
			LoginTest.run(GAMES, "waitForMoney", money);
		}
		LoginTest.run(GAMES, "logInAgain");
		bank.socket.close();
		other.socket.close();
	}
}
