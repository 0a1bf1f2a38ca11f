package game;

/** Building of kind 2. */
public final class Cursor extends Actor {

	/**
	 * Counts every Cursor built since the last cinitclone reset.
	 */
	public static int instanceCount;
	// id picked for this kind, -1 for none
	public static short phase;
	public static Position slotOrigin;
	public static int originY;

	static {
		cinitclone();
	}

	/**
	 * Runs once from the static block, so the count starts at 0 and phase at -1.
	 */
	public static void cinitclone() {
		instanceCount = 0;
		phase = -1;
	}

	public Cursor(int index, byte typeId) {
		super(0, 0, index, typeId);
		instanceCount++;
	}
}
