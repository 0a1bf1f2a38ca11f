package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;

/**
 * A round of the hand game against the stand-in: the MIDlet owns a table (RoomDriver) and plays
 * through its keys (HandDriver); a second player at the table speaks the game's framing over a
 * plain socket (RoomTest.Seat).
 */
public class HandTest extends LoggedInTest {

	private static final String ROOMS = "game.RoomDriver";
	private static final String HAND = "game.HandDriver";
	private static final String GAMES = "game.TableGamesDriver";
	private static final int BET = 300;

	@Test
	public void aRoundFromTheDealToTheResult() throws Throwable {
		int money = (Integer) LoginTest.run(GAMES, "money");
		LoginTest.run(ROOMS, "sitAt", 1);
		RoomTest.Seat other = new RoomTest.Seat(1);
		LoginTest.run(ROOMS, "waitForPlayer", other.id);
		LoginTest.run(GAMES, "bet", BET);
		other.expect(19);
		other.send(16, Boolean.TRUE);
		LoginTest.run(ROOMS, "waitForReady", other.id);
		LoginTest.run(ROOMS, "start");
		DataInputStream deal = other.expect(20);
		deal.readByte();
		byte[] cards = new byte[13];
		deal.readFully(cards);
		int owner = deal.readInt();

		// the owner opens with its first card; the table sees it and the turn passes
		LoginTest.run(HAND, "playFirstCard");
		DataInputStream play = other.expect(21);
		assertEquals(owner, play.readInt());
		assertEquals(1, play.readByte());
		play.readByte();
		assertEquals(other.id, play.readInt());

		// the other seat plays a card, the owner passes, and the table is the other seat's again
		other.send(21, Byte.valueOf((byte) 1), Byte.valueOf(cards[0]));
		LoginTest.run(HAND, "waitForTurn", 1);
		LoginTest.run(HAND, "pass");
		DataInputStream pass = other.expect(49);
		assertEquals(owner, pass.readInt());
		assertEquals(other.id, pass.readInt());
		assertTrue("the table is not cleared", pass.readBoolean());

		// the other seat plays out its hand: the result, the bet from the owner to it, and back to
		// the room
		Object[] rest = new Object[13];
		rest[0] = Byte.valueOf((byte) 12);
		for (int i = 1; i < 13; i++) {
			rest[i] = Byte.valueOf(cards[i]);
		}
		other.send(21, rest);
		DataInputStream result = other.expect(51);
		assertEquals(other.id, result.readInt());
		assertEquals(0, result.readByte());
		LoginTest.run(HAND, "resultThenBackToTheRoom");
		LoginTest.run(GAMES, "waitForMoney", money - BET);
		other.socket.close();
	}
}
