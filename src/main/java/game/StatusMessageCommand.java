/*
 * Logs and announces the status chosen on the map screen. The packed arguments are XORed with
 * three constants, giving event ids, a layer and status for MapScreen.getInstance, and a client
 * index and kind for the notice. The selected index picks which event codes are logged.
 */
package game;

public final class StatusMessageCommand implements Screen2 {
	private static String suffix;

	StatusMessageCommand() {
	}

	public final void execute(char key, short mod, int data) {

		// key fills bits 48 to 63, mod 32 to 47 and data 0 to 31. dex takes the upper 32 bits, dey
		// the next 16 and mapIndex the low 16.
		long p = (((long) key << 48) | (((long) mod << 48) >>> 16) | (((long) data << 32) >>> 32)) ^ 0x410bea23c9c9L;

		int dex = (int) (p >>> 32);
		int dey = (int) ((p << 32) >>> 48);
		int mapIndex = (int) ((p << 48) >>> 48);
		p = (((long) key << 48) | (((long) mod << 48) >>> 16) | (((long) data << 32) >>> 32)) ^ 0x8a410432366L;
		int layer = (int) (p >>> 56);
		long status = (p << 8) >>> 8;
		p = (((long) key << 48) | (((long) mod << 48) >>> 16) | (((long) data << 32) >>> 32)) ^ 0x8c3fc0f7262L;
		long clientIndex = p >>> 8;
		int kind = (int) ((p << 56) >>> 56);
		String statusPrefix = StringTable2.statusPrefix;

		// Index 7 logs event 10, index 0 logs 11, and indexes 1 to 6 log 9. A negative mod adds 9
		// and 10 after index 0, or 10 after indexes 1 to 6. Any other index logs nothing.
		switch (MapScreen.getInstance((byte) layer, status).selectedIndex) {
		case 7:
			EventLogger.getInstance().logShortEvent(dex, (short) dey, 10,
					(short) mapIndex);
			break;
		case 0:
			EventLogger.getInstance().logShortEvent(dex, (short) dey, 11,
					(short) mapIndex);
			if (mod < 0) {
				EventLogger.getInstance().logShortEvent(dex, (short) dey, 9,
						(short) mapIndex);
				EventLogger.getInstance().logShortEvent(dex, (short) dey, 10,
						(short) mapIndex);
			}
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			EventLogger.getInstance().logShortEvent(dex, (short) dey, 9,
					(short) mapIndex);
			if (mod < 0) {
				EventLogger.getInstance().logShortEvent(dex, (short) dey, 10,
						(short) mapIndex);
			}
			break;
		}

		// The notice joins the status prefix, the name at selectedIndex and the suffix built at
		// class load. selectedIndex must be a valid index into statusNames, or the access throws.
		Display2.showNotice(clientIndex,
				new StringBuffer(String.valueOf(statusPrefix)).append(
						StringTable2.statusNames[MapScreen.getInstance(
								(byte) layer, status).selectedIndex]).append(
						suffix).toString(), (byte) kind);
	}

	static {
		Static.regClass(138);
		initStrings();
	}

	public static void initStrings() {
		final String sourceString = "";
		final char[] s = sourceString.toCharArray();
		int len, i;
		final char[] sChars = s;
		for (i = 0, len = s.length; i < len; i++) {
			sChars[i] ^= (char) (i % 7 == 5 ? 113 : i % 7 == 4 ? 17 : (i % 7 == 6 ? 64
					: (i % 7 == 0 ? 104 : i % 7 == 1 ? 119
							: i % 7 == 2 ? 45 : 120)));
		}

		StatusMessageCommand.suffix = new String(s, 0, len);
	}

	public static void clears() {
		StatusMessageCommand.suffix = null;
	}
}
