package game;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The table rooms against the stand-in server: the MIDlet logs in and sits at a table of the
 * hand game (RoomDriver), and a second player takes a seat over a plain socket speaking the
 * game's framing (Seat).
 */
public class RoomTest {

	private static final String ROOMS = "game.RoomDriver";

	@BeforeClass
	public static void start() throws Throwable {
		LoginTest.start();
		LoginTest.run("game.LoginDriver", "quickPlayGetsIn");
	}

	@AfterClass
	public static void stop() throws Throwable {
		LoginTest.stop();
	}

	@Test
	public void twoPlayersReadyAndTheGameStarts() throws Throwable {
		LoginTest.run(ROOMS, "sitAt", 1);
		Seat other = new Seat(1);
		LoginTest.run(ROOMS, "waitForPlayer", other.id);
		LoginTest.run(ROOMS, "setBetPasswordAndOption", 500);
		assertEquals(500, other.expect(19).readInt());
		other.send(9, "hi");
		LoginTest.run(ROOMS, "waitForChat", other.id);
		LoginTest.run(ROOMS, "chat", "hello");
		DataInputStream chat = other.expect(9);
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

	/** A second client: quick play, then a seat in the room; it reads what its table sends. */
	static final class Seat {
		final Socket socket;
		final DataInputStream in;
		final DataOutputStream out;
		byte[] key;
		int readIndex;
		int writeIndex;
		int id;
		byte room;
		byte table;

		Seat(int joinRoom) throws IOException {
			this(joinRoom, false);
		}

		/** A seat at a new table of the room, which it owns, when first; else at the MIDlet's. */
		Seat(int joinRoom, boolean first) throws IOException {
			socket = new Socket("127.0.0.1", LoginTest.port);
			socket.setSoTimeout(15000);
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
			send(-27);
			DataInputStream reply = expect(-27);
			key = new byte[reply.readByte()];
			reply.readFully(key);
			for (int i = 0; i < key.length - 1; i++) {
				key[i + 1] ^= key[i];
			}
			send(-12);
			reply = expect(-12);
			assertEquals(1, reply.readByte());
			id = reply.readInt();
			send(7, Byte.valueOf((byte) joinRoom));
			reply = expect(7);
			room = reply.readByte();
			table = reply.readByte();
			assertEquals("the table's owner", first, reply.readInt() == id);
		}

		/** Sends a request; a table request (above 7) starts with the table's two bytes. */
		void send(int command, Object... values) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			if (command > 7) {
				data.writeByte(room);
				data.writeByte(table);
			}
			for (Object value : values) {
				if (value instanceof Byte) {
					data.writeByte((Byte) value);
				} else if (value instanceof Boolean) {
					data.writeBoolean((Boolean) value);
				} else if (value instanceof byte[]) {
					data.write((byte[]) value);
				} else {
					data.writeUTF((String) value);
				}
			}
			byte[] payload = bytes.toByteArray();
			byte[] frame = new byte[3 + payload.length];
			frame[0] = (byte) command;
			frame[1] = (byte) (payload.length >> 8);
			frame[2] = (byte) payload.length;
			System.arraycopy(payload, 0, frame, 3, payload.length);
			for (int i = 0; key != null && i < frame.length; i++) {
				frame[i] ^= key[writeIndex];
				writeIndex = (writeIndex + 1) % key.length;
			}
			out.write(frame);
			out.flush();
		}

		/** Reads frames until one of the command comes; its payload after the table's bytes. */
		DataInputStream expect(int command) throws IOException {
			while (true) {
				int type = read();
				byte[] payload = new byte[read() << 8 | read()];
				for (int i = 0; i < payload.length; i++) {
					payload[i] = (byte) read();
				}
				DataInputStream data = new DataInputStream(new ByteArrayInputStream(payload));
				if ((byte) type == command) {
					if (command > 7) {
						data.skipBytes(2);
					}
					return data;
				}
			}
		}

		private int read() throws IOException {
			int b = in.readByte();
			if (key != null) {
				b ^= key[readIndex];
				readIndex = (readIndex + 1) % key.length;
			}
			return b & 0xff;
		}
	}
}
