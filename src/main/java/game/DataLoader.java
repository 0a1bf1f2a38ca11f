package game;

import game.main.GameMidlet;

import java.io.IOException;
import java.util.Vector;

/**
 * The connection's listener: it hands each packet on to the handler of the current screen
 * (currentScreen), and holds the readers that several handlers share: the list of muted player
 * names, a notice text and the characters that an area brings with it.
 */
public final class DataLoader implements Listener {
	// what the handlers' keys differ from the reader's by
	static final long KEY_HANDLER = 0x3d11L;
	// key of Display2.showMessage(String, int, long); not known yet
	static final long KEY_NOTICE_MESSAGE = 0L;
	// key of PacketHandler2.readCharacter; its high half must be positive for the read to end
	static final long KEY_READ_CHARACTER = 1L << 32;

	// the answer to a poll ([session][status]), under the poll's id: the batch run (BootThread)
	// polls its session and waits for the status, which it passes on
	static final byte CMD_POLL = -19;

	// lower-cased names of the players whose units and chat are not shown
	public static Vector cache2 = new Vector();

	private static DataLoader instance;
	public Listener currentScreen;

	public static DataLoader getInstance() {
		if (instance == null) {
			instance = new DataLoader();
		}
		return instance;
	}

	public final void onPacket(char keyHigh, StreamBuffer packet, int keyMid, short keyLow) {
		if (packet.type == CMD_POLL) {
			try {
				BootThread.session = packet.dataIn.readInt();
				BootThread.status = packet.dataIn.readInt();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}
		// in the table rooms (state 3) the rooms' own replies, whose ids stand below the table
		// games' (20 on), go to the room screen the game's setup named (GameScreen2.instance)
		Listener handler = currentScreen;
		if (GameMidlet.screenState == 3 && packet.type > 0 && packet.type < 20 && GameScreen2.instance != null) {
			handler = GameScreen2.instance;
		}
		if (handler != null) {
			long key = ((long) keyHigh << 48 | (long) keyMid << 32 >>> 16 | (long) keyLow << 48 >>> 48) ^ KEY_HANDLER;
			handler.onPacket((char) (key >>> 48), packet, (int) (key << 16 >>> 32), (short) (key << 48 >>> 48));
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
		cache2.removeAllElements();
		int count = stream.dataIn.readShort();
		for (int i = 0; i < count; i++) {
			cache2.addElement(stream.dataIn.readUTF().toLowerCase());
		}
	}

	public static void readNotice(char keyHigh, short keyMid, StreamBuffer stream, int keyLow) throws IOException {
		Display2.showMessage(stream.dataIn.readUTF(), (int) (KEY_NOTICE_MESSAGE >>> 32), KEY_NOTICE_MESSAGE << 32 >>> 32);
	}

	public static Vector readSprites(short keyHigh, StreamBuffer stream, int keyMid, short keyLow) throws IOException {
		Vector units = new Vector();
		int count = stream.dataIn.readShort();
		for (int i = 0; i < count; i++) {
			units.addElement(PacketHandler2.readCharacter(stream, (int) (KEY_READ_CHARACTER >>> 32), (char) (KEY_READ_CHARACTER << 32 >>> 48), (int) (KEY_READ_CHARACTER << 48 >>> 48)));
		}
		return units;
	}
}
