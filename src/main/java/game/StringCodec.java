package game;

/**
 * The second-stage decoder of hidden strings. The hidden data is not part of this program, so
 * nothing is decoded: each stage yields no text, the empty string that its callers take in.
 */
public final class StringCodec {

	public static String prepare(String packed) {
		return "";
	}

	public static String unscramble(String prepared) {
		return "";
	}

	/**
	 * The key parts and input are not used, so the result never depends on them.
	 */
	public static String decode(short keyHigh, long keyLow, String scrambled) {
		return "";
	}
}
