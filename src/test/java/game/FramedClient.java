package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Another player for the tests, beside the MIDlet: a plain socket client on the stand-in that
 * speaks the game's framing ([command][length:u16][payload]) and its key exchange (-27, then every
 * byte XORed with the chained key).
 */
public class FramedClient {

	final Socket socket;
	private final DataInputStream in;
	private final OutputStream out;
	private byte[] key;
	private int readIndex;
	private int writeIndex;
	// the player it plays as, after quickPlay
	int id;

	FramedClient(int port) throws IOException {
		socket = new Socket("127.0.0.1", port);
		socket.setSoTimeout(15000);
		in = new DataInputStream(socket.getInputStream());
		out = socket.getOutputStream();
		send(-27);
		DataInputStream reply = expect(-27);
		byte[] fresh = new byte[reply.readByte()];
		reply.readFully(fresh);
		for (int i = 0; i < fresh.length - 1; i++) {
			fresh[i + 1] ^= fresh[i];
		}
		key = fresh;
	}

	/**
	 * Plays as a new guest account (quick play, -12), who makes his character (-35) as the client
	 * does: a part of each of categories 10, 20 and 50, the face (4) and part 0.
	 */
	FramedClient quickPlay() throws IOException {
		send(-12);
		DataInputStream reply = expect(-12);
		if (reply.readByte() != 1) {
			throw new IOException("quick play refused: " + reply.readUTF());
		}
		id = reply.readInt();
		send(-35, new byte[] { 0, 5, 0, 1, 0, 2, 0, 3, 0, 4, 0, 0 });
		expect(-35);
		return this;
	}

	/** Enters the stand-in's area (the place request -3 [21][-1]) and waits for its stage. */
	FramedClient intoTheArea() throws IOException {
		send(-3, Integer.valueOf(21), Integer.valueOf(-1));
		expect(-3);
		return this;
	}

	/** Sends a frame whose payload holds the values in order: Byte, Boolean, Integer, byte[] or String. */
	void send(int command, Object... values) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bytes);
		for (Object value : values) {
			if (value instanceof Byte) {
				data.writeByte((Byte) value);
			} else if (value instanceof Boolean) {
				data.writeBoolean((Boolean) value);
			} else if (value instanceof Integer) {
				data.writeInt((Integer) value);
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

	/** Reads frames, passing over the others, until one of the command comes; returns its payload. */
	DataInputStream expect(int command) throws IOException {
		while (true) {
			int type = read();
			byte[] payload = new byte[read() << 8 | read()];
			for (int i = 0; i < payload.length; i++) {
				payload[i] = (byte) read();
			}
			if ((byte) type == command) {
				return new DataInputStream(new ByteArrayInputStream(payload));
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
