package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Another player for the tests, beside the MIDlet: a plain socket client that speaks the game's
 * framing ([command][length:u16][payload]) and its key exchange (-27, then every byte XORed with
 * the chained key). It runs in the test's own class loader.
 */
public final class FramedClient {

	static final byte KEY_EXCHANGE = -27;
	static final byte QUICK_PLAY = -12;

	private final Socket socket;
	private final DataInputStream in;
	private final OutputStream out;
	private byte[] key;
	private int readIndex;
	private int writeIndex;
	// the player this client plays as, after quickPlay
	public int id;
	public String name;

	public FramedClient(int port) throws IOException {
		socket = new Socket("127.0.0.1", port);
		socket.setSoTimeout(15000);
		in = new DataInputStream(socket.getInputStream());
		out = socket.getOutputStream();
		send(KEY_EXCHANGE);
		DataInputStream reply = await(KEY_EXCHANGE);
		byte[] fresh = new byte[reply.readByte()];
		reply.readFully(fresh);
		for (int i = 0; i < fresh.length - 1; i++) {
			fresh[i + 1] ^= fresh[i];
		}
		key = fresh;
	}

	/** Plays as a new guest account (quick play). */
	public FramedClient quickPlay() throws IOException {
		send(QUICK_PLAY);
		DataInputStream reply = await(QUICK_PLAY);
		if (reply.readByte() == 0) {
			throw new IOException("quick play refused: " + reply.readUTF());
		}
		id = reply.readInt();
		name = reply.readUTF();
		return this;
	}

	/** Sends a frame whose payload holds the fields in order: Byte, Integer, Short or String (as UTF). */
	public void send(int command, Object... fields) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(bytes);
		for (Object field : fields) {
			if (field instanceof Byte) {
				data.writeByte((Byte) field);
			} else if (field instanceof Short) {
				data.writeShort((Short) field);
			} else if (field instanceof Integer) {
				data.writeInt((Integer) field);
			} else {
				data.writeUTF((String) field);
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

	/** Reads frames, passing over others, until one of command comes; returns its payload. */
	public DataInputStream await(int command) throws IOException {
		while (true) {
			int type = next();
			byte[] payload = new byte[(next() & 0xff) << 8 | (next() & 0xff)];
			for (int i = 0; i < payload.length; i++) {
				payload[i] = (byte) next();
			}
			if ((byte) type == (byte) command) {
				return new DataInputStream(new ByteArrayInputStream(payload));
			}
		}
	}

	private int next() throws IOException {
		int b = in.readUnsignedByte();
		if (key == null) {
			return b;
		}
		b ^= key[readIndex] & 0xff;
		readIndex = (readIndex + 1) % key.length;
		return b;
	}

	public void close() throws IOException {
		socket.close();
	}
}
