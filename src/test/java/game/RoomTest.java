package game;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.IOException;

import org.junit.Test;

/**
 * The table rooms against the stand-in server: the MIDlet logs in and sits at a table of the
 * hand game (RoomDriver), and a second player takes a seat over a plain socket speaking the
 * game's framing (Seat).
 */
public class RoomTest extends LoggedInTest {

	private static final String ROOMS = "game.RoomDriver";

	@Test
	public void twoPlayersReadyAndTheGameStarts() throws Throwable {
		LoginTest.run(ROOMS, "sitAt", 1);
		Seat other = new Seat(1);
		LoginTest.run(ROOMS, "waitForPlayer", other.id);
		LoginTest.run(ROOMS, "setBetPasswordAndOption", 500);
		// The bet the owner set reaches the other seat as command 19.
		assertEquals(500, other.expect(19).readInt());
		other.send(9, "hi");
		LoginTest.run(ROOMS, "waitForChat", other.id);
		LoginTest.run(ROOMS, "chat", "hello");
		DataInputStream chat = other.expect(9);
		// An int precedes the chat text.
		chat.readInt();
		assertEquals("hello", chat.readUTF());
		other.send(16, Boolean.TRUE);
		LoginTest.run(ROOMS, "waitForReady", other.id);
		LoginTest.run(ROOMS, "start");
		assertEquals(20, other.expect(20).readByte());
		other.socket.close();
	}

	@Test
	public void kickAndLeave() throws Throwable {
		LoginTest.run(ROOMS, "sitAt", 2);
		Seat other = new Seat(2);
		LoginTest.run(ROOMS, "waitForPlayer", other.id);
		LoginTest.run(ROOMS, "kick", other.id);
		// the player sent away gets the room list
		other.expect(6);
		LoginTest.run(ROOMS, "leave");
		other.socket.close();
	}

	// a room's section in the list is its game: a room of the meld board opens under the meld
	// board though the hand game was picked; a table with a password takes no one who joins (the
	// join carries none), who gets a table of his own in the room
	@Test
	public void aRoomOpensUnderItsGameAndALockedTableTakesNoJoiner() throws Throwable {
		LoginTest.run(ROOMS, "sitIn", 0, 5);
		LoginTest.run(ROOMS, "checkTable", "game.BoardScreen");
		LoginTest.run(ROOMS, "setBetPasswordAndOption", 10);
		FramedClient list = new FramedClient(LoginTest.port).quickPlay();
		int mark = 0;
		// The list is polled until room 5 shows mark 2, with no limit of its own: a mark that
		// never reaches 2 hangs the test.
		while (mark != 2) {
			list.send(6);
			DataInputStream rooms = list.expect(6);
			for (int n = rooms.readByte(); n > 0; n--) {
				// Each room entry is three bytes: the room, its mark and one more.
				int room = rooms.readByte();
				int roomMark = rooms.readByte();
				rooms.readByte();
				if (room == 5) {
					mark = roomMark;
				}
			}
		}
		list.socket.close();
		// The new seat must own a new table (first is true), so the locked table took no joiner.
		new Seat(5, true).socket.close();
	}

	// the room list's back key opens the game menu again with no wait left; there the left soft
	// key asks for the game menu's character (-61 [1]), whose dialog's choice the stand-in sees,
	// and fire (-96) leads back to the world map
	@Test
	public void theGameMenuLeadsBackToTheMap() throws Throwable {
		LoginTest.run(ROOMS, "backFromTheRooms");
		LoginTest.run(ROOMS, "talkInTheGameMenu");
		LoginTest.awaitLine("request -13: 1 2 0", "no choice of the game menu's dialog");
		LoginTest.run(ROOMS, "toTheMap");
	}

	/** A second client (FramedClient): quick play, then a seat in a room; it reads its table's replies. */
	static final class Seat extends FramedClient {
		byte room;
		byte table;

		Seat(int joinRoom) throws IOException {
			this(joinRoom, false);
		}

		/** A seat at a new table of the room, which it owns, when first; else at the MIDlet's. */
		Seat(int joinRoom, boolean first) throws IOException {
			super(LoginTest.port);
			quickPlay();
			send(7, Byte.valueOf((byte) joinRoom));
			DataInputStream reply = expect(7);
			room = reply.readByte();
			table = reply.readByte();
			// The reply carries the room, the table and the owner's id; this seat owns the table
			// only when it came first.
			assertEquals("the table's owner", first, reply.readInt() == id);
		}

		/** Sends a request; a table request (above 7) starts with the table's two bytes. */
		void send(int command, Object... values) throws IOException {
			// Commands up to 7 go as they are; above 7 the room and table bytes come first, so
			// send(9, "hi") writes room, table, "hi".
			if (command <= 7) {
				super.send(command, values);
				return;
			}
			Object[] all = new Object[values.length + 2];
			all[0] = Byte.valueOf(room);
			all[1] = Byte.valueOf(table);
			System.arraycopy(values, 0, all, 2, values.length);
			super.send(command, all);
		}

		/** Reads frames until one of the command comes; its payload after the table's bytes. */
		DataInputStream expect(int command) throws IOException {
			DataInputStream data = super.expect(command);
			if (command > 7) {
				// Table replies start with the room and table bytes; skipping them leaves the
				// payload, which the callers read.
				data.skipBytes(2);
			}
			return data;
		}
	}
}
