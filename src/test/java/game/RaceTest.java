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
		// Only the MIDlet has bet so far, so runner 0's total is the MIDlet's whole bet.
		int total = bet.readInt();

		// the other player's bet on the second runner reaches the MIDlet; he bets 10 and then 20
		// on each runner too, and wins twice all his bets on the winner
		other.send(5, Byte.valueOf((byte) 1), Integer.valueOf(total));
		LoginTest.run(RACE, "waitForBet", 1);
		for (int amount = 10; amount <= 20; amount += 10) {
			for (int runner = 0; runner < 6; runner++) {
				other.send(5, Byte.valueOf((byte) runner), Integer.valueOf(amount));
			}
		}

		// his winnings less all his bets change his money; the MIDlet's money shows its bet taken
		// off and twice it paid if its runner won, and so after a log-in again
		DataInputStream winnings = other.expect(10);
		winnings.readByte();
		winnings.readUTF();
		winnings.readByte();
		// All his bets: total on runner 1, plus 10 and 20 on each of six runners, which is total +
		// 180.
		assertEquals("all his bets", total + 6 * 30, winnings.readInt());
		winnings.readInt();
		int change = winnings.readInt();
		int winner = winnings.readInt();
		// He gets twice what he put on the winner: with total 100 and winner 1, 2 * 130 - 100 -
		// 180 = -20; with another winner, 60 - 280 = -220.
		assertEquals(2 * (30 + (winner == 1 ? total : 0)) - total - 6 * 30, change);
		// The MIDlet's bet comes off its 5000 and is paid twice if runner 0 wins: with total 100,
		// 5100 then, else 4900.
		int money = 5000 - total + (winner == 0 ? 2 * total : 0);
		LoginTest.run(RACE, "raceToTheEnd", money);
		LoginTest.run(RACE, "leave");
		other.socket.close();
		LoginTest.run(RACE, "logInAgain", money);
	}
}
