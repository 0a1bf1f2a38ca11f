package game;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * The race against the stand-in: the MIDlet goes from the area's NPC into the race and bets
 * through its keys (RaceDriver); a second player in the same race bets over a plain socket
 * (FramedClient).
 */
public class RaceTest extends MidletTest {

	private static final String RACE = "game.RaceDriver";

	@Test
	public void betsTheRaceAndTheWinnings() throws Throwable {
		LoginTest.run(RACE, "enterRace");
		FramedClient other = new FramedClient(LoginTest.port).quickPlay();
		other.send(-1, Byte.valueOf((byte) 12));
		assertEquals(12, other.expect(-1).readByte());
		other.send(1);
		assertEquals(0, other.expect(1).readByte());

		// the player's bet goes out and comes back as the runner's total, to both
		LoginTest.run(RACE, "betOnTheFirstRunner");
		DataInputStream bet = other.expect(5);
		assertEquals(0, bet.readByte());
		int total = bet.readInt();

		// the other player's bet on the second runner reaches the MIDlet
		other.send(5, Byte.valueOf((byte) 1), Integer.valueOf(total));
		LoginTest.run(RACE, "waitForBet", 1);

		LoginTest.run(RACE, "raceToTheEnd");
		other.expect(10);
		LoginTest.run(RACE, "leave");
		other.socket.close();
	}
}
