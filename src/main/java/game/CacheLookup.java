/*
 * Looks up the key byte's string form in the shared Bank.store. If it is absent, a byte event is
 * logged; if found, the cache's slot at that index is written back under an argument-derived key.
 * Either way the cache is marked dirty.
 */
package game;

public final class CacheLookup implements Screen2 {
    private Bank cache;
    private final byte key;
    CacheLookup(Bank b, byte k) { this.cache = b; this.key = k; }
    public final void execute(char c0, short v1, int v2) {
        // The three arguments pack a 48-bit key; each call below gets its arguments unmixed from it.
        long packed = (long) c0 << 48 | (long) v1 << 48 >>> 16 | (long) v2 << 32 >>> 32;
        long storeKey = packed ^ 0x75ec0ac2f46L;
        long logKey = packed ^ 0x3bfcee1dad7bL;
        int logHigh = (int) (logKey >>> 32);
        long logLow = logKey << 32 >>> 32;
        int idx;
        // The byte is appended as a decimal number, so key 7 is searched as "7" and key -3 as
        // "-3"; -1 means not found.
        if ((idx = Bank.store.find(new StringBuffer().append(this.key).toString())) == -1) {
            EventLogger.getInstance().logByteEvent(logHigh, this.key, logLow);
            if (c0 < '\0') {
                Bank.store.put((byte[]) Bank.slotsOf(cache).elementAt(idx), storeKey);
            }
        } else {
            Bank.store.put((byte[]) Bank.slotsOf(cache).elementAt(idx), storeKey);
        }
        cache.dirty = 1;
    }
}
