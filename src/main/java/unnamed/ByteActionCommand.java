/*
 * Packs the three key arguments into one long, XOR-masks it, splits it into new fields and sends
 * this command's stored byte over the network with the current level index.
 */
package unnamed;

public final class ByteActionCommand implements GameView { private final byte value; ByteActionCommand(final byte value) { this.value = value; } public final void execute(final char keyHigh, final short keyMid, final int keyLow) { final long key = ((long)keyHigh << 48 | (long)keyMid << 48 >>> 16 | (long)keyLow << 32 >>> 32) ^ 0x5f500985519L; Network.getInstance().sendByte((short)(int)(key >>> 48), BattleScene.levelIndex, (int)((key << 16) >>> 32), (short)(int)((key << 48) >>> 48), this.value); } }
