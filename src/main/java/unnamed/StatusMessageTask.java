/*
 * Deferred task that reads the selected index of a WorldView instance and sends none to three
 * PacketWriter messages with codes 9, 10 and 11, chosen by that index. It then shows a status line
 * built from StringConstants.baseText, that index's suffix and the static suffix.
 */
package unnamed;

public final class StatusMessageTask implements GameView
{
	StatusMessageTask() { }

	public final void execute(final char keyHigh, final short keyMid, final int keyLow)
	{
		final long l = (long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32;
		// l1 supplies the send arguments, l2 picks the WorldView instance and l3 the status
		// arguments.
		final long l1 = l ^ 0x410bea23c9c9L;
		final long l2 = l ^ 0x8a410432366L;
		final long l3 = l ^ 0x8c3fc0f7262L;
		final String baseText = StringConstants.baseText;

		// Index 0 sends 11, then 9 and 10 when keyMid is negative. Indices 1 to 6 send 9, then 10
		// when keyMid is negative. Index 7 sends only 10, and any other index sends nothing.
		switch (WorldView.getInstance((byte)(int)(l2 >>> 56), l2 << 8 >>> 8).selectedIndex) {
			case 0:
				PacketWriter.current().send((int)(l1 >>> 32), (short)(l1 << 32 >>> 48), 11, (short)(l1 << 48 >>> 48));

				if (keyMid < 0) {
					PacketWriter.current().send((int)(l1 >>> 32), (short)(l1 << 32 >>> 48), 9, (short)(l1 << 48 >>> 48));
					PacketWriter.current().send((int)(l1 >>> 32), (short)(l1 << 32 >>> 48), 10, (short)(l1 << 48 >>> 48));
				}
				break;

			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				PacketWriter.current().send((int)(l1 >>> 32), (short)(l1 << 32 >>> 48), 9, (short)(l1 << 48 >>> 48));

				if (keyMid < 0)
					PacketWriter.current().send((int)(l1 >>> 32), (short)(l1 << 32 >>> 48), 10, (short)(l1 << 48 >>> 48));
				break;

			case 7:
				PacketWriter.current().send((int)(l1 >>> 32), (short)(l1 << 32 >>> 48), 10, (short)(l1 << 48 >>> 48));
				break;

			default:
				break;
		}

		// The index is read again here, so it must lie within StringConstants.suffixes even when
		// no message was sent; e.g. index 3 appends suffixes[3] after baseText.
		Display2.showStatus(l3 >>> 8, new StringBuffer(String.valueOf(baseText)).append(StringConstants.suffixes[WorldView.getInstance((byte)(int)(l2 >>> 56), l2 << 8 >>> 8).selectedIndex]).append(suffix).toString(), (byte)(int)(l3 << 56 >>> 56));
	}

	/**
	 * Text appended last to the status line.
	 */
	private static String suffix;

	static {
		Static.regClass(138);
		cinitclone();
	}

	/**
	 * Same seven-position cycling XOR as the other text builder, with its own key, producing
	 * suffix.
	 */
	public static void cinitclone() {
		final char[] chars = "".toCharArray();
		final int count = chars.length;

		char key;

		// a string of at most one character has its first character decoded before the length is checked
		for (int i = 0; i < count || (i == 0 && count <= 1); i++) {
			switch (i % 7) {
				case 0:
					key = 'h';
					break;

				case 1:
					key = 'w';
					break;

				case 2:
					key = '-';
					break;

				case 3:
					key = 'x';
					break;

				case 4:
					key = '\021';
					break;

				case 5:
					key = 'q';
					break;

				default:
					key = '@';
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		suffix = new String(chars);
	}

	/**
	 * After this, the status line gets the text null in place of suffix, since StringBuffer.append
	 * of a null String appends null.
	 */
	public static void clears() {
		suffix = null;
	}

}
