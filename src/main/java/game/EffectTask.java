/*
 * Sends a collect request for BattleField.activeSide, carrying the effect byte given at
 * construction.
 */
package game;

public final class EffectTask implements Screen2 {

    private final byte effect;

    EffectTask(byte effect) {
        this.effect = effect;
    }

    @Override // game.Screen2
    public final void execute(char c, short s, int i) {
        // After the XOR, bits 63–48 become the first argument, bits 47–16 the middle int and bits
        // 15–0 the last short.
        long key = ((long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32) ^ 0x5f500985519L;
        Actions.getInstance().sendCollect((short) (int) (key >>> 48), BattleField.activeSide, (int) (key << 16 >>> 32),
                (short) (int) (key << 48 >>> 48), effect);
    }
}
