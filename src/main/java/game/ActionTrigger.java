/*
 * Runs a screen action that, by mode, logs a byte-value or a level event through the shared
 * EventLogger, then refreshes the display.
 */
package game;

public final class ActionTrigger implements Screen2 {

	private final byte mode;

	ActionTrigger(byte mode) {
		this.mode = mode;
	}

	public final void execute(char col, short row, int kind) {
		// Packs col into bits 48-63, the low 16 bits of row into bits 32-47 and kind into bits
		// 0-31.
		long packed = (long)col << 48 | (long)row << 48 >>> 16 | (long)kind << 32 >>> 32;
		long first = packed ^ 0x544ebb540ebL;
		int firstHigh = (int)( first >>> 48 );
		int firstMiddle = (int)( first << 16 >>> 32 );
		int firstLow = (int)( first << 48 >>> 48 );
		long second = packed ^ 0x682985da533bL;
		int secondHigh = (int)( second >>> 32 );
		int secondMiddle = (int)( second << 32 >>> 48 );
		int secondLow = (int)( second << 48 >>> 48 );
		// Mode 0 takes the byte-value event; any other mode takes the level event.
		if (mode == 0) {
			EventLogger.getInstance().logByteValueEvent(secondHigh, (short)secondMiddle, 1, (char)secondLow);
			if (col < '\0') {
				EventLogger.getInstance().logLevelEvent((short)firstHigh, firstMiddle, (char)firstLow, 1);
			}
		} else {
			EventLogger.getInstance().logLevelEvent((short)firstHigh, firstMiddle, (char)firstLow, 1);
		}
		Display2.refresh();
	}

}
