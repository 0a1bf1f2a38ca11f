/*
 * Sets Ship.spawnId from the stored mode byte, or from the Slot's key when S is positive. Mode 2
 * with a positive S instead stores that key in Config2.selectedKey and leaves spawnId unchanged.
 */
package unnamed;

public final class ModeAction implements GameView {
    private final byte mode;

    private final Slot setting;

    ModeAction(byte b, Slot slot) {
	mode = b;
	setting = slot;
    }

    public final void execute(char c, short S, int i) {
	short value = mode;
	if (S > 0) {
	    if (value != 2)
		value = setting.key;
	    else {
		Config2.selectedKey = setting.key;
		return;
	    }
	}
	Ship.spawnId = value;
    }
}
