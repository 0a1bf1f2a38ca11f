package game;

/**
 * The second-stage decoder of hidden strings. The hidden data is not part of this program, so
 * nothing is decoded: each stage yields no text.
 */
public final class StringCodec {

	public static String prepare(String packed) {
		return null;
	}

	public static String unscramble(String prepared) {
		return null;
	}

	public static String decode(short keyHigh, long keyLow, String scrambled) {
		return null;
	}
}
