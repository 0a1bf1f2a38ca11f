/*
 * Queues a combat action for the stored item index, then refreshes Display2.
 */
package game;

public final class ItemActionTask implements Screen2 {

	private final int itemIndex;

	ItemActionTask(int index) {
		this.itemIndex = index;
	}

	@Override // game.Screen2
	public final void execute(char c, short s, int i) {
		// The key is cut into its top 16 bits, bits 47–32 and the low 32 bits, in the order
		// queueAction takes them.
		long key = ((long) c << 48 | (long) s << 48 >>> 16 | (long) i << 32 >>> 32) ^ 0x75000f3a1840L;
		Combat.getInstance().queueAction((short) (int) (key >>> 48), 1, (short) (int) (key << 16 >>> 48), itemIndex,
				(int) (key << 32 >>> 32));
		Display2.refresh();
	}
}
