/*
 * Stand-in for the game's server. The client's own server is not to be had, so this small
 * program takes its place on this machine: it speaks the client's framing and key exchange and
 * answers the client information, log-in (-2), registration (-25) and quick play (-12) with the
 * replies the client reads (ChatService.onPacket), and the session's resource requests (-11, -15,
 * -16, -37, -40, -41) with the replies PacketHandler4 hands to GameDataStore: no image pages and
 * empty lists, after which the client opens the world map; an image the client asks for (-98) is
 * a blank one. Accounts live in memory for as long as it runs.
 *
 * Start:  java stubs/GameServer.java [port]      (port 7700 when none is given)
 *
 * Framing, both ways: [command:1][length:u16 big-endian][payload], strings as DataOutput UTF.
 * The client opens with -27 and an empty body; the answer is -27 with [n][n key bytes], sent
 * plain. Both sides then chain the key (key[i+1] ^= key[i]) and XOR every later byte with it,
 * each direction keeping its own position in the key.
 */

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class GameServer {

	static final byte KEY_EXCHANGE = -27;
	static final byte CLIENT_TYPE = -1;
	static final byte CLIENT_DEVICE = -17;
	static final byte CLIENT_VERSION = -79;
	static final byte LOGIN = -2;
	static final byte REGISTER = -25;
	static final byte QUICK_PLAY = -12;
	// the session's resource requests and their replies (PacketHandler4)
	static final byte RESOURCE_LIST = -11;
	static final byte TILES = -15;
	static final byte SPRITES = -16;
	static final byte BLOCKS = -37;
	static final byte REGIONS = -40;
	static final byte SPAWNS = -41;
	static final byte SESSION_PLAYER = -70;
	// the hash of the player's name the log-in screen sends as it connects (LoginScreen.login)
	static final byte NAME_HASH = -52;
	// an image by id (GameDataStore.getEntry: the world map asks for one as it opens); the reply
	// is [id:short][length:short][PNG bytes], which PacketHandler4 puts in the image cache
	static final byte IMAGE = -98;

	// the version of every resource the stand-in lists; the client asks again for a resource whose
	// cached version differs
	static final int RESOURCE_VERSION = 1;

	// result byte of the replies
	static final int REFUSED = 0;
	static final int ACCEPTED = 1;

	static final class Account {
		final int id;
		final String name;
		final String password;
		// 0 would send the player to make a character first, which needs the game's sprite
		// data; the stand-in's players have theirs and go to the map
		final int stage = 1;

		Account(int id, String name, String password) {
			this.id = id;
			this.name = name;
			this.password = password;
		}
	}

	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final SecureRandom random = new SecureRandom();
	private int nextId = 1000;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 7700;
		ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println("GameServer listening on 127.0.0.1:" + server.getLocalPort());
		System.out.flush();
		new GameServer().serve(server);
	}

	void serve(ServerSocket server) throws IOException {
		while (true) {
			final Socket socket = server.accept();
			Thread t = new Thread(new Runnable() {
				public void run() {
					try {
						new Session(socket).run();
					} catch (EOFException e) {
						// client closed
					} catch (IOException e) {
						System.out.println("connection ended: " + e);
					} finally {
						try {
							socket.close();
						} catch (IOException e) {
						}
					}
				}
			});
			t.setDaemon(true);
			t.start();
		}
	}

	synchronized Account find(String name) {
		return accounts.get(name);
	}

	synchronized Account create(String name, String password) {
		if (accounts.containsKey(name)) {
			return null;
		}
		Account account = new Account(nextId++, name, password);
		accounts.put(name, account);
		return account;
	}

	synchronized Account createGuest() {
		int id = nextId;
		String name = "guest" + id;
		while (accounts.containsKey(name)) {
			name = "guest" + id + "_" + random.nextInt(1000);
		}
		StringBuilder password = new StringBuilder();
		for (int i = 0; i < 6; i++) {
			password.append((char) ('0' + random.nextInt(10)));
		}
		return create(name, password.toString());
	}

	/** One client connection. */
	final class Session {
		private final DataInputStream in;
		private final OutputStream out;
		private byte[] key;
		private int readIndex;
		private int writeIndex;

		Session(Socket socket) throws IOException {
			socket.setTcpNoDelay(true);
			this.in = new DataInputStream(socket.getInputStream());
			this.out = socket.getOutputStream();
		}

		void run() throws IOException {
			while (true) {
				int command = readByte();
				int length = (readByte() & 0xff) << 8 | (readByte() & 0xff);
				byte[] payload = new byte[length];
				in.readFully(payload);
				if (key != null) {
					for (int i = 0; i < length; i++) {
						payload[i] = decode(payload[i]);
					}
				}
				handle((byte) command, new DataInputStream(new ByteArrayInputStream(payload)));
			}
		}

		private int readByte() throws IOException {
			int b = in.read();
			if (b < 0) {
				throw new EOFException();
			}
			return key == null ? b : decode((byte) b);
		}

		private byte decode(byte b) {
			byte v = (byte) (b ^ key[readIndex]);
			readIndex = (readIndex + 1) % key.length;
			return v;
		}

		private byte encode(byte b) {
			byte v = (byte) (b ^ key[writeIndex]);
			writeIndex = (writeIndex + 1) % key.length;
			return v;
		}

		void handle(byte command, DataInputStream body) throws IOException {
			switch (command) {
				case KEY_EXCHANGE:
					sendKey();
					return;
				case CLIENT_TYPE:
				case CLIENT_DEVICE:
				case CLIENT_VERSION:
				case SESSION_PLAYER:
				case NAME_HASH:
					// what the client says of itself and the player the session is for: the
					// stand-in needs none of it, and the client reads no reply
					return;
				case LOGIN:
					login(body.readUTF(), body.readUTF());
					return;
				case REGISTER:
					register(body.readUTF(), body.readUTF());
					return;
				case QUICK_PLAY:
					quickPlay();
					return;
				case RESOURCE_LIST:
					sendResourceList();
					return;
				case TILES:
				case SPRITES:
				case BLOCKS:
				case REGIONS:
				case SPAWNS:
					sendEmptyList(command);
					return;
				case IMAGE:
					sendBlankImage(body.readShort());
					return;
				default:
					System.out.println("command " + command + " (" + body.available() + " bytes) not answered");
			}
		}

		private void sendKey() throws IOException {
			byte[] fresh = new byte[8 + random.nextInt(8)];
			random.nextBytes(fresh);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeByte(fresh.length);
			data.write(fresh);
			send(KEY_EXCHANGE, bytes.toByteArray());
			for (int i = 0; i < fresh.length - 1; i++) {
				fresh[i + 1] ^= fresh[i];
			}
			key = fresh;
			readIndex = 0;
			writeIndex = 0;
		}

		private void login(String name, String password) throws IOException {
			Account found = find(name.toLowerCase());
			if (found == null) {
				refuse(LOGIN, "No account named " + name + ".");
			} else if (!found.password.equals(password)) {
				refuse(LOGIN, "Wrong password for " + name + ".");
			} else {
				enter(LOGIN, found);
			}
		}

		private void register(String name, String password) throws IOException {
			String problem = null;
			if (name.length() < 3 || name.length() > 16) {
				problem = "A name has 3 to 16 characters.";
			} else if (password.length() < 3) {
				problem = "A password has at least 3 characters.";
			}
			Account created = problem == null ? create(name.toLowerCase(), password) : null;
			if (problem == null && created == null) {
				problem = "The name " + name + " is taken.";
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			if (created == null) {
				data.writeByte(REFUSED);
				data.writeUTF(problem);
			} else {
				data.writeByte(ACCEPTED);
				data.writeUTF("Account " + created.name + " registered.");
				data.writeUTF(created.name);
				data.writeUTF(created.password);
			}
			send(REGISTER, bytes.toByteArray());
		}

		private void quickPlay() throws IOException {
			enter(QUICK_PLAY, createGuest());
		}

		private void refuse(byte command, String reason) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeByte(REFUSED);
			data.writeUTF(reason);
			send(command, bytes.toByteArray());
		}

		/**
		 * Accepts the log-in: the reply carries the player the client plays as; quick play adds
		 * the password of the account made for it, which the client remembers.
		 */
		private void enter(byte command, Account found) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeByte(ACCEPTED);
			data.writeInt(found.id);
			data.writeUTF(found.name);
			data.writeByte(found.stage);
			if (command == QUICK_PLAY) {
				data.writeUTF(found.password);
			}
			send(command, bytes.toByteArray());
		}

		/**
		 * The list of resources (-11): image pages by id and version, the versions of the
		 * tiles, sprites, blocks, regions and spawns lists, a second page list and an int the
		 * client skips. The stand-in has no image pages.
		 */
		private void sendResourceList() throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeByte(0);
			for (int i = 0; i < 5; i++) {
				data.writeShort(RESOURCE_VERSION);
			}
			data.writeByte(0);
			data.writeInt(0);
			send(RESOURCE_LIST, bytes.toByteArray());
		}

		/** Tiles, sprites, blocks, regions and spawns each come as [count:short][entries]. */
		private void sendEmptyList(byte command) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new DataOutputStream(bytes).writeShort(0);
			send(command, bytes.toByteArray());
		}

		/** The game's art is not to be had: every image is a blank, transparent one. */
		private void sendBlankImage(short id) throws IOException {
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB), "png", png);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeShort(id);
			data.writeShort(png.size());
			png.writeTo(data);
			send(IMAGE, bytes.toByteArray());
		}

		synchronized void send(byte command, byte[] payload) throws IOException {
			byte[] frame = new byte[3 + payload.length];
			frame[0] = command;
			frame[1] = (byte) (payload.length >> 8);
			frame[2] = (byte) payload.length;
			System.arraycopy(payload, 0, frame, 3, payload.length);
			if (key != null) {
				for (int i = 0; i < frame.length; i++) {
					frame[i] = encode(frame[i]);
				}
			}
			out.write(frame);
			out.flush();
		}
	}
}
