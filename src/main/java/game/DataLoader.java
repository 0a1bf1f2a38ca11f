package game;

import java.io.IOException;
import java.util.Vector;

/**
 * Readers that several packet handlers share: the list of muted player names, a notice text and
 * the characters that an area brings with it.
 */
public final class DataLoader {
	// key of Display2.showMessage(String, int, long); not known yet
	static final long KEY_NOTICE_MESSAGE = 0L;
	// key of PacketHandler2.readCharacter; its high half must be positive for the read to end
	static final long KEY_READ_CHARACTER = 1L << 32;

	// lower-cased names of the players whose units and chat are not shown
	public static Vector cache2 = new Vector();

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
