/*
 * Records a byte slot against the shared Input2 store. Each execute call unmasks a slot id and
 * value from its packed arguments. When the store has no entry for the slot, it asks Dispatcher to
 * send the slot. It may write an unmasked value into the store under a table entry, and it then
 * sets the cache's flag to 1.
 */
package unnamed;

public final class CacheSlotHandler implements GameView {
    private Input2 cache;
    private final byte slot;

    CacheSlotHandler(Input2 cache, byte slot) {
        this.cache = cache;
        this.slot = slot;
    }

    @Override
    public final void execute(char tag, short cookie, int position) {
        // The three arguments form one 48-bit value; each call unmasks its fields with its own key
        long packed = ((long) tag << 48) | ((long) cookie << 48) >>> 16 | ((long) position << 32) >>> 32;

        long packedValue = packed ^ 0x75ec0ac2f46L;
        long packedSlot = packed ^ 0x3bfcee1dad7bL;
        int slotId = (int) (packedSlot >>> 32);
        long value = packedSlot << 32 >>> 32;

        int index;
        // The slot byte is searched as its decimal string, so slot 7 is looked up as "7".
        if ((index = Input2.store.indexOf("" + slot)) == -1) {
            Dispatcher.getInstance().sendSlot(slotId, slot, value);

            if (tag < 0) {
                byte[] entry = (byte[]) Input2.getTable(cache).elementAt(index);
                Input2.store.put(entry, packedValue);
            }
        } else {
            byte[] entry = (byte[]) Input2.getTable(cache).elementAt(index);
            Input2.store.put(entry, packedValue);
        }

        // The flag is set on both branches, after any store write.
        cache.flag = 1;
    }
}
