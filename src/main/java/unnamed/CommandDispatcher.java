/*
 * Passes each execute call to the combat manager's sendAction, together with the game screen's
 * current mode and direction and the three arguments repacked through a fixed XOR mask.
 */
package unnamed;

public final class CommandDispatcher implements GameView {

    CommandDispatcher() {
    }

    public final void execute(char ch, short s, int x) {
        // ch fills bits 48–63, s bits 32–47 and x bits 0–31. The reads below then split the masked
        // value differently: bits 32–63 as an int, bits 16–31 as a char and bits 0–15 as a short.
        long packed = (((long) ch << 48) | ((long) s << 48 >>> 16) | ((long) x << 32 >>> 32)) ^ 0x5f0c388c6686L;
        CombatManager.getInstance().sendAction(
                GameScreen.mode,
                GameScreen.direction,
                (int) (packed >>> 32),
                (char) (int) ((packed << 32) >>> 48),
                (short) (int) ((packed << 48) >>> 48)
        );
    }
}
