package unnamed;

/**
 * Combines the key arguments into one XOR-masked long, re-splits it into top 16 bits, bits 32–47
 * and low 32 bits, requests a combat action with the saved parameter, then closes the menu.
 */
public final class ParamActionCommand implements GameView { private final int savedParam; ParamActionCommand(final int savedParam) { this.savedParam = savedParam; } public final void execute(final char keyHigh, final short keyMid, final int keyLow) { final long key = ((long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32) ^ 0x75000f3a1840L; CombatManager.getInstance().requestAction((short)(int)(key >>> 48), 1, (short)(int)((key << 16) >>> 48), this.savedParam, (int)((key << 32) >>> 32)); Display2.closeMenu(); } }
