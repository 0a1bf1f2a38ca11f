package game;

/**
 * Class registration: every game class reports its id from its static initialiser.
 */
public final class Static {

	private static int[] ids = new int[64];

	private static int count;

	/**
	 * Records that the class with this id has been loaded.
	 */
	public static synchronized void regClass(int id) {
		// The array doubles when full; e.g. the 65th id grows it from 64 to 128 entries.
		if (count == ids.length) {
			int[] grown = new int[count * 2];
			System.arraycopy(ids, 0, grown, 0, count);
			ids = grown;
		}
		ids[count++] = id;
	}
}
