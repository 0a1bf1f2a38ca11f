package game;

import game.main.GameMidlet;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The connection's listener: it hands each packet on to the handler of the current screen
 * (currentScreen), and holds the readers that several handlers share: the list of muted player
 * names, a notice text and the characters that an area brings with it. It reads a chat line, a
 * private message and the answers that fill the shop and the trade itself, whichever handler is
 * current.
 */
public final class DataLoader implements Listener {
	// what the handlers' keys (Listener.onPacket) differ from the reader's by: PacketHandler's deal
	// hands PacketWriter3.writeHeader and close the keys sendByteValue gives them, so the handlers'
	// key is 0x762e1c39ac54, the reader's 0x30209b2e9145
	static final long KEY_HANDLER = 0x460e87173d11L;
	// from the key the handlers hand readNotice (their key XOR 0x578f9d8fd3ba) to the key their
	// own calls of Display2.showMessage(String, int, long) take (their key XOR 0x7f1042a667d3)
	static final long KEY_NOTICE_MESSAGE = 0x578f9d8fd3baL ^ 0x7f1042a667d3L;
	// key of PacketHandler2.readCharacter, the one the handlers' own reads of a character (51)
	// hand it: its high half is positive, so the read ends, and its low 16 bits keep the string
	// slot of Unit.setName in its table
	static final long KEY_READ_CHARACTER = 0x762e1c39ac54L ^ 0x74c6ab6c1ba8L;

	// the server's answer to the state request (EventLogger.logShortEvent, -1 with the state):
	// the state the session switches to, whichever screen's handler reads the rest
	static final byte CMD_STATE = -1;
	// key of ChatService.switchState(int, byte, byte, int): 0x10000001 (the first part), 1 (the
	// byte) and 0x1e0f (the last part), all positive as its states need, and the low 16 bits put
	// its string slots and those of GameScreen.loadLevel and of the game menu state 9 opens
	// (GridMenuScreen.enter) inside their tables; 0x1e0f is the one value that does all three
	static final long KEY_SWITCH_STATE = 0x1000000101001e0fL;

	// the server's answer to the place request (Combat.queue, as every answer with the request's
	// command): the stage the player enters, where he stands in it and the characters it holds,
	// as GameScreen.processTurn takes them; nothing stands in the caches yet
	static final byte CMD_STAGE = Combat.CMD_QUEUE;
	// key of GameScreen.processTurn(byte, byte, short, short, byte, long, Vector, Vector, Vector):
	// a non-negative byte and a positive long take its path of a stage entered online
	static final long KEY_STAGE = 0x0100000000000001L;
	// the answer to the map request (Board.load, -94 with the map id): the map's id, mode, width
	// and tile codes, as GameScreen.loadMapData takes them
	static final byte CMD_MAP = -94;
	// the answer to the request the right soft key sends for the NPC next to the player
	// (GameScreen.handleAction 2: -61 with his id): his dialog, read as GameScreen.showMessage takes
	// it (the NPC's id, the dialog's, its line and its choices), whose choice goes back with both
	// ids (PackedEventSender)
	static final byte CMD_TALK = -61;

	// the answer to a poll ([session][status]), under the poll's id: the batch run (BootThread)
	// polls its session and waits for the status, which it passes on
	static final byte CMD_POLL = -19;

	// a line said in the area ([speaker id][text]) and a private message ([sender id][sender
	// name][text]), under the ids of the requests that send them
	static final byte CMD_CHAT = -88;
	static final byte CMD_PRIVATE = -6;
	// GameScreen.broadcastChatLine(int, short speed, char tag, int action, String): speed >= 0
	// makes the unit of the line's id its speaker; action > 0 checks the muted names too and puts
	// the line in the chat log, its low 16 bits put the separators and PageStack.currentTime's
	// time zone (slot 1, as PageStack.handleAction's own call) inside their tables
	static final long KEY_CHAT_LINE = 0xdeb0L;
	// PageStack.addEntry(short, int, String, int n2, char c, String): n2 < 0 marks a new page's
	// tab; c puts the page's markers and separator and currentTime's time zone (slot 1) in range
	static final long KEY_PRIVATE_ENTRY = 0xffffffffd6e6L;

	// the answer to the choice of an NPC's dialog that opens his shop (PackedEventSender,
	// Combat.sendCommand: -13 with the NPC, the dialog and the choice): whether the list is shown
	// (0), its type, title, items, owner and their labels, as GameScreen.buildMenu takes them
	static final byte CMD_SHOP = Combat.CMD_SEND_COMMAND;
	// key of GameScreen.buildMenu: n, kind and interaction positive take its path of the given
	// items in one tab of rows, which reads no string slot
	static final long KEY_SHOP = 0x0000000100010001L;
	// the player's offer, as GameScreen.updatePlayerList lists it beside his own items: the answer
	// to an item moved into or out of it (ConfirmAction, -36 with the item and the tab), and what
	// the server sends when a trade begins; its items as a character's (readCharacter)
	static final byte CMD_OFFER = -36;
	// the answer to a purchase (MessageSender2 and Listener2, -24 with the item and the price it
	// takes): the item, a notice, the player's money and second value and his look, as
	// GameScreen.applyEvent takes them
	static final byte CMD_PURCHASE = -24;

	// the answer to the map menu's password change (ChoiceHandler, -62 with the old and the new
	// password): the server's text, a notice as the handlers read one (readNotice), with the key
	// they hand it
	static final byte CMD_PASSWORD = -62;
	static final long KEY_PASSWORD_NOTICE = KEY_HANDLER ^ 0x578f9d8fd3baL;

	// lower-cased names of the players whose units and chat are not shown
	public static Vector cache2 = new Vector();

	private static DataLoader instance;
	/**
	 * While null, packets not read here and the submit, disconnect and failure calls are dropped.
	 */
	public Listener currentScreen;

	/**
	 * Made on first use; this one listener serves the whole session.
	 */
	public static DataLoader getInstance() {
		if (instance == null) {
			instance = new DataLoader();
		}
		return instance;
	}

	/**
	 * Packet types read here return early. Every other type falls through to the screen's handler.
	 * An IOException while reading one is printed, and that packet goes to no handler.
	 */
	public final void onPacket(char keyHigh, StreamBuffer packet, int keyMid, short keyLow) {
		DataInputStream in = packet.dataIn;
		try {
			if (packet.type == CMD_STATE) {
				// Splits the key into its parts: the high 32 bits give 0x10000001, bits 31 to 24
				// give the byte 1, and the low 24 bits give 0x1e0f. The server's byte goes in as
				// the second argument.
				ChatService.switchState((int) (KEY_SWITCH_STATE >>> 32), in.readByte(), (byte) (KEY_SWITCH_STATE << 32 >>> 56), (int) (KEY_SWITCH_STATE << 40 >>> 40));
				return;
			}
			if (packet.type == CMD_STAGE) {
				byte map = in.readByte();
				byte entry = in.readByte();
				short x = in.readShort();
				short y = in.readShort();
				// The characters are read before the call: a short count, then that many
				// characters.
				Vector units = readSprites((short) 0, packet, 0, (short) 0);
				// KEY_STAGE >>> 56 gives the byte 1, and the remaining 56 bits give the long 1.
				GameScreen.getInstance().processTurn(map, entry, x, y, (byte) (KEY_STAGE >>> 56), KEY_STAGE << 8 >>> 8, units, null, null);
				// the stage sets the area up, as the place's set-up and leave do (PacketHandler3 -65,
				// -46): its first handler hands the area on to the second; after an accepted
				// challenge (GameScreen.count names the other player) the first still reads the
				// place's image (-73) and the other's place (-65), which hands the area on
				if (currentScreen == PacketHandler3.instance && GameScreen.count == -1) {
					PacketHandler2.install();
				}
				return;
			}
			if (packet.type == CMD_POLL) {
				BootThread.session = in.readInt();
				BootThread.status = in.readInt();
				return;
			}
			if (packet.type == CMD_MAP) {
				byte map = in.readByte();
				byte mode = in.readByte();
				byte width = in.readByte();
				// The tile count is a signed short, so a map holds at most 32767 tiles.
				byte[] tiles = new byte[in.readShort()];
				in.readFully(tiles);
				// the tile sheet is art, which the stand-in has none of
				GameScreen.loadMapData(tiles, mode, map, width, null, null, null, null);
				return;
			}
			if (packet.type == CMD_TALK) {
				int npc = in.readInt();
				int dialog = in.readInt();
				String line = in.readUTF();
				// Choices come as a short count followed by that many UTF strings.
				String[] choices = new String[in.readShort()];
				for (int i = 0; i < choices.length; i++) {
					choices[i] = in.readUTF();
				}
				GameScreen.getInstance().showMessage(npc, dialog, line, choices);
				return;
			}
			if (packet.type == CMD_CHAT) {
				int speakerId = in.readInt();
				GameScreen.broadcastChatLine(speakerId, (short) (int) (KEY_CHAT_LINE >>> 48), (char) (int) (KEY_CHAT_LINE << 16 >>> 48), (int) (KEY_CHAT_LINE << 32 >>> 32), in.readUTF());
				return;
			}
			if (packet.type == CMD_PRIVATE) {
				// to the sender's page, and the private pages open on it
				int peerId = in.readInt();
				String peerName = in.readUTF();
				PageStack.getInstance().addEntry((short) (int) (KEY_PRIVATE_ENTRY >>> 48), peerId, peerName, (int) (KEY_PRIVATE_ENTRY << 16 >>> 32), (char) (int) (KEY_PRIVATE_ENTRY << 48 >>> 48), in.readUTF());
				// GameScreen.showInfo runs only while the message pages are not on screen.
				if (Display2.currentScreen != PageStack.instance) {
					GameScreen.showInfo();
				}
				return;
			}
			if (packet.type == CMD_SHOP) {
				readShop(in);
				return;
			}
			if (packet.type == CMD_OFFER) {
				Vector offer = new Vector();
				// The count is read once, in the loop's initialiser; a count of 0 or below gives
				// an empty offer.
				for (int count = in.readByte(); offer.size() < count;) {
					offer.addElement(new ItemInfo2(in.readShort()));
				}
				GameScreen.getInstance().updatePlayerList(offer);
				return;
			}
			if (packet.type == CMD_PASSWORD) {
				// The three parts make one 64-bit key: keyHigh in bits 63 to 48, keyMid in bits 47
				// to 16 and keyLow in bits 15 to 0. After the XOR it is split again 16/16/32, the
				// way readNotice takes it.
				long key = ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ KEY_PASSWORD_NOTICE;
				readNotice((char) (key >>> 48), (short) (key << 16 >>> 48), packet, (int) (key << 32 >>> 32));
				return;
			}
			if (packet.type == CMD_PURCHASE) {
				GameScreen.applyEvent(in.readShort(), in.readUTF(), in.readInt(), in.readInt(), in.readShort());
				return;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// in the table rooms (state 3) the rooms' own replies, whose ids stand below the table
		// games' (20 on), go to the room screen the game's setup named (GameScreen2.instance)
		Listener handler = currentScreen;
		// Only packet types 1 to 19 are rerouted, and only while the room screen exists.
		if (GameMidlet.screenState == 3 && packet.type > 0 && packet.type < 20 && GameScreen2.instance != null) {
			handler = GameScreen2.instance;
		}
		if (handler != null) {
			// Same packing as above. The key is split back 16/32/16, so the handler gets the
			// caller's key changed only by KEY_HANDLER.
			long key = ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ KEY_HANDLER;
			handler.onPacket((char) (key >>> 48), packet, (int) (key << 16 >>> 32), (short) (key << 48 >>> 48));
		}
	}

	// the shop opens as GameScreen.buildMenu lists it: buildMenu sets the dialog's tabs (none for an
	// empty list) and does not open it, so it opens here once its tabs are new, with the key a
	// screen enters with
	private static void readShop(DataInputStream in) throws IOException {
		byte shown = in.readByte();
		int type = in.readInt();
		String title = in.readUTF();
		short[] items = new short[in.readShort()];
		for (int i = 0; i < items.length; i++) {
			items[i] = in.readShort();
		}
		int owner = in.readInt();
		String[] labels = new String[in.readShort()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = in.readUTF();
		}
		GameState dialog = GameState.getInstance();
		String[] before = dialog.titles;
		GameScreen.getInstance().buildMenu((int) (KEY_SHOP >>> 32), shown, (char) (int) (KEY_SHOP << 32 >>> 48), type, title, items, owner, (char) (int) (KEY_SHOP << 48 >>> 48), labels);
		// Compares references: titles is a new array only when buildMenu set new tabs. The dialog
		// is not entered again while it is already on screen.
		if (dialog.titles != before && Display2.currentScreen != dialog) {
			dialog.enter((char) (int) (Display2.KEY_ENTER >>> 48), (short) (int) (Display2.KEY_ENTER << 16 >>> 48), (int) (Display2.KEY_ENTER << 32 >>> 32));
		}
	}

	public final void onSubmit(String text, int keyHigh, short keyMid, char keyLow) {
		if (currentScreen != null) {
			currentScreen.onSubmit(text, keyHigh, keyMid, keyLow);
		}
	}

	public final void onDisconnect(int keyHigh, short keyMid, short keyLow) {
		if (currentScreen != null) {
			currentScreen.onDisconnect(keyHigh, keyMid, keyLow);
		}
	}

	public final void onConnectFailed(short keyHigh, char keyMid, int keyLow) {
		if (currentScreen != null) {
			currentScreen.onConnectFailed(keyHigh, keyMid, keyLow);
		}
	}

	public static void readSettings(StreamBuffer stream) throws IOException {
		// Replaces the whole list, so names from an earlier read do not stay; each is stored
		// lower-cased.
		cache2.removeAllElements();
		int count = stream.dataIn.readShort();
		for (int i = 0; i < count; i++) {
			cache2.addElement(stream.dataIn.readUTF().toLowerCase());
		}
	}

	public static void readNotice(char keyHigh, short keyMid, StreamBuffer stream, int keyLow) throws IOException {
		// Packs keyHigh into bits 63 to 48, keyMid into bits 47 to 32 and keyLow into bits 31 to
		// 0. After the XOR, the high 32 bits become the int and the low 32 bits the long.
		long key = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ KEY_NOTICE_MESSAGE;
		Display2.showMessage(stream.dataIn.readUTF(), (int) (key >>> 32), key << 32 >>> 32);
	}

	public static Vector readSprites(short keyHigh, StreamBuffer stream, int keyMid, short keyLow) throws IOException {
		Vector units = new Vector();
		int count = stream.dataIn.readShort();
		for (int i = 0; i < count; i++) {
			// Every character is read with the same constant key, split into the high 32 bits,
			// bits 31 to 16 and bits 15 to 0.
			units.addElement(PacketHandler2.readCharacter(stream, (int) (KEY_READ_CHARACTER >>> 32), (char) (KEY_READ_CHARACTER << 32 >>> 48), (int) (KEY_READ_CHARACTER << 48 >>> 48)));
		}
		return units;
	}
}
