package game;

/**
 * Logs each key event under this forwarder's code, then passes a second argument set from the same
 * packed key to the current state's input handler.
 */
public final class KeyForwarder implements Screen2 {
    private final short code;
    KeyForwarder(short k) { this.code = k; }
    public final void execute(char logType, short v1, int v2) {
        // The three arguments pack a 48-bit key; each call below gets its arguments unmixed from it.
        long packed = (long) logType << 48 | (long) v1 << 48 >>> 16 | (long) v2 << 32 >>> 32;
        long logKey = packed ^ 0x28271b1e9422L;
        int logChar = (int) (logKey >>> 48);
        // Bits 16 to 47 give the middle int and bits 0 to 15 the low value.
        int logMiddle = (int) (logKey << 16 >>> 32);
        int logLow = (int) (logKey << 48 >>> 48);
        long inputKey = packed ^ 0x44785d09d65aL;
        int inputShort = (int) (inputKey >>> 48);
        int inputMiddle = (int) (inputKey << 16 >>> 32);
        int inputChar = (int) (inputKey << 48 >>> 48);
        // Log the key event, then forward to the current state's input handler.
        EventLogger.getInstance().writeShortAndInt((char) logChar, code, -1, logMiddle, logLow);
        GameState.getInstance().rightCommand.dispatch((short) inputShort, inputMiddle, (char) inputChar);
    }
}
