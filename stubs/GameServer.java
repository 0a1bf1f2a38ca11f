/*
 * Stand-in for the game's server. The client's own server is not to be had, so this small
 * program takes its place on this machine: it speaks the client's framing and key exchange and
 * answers the client information, log-in (-2), registration (-25) and quick play (-12) with the
 * replies the client reads (ChatService.onPacket), and the session's resource requests (-11, -15,
 * -16, -37, -40, -41) with the replies PacketHandler4 hands to GameDataStore: no image pages and
 * empty lists, after which the client opens the world map. The requests of the client's Combat
 * and Actions (place changes, challenges, answers, the battle field's requests, walking) are read
 * and printed, one line each, and not answered. Accounts live in memory for as long as it runs.
 *
 * Start:  java stubs/GameServer.java [port]      (port 7700 when none is given)
 *
 * Framing, both ways: [command:1][length:u16 big-endian][payload], strings as DataOutput UTF.
 * The client opens with -27 and an empty body; the answer is -27 with [n][n key bytes], sent
 * plain. Both sides then chain the key (key[i+1] ^= key[i]) and XOR every later byte with it,
 * each direction keeping its own position in the key.
 */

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
	// the requests of the client's Combat and Actions (their layouts in read below)
	static final byte PLACE = -3;
	static final byte POST = -4;
	static final byte UNIT = -5;
	static final byte ITEM_EVENT = -7;
	static final byte CHALLENGE = -68;
	static final byte OFFER_ANSWER = -8;
	static final byte SPELL = -9;
	static final byte PAGE_ANSWER = -10;
	static final byte COMMAND = -13;
	static final byte POLL = -19;
	static final byte BATTLE_IMAGE = 54;
	static final byte BATTLE_REGION = 82;
	static final byte BATTLE_QUEUE = 69;
	static final byte BATTLE_DISPATCH = 70;
	static final byte BATTLE_ASSIGN = 71;
	static final byte BATTLE_REQUEST = 72;
	static final byte BATTLE_BUILDING = 73;
	static final byte BATTLE_REFRESH = 74;
	static final byte BATTLE_PAGE = 75;
	static final byte BATTLE_SPRITES = 76;
	static final byte BATTLE_LOADED = 77;
	static final byte BATTLE_COLLECT = 78;
	static final byte BATTLE_FLAG = 79;
	static final byte BATTLE_MODE = 80;
	static final byte BATTLE_SELECT = 81;
	static final byte BATTLE_TOGGLE = 84;
	static final byte BATTLE_CODE = 86;
	static final byte BATTLE_RECRUIT = 88;
	static final byte BATTLE_ITEM = 89;
	static final byte BATTLE_ACTION = 90;
	static final byte BATTLE_OPTION = 91;
	static final byte WALK = 93;
	static final byte BATTLE_TALK = 94;
	static final byte BATTLE_TEXT = 96;
	// the farm (the client's battle field, MessageDispatcher2): its resources and its state
	static final byte FARM_RESOURCES = 51;
	static final byte FARM_TILES = 55;
	static final byte FARM_DATA = 56;
	static final byte FARM_LISTS = 60;
	static final byte FARM_STATE = 61;
	static final byte FARM_PLANTED = 64;
	static final byte FARM_LEAVE = 67;
	// the place the farm stands for (Combat.queue(25, ...))
	static final int FARM_PLACE = 25;
	// what the farm's resource data defines: one blank image page with one frame on it, two
	// crops, an animal (building kind 1) and a dog (kind 3), and three tools for the plots
	// (their kinds: 2 watered, 3 weeded, 7 unlocked)
	static final int[] CROPS = { 1, 2 };
	static final int[][] BUILDINGS = { { 50, 1 }, { 51, 3 } };
	static final int[][] TOOLS = { { 111, 2 }, { 112, 3 }, { 113, 7 } };
	static final int CROP_MINUTES = 10;
	static final int PLOTS = 6;
	// the kind of every plot (its upgrades): plain
	static final int PLOT_KIND = 1;
	static final int SEEDS = 5;
	static final int TOOL_USES = 3;
	static final int START_MONEY = 100;

	// the version of every resource the stand-in lists; the client asks again for a resource whose
	// cached version differs
	static final int RESOURCE_VERSION = 1;

	// result byte of the replies
	static final int REFUSED = 0;
	static final int ACCEPTED = 1;

	/** A player's farm: what grows on each plot (a crop or EMPTY) and the seeds in store. */
	static final class Farm {
		static final int EMPTY = -1;
		final int[] plots = new int[PLOTS];
		final int[] seeds = new int[CROPS.length];
		// the state the player asked to leave the farm for, -1 while it stays
		int leavingFor = -1;

		Farm() {
			for (int i = 0; i < PLOTS; i++) {
				plots[i] = EMPTY;
			}
			for (int i = 0; i < seeds.length; i++) {
				seeds[i] = SEEDS;
			}
		}

		/** A seed of crop goes into plot; EMPTY clears it. False when the plot or crop is not there. */
		boolean plant(int plot, int crop) {
			if (plot < 0 || plot >= PLOTS) {
				return false;
			}
			if (crop == EMPTY) {
				plots[plot] = EMPTY;
				return true;
			}
			for (int i = 0; i < CROPS.length; i++) {
				if (CROPS[i] == crop && seeds[i] > 0) {
					seeds[i]--;
					plots[plot] = crop;
					return true;
				}
			}
			return false;
		}
	}

	static final class Account {
		final int id;
		final String name;
		final String password;
		// 0 would send the player to make a character first, which needs the game's sprite
		// data; the stand-in's players have theirs and go to the map
		final int stage = 1;
		final Farm farm = new Farm();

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
		// the player this connection logged in as
		private Account account;
		// set while the client loads and shows the player's farm
		private boolean onFarm;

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
					if (onFarm && account != null && body.available() > 0) {
						askToLeave(body.readByte());
					}
					return;
				case CLIENT_DEVICE:
				case CLIENT_VERSION:
				case SESSION_PLAYER:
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
					if (onFarm) {
						sendFarmTiles();
						return;
					}
				case SPRITES:
				case BLOCKS:
				case REGIONS:
				case SPAWNS:
					sendEmptyList(command);
					return;
				case FARM_RESOURCES:
					sendFarmResources(body.readUTF());
					return;
				case BATTLE_IMAGE:
					sendFarmImage(body.readShort());
					return;
				case BATTLE_REGION:
					sendRegion(body.readShort());
					return;
				case BATTLE_SPRITES:
					sendFarmData();
					return;
				case BATTLE_LOADED:
					sendFarmLists();
					return;
				case PLACE:
					goToPlace(body.readInt(), body.readInt());
					return;
				case BATTLE_TOGGLE:
					sendFarm(body.readInt());
					return;
				case BATTLE_ASSIGN:
					plant(body.readInt(), body.readInt(), body.readInt());
					return;
				case BATTLE_REFRESH:
					read(command, body, "");
					return;
				case POST:
					read(command, body, "b");
					return;
				case UNIT:
				case BATTLE_ITEM:
					read(command, body, "i");
					return;
				case ITEM_EVENT:
				case BATTLE_CODE:
					read(command, body, "s");
					return;
				case CHALLENGE:
				case SPELL:
				case BATTLE_QUEUE:
				case BATTLE_REQUEST:
				case BATTLE_PAGE:
				case BATTLE_FLAG:
				case BATTLE_MODE:
				case BATTLE_SELECT:
				case BATTLE_ACTION:
				case BATTLE_OPTION:
				case BATTLE_TALK:
					read(command, body, "ii");
					return;
				case COMMAND:
				case POLL:
				case BATTLE_DISPATCH:
					read(command, body, "iii");
					return;
				case WALK:
					read(command, body, "iiii");
					return;
				case OFFER_ANSWER:
					read(command, body, "isi");
					return;
				case PAGE_ANSWER:
					read(command, body, "iz");
					return;
				case BATTLE_COLLECT:
					read(command, body, "ib");
					return;
				case BATTLE_BUILDING:
					read(command, body, "bi");
					return;
				case BATTLE_RECRUIT:
					read(command, body, "sbi");
					return;
				case BATTLE_TEXT:
					read(command, body, "u");
					return;
				default:
					System.out.println("command " + command + " (" + body.available() + " bytes) not answered");
			}
		}

		/**
		 * Reads a request the client wants no reply to, field by field as its layout says (i int,
		 * s short, b byte, z boolean, u string), and prints it: "request <command>: <fields>".
		 */
		private void read(byte command, DataInputStream body, String layout) throws IOException {
			StringBuilder line = new StringBuilder("request " + command + ":");
			for (char field : layout.toCharArray()) {
				line.append(' ').append(field == 'i' ? body.readInt() : field == 's' ? body.readShort()
						: field == 'b' ? body.readByte() : field == 'z' ? (Object) body.readBoolean() : body.readUTF());
			}
			if (body.available() > 0) {
				line.append(" and ").append(body.available()).append(" bytes more");
			}
			System.out.println(line);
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
			account = found;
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

		/**
		 * The farm's resource list (51, asked for with the client's cache key): its image pages by
		 * id and version, then the version of its data and a stamp. The client then asks for each
		 * page (54), the tiles (-15) and the data (76), and says when all have come (77).
		 */
		private void sendFarmResources(String cacheKey) throws IOException {
			System.out.println("request " + FARM_RESOURCES + ": " + cacheKey);
			onFarm = true;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeByte(1);
			data.writeShort(0);
			data.writeShort(RESOURCE_VERSION);
			data.writeInt(RESOURCE_VERSION);
			data.writeInt(RESOURCE_VERSION);
			send(FARM_RESOURCES, bytes.toByteArray());
		}

		/** An image page (54): its index, its version and its bytes; the art is not had, so none. */
		private void sendFarmImage(int index) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeShort(index);
			data.writeShort(RESOURCE_VERSION);
			data.writeShort(0);
			send(BATTLE_IMAGE, bytes.toByteArray());
		}

		/** An image region (82): its id and its bytes, none. */
		private void sendRegion(int id) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeShort(id);
			data.writeShort(0);
			send(BATTLE_REGION, bytes.toByteArray());
		}

		/** The farm's tiles (55): one frame, 24 pixels square at the top left of page 0. */
		private void sendFarmTiles() throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeShort(1);
			data.writeShort(0);
			data.writeShort(0);
			data.writeByte(0);
			data.writeByte(0);
			data.writeByte(24);
			data.writeByte(24);
			send(FARM_TILES, bytes.toByteArray());
		}

		/**
		 * The farm's data (56), as ResourceLoader.readSprites reads it: the crops (id, name, two
		 * bytes, minutes to grow, minutes to spoil or -1, a pair, offsets, eight frames), the pairs,
		 * the buildings (id, name, shop text, build cost, size, three images, level, three rows of
		 * twelve layout bytes, kind, price, upkeep, minutes), the tools (id, image, kind 0, what
		 * they mend, name, position), and the lists the stand-in leaves empty.
		 */
		private void sendFarmData() throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeShort(CROPS.length);
			for (int crop : CROPS) {
				data.writeByte(crop);
				data.writeUTF("crop " + crop);
				data.writeByte(0);
				data.writeByte(0);
				data.writeShort(CROP_MINUTES);
				data.writeShort(-1);
				data.writeShort(0);
				data.writeShort(0);
				data.writeShort(0);
				for (int frame = 0; frame < 8; frame++) {
					data.writeShort(0);
				}
			}
			data.writeShort(0);
			for (int i = 0; i < CROPS.length; i++) {
				data.writeShort(0);
			}
			data.writeShort(BUILDINGS.length);
			for (int[] building : BUILDINGS) {
				data.writeByte(building[0]);
				data.writeUTF("building " + building[0]);
				data.writeUTF("");
				data.writeInt(0);
				data.writeShort(0);
				data.writeShort(1);
				data.writeShort(1);
				for (int image = 0; image < 3; image++) {
					data.writeShort(building[0]);
				}
				data.writeByte(0);
				data.write(new byte[3 * 12]);
				data.writeByte(building[1]);
				data.writeShort(0);
				data.writeShort(0);
				data.writeShort(CROP_MINUTES);
			}
			data.writeByte(TOOLS.length);
			for (int[] tool : TOOLS) {
				data.writeShort(tool[0]);
				data.writeShort(tool[0]);
				data.writeByte(0);
				data.writeByte(tool[1]);
				data.writeUTF("tool " + tool[0]);
				data.writeShort(0);
				data.writeShort(0);
			}
			data.writeByte(0);
			data.writeByte(0);
			data.writeShort(0);
			data.writeByte(0);
			send(FARM_DATA, bytes.toByteArray());
		}

		/**
		 * The lists of the farm (60), once its resources are in: the seeds in store (byte id, short
		 * count), a list the client replaces (none), the money, level and rank, the tools, a list
		 * the client replaces (none), the bid, an int, the hunt flag, level and rank again, the
		 * barn (none) and the other goods (none).
		 */
		private void sendFarmLists() throws IOException {
			System.out.println("request " + BATTLE_LOADED + ":");
			if (account == null) {
				return;
			}
			Farm farm = account.farm;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeByte(CROPS.length);
			for (int i = 0; i < CROPS.length; i++) {
				data.writeByte(CROPS[i]);
				data.writeShort(farm.seeds[i]);
			}
			data.writeByte(0);
			data.writeInt(START_MONEY);
			data.writeByte(1);
			data.writeByte(0);
			data.writeByte(TOOLS.length);
			for (int[] tool : TOOLS) {
				data.writeShort(tool[0]);
				data.writeShort(TOOL_USES);
			}
			data.writeByte(0);
			data.writeByte(0);
			data.writeInt(0);
			data.writeBoolean(false);
			data.writeShort(1);
			data.writeByte(0);
			data.writeByte(0);
			data.writeByte(0);
			send(FARM_LISTS, bytes.toByteArray());
		}

		/**
		 * A change of place (Combat.queue): to the farm's place the answer is the player's farm;
		 * when the player has confirmed leaving it, the state it asked for, which the client
		 * switches to (DataLoader).
		 */
		private void goToPlace(int place, int value) throws IOException {
			System.out.println("request " + PLACE + ": " + place + " " + value);
			if (place != FARM_PLACE || account == null) {
				return;
			}
			onFarm = true;
			Farm farm = account.farm;
			if (farm.leavingFor == -1) {
				sendFarm(account.id);
				return;
			}
			send(CLIENT_TYPE, new byte[] { (byte) farm.leavingFor });
			farm.leavingFor = -1;
			onFarm = false;
		}

		/**
		 * The farm of a player (61): the owner's id, the plots (a crop's id with its age in
		 * minutes, growth, progress and three flags, or -1 for an empty plot), the buildings (kind,
		 * score, state, a byte, offset and three flags), the columns the farm has grown by on the
		 * right and the left, the timer (seven shorts, the last its minutes) and each plot's kind
		 * (its upgrades). The stand-in has the one farm, the player's own: another id has none.
		 */
		private void sendFarm(int owner) throws IOException {
			System.out.println("request " + BATTLE_TOGGLE + ": " + owner);
			if (account == null) {
				return;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			if (owner != account.id) {
				data.writeInt(-1);
			} else {
				int[] plots = account.farm.plots;
				data.writeInt(owner);
				data.writeByte(plots.length);
				for (int crop : plots) {
					data.writeByte(crop);
					if (crop != Farm.EMPTY) {
						data.writeShort(0);
						data.writeByte(0);
						data.writeByte(0);
						data.writeBoolean(false);
						data.writeBoolean(false);
						data.writeBoolean(false);
					}
				}
				data.writeByte(BUILDINGS.length);
				for (int[] building : BUILDINGS) {
					data.writeByte(building[0]);
					data.writeInt(0);
					data.writeByte(0);
					data.writeByte(0);
					data.writeByte(0);
					data.writeBoolean(false);
					data.writeBoolean(false);
					data.writeBoolean(false);
				}
			}
			data.writeByte(0);
			data.writeByte(0);
			for (int i = 0; i < 7; i++) {
				data.writeShort(0);
			}
			if (owner == account.id) {
				for (int i = 0; i < PLOTS; i++) {
					data.writeByte(PLOT_KIND);
				}
			}
			send(FARM_STATE, bytes.toByteArray());
		}

		/** A seed planted, or a plot cleared (-1): the farm keeps it and says so (64). */
		private void plant(int owner, int plot, int crop) throws IOException {
			System.out.println("request " + BATTLE_ASSIGN + ": " + owner + " " + plot + " " + crop);
			if (account == null || owner != account.id || !account.farm.plant(plot, crop)) {
				return;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			data.writeInt(owner);
			data.writeByte(plot);
			data.writeByte(crop);
			send(FARM_PLANTED, bytes.toByteArray());
		}

		/** The player asks to leave the farm for another state: the farm asks it to confirm (67). */
		private void askToLeave(int state) throws IOException {
			System.out.println("request " + CLIENT_TYPE + ": " + state);
			account.farm.leavingFor = state;
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new DataOutputStream(bytes).writeInt(account.id);
			send(FARM_LEAVE, bytes.toByteArray());
		}

		/** Tiles, sprites, blocks, regions and spawns each come as [count:short][entries]. */
		private void sendEmptyList(byte command) throws IOException {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			new DataOutputStream(bytes).writeShort(0);
			send(command, bytes.toByteArray());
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
