/*
 * Turns a Screen2 callback into a recruit request for the stored slot and kind, then clears
 * GameState.busy so another action can start.
 */
package game;

public final class ActionTask2 implements Screen2 {

    private final int slot;
	private final int kind;

	ActionTask2(
            int slot, int kind, int extra) {
		this.slot = slot;
		this.kind = kind;
	}

	@Override // game.Screen2
	public final void execute(char c, short s, int i) {
		// c fills bits 63–48, s bits 47–32 and i bits 31–0. The XOR then changes only the low 48
		// bits before the key is cut into one 32-bit piece and two 16-bit pieces.
		long key = ((long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32) ^ 0x347cf6f3221eL;
		Actions.getInstance().sendRecruit((short) slot, (int) (key >>> 32), (byte) kind, (short) (int) (key << 32 >>> 48), 1,
				(short) (int) (key << 48 >>> 48));
        GameState.busy = false;
	}
	
}
