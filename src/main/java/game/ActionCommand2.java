/*
 * Command that rebuilds a 64-bit key from its three arguments, unmasks it with a fixed constant,
 * and passes the parts, with the source action's mode and priority, to the event logger.
 */
package game;

public final class ActionCommand2 implements Screen2 {
    private OpenScreenAction source;

    ActionCommand2(OpenScreenAction action) {
        this.source = action;
    }

    public final void execute(char keyHigh, short keyMid, int keyLow) {
        // keyHigh fills bits 48-63, the low 16 bits of keyMid fill bits 32-47, and keyLow fills
        // bits 0-31; for example, 1, 2, 3 gives 0x0001000200000003 before the XOR.
        long key = ((long) keyHigh << 48 | (long) keyMid << 48 >>> 16 | (long) keyLow << 32 >>> 32) ^ 0x7b0fdb4541dL;
        EventLogger.getInstance().writeByteShort(this.source.mode, (short) ((int) (key >>> 48)), (char) ((int) ((key << 16) >>> 48)), (int) ((key << 32) >>> 32), this.source.priority);
    }
}
